/*
 * Sends a password change for the logged-in user and reports the server's answer. The submit click
 * passes both field texts to changePassword. That method POSTs them with the stored user_id and
 * picks the success or error prompt from "message". The stored password is overwritten only on
 * success.
 */
package kb.group.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import kb.group.R;
import kb.group.utils.Cofig;
import kb.group.utils.CustomEditTextView;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the old and new password to CHANGE_PASSWORD and shows the server's msg; on "success" the
 * stored password becomes the new one, which the pull-to-refresh logins send.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    ProgressDialog pDialog;
    CustomEditTextView etOldPassword, etNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        etOldPassword = findViewById(R.id.etOldPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are sent untrimmed and unchecked, so empty fields go to the server as
                // empty strings.
                changePassword(etOldPassword.getText().toString(), etNewPassword.getText().toString());
            }
        });
    }

    /**
     * The parameters are final so the anonymous request's getParams can read them later, on
     * Volley's schedule.
     */
    private void changePassword(final String oldPassword, final String newPassword) {
        pDialog.setMessage("Please Wait ...");
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, Cofig.CHANGE_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.getString("message").equalsIgnoreCase("success")) {
                        // The password is stored before "msg" is read. If "msg" is missing, the
                        // new password is already saved but no prompt appears.
                        Matka.writeStringPreference(SharedPrefData.PREF_LOGINPASSWORD, newPassword);
                        Matka.showPromptDialog(ChangePasswordActivity.this, "Success", jsonObj.getString("msg"), "Ok", 1);
                    } else {
                        // The error prompt differs from the success prompt only in its title and
                        // last argument. Its text is still the server's "msg".
                        Matka.showPromptDialog(ChangePasswordActivity.this, "Error", jsonObj.getString("msg"), "Ok", 2);
                    }
                } catch (JSONException e) {
                    Log.e("jsonError", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged. The user gets no prompt, and the stored password is
                // unchanged.
                pDialog.dismiss();
                Log.e("Volley", "Error: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                params.put("old_password", oldPassword);
                params.put("new_password", newPassword);
                return params;
            }
        };
        // Requests are queued through the Matka singleton under the fixed tag "changePassword".
        Matka.getInstance().addToRequestQueue(sr, "changePassword");
    }
}
