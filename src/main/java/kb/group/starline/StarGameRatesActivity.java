/*
 * Loads the Starline rate list with a GET and shows each category as one text row. onCreate binds
 * an ArrayAdapter to rateList and shows a progress dialog the user cannot dismiss. A successful
 * reply adds one formatted string per entry and refreshes the adapter. Errors only close the
 * dialog and log.
 */
package kb.group.starline;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import kb.group.R;
import kb.group.utils.Cofig;
import kb.group.utils.CustomTextView;
import kb.group.utils.Matka;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The Starline game rates from Cofig.STAR_RATES, one row per category: "name : amount". */
public class StarGameRatesActivity extends AppCompatActivity {

    ProgressDialog pDialog;
    private final ArrayList<String> rateList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ((CustomTextView) findViewById(R.id.tvTitle)).setText("Game Rates");
        // An ArrayAdapter given only a layout id needs that layout's root to be a TextView, which
        // receives each string's text.
        mAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, rateList);
        ((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Please Wait ...");
        pDialog.show();
        // A GET carries no parameters, so unlike the other Starline screens no user id is sent.
        StringRequest sr = new StringRequest(Request.Method.GET, Cofig.STAR_RATES, response -> {
            // The dialog is dismissed before parsing, so a malformed body, caught below, cannot
            // leave it on screen.
            pDialog.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(response);
                String message = jsonObj.getString("message");
                // Rows are added only when message matches this literal, ignoring case. Any other
                // message is toasted.
                if (message.equalsIgnoreCase("sucess")) {
                    JSONArray rates = jsonObj.getJSONArray("value");
                    for (int i = 0; i < rates.length(); i++) {
                        JSONObject rate = rates.getJSONObject(i);
                        // For example, an entry with category_name "Single" and category_amount
                        // "10" becomes the row "Single : 10". A missing key throws JSONException
                        // and skips the refresh.
                        rateList.add(rate.getString("category_name") + " : " + rate.getString("category_amount"));
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("jsonError", "" + e);
            }
        }, error -> {
            // On failure the list stays empty and the only trace is the log line.
            pDialog.dismiss();
            Log.e("Volley", "Error: " + error);
        });
        Matka.getInstance().addToRequestQueue(sr, "starRates");
    }
}
