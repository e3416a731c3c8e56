/*
 * Fetches the logged-in user's tickets and lists them under a title and a message passed in the
 * intent. onCreate takes the title, adapter and endpoint from three overridable hooks, so a
 * subclass changes what is shown without repeating the request code. A progress dialog the user
 * cannot dismiss covers the POST. A successful reply appends one model per ticket and refreshes
 * the adapter, and any failure only closes the dialog and logs or toasts.
 */
package kb.group.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kb.group.R;
import kb.group.adapter.TicketsAdapter;
import kb.group.model.TicketsModel;
import kb.group.utils.Cofig;
import kb.group.utils.CustomTextView;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's tickets from Cofig.VIEW_TICKET, under the `message` extra a submission hands over.
 * StarViewTicketActivity lists the Starline tickets the same way.
 */
public class ViewTicketActivity extends AppCompatActivity {

    /**
     * Shared through a static field. Each onCreate creates a new dialog, and the request callbacks
     * close it.
     */
    public static ProgressDialog pDialog;
    private final ArrayList<TicketsModel> ticketList = new ArrayList<>();
    /**
     * Typed as BaseAdapter so makeAdapter may return any adapter. The response code only calls
     * notifyDataSetChanged on it.
     */
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((CustomTextView) findViewById(R.id.tvTitle)).setText(title());
        ((CustomTextView) findViewById(R.id.tvMessage)).setText(getIntent().getStringExtra("message"));
        // makeAdapter receives ticketList itself, so the adapter must keep that very list for rows
        // added later to appear.
        mAdapter = makeAdapter(ticketList);
        ((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
        pDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so it stays up until one of the two callbacks dismisses
        // it.
        pDialog.setCancelable(false);
        pDialog.setMessage("Please Wait ...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, ticketsUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a malformed body, caught below,
                // cannot leave it on screen.
                pDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String message = jsonObj.getString("message");
                    // Only a message equal to "success", ignoring case, leads to reading tickets.
                    // Any other message is toasted and the list stays empty.
                    if (message.equalsIgnoreCase("success")) {
                        JSONArray tickets = jsonObj.getJSONArray("value");
                        for (int i = 0; i < tickets.length(); i++) {
                            JSONObject ticket = tickets.getJSONObject(i);
                            TicketsModel model = new TicketsModel();
                            // Server keys and model fields differ in name: ticket_id fills
                            // ticket_number and total fills tot_amount. A missing key throws
                            // JSONException, which ends the loop before the adapter is refreshed.
                            model.setTicket_number(ticket.getString("ticket_id"));
                            model.setDate(ticket.getString("date"));
                            model.setTime(ticket.getString("time"));
                            model.setName(ticket.getString("name"));
                            model.setType(ticket.getString("type"));
                            model.setTot_amount(ticket.getString("total"));
                            ticketList.add(model);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.e("jsonError", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only close the dialog and log, so the user sees the empty list and the
                // intent's message.
                pDialog.dismiss();
                Log.e("Volley", "Error: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Only user_id is posted, with no filter or page parameter.
                params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                return params;
            }
        };
        Matka.getInstance().addToRequestQueue(sr, "tickets");
    }

    /**
     * Called once from onCreate before the request is made. A subclass returns its own heading
     * here.
     */
    protected String title() {
        return "My Tickets";
    }

    /**
     * A subclass can return an adapter with a different row layout, as long as it is backed by the
     * list passed in.
     */
    protected BaseAdapter makeAdapter(ArrayList<TicketsModel> list) {
        return new TicketsAdapter(this, list);
    }

    /**
     * Read once, when the request is built in onCreate.
     */
    protected String ticketsUrl() {
        return Cofig.VIEW_TICKET;
    }
}
