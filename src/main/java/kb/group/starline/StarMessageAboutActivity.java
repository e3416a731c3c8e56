/*
 * Shows one text page. The title comes from the intent, and the body is fetched by a POST carrying
 * user_id and placed whole into tvMessage. A progress dialog the user cannot dismiss covers the
 * wait, and both callbacks close it.
 */
package kb.group.starline;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import kb.group.R;
import kb.group.utils.Cofig;
import kb.group.utils.CustomTextView;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONException;
import org.json.JSONObject;

/** A text page titled by its `title` extra: the Starline rules from Cofig.STAR_RULES. */
public class StarMessageAboutActivity extends AppCompatActivity {

    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_message);
        ((CustomTextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
        // Final so the response lambda can set its text once the request returns.
        final CustomTextView tvMessage = findViewById(R.id.tvMessage);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("Please Wait ...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, Cofig.STAR_RULES, response -> {
            // The dialog is dismissed first, so it closes even when the body fails to parse.
            pDialog.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(response);
                String message = jsonObj.getString("message");
                if (message.equalsIgnoreCase("success")) {
                    // The value is shown as one block of text, with no splitting or formatting.
                    tvMessage.setText(jsonObj.getString("value"));
                } else {
                    // On any other message tvMessage keeps its layout text and the message is
                    // toasted.
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("jsonError", "" + e);
            }
        }, error -> {
            // Failures only close the dialog and log, leaving the page body unchanged.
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
        Matka.getInstance().addToRequestQueue(sr, "starRules");
    }
}
