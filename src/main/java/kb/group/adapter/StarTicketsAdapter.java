/*
 * Lists ticket rows, each showing ticket number, bid date and time, name with type, and total
 * amount, plus view and delete actions. View opens StarTicketDetailsActivity with the ticket
 * number as "id". Delete first asks for confirmation, then shows a blocking progress dialog and
 * POSTs the stored user id and the ticket number on the shared Volley queue. On a well-formed
 * reply it shows the server's "msg"; tapping OK stores the returned balance and opens
 * StarViewTicketActivity. A network failure only closes the progress dialog and logs the error
 * type, showing nothing to the user.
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

import kb.group.R;
import kb.group.model.TicketsModel;
import kb.group.starline.StarTicketDetailsActivity;
import kb.group.starline.StarViewTicketActivity;
import kb.group.utils.Cofig;
import kb.group.utils.CustomTextView;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONException;
import org.json.JSONObject;

public class StarTicketsAdapter extends BaseAdapter {

    /**
     * Replaced in the constructor by the caller's list, which is kept by reference and never
     * changed by this adapter.
     */
    private ArrayList<TicketsModel> downloadsArrayList = new ArrayList<>();
    private Activity activity;

    public StarTicketsAdapter(Activity activity, ArrayList<TicketsModel> downloadsArrayList) {
        this.activity = activity;
        this.downloadsArrayList = downloadsArrayList;
    }

    @Override
    public int getCount() {
        return downloadsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return downloadsArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {

        // Position doubles as the id, so ids shift when the list changes.
        return i;
    }

    /**
     * Both click listeners are set again on every bind, so a recycled row's old listeners are
     * replaced. Each new listener captures this position's model.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (view == null) {

            holder = new ViewHolder();
            // A null parent means the root layout's layout_* attributes are not applied against
            // the list.
            view = inflater.inflate(R.layout.item_grid_recylerviewdownload, null);

            holder.tvTicket = view.findViewById(R.id.tvTicket);
            holder.tvDate = view.findViewById(R.id.tvDate);
            holder.tvName = view.findViewById(R.id.tvName);
            holder.tvView = view.findViewById(R.id.tvView);
            holder.tvAMT = view.findViewById(R.id.tvAMT);
            holder.tvDelete = view.findViewById(R.id.tvDelete);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Declared final so the click and request callbacks below can capture this row's ticket.
        final TicketsModel downloadsSubModal = downloadsArrayList.get(position);

        holder.tvTicket.setText(downloadsSubModal.getTicket_number());
        // With date D and time T this shows "Bid Time : D  T", with two spaces between date and
        // time.
        holder.tvDate.setText("Bid Time : " + downloadsSubModal.getDate() + "  " + downloadsSubModal.getTime());
        holder.tvName.setText(downloadsSubModal.getName() + " - " + downloadsSubModal.getType());
        holder.tvAMT.setText(downloadsSubModal.getTot_amount());


        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent startIntent = new Intent(activity, StarTicketDetailsActivity.class);
                // The ticket number, not the row position, identifies the ticket to the details
                // screen.
                startIntent.putExtra("id", downloadsSubModal.getTicket_number());
                activity.startActivity(startIntent);
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an OK button is set, so closing this dialog any other way sends nothing.
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        activity);
                alert.setTitle("Are You Want to Delete this ticket");
                alert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();

                                // The progress dialog cannot be cancelled. It stays until the
                                // success or error listener dismisses it, and both of them do.
                                final ProgressDialog pd = new ProgressDialog(activity);
                                pd.setCancelable(false);
                                pd.setMessage("Please Wait ...");
                                pd.show();

                                // Each confirmed deletion goes on the app's one request queue.
                                RequestQueue requestQueue = Matka.getInstance().getRequestQueue();
                                // Volley sends this POST form-encoded, using the map that
                                // getParams returns.
                                final StringRequest stringRequest = new StringRequest(
                                        Request.Method.POST,
                                        Cofig.STAR_DELETE_TICKET,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                Log.e("Response",
                                                        "POST Load Response: " + response.toString());

                                                // Dismissed before parsing so the progress dialog
                                                // closes even when the reply is not valid JSON.
                                                pd.dismiss();
                                                try {
                                                    // The reply must be a JSON object with "message",
                                                    // "balance" and "msg". If any key is missing, an
                                                    // error dialog appears and the stored balance is
                                                    // left as it was.
                                                    JSONObject jsonObject = new JSONObject(response);

                                                    Log.e("response", jsonObject.toString());

                                                    String message = jsonObject.getString("message");
                                                    // Declared final so the OK handler below can store
                                                    // it later.
                                                    final String balance = jsonObject.getString("balance");

                                                    AlertDialog.Builder alert = new AlertDialog.Builder(
                                                            activity);
                                                    alert.setTitle("Delete Ticket Details");
                                                    alert.setMessage(jsonObject.getString("msg"));
                                                    alert.setPositiveButton("OK",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog,
                                                                                    int id) {
                                                                    // The balance is written only when OK is tapped;
                                                                    // closing this result dialog another way leaves the
                                                                    // stored balance unchanged.
                                                                    dialog.cancel();

                                                                    Matka.writeStringPreference(
                                                                            SharedPrefData.PREF_LOGINBAL,
                                                                            balance);

                                                                    // Reopens StarViewTicketActivity to show the list after
                                                                    // deletion. This adapter's own list is never changed
                                                                    // here.
                                                                    Intent startIntent = new Intent(activity, StarViewTicketActivity.class);
                                                                    activity.startActivity(startIntent);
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
                                        // Every failure path dismisses the progress dialog; the
                                        // error itself is only logged.
                                        Log.e("Error", "Login Error: " + error.getMessage());


                                        pd.dismiss();
                                        // Errors that carry no HTTP reply, such as timeouts or a
                                        // missing connection, leave networkResponse null, hence
                                        // the check.
                                        NetworkResponse networkResponse = error.networkResponse;
                                        if (networkResponse != null) {
                                            Log.e("Volley", "Error. HTTP Status Code:" + networkResponse.statusCode);
                                        }

                                        // Order matters because Volley's NoConnectionError extends
                                        // NetworkError; testing NetworkError first would log
                                        // connection failures as generic network errors.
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
                                        Map<String, String> params = new HashMap<>();
                                        params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                                        params.put("ticket_id", downloadsSubModal.getTicket_number());

                                        Log.e("params", "" + params);

                                        return params;
                                    }
                                };
                                // Sets Volley's default timeout, at most one retry and a backoff
                                // multiplier of 1.0, so a retry keeps the same timeout as the
                                // first attempt.
                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                requestQueue.add(stringRequest);
                            }
                        });

                // Nothing is sent until the user confirms in this dialog.
                alert.show();
            }
        });


        return view;
    }

    /**
     * Row views are looked up once per inflated row; tvS is not looked up or bound in getView.
     */
    public static class ViewHolder {

        public CustomTextView tvS;
        public CustomTextView tvTicket;
        public CustomTextView tvDate;
        public CustomTextView tvName;
        public CustomTextView tvView;
        public CustomTextView tvAMT;
        public CustomTextView tvDelete;

    }
}
