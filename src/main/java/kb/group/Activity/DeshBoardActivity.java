/*
 * Home screen after login. onCreate sets up the drawer toggle and shows the stored notice and
 * balance. It then binds each drawer entry to a screen and starts getMarkets. Pull-to-refresh
 * calls getMarkets again. Each response stores the returned balance, redraws it, and rebuilds
 * marketList, the list SubCatAdapter shares. Logout wipes the preferences but carries the FCM
 * token across the wipe. showDialog and hideDialog guard the progress dialog's shown state.
 */
package kb.group.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kb.group.R;
import kb.group.adapter.SubCatAdapter;
import kb.group.model.SubCatModel;
import kb.group.starline.StarLineDeshBoardActivity;
import kb.group.utils.Cofig;
import kb.group.utils.CustomTextView;
import kb.group.utils.GridViewScrollable;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main dashboard: the markets loaded from Cofig.RESULT, the balance, pull to refresh, and a drawer
 * to the other screens.
 */
public class DeshBoardActivity extends AppCompatActivity {

    /**
     * Static, and reassigned on every onCreate, so it refers to the newest dashboard's dialog.
     */
    public static ProgressDialog pDialog;
    DrawerLayout mDrawerLayout;
    /**
     * userName shows the formatted balance, and showSMS shows the stored notice.
     */
    CustomTextView userName, showSMS;
    SwipeRefreshLayout pullToRefresh;
    private ArrayList<SubCatModel> marketList;
    private SubCatAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desh_board);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState after adding the listener makes the toolbar icon match the drawer's current
        // open or closed state.
        mDrawerToggle.syncState();

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        userName = findViewById(R.id.userName);
        showSMS = findViewById(R.id.showSMS);
        showSMS.setText(Matka.ReadStringPreferences(SharedPrefData.PREF_NEW_NO));
        // Runs before any request, so the first balance shown is the one stored at login.
        // Non-numeric text there makes Double.parseDouble throw.
        showBalance();

        openOnClick(R.id.llStarLine, StarLineDeshBoardActivity.class);
        openOnClick(R.id.llViewRTicket, ViewTicketActivity.class);
        openOnClick(R.id.llChart, ChartNewActivity.class);
        openOnClick(R.id.llNotification, NotificationActivity.class);
        openOnClick(R.id.llprofile, ProfileActivity.class);
        openOnClick(R.id.llwall1, WalletActivity.class);
        openOnClick(R.id.llchange, ChangePasswordActivity.class);
        findViewById(R.id.llBalance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BalanceSheetActivity.class);
                // "1" makes BalanceSheetActivity use the main-market endpoint.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        findViewById(R.id.llLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DeshBoardActivity.this);
                builder.setTitle("Logout");
                builder.setMessage("Are You Want to Logout?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Matka.logout_clean_data();
                        // The token is read before the preferences are cleared and written back
                        // afterwards, so it is the only value kept across logout.
                        String token = Matka.ReadStringPreferences(SharedPrefData.PREF_FCMTOKENID);
                        Matka.ClearPriferences();
                        Matka.writeStringPreference(SharedPrefData.PREF_FCMTOKENID, token);
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        // finish removes the dashboard, so Back from the login screen does not
                        // return here.
                        finish();
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

        // Created once and shared with the adapter; getMarkets clears and refills this same
        // object.
        marketList = new ArrayList<>();
        mAdapter = new SubCatAdapter(this, marketList);
        GridViewScrollable gridView = findViewById(R.id.myGVS);
        gridView.setAdapter(mAdapter);
        pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns the same request; both listeners stop the spinner.
                getMarkets();
            }
        });
        getMarkets();
    }

    private void openOnClick(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed before the new screen starts.
                mDrawerLayout.closeDrawer(Gravity.START);
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }

    private void showBalance() {
        // With "##.#", at most one decimal digit is kept and a zero fraction is dropped. For
        // example, "1234.56" shows as "1234.6" and "100" shows as "100".
        userName.setText(new DecimalFormat("##.#")
                .format(Double.parseDouble(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL))));
    }

    /** POSTs user_id to RESULT; stores the balance and lists the markets. */
    private void getMarkets() {
        pDialog.setMessage("Please Wait ...");
        showDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, Cofig.RESULT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                // The spinner is stopped before parsing, so a malformed body still ends the
                // refresh.
                pullToRefresh.setRefreshing(false);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String message = jsonObj.getString("message");
                    // The balance is stored and redrawn before the message check, so it updates on
                    // any response that has "balance". If "balance" is missing, the throw skips
                    // the market list too.
                    Matka.writeStringPreference(SharedPrefData.PREF_LOGINBAL, jsonObj.getString("balance"));
                    showBalance();
                    // The market list is rebuilt only when "message" matches "sucess", spelled
                    // that way, case ignored. Anything else is toasted.
                    if (message.equalsIgnoreCase("sucess")) {
                        // Clearing first makes a refresh replace the markets instead of appending
                        // a second copy.
                        marketList.clear();
                        JSONArray markets = jsonObj.getJSONArray("value");
                        for (int i = 0; i < markets.length(); i++) {
                            JSONObject market = markets.getJSONObject(i);
                            SubCatModel model = new SubCatModel();
                            model.setName(market.getString("name"));
                            // Keys map onto differently named setters: "result" to type, "open" to
                            // time, and "closed" to open_close.
                            model.setType(market.getString("result"));
                            model.setTime(market.getString("open"));
                            model.setClose(market.getString("close"));
                            model.setOpen_close(market.getString("closed"));
                            marketList.add(model);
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
                // On failure only the dialog and spinner are reset; the previous markets and
                // balance stay on screen.
                hideDialog();
                pullToRefresh.setRefreshing(false);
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
        Matka.getInstance().addToRequestQueue(sr, "markets");
    }

    public void showDialog() {
        // The guard avoids calling show on a dialog that is already up, for example when a refresh
        // starts while one is showing.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
