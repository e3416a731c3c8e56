/*
 * Fetches the lines of one ticket and lists them. onCreate sets the title and binds the adapter to
 * lineList. It then shows a progress dialog the user cannot dismiss and posts user_id and
 * ticket_id. The response listener fills lineList and refreshes the adapter, and the success and
 * error callbacks both close the dialog. detailsUrl is the only endpoint hook, so a subclass
 * reuses the whole flow by overriding it.
 */
package kb.group.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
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
import kb.group.adapter.TicketDetailsAdapter;
import kb.group.model.TicketDetailsModel;
import kb.group.utils.Cofig;
import kb.group.utils.CustomTextView;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lines of the ticket whose number comes in the `id` extra, from Cofig.TICKET_DETAILS.
 * StarTicketDetailsActivity shows a Starline ticket's lines the same way.
 */
public class TicketDetailsActivity extends AppCompatActivity {

    /**
     * Shared through a static field. Each onCreate creates a new dialog, and the request callbacks
     * close it.
     */
    public static ProgressDialog pDialog;
    /**
     * The adapter holds this same list, so lines appended in onResponse appear after
     * notifyDataSetChanged. The list starts empty for each instance.
     */
    private final ArrayList<TicketDetailsModel> lineList = new ArrayList<>();
    private TicketDetailsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // A missing extra yields null. String concatenation then shows it in the title as "Ticket
        // No. null", and it also goes into the request parameters.
        final String ticketId = getIntent().getStringExtra("id");
        ((CustomTextView) findViewById(R.id.tvTitle)).setText("Ticket No. " + ticketId);
        mAdapter = new TicketDetailsAdapter(this, lineList);
        ((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
        pDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so it stays up until onResponse or onErrorResponse
        // dismisses it.
        pDialog.setCancelable(false);
        pDialog.setMessage("Please Wait ...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, detailsUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a malformed body, caught below,
                // cannot leave it on screen.
                pDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String message = jsonObj.getString("message");
                    // The value array is read only when message equals "success", ignoring case.
                    // Any other message is shown to the user as a long toast.
                    if (message.equalsIgnoreCase("success")) {
                        JSONArray lines = jsonObj.getJSONArray("value");
                        for (int i = 0; i < lines.length(); i++) {
                            JSONObject line = lines.getJSONObject(i);
                            TicketDetailsModel model = new TicketDetailsModel();
                            // Each entry must carry all four keys. A missing key throws
                            // JSONException, which ends the loop. Lines already added stay in the
                            // list, but the adapter is not notified of them.
                            model.setNumber(line.getString("number"));
                            model.setQuantity(line.getString("quantity"));
                            model.setAmount(line.getString("amount"));
                            model.setWin_amount(line.getString("win_amount"));
                            lineList.add(model);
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
                // Network and server errors only close the dialog and write a log line. The list
                // stays empty and the user sees no message.
                pDialog.dismiss();
                Log.e("Volley", "Error: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form-encoded POST body. ticketId is the extra
                // captured in onCreate.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                params.put("ticket_id", ticketId);
                return params;
            }
        };
        Matka.getInstance().addToRequestQueue(sr, "ticketDetails");
    }

    /**
     * Overriding this points the same screen at another endpoint.
     */
    protected String detailsUrl() {
        return Cofig.TICKET_DETAILS;
    }
}
