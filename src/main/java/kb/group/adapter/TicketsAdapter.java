/*
 * Lists TicketsModel entries as rows showing ticket number, bid time, name with type, and total
 * amount, plus a view link and a delete link. View opens TicketDetailsActivity and passes the
 * ticket number as the "id" extra. Delete first asks for confirmation, then shows a non-cancelable
 * progress dialog and POSTs user_id and ticket_id to Cofig.DELETE_TICKET on the shared Volley
 * queue. On a parsable reply it shows the server's "msg"; only when the user taps OK does it store
 * the returned balance under PREF_LOGINBAL and open ViewTicketActivity. Network failures are only
 * logged once the progress dialog closes, while a bad reply body shows an error prompt.
 */
package kb.group.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kb.group.Activity.TicketDetailsActivity;
import kb.group.Activity.ViewTicketActivity;
import kb.group.R;
import kb.group.model.TicketsModel;
import kb.group.utils.Cofig;
import kb.group.utils.CustomTextView;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketsAdapter extends BaseAdapter {

    /**
     * Held by reference, so rows reflect the caller's list.
     */
    private ArrayList<TicketsModel> downloadsArrayList;
    private Activity activity;

    public TicketsAdapter(Activity activity, ArrayList<TicketsModel> downloadsArrayList) {
        super();
        this.activity = activity;
        this.downloadsArrayList = downloadsArrayList;
    }

    @Override
    public int getCount() {
        return downloadsArrayList.size();
    }

    @Override
    public Object getItem(int pos) {
        return downloadsArrayList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Row ids are positions and change when the list changes.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_grid_recylerviewdownload, null);

            viewHolder.tvTicket = (CustomTextView) convertView.findViewById(R.id.tvTicket);
            viewHolder.tvDate = (CustomTextView) convertView.findViewById(R.id.tvDate);
            viewHolder.tvName = (CustomTextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvView = (CustomTextView) convertView.findViewById(R.id.tvView);
            viewHolder.tvAMT = (CustomTextView) convertView.findViewById(R.id.tvAMT);
            viewHolder.tvDelete = (CustomTextView) convertView.findViewById(R.id.tvDelete);

            convertView.setTag(viewHolder);
        } else {
            // Recycled rows keep the old row's listeners until both are replaced below.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TicketsModel downloadsSubModal = downloadsArrayList.get(position);
        viewHolder.tvTicket.setText(downloadsSubModal.getTicket_number());
        // Date and time are joined with two spaces after the "Bid Time : " prefix.
        viewHolder.tvDate.setText("Bid Time : " + downloadsSubModal.getDate() + "  " + downloadsSubModal.getTime());
        // For example, name "A" and type "B" display as "A - B".
        viewHolder.tvName.setText(downloadsSubModal.getName() + " - " + downloadsSubModal.getType());
        viewHolder.tvAMT.setText(downloadsSubModal.getTot_amount());

        // Set again on every bind so the click uses this row's model, not the one a recycled view
        // last showed.
        viewHolder.tvView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, TicketDetailsActivity.class);
                // The ticket number travels under the key "id", and the detail screen must read it
                // under that key.
                i.putExtra("id", downloadsSubModal.getTicket_number());
                activity.startActivity(i);
            }
        });

        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only a positive button is set, so backing out or tapping outside the dialog
                // leaves the ticket untouched.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Are You Want to Delete this ticket");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmation closes before the request starts, so a second OK on it
                        // is not possible.
                        dialog.cancel();

                        // Not cancelable, so the user waits for the request. Both the response and
                        // the error listener dismiss it, and no other code path does.
                        final ProgressDialog pd = new ProgressDialog(activity);
                        pd.setCancelable(false);
                        pd.setMessage("Please Wait ...");
                        pd.show();

                        // The request goes on the queue held by the Matka singleton, not on a
                        // per-adapter queue.
                        RequestQueue requestQueue = Matka.getInstance().getRequestQueue();
                        // Volley delivers both listeners on the main thread, which lets them build
                        // and show dialogs directly.
                        StringRequest sr = new StringRequest(Request.Method.POST, Cofig.DELETE_TICKET, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("Response", "POST Load Response: " + response.toString());
                                // Dismissed before parsing, so a bad reply still closes the
                                // progress dialog.
                                pd.dismiss();
                                try {
                                    // A reply that is not a JSON object throws JSONException here
                                    // and falls through to the error prompt.
                                    JSONObject jsonObject = new JSONObject(response);
                                    Log.e("response", jsonObject.toString());
                                    // getString throws if "message", "balance" or "msg" is
                                    // missing. Then an error dialog is shown and the stored
                                    // balance stays as it was.
                                    String message = jsonObject.getString("message");
                                    // Declared final because the OK listener below reads it after
                                    // this method returns.
                                    final String balance = jsonObject.getString("balance");


                                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                                    alert.setTitle("Delete Ticket Details");
                                    alert.setMessage(jsonObject.getString("msg"));

                                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();

                                            // The balance is stored only on OK; dismissing this
                                            // dialog another way leaves the saved balance at its
                                            // old value.
                                            Matka.writeStringPreference(SharedPrefData.PREF_LOGINBAL, balance);

                                            // The list is shown again only through the new
                                            // ViewTicketActivity; this adapter's list is not
                                            // changed.
                                            Intent intent = new Intent(activity, ViewTicketActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    });
                                    alert.show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e("jsonError", "" + e);
                                    Matka.showPromptDialog(activity, "Error", "Ticket not deleted, please try again", "Ok", 2);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("Error", "Login Error: " + error.getMessage());
                                pd.dismiss();

                                // networkResponse is null when no HTTP reply arrived, for example
                                // on a timeout or no connection, so the status code is logged only
                                // when present.
                                NetworkResponse response = error.networkResponse;
                                if (response != null) {
                                    Log.e("Volley", "Error. HTTP Status Code:" + response.statusCode);
                                }

                                // The order of these checks matters: in Volley, NoConnectionError
                                // is a subclass of NetworkError, so it must be tested first to be
                                // logged by its own name. None of these branches tells the user
                                // anything.
                                if (error instanceof TimeoutError) {
                                    Log.e("Volley", "TimeoutError");

                                } else if (error instanceof NoConnectionError) {
                                    Log.e("Volley", "NoConnectionError");

                                } else if (error instanceof AuthFailureError) {
                                    Log.e("Volley", "AuthFailureError");

                                } else if (error instanceof ServerError) {
                                    Log.e("Volley", "ServerError");

                                } else if (error instanceof NetworkError) {
                                    Log.e("Volley", "NetworkError");

                                } else if (error instanceof ParseError) {
                                    Log.e("Volley", "ParseError");
                                }
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> parms = new HashMap<String, String>();
                                parms.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                                parms.put("ticket_id", downloadsSubModal.getTicket_number());
                                Log.e("params", "" + parms);
                                return parms;
                            }
                        };
                        // Volley's default timeout, one retry and a backoff multiplier of 1.0. A
                        // retried request sends the same delete again.
                        sr.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // Enqueued without waiting; the listeners above run when the reply or
                        // error arrives.
                        requestQueue.add(sr);
                    }
                });
                builder.show();
            }
        });
        return convertView;
    }

    /**
     * Cached cell views for one row, stored as the row view's tag.
     */
    public static class ViewHolder {
        public CustomTextView tvTicket;
        public CustomTextView tvDate;
        public CustomTextView tvName;
        public CustomTextView tvView;
        public CustomTextView tvAMT;
        public CustomTextView tvDelete;
        public CustomTextView tvS;
    }
}
