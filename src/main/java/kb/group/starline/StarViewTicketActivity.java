package kb.group.starline;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kb.group.R;
import kb.group.adapter.StarTicketsAdapter;
import kb.group.model.TicketsModel;
import kb.group.utils.Cofig;
import kb.group.utils.CustomTextView;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's Starline tickets from Cofig.STAR_VIEW_TICKET, under the `message` extra (the server's
 * answer to the ticket just placed, when there is one).
 */
public class StarViewTicketActivity extends AppCompatActivity {

    ProgressDialog pDialog;
    private final ArrayList<TicketsModel> ticketList = new ArrayList<>();
    private StarTicketsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_list);
        ((CustomTextView) findViewById(R.id.tvTitle)).setText("Starline Tickets");
        ((CustomTextView) findViewById(R.id.tvMessage)).setText(getIntent().getStringExtra("message"));
        mAdapter = new StarTicketsAdapter(this, ticketList);
        ((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Please Wait ...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, Cofig.STAR_VIEW_TICKET, response -> {
            pDialog.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(response);
                String message = jsonObj.getString("message");
                if (message.equalsIgnoreCase("success")) {
                    JSONArray tickets = jsonObj.getJSONArray("value");
                    for (int i = 0; i < tickets.length(); i++) {
                        JSONObject ticket = tickets.getJSONObject(i);
                        TicketsModel model = new TicketsModel();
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
        }, error -> {
            pDialog.dismiss();
            Log.e("Volley", "Error: " + error);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                return params;
            }
        };
        Matka.getInstance().addToRequestQueue(sr, "starTickets");
    }
}
