/*
 * Shows one market's chart, one row per week. onCreate publishes the header's weekend columns into
 * static fields, then getChart loads the data. On success, the server's "sat"/"sun" flags go into
 * the static strings and set the columns' visibility before any week is added and the adapter
 * notified. The adapter therefore reads current values when it binds rows. The statics outlive
 * each instance, so after a failed load they still hold the previous chart's values.
 */
package kb.group.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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
import kb.group.adapter.NameDetailAdapter;
import kb.group.model.NameDetailModel;
import kb.group.utils.Cofig;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weekly panel chart of the market in the "id" extra (titled by "name"), from CHART_DETAILS, one
 * row a week with NameDetailAdapter. The adapter reads the header's Saturday and Sunday columns
 * (layoutSat, layoutSun) and the server's "sat"/"sun" (satPanel, sunPanel), set before rows bind.
 */
public class NameDetailActivity extends AppCompatActivity {
    /**
     * Reassigned in every onCreate, so they point at the newest screen's header columns.
     */
    public static LinearLayout layoutSat, layoutSun;
    /**
     * Empty until a successful response overwrites them; a non-success response leaves the
     * previous values in place.
     */
    public static String satPanel = "", sunPanel = "";

    ProgressDialog pDialog;
    private final ArrayList<NameDetailModel> weekList = new ArrayList<>();
    private NameDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_detail);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("name"));
        // Assigned before the adapter is created and before the request, so the response handler
        // can change their visibility.
        layoutSat = findViewById(R.id.layoutSat);
        layoutSun = findViewById(R.id.layoutSun);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        mAdapter = new NameDetailAdapter(this, weekList);
        ((ListView) findViewById(R.id.lvChart)).setAdapter(mAdapter);
        // The "id" extra is sent as name_id; the "name" extra only titles the screen.
        getChart(getIntent().getStringExtra("id"));
    }

    /** POSTs name_id and user_id to CHART_DETAILS; shows the weekend columns it says "on", then the weeks. */
    private void getChart(final String nameId) {
        pDialog.setMessage("Please Wait ...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, Cofig.CHART_DETAILS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String message = jsonObj.getString("message");
                    // On a non-success message the handler returns before touching the statics or
                    // the columns, so both keep their earlier state and the list stays empty.
                    if (!message.equalsIgnoreCase("success")) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Set before any row is added and notified, because the adapter reads these
                    // values while binding.
                    satPanel = jsonObj.getString("sat");
                    sunPanel = jsonObj.getString("sun");
                    // A column shows only when its flag equals "on", case ignored. Any other value
                    // hides it with GONE, so it takes no space.
                    layoutSat.setVisibility(satPanel.equalsIgnoreCase("on") ? View.VISIBLE : View.GONE);
                    layoutSun.setVisibility(sunPanel.equalsIgnoreCase("on") ? View.VISIBLE : View.GONE);
                    JSONArray weeks = jsonObj.getJSONArray("value");
                    // Each week must carry start_date, end_date and four keys for each of the
                    // seven days, 30 keys in all. A missing key throws at that week, keeping
                    // earlier weeks but skipping the notify.
                    for (int i = 0; i < weeks.length(); i++) {
                        JSONObject w = weeks.getJSONObject(i);
                        NameDetailModel model = new NameDetailModel();
                        model.setStart_date(w.getString("start_date"));
                        model.setEnd_date(w.getString("end_date"));
                        model.setMon_final(w.getString("mon_final"));
                        model.setMon_single(w.getString("mon_single"));
                        model.setMon_double(w.getString("mon_double"));
                        model.setMon_color(w.getString("mon_color"));
                        model.setTue_final(w.getString("tue_final"));
                        model.setTue_single(w.getString("tue_single"));
                        model.setTue_double(w.getString("tue_double"));
                        model.setTue_color(w.getString("tue_color"));
                        model.setWed_final(w.getString("wed_final"));
                        model.setWed_single(w.getString("wed_single"));
                        model.setWed_double(w.getString("wed_double"));
                        model.setWed_color(w.getString("wed_color"));
                        // Thursday's JSON keys use "thu_", while the setters are named setThrus_*
                        // and setThu_color.
                        model.setThrus_final(w.getString("thu_final"));
                        model.setThrus_single(w.getString("thu_single"));
                        model.setThrus_double(w.getString("thu_double"));
                        model.setThu_color(w.getString("thu_color"));
                        model.setFri_final(w.getString("fri_final"));
                        model.setFri_single(w.getString("fri_single"));
                        model.setFri_double(w.getString("fri_double"));
                        model.setFri_color(w.getString("fri_color"));
                        model.setSat_final(w.getString("sat_final"));
                        model.setSat_single(w.getString("sat_single"));
                        model.setSat_double(w.getString("sat_double"));
                        model.setSat_color(w.getString("sat_color"));
                        model.setSun_final(w.getString("sun_final"));
                        model.setSun_single(w.getString("sun_single"));
                        model.setSun_double(w.getString("sun_double"));
                        model.setSun_color(w.getString("sun_color"));
                        weekList.add(model);
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    Log.e("jsonError", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Failures are only logged; the weekend columns keep whatever visibility the
                // layout or an earlier load gave them.
                Log.e("Volley", "Error: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // name_id comes from the "id" extra captured when the request was built, and
                // user_id is read from the stored login at send time.
                params.put("name_id", nameId);
                params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                return params;
            }
        };
        Matka.getInstance().addToRequestQueue(sr, "chartDetails");
    }
}
