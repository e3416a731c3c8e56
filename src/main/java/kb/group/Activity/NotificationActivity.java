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
import kb.group.adapter.NotiAdapter;
import kb.group.model.TicketsModel;
import kb.group.utils.Cofig;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The server's notices (NOTIFICATION), listed with NotiAdapter. */
public class NotificationActivity extends AppCompatActivity {

    ProgressDialog pDialog;
    private ArrayList<TicketsModel> list = new ArrayList<>();
    private NotiAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        mAdapter = new NotiAdapter(this, list);
        ((ListView) findViewById(R.id.lvNotification)).setAdapter(mAdapter);
        getNotifications();
    }

    /** POSTs user_id; lists id, date, time and message of each notice. */
    private void getNotifications() {
        pDialog.setMessage("Please Wait ...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, Cofig.NOTIFICATION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String message = jsonObj.getString("message");
                    if (message.equalsIgnoreCase("success")) {
                        JSONArray value = jsonObj.getJSONArray("value");
                        for (int i = 0; i < value.length(); i++) {
                            JSONObject o = value.getJSONObject(i);
                            TicketsModel model = new TicketsModel();
                            model.setTicket_number(o.getString("id"));
                            model.setDate(o.getString("date"));
                            model.setTime(o.getString("time"));
                            model.setName(o.getString("message"));
                            list.add(model);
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
        Matka.getInstance().addToRequestQueue(sr, "notification");
    }
}
