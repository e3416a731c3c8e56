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
import kb.group.adapter.ResultAdapter;
import kb.group.model.SubCatModel;
import kb.group.utils.Cofig;
import kb.group.utils.CustomTextView;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Today's Starline results from Cofig.STAR_RESULT: name, time and result of each game. ResultAdapter
 * shows the model's close field as its third column, so that field holds the result here.
 */
public class StarResultActivity extends AppCompatActivity {

    /**
     * The dialog is created in onCreate and closed by whichever request callback runs.
     */
    ProgressDialog pDialog;
    /**
     * The adapter holds this same list, so rows added in the response appear after
     * notifyDataSetChanged.
     */
    private final ArrayList<SubCatModel> resultList = new ArrayList<>();
    private ResultAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((CustomTextView) findViewById(R.id.tvTitle)).setText("Starline Results");
        mAdapter = new ResultAdapter(this, resultList);
        ((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Please Wait ...");
        pDialog.show();
        // Today's Starline results are fetched by a POST carrying user_id. A successful reply adds
        // one model per game and refreshes the adapter. Any failure closes the dialog and then
        // toasts or logs.
        StringRequest sr = new StringRequest(Request.Method.POST, Cofig.STAR_RESULT, response -> {
            // The dialog is dismissed before parsing, so a malformed body, caught below, cannot
            // leave it on screen.
            pDialog.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(response);
                String message = jsonObj.getString("message");
                // Rows are added only when message matches this literal, ignoring case. Any other
                // message is toasted.
                if (message.equalsIgnoreCase("sucess")) {
                    JSONArray results = jsonObj.getJSONArray("value");
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject result = results.getJSONObject(i);
                        SubCatModel model = new SubCatModel();
                        // Only name, time and close are set. type and open_close keep their empty
                        // defaults.
                        model.setName(result.getString("name"));
                        model.setTime(result.getString("time"));
                        // A missing name, time or result key throws JSONException. That ends the
                        // loop before the adapter is told of rows already added.
                        model.setClose(result.getString("result"));
                        resultList.add(model);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("jsonError", "" + e);
            }
        }, error -> {
            // On failure the list stays empty and only a log line records it.
            pDialog.dismiss();
            Log.e("Volley", "Error: " + error);
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // user_id is the only form field posted.
                params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                return params;
            }
        };
        Matka.getInstance().addToRequestQueue(sr, "starResults");
    }
}
