/*
 * Loads one list of rows from the server and shows it. onCreate asks four overridable hooks for
 * its setup: title(), makeAdapter(), url() and keys(). NotificationActivity reuses the whole flow
 * by overriding them. One POST in getBalanceSheet appends rows to the list that the adapter was
 * given, then notifies the adapter once. Each onCreate loads once; there is no refresh or
 * clearing.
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
import kb.group.adapter.BalanceAdapter;
import kb.group.model.TicketsModel;
import kb.group.utils.Cofig;
import kb.group.utils.CustomTextView;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's balance changes: `type` "1" from BALANCE_SHEET (main markets), "2" from
 * STAR_BALANCE_SHEET (Starline). NotificationActivity lists the server's notices the same way.
 */
public class BalanceSheetActivity extends AppCompatActivity {

    ProgressDialog pDialog;
    /**
     * The adapter gets this same list object, and rows are appended to it, so the field must keep
     * pointing at the list the adapter holds.
     */
    private ArrayList<TicketsModel> list = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((CustomTextView) findViewById(R.id.tvTitle)).setText(title());
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        // The adapter must exist before the request is sent, because onResponse calls
        // notifyDataSetChanged on it.
        mAdapter = makeAdapter(list);
        ((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
        getBalanceSheet(url());
    }

    protected String title() {
        return "BALANCE SHEET";
    }

    protected BaseAdapter makeAdapter(ArrayList<TicketsModel> list) {
        return new BalanceAdapter(this, list);
    }

    protected String url() {
        // "2".equals(...) also copes with a missing extra (null). Any value other than exactly
        // "2", including null, picks BALANCE_SHEET.
        return "2".equals(getIntent().getStringExtra("type")) ? Cofig.STAR_BALANCE_SHEET : Cofig.BALANCE_SHEET;
    }

    /** The keys of a row's number and text. */
    protected String[] keys() {
        // Index 0 fills the ticket number and index 1 fills the name, so an override must return
        // at least two keys.
        return new String[]{"ticket_id", "remark"};
    }

    /** POSTs user_id; lists the number, date, time and text of each row, under keys(). */
    private void getBalanceSheet(String url) {
        pDialog.setMessage("Please Wait ...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a malformed body still closes it.
                pDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // A missing "message" throws JSONException. That is only logged, and the list
                    // stays empty.
                    String message = jsonObj.getString("message");
                    if (message.equalsIgnoreCase("success")) {
                        JSONArray value = jsonObj.getJSONArray("value");
                        String[] keys = keys();
                        // Every row needs both keys() entries plus "date" and "time". A missing
                        // key throws out of the loop: rows already added stay, but the notify
                        // below is skipped.
                        for (int i = 0; i < value.length(); i++) {
                            JSONObject o = value.getJSONObject(i);
                            TicketsModel model = new TicketsModel();
                            model.setTicket_number(o.getString(keys[0]));
                            model.setDate(o.getString("date"));
                            model.setTime(o.getString("time"));
                            model.setName(o.getString(keys[1]));
                            list.add(model);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Any message other than "success" (case ignored) is toasted exactly as
                        // the server sent it.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.e("jsonError", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures are only logged; the user sees an empty list.
                pDialog.dismiss();
                Log.e("Volley", "Error: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body, so user_id is the value stored
                // at login at send time.
                params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                return params;
            }
        };
        // The tag is the runtime class's simple name, so a NotificationActivity request is tagged
        // "NotificationActivity".
        Matka.getInstance().addToRequestQueue(sr, getClass().getSimpleName());
    }
}
