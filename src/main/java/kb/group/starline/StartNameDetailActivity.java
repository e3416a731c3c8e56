/*
 * Shows the Starline chart of one game. onCreate binds a horizontal RecyclerView of times and a
 * ListView of dates to adapters over two lists held in fields, then getChart posts the game id and
 * the logged-in user id through the application's shared Volley queue. When the answer's message
 * is "success", each entry of "times" goes into timeList and each entry of "value" becomes a
 * StarNameModel in dateList, and both adapters are then notified. Any other message is shown as a
 * toast, while parse and network errors are only logged after the progress dialog closes.
 */
package kb.group.starline;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kb.group.R;
import kb.group.adapter.StarGameDataListAdapter;
import kb.group.adapter.StarGameListAdapter;
import kb.group.model.NameModel;
import kb.group.model.StarNameModel;
import kb.group.utils.Cofig;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starline chart of the game in the "id" extra (titled by "name"), from STAR_CHART_DETAILS: its
 * times across the top (StarGameListAdapter) over one row a date (StarGameDataListAdapter).
 */
public class StartNameDetailActivity extends AppCompatActivity {

    /**
     * Shown when getChart starts and dismissed by both the success and error listeners;
     * setCancelable(false) keeps the back key from hiding it while the request is out.
     */
    ProgressDialog pDialog;
    /**
     * Final lists that the adapters hold directly, so rows appear by adding to these lists and
     * notifying, never by replacing them.
     */
    private final ArrayList<NameModel> timeList = new ArrayList<>();
    private final ArrayList<StarNameModel> dateList = new ArrayList<>();
    private StarGameListAdapter timeAdapter;
    private StarGameDataListAdapter dateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_name_detail);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("name"));
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        RecyclerView rvTimes = findViewById(R.id.rvTimes);
        rvTimes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Built before the request is sent, because the response handler calls
        // notifyDataSetChanged on this adapter and dateAdapter.
        timeAdapter = new StarGameListAdapter(timeList);
        rvTimes.setAdapter(timeAdapter);
        dateAdapter = new StarGameDataListAdapter(this, dateList);
        ((ListView) findViewById(R.id.lvChart)).setAdapter(dateAdapter);
        // Runs last in onCreate, once both adapters exist. A second answer would append after the
        // existing rows, since the lists are never cleared.
        getChart(getIntent().getStringExtra("id"));
    }

    /** POSTs name_id and user_id to STAR_CHART_DETAILS; lists its times and its dates' results. */
    private void getChart(final String nameId) {
        pDialog.setMessage("Please Wait ...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, Cofig.STAR_CHART_DETAILS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // getString throws JSONException when "message" is absent; that is caught
                    // below, so such an answer only logs and shows nothing.
                    String message = jsonObj.getString("message");
                    // Compared ignoring case, so "Success" also counts as success.
                    if (!message.equalsIgnoreCase("success")) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        return;
                    }
                    JSONArray times = jsonObj.getJSONArray("times");
                    // Plain time strings. This one list object is given to every date model, so
                    // each row lines its data up against the same columns as the header.
                    ArrayList<String> timeL = new ArrayList<>();
                    for (int i = 0; i < times.length(); i++) {
                        NameModel time = new NameModel();
                        // The time text is stored in the name_id field of NameModel.
                        time.setName_id(times.getString(i));
                        timeList.add(time);
                        timeL.add(times.getString(i));
                    }
                    JSONArray dates = jsonObj.getJSONArray("value");
                    for (int i = 0; i < dates.length(); i++) {
                        StarNameModel model = new StarNameModel();
                        model.setDate(dates.getJSONObject(i).getString("date"));
                        // The date's data array is kept as JSON text and is not parsed here.
                        model.setData(dates.getJSONObject(i).getJSONArray("data").toString());
                        model.setTimeL(timeL);
                        dateList.add(model);
                    }
                    // For example, times ["10:00","11:00"] and one value entry give two header
                    // cells and one row whose timeL has two items.
                    timeAdapter.notifyDataSetChanged();
                    dateAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // The dialog was already dismissed above, so a malformed answer leaves the
                    // screen empty with only this log line.
                    Log.e("jsonError", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only closes the dialog and logs. The user sees no message.
                pDialog.dismiss();
                Log.e("Volley", "Error: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name_id", nameId);
                // Gives "" when no login id is stored, because ReadStringPreferences returns ""
                // for a missing key.
                params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                return params;
            }
        };
        // The tag only labels the request. logout_clean_data cancels every queued request whatever
        // its tag.
        Matka.getInstance().addToRequestQueue(sr, "starChartDetails");
    }
}
