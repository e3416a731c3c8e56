/*
 * Entry screen that signs the user in. The login button passes the trimmed user name and the raw
 * password to loginUser. loginUser POSTs them and, on "success", writes the preference values the
 * other screens read. These are user_id for every request, the balance and notice for the
 * dashboard, and the name and phone for the profile. It then replaces itself with
 * DeshBoardActivity. Any other message is turned from HTML into plain text and shown in an error
 * prompt.
 */
package kb.group.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import kb.group.utils.CustomTextView;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. Posts the user name and password to USER_LOGIN1; on "success" stores the user and the
 * site and opens DeshBoardActivity, otherwise shows the server's message.
 */
public class LoginActivity extends AppCompatActivity {

    CustomEditTextView etUserName, etPassword;
    /**
     * Static, and reassigned on every onCreate; showDialog and hideDialog act on whichever
     * instance set it last.
     */
    public static ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        CustomTextView btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user name is trimmed; the password is sent exactly as typed.
                loginUser(etUserName.getText().toString().trim(), etPassword.getText().toString());
            }
        });
    }

    private void loginUser(final String username, final String password) {
        pDialog.setMessage("Please Wait ...");
        showDialog();
        StringRequest request = new StringRequest(Request.Method.POST, Cofig.USER_LOGIN1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a malformed body still closes the dialog.
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            if (message.equalsIgnoreCase("success")) {
                                // The values are written one by one. If a later key is missing,
                                // JSONException stops partway, leaving earlier values stored and
                                // not opening the dashboard.
                                Matka.writeStringPreference(SharedPrefData.PREF_LOGINID, jsonObject.getString("user_id"));
                                // The typed user name is what ProfileActivity later shows as the
                                // name.
                                Matka.writeStringPreference(SharedPrefData.PREF_LOGINEMAIL, username);
                                // The password is kept so other code can log in again without
                                // asking. ChangePasswordActivity overwrites it after a successful
                                // change.
                                Matka.writeStringPreference(SharedPrefData.PREF_LOGINPASSWORD, password);
                                Matka.writeStringPreference(SharedPrefData.PREF_LOGINBAL, jsonObject.getString("user_balance"));
                                Matka.writeStringPreference(SharedPrefData.PREF_LOGINPHONE, jsonObject.getString("mobile"));
                                Matka.writeStringPreference(SharedPrefData.PREF_SITE_NAME, jsonObject.getString("site_name"));
                                Matka.writeStringPreference(SharedPrefData.PREF_SITE_MOBILE, jsonObject.getString("site_mobile"));
                                Matka.writeStringPreference(SharedPrefData.PREF_NEW_NO, jsonObject.getString("notice"));
                                startActivity(new Intent(LoginActivity.this, DeshBoardActivity.class));
                                // finish keeps the login screen out of the back stack once signed
                                // in.
                                finish();
                            } else {
                                // Html.fromHtml turns the server's markup into styled text. The ""
                                // + concatenation flattens it to a plain string, so the tags
                                // vanish and no styling is kept.
                                Matka.showPromptDialog(LoginActivity.this, "Error", "" + Html.fromHtml(message), "Ok", 2);
                            }
                        } catch (JSONException e) {
                            Log.e("jsonError", "" + e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // Network failures are only logged; the user sees the dialog close and nothing
                // else.
                Log.e("Volley", "Login Error: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent form-encoded under the keys username and password, the same values that get
                // stored on success.
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        };
        Matka.getInstance().addToRequestQueue(request, "loginUser");
    }

    public void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
