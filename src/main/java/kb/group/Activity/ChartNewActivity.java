/*
 * Shows a list of chart names fetched once per onCreate. onCreate builds the adapter through
 * makeAdapter over nameList, then getNames POSTs to chartUrl(). Each name_id/name pair in "value"
 * is appended and the adapter notified. A subclass can change the endpoint and the row view by
 * overriding the two hooks. The response must keep the same shape.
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
import kb.group.adapter.NameAdapter;
import kb.group.model.NameModel;
import kb.group.utils.Cofig;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chart list: the markets from CHART with NameAdapter, whose rows open NameDetailActivity.
 * StarChartNewActivity lists the Starline games the same way.
 */
public class ChartNewActivity extends AppCompatActivity {

    ProgressDialog pDialog;
    /**
     * This is the same list object the adapter holds. It is final so it cannot be swapped away
     * from the adapter.
     */
    private final ArrayList<NameModel> nameList = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_new);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        // Created before getNames runs, because the response handler notifies it.
        mAdapter = makeAdapter(nameList);
        ((ListView) findViewById(R.id.lvChart)).setAdapter(mAdapter);
        getNames();
    }

    protected BaseAdapter makeAdapter(ArrayList<NameModel> list) {
        return new NameAdapter(this, list);
    }

    /**
     * Only the endpoint changes when this is overridden; parsing still expects "message" and a
     * "value" array of name_id/name objects.
     */
    protected String chartUrl() {
        return Cofig.CHART;
    }

    /** POSTs user_id to chartUrl() and lists each name_id and name of its answer. */
    private void getNames() {
        pDialog.setMessage("Please Wait ...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, chartUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String message = jsonObj.getString("message");
                    if (message.equalsIgnoreCase("success")) {
                        JSONArray names = jsonObj.getJSONArray("value");
                        // An entry missing "name_id" or "name" throws and stops the loop. Earlier
                        // entries stay in nameList, but the notify is skipped.
                        for (int i = 0; i < names.length(); i++) {
                            NameModel model = new NameModel();
                            model.setName_id(names.getJSONObject(i).getString("name_id"));
                            model.setName(names.getJSONObject(i).getString("name"));
                            nameList.add(model);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Any message other than "success" (case ignored) is toasted as sent.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.e("jsonError", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, leaving the list empty.
                pDialog.dismiss();
                Log.e("Volley", "Error: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                return params;
            }
        };
        // The tag is fixed at "chart", so a subclass's requests carry it too.
        Matka.getInstance().addToRequestQueue(sr, "chart");
    }
}
