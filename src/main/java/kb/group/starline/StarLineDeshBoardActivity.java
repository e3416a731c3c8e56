/*
 * Runs the star-line dashboard screen. It wires drawer and tile clicks to other screens and loads
 * a grid of game entries from the server. onCreate builds the views and the progress dialog, then
 * calls getAllDataOfCatA. That method posts the stored user id, refreshes the cached balance,
 * fills the grid, and then chains into getAllRates to fill the four rate labels. Both requests
 * share one non-cancelable progress dialog, toggled through showDialog and hideDialog. The balance
 * and phone shown are read from shared preferences through Matka, which the result response also
 * writes back to.
 */
package kb.group.starline;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.security.ProviderInstaller;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kb.group.Activity.BalanceSheetActivity;
import kb.group.Activity.ChangePasswordActivity;
import kb.group.Activity.DeshBoardActivity;
import kb.group.Activity.LoginActivity;
import kb.group.Activity.ProfileActivity;
import kb.group.Activity.WalletActivity;
import kb.group.R;
import kb.group.adapter.SubCatStarAdapter;
import kb.group.lazy.ImageLoader;
import kb.group.model.SubCatModel;
import kb.group.utils.Cofig;
import kb.group.utils.CustomTextView;
import kb.group.utils.GridViewScrollable;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most navigation targets are started with the application context, and those opened from the
 * drawer keep this screen on the back stack. Home, the star-line tile, back and logout call
 * finish() after starting their target, so this screen is dropped.
 */
public class StarLineDeshBoardActivity extends AppCompatActivity {

    /**
     * Created after setUpDrawer; it ties the toolbar's navigation icon to the drawer and is
     * re-synced when the fragment back stack empties.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    LinearLayout drawerLayoutLiner;
    ImageLoader loader;
    public ProgressDialog pDialog;
    CustomTextView userName, totalUSER, tvPh, tvba, tvDP, tvTP, tvSD, tvSP, showSMS;
    LinearLayout llHome, llResult, llLogout, llSetting, llGHistory, llGameRate, llHelp, llShare, llChart, llAddFund,
            llAbout, llwall1, llchange;

    /**
     * Static, so every instance shares it and each onCreate overwrites it with its own layout.
     */
    public static DrawerLayout mDrawerLayout;
    LocalBroadcastManager bManager;
    public static final String RECEIVE_JSON = "com.onlinexm.onlinexm.activities.HomeActivity";
    private ArrayList<SubCatModel> subCatModelArrayList;
    private SubCatStarAdapter mAdapter;
    private GridViewScrollable gridView;
    SwipeRefreshLayout pullToRefresh;
    /**
     * Holds the "type" extra from the launching intent, or "" when no extras were supplied.
     */
    String typeOK = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_board);

        // Bundle.getString returns null when the key is absent, so typeOK can be null even when a
        // bundle exists.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            typeOK = bundle.getString("type");
        } else {
            typeOK = "";
        }
        String error = Matka.ReadStringPreferences(SharedPrefData.PREF_ERROR);
        Log.d("error", error);

        // Clearing translucent status and enabling system bar backgrounds lets the window paint
        // the status bar itself instead of drawing content under it.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Runs before any network request is queued, so the security provider is updated before
        // the first HTTPS call where Play services allows it.
        updateAndroidSecurityProvider();

        llwall1 = (LinearLayout)findViewById(R.id.llwall1);
        llchange = (LinearLayout)findViewById(R.id.llchange);
        llchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                startActivity(intent);
            }
        });

        llwall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WalletActivity.class);
                startActivity(intent);
            }
        });

        llGameRate = (LinearLayout)findViewById(R.id.llGameRate);
        llGHistory = (LinearLayout)findViewById(R.id.llGHistory);
        llChart = (LinearLayout)findViewById(R.id.llChart);
        llAddFund = (LinearLayout)findViewById(R.id.llAddFund);
        llSetting = (LinearLayout)findViewById(R.id.llSetting);
        llHelp = (LinearLayout)findViewById(R.id.llHelp);
        llShare = (LinearLayout)findViewById(R.id.llShare);
        llAbout = (LinearLayout)findViewById(R.id.llAbout);

        llGameRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contectUs = new Intent(getApplicationContext(), StarGameRatesActivity.class);
                startActivity(contectUs);
            }
        });

        llChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent contectUs = new Intent(getApplicationContext(), StarChartNewActivity.class);
                startActivity(contectUs);
            }
        });



        llAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), StarMessageAboutActivity.class);
                intent.putExtra("title", "Rules");
                startActivity(intent);
            }
        });
        LinearLayout llStar = (LinearLayout)findViewById(R.id.llStarLine);
        llStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the star-line dashboard for the main dashboard and finishes this one, the
                // same route onBackPressed takes.
                Intent intent = new Intent(getApplicationContext(), DeshBoardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        LinearLayout llRecentTicket = (LinearLayout)findViewById(R.id.llViewRTicket);
        LinearLayout llbalance = (LinearLayout)findViewById(R.id.llBalance);
        ImageView btnWhatshap = (ImageView)findViewById(R.id.whatsappNew);

        btnWhatshap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The phone number comes straight from the stored site mobile preference;
                // ACTION_VIEW hands the resulting link to whatever app handles it.
                String url = "https://api.whatsapp.com/send?phone="+Matka.ReadStringPreferences(SharedPrefData.PREF_SITE_MOBILE);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        llRecentTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), StarViewTicketActivity.class);
                startActivity(intent);
            }
        });

        llbalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BalanceSheetActivity.class);
                // The balance sheet is opened with type "2"; the receiving screen decides what
                // that value selects.
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });

        llHome = (LinearLayout)findViewById(R.id.llHome);
        llResult = (LinearLayout)findViewById(R.id.llResult);
        llLogout = (LinearLayout)findViewById(R.id.llLogout);

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relaunches this same activity and finishes the current one, so pressing Home
                // re-runs onCreate and reloads both requests from scratch.
                Intent intent = new Intent(getApplicationContext(), StarLineDeshBoardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        llResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), StarResultActivity.class);
                startActivity(intent);
            }
        });

        llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(StarLineDeshBoardActivity.this);
                builder.setTitle("Logout");
                builder.setMessage("Are You Want to Logout From Sample App?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        // Session data is cleaned first, and then the whole preference store is
                        // wiped.
                        Matka.logout_clean_data();
                        // Keep the push token across the preference wipe
                        String token = Matka.ReadStringPreferences(SharedPrefData.PREF_FCMTOKENID);
                        Matka.ClearPriferences();
                        // Written back only after ClearPriferences, because writing it earlier
                        // would be erased by the wipe.
                        Matka.writeStringPreference(SharedPrefData.PREF_FCMTOKENID, token);
                        Intent logMe = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(logMe);
                        // Finishing after starting the login screen keeps back navigation from
                        // returning to this logged-out dashboard.
                        finish();
                        dialog.cancel();
                    }
                });

                builder.show();

            }
        });


        // Progress dialog
        pDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it by touch or back; only hideDialog in the
        // request callbacks and in onRestart closes it.
        pDialog.setCancelable(false);
        // Must exist before getAllDataOfCatA runs further down, since that method calls showDialog
        // immediately.
        bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVE_JSON);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        loader = new ImageLoader(this);
        setUpDrawer();
        // setDrawerListener replaces the listener set in setUpDrawer, so from here the toggle is
        // the listener the drawer layout notifies.
        mDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerToggle.syncState();
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Switch the toolbar navigation between back arrow and drawer toggle
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // While fragments are on the back stack, the navigation icon becomes an up arrow
                // that finishes the activity. Once the stack is empty, it goes back to a drawer
                // icon that opens the drawer from the start edge.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    mDrawerToggle.syncState();
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDrawerLayout.openDrawer(Gravity.START);
                        }
                    });
                }
            }
        });


        tvSP = (CustomTextView) findViewById(R.id.tvSP);
        tvDP = (CustomTextView) findViewById(R.id.tvDP);
        tvTP = (CustomTextView) findViewById(R.id.tvTP);
        tvSD = (CustomTextView) findViewById(R.id.tvSD);

        userName = (CustomTextView) findViewById(R.id.userName);
        tvba = (CustomTextView) findViewById(R.id.tvba);
        tvPh = (CustomTextView) findViewById(R.id.tvPh);
        showSMS = (CustomTextView) findViewById(R.id.showSMS);
        LinearLayout llRule= (LinearLayout) findViewById(R.id.llrules);
        // The banner text is taken as stored, with no formatting.
        showSMS.setText(Matka.ReadStringPreferences(SharedPrefData.PREF_NEW_NO));

        llRule .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // builder.show() returns the dialog, so the close icon inside the inflated layout
                // can dismiss that exact instance.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(StarLineDeshBoardActivity.this);
                builder.setTitle("Rate And Rules:");
                builder.setMessage("Plz Read The Rules...");
                LayoutInflater inflater = LayoutInflater.from(StarLineDeshBoardActivity.this);
                View view = inflater.inflate(R.layout.layout_register, null);
                ImageView close=(ImageView)view.findViewById(R.id.close);
                builder.setView(view);
                androidx.appcompat.app.AlertDialog dialog = builder.show();
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        totalUSER = (CustomTextView) findViewById(R.id.total);
        // Formats the stored balance with at most one decimal place, for example "1234.56" becomes
        // "1234.6" and "250" stays "250". A stored value that is not numeric makes parseDouble
        // throw here, outside any try block.
        tvba.setText("Balance : "+new DecimalFormat("##.#")
                .format(Double.parseDouble(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL))));
        // The phone preference is parsed as HTML, so markup stored there is rendered instead of
        // shown as text.
        tvPh.setText(Html.fromHtml(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINPHONE)));
        userName.setText(new DecimalFormat("##.#")
                .format(Double.parseDouble(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL))));
        LinearLayout llprofile = (LinearLayout) findViewById(R.id.llprofile);

        llprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(intent);
            }
        });

        // The response handler clears and refills this same list, then calls notifyDataSetChanged
        // on the adapter built over it.
        subCatModelArrayList = new ArrayList<>();
        mAdapter = new SubCatStarAdapter(this, subCatModelArrayList);
        gridView = (GridViewScrollable) findViewById(R.id.myGVS);
        gridView.setAdapter(mAdapter);
        // pullToRefresh is assigned on the next lines but used inside the callbacks. Volley
        // delivers responses on the main thread, so they cannot run before onCreate returns and
        // the field is set.
        getAllDataOfCatA();

        pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe repeats the full chain: results first, then rates from inside the
                // success callback.
                getAllDataOfCatA();
            }

        });

    }

    /**
     * Any failure is swallowed, so the screen still opens when Play services cannot update the
     * provider.
     */
    private void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * POSTs the stored user id to the star result endpoint. The response must contain "message"
     * and "balance". If either is missing, getString throws and control jumps to the catch,
     * skipping the grid update. When the message equals "sucess", ignoring case, the "value" array
     * is turned into SubCatModel rows. Any other message is shown as a toast.
     */
    private void getAllDataOfCatA() {
        pDialog.setMessage("Please Wait ...");
        showDialog();

        RequestQueue requestQueue = Matka.getInstance().getRequestQueue();
        StringRequest sr = new StringRequest(Request.Method.POST,
                Cofig.STAR_RESULT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", "POST Load Response: " + response.toString());
                hideDialog();
                // Stops the swipe spinner on success; the error listener does the same, so a
                // failed pull does not leave it spinning.
                pullToRefresh.setRefreshing(false);
                // Rates are requested on every successful response, before its body is parsed, so
                // they load even when the body is malformed. A network error never reaches this
                // call, so rates are not fetched then.
                getAllRates();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    Log.e("response", jsonObj.toString());
                    subCatModelArrayList.clear();
                    pullToRefresh.setRefreshing(false);

                    String message = jsonObj.getString("message");

                    String balance = jsonObj.getString("balance");
                    // Saves the new balance first; the labels below read it back from preferences
                    // rather than using the local string.
                    Matka.writeStringPreference(SharedPrefData.PREF_LOGINBAL, balance);

                    tvba.setText(Html.fromHtml("Balance : "+new DecimalFormat("##.#")
                            .format(Double.parseDouble(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL)))));
                    tvPh.setText(Html.fromHtml(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINPHONE)));
                    userName.setText(new DecimalFormat("##.#")
                            .format(Double.parseDouble(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL))));

                    if (message.equalsIgnoreCase("sucess")) {
                        // Reading "value" as a string and reparsing it accepts either a real JSON
                        // array or a string holding one.
                        String feedArray = jsonObj.getString("value");
                        JSONArray userDetailsJSONarray = new JSONArray(feedArray);
                        for (int i = 0; i < userDetailsJSONarray.length(); i++) {
                            JSONObject jsonObject = userDetailsJSONarray.getJSONObject(i);
                            SubCatModel subCatModel = new SubCatModel();
                            subCatModel.setName(jsonObject.getString("name"));
                            subCatModel.setTime(jsonObject.getString("time"));
                            subCatModel.setClose(jsonObject.getString("close"));
                            // The server's "result" field is stored in the model's type property.
                            subCatModel.setType(jsonObject.getString("result"));
                            subCatModelArrayList.add(subCatModel);
                        }
                        mAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Log.e("jsonError", "" + e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The error path only hides the dialog, stops the spinner and logs; the user sees
                // no message and the grid keeps its previous rows.
                Log.e("Error", "Login Error: " + volleyError.getMessage());
                hideDialog();
                pullToRefresh.setRefreshing(false);
                NetworkResponse response = volleyError.networkResponse;
                if (response != null) {
                    Log.e("Volley", "Error. HTTP Status Code:" + response.statusCode);
                }

                // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
                // before NetworkError or it would be logged under the broader name.
                if (volleyError instanceof TimeoutError) {
                    Log.e("Volley", "TimeoutError");
                } else if (volleyError instanceof NoConnectionError) {
                    Log.e("Volley", "NoConnectionError");
                } else if (volleyError instanceof AuthFailureError) {
                    Log.e("Volley", "AuthFailureError");
                } else if (volleyError instanceof ServerError) {
                    Log.e("Volley", "ServerError");
                } else if (volleyError instanceof NetworkError) {
                    Log.e("Volley", "NetworkError");
                } else if (volleyError instanceof ParseError) {
                    Log.e("Volley", "ParseError");
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The user id is read when Volley builds the request body, so it reflects the
                // preference at send time.
                params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                Log.e("params", "" + params);
                return params;
            }
        };
        // Volley's default timeout, at most one retry, and a backoff multiplier of 1.0, so a retry
        // keeps the same timeout.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(sr);
    }


    /**
     * GETs the rate table and writes each known category amount into its label. Names match
     * case-insensitively: "Single" fills tvSD, and "DP", "TP" and "SP" fill their own views. For
     * example, an entry {"category_name":"single","category_amount":"9.5"} sets tvSD to "9.5".
     * Unknown names are ignored, and a repeated name overwrites the earlier value.
     */
    private void getAllRates() {
        pDialog.setMessage("Please Wait ...");
        // Shows the dialog again right after the result callback hid it, so the spinner covers
        // this second request too.
        showDialog();

        RequestQueue requestQueue = Matka.getInstance().getRequestQueue();
        StringRequest sr = new StringRequest(Request.Method.GET,
                Cofig.STAR_RATES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", "POST Load Response: " + response.toString());
                hideDialog();

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    Log.e("response", jsonObj.toString());

                    String message = jsonObj.getString("message");
                    if (message.equalsIgnoreCase("sucess")) {

                        String feedArray = jsonObj.getString("value");
                        JSONArray userDetailsJSONarray = new JSONArray(feedArray);
                        for (int i = 0; i < userDetailsJSONarray.length(); i++) {
                            JSONObject jsonObject = userDetailsJSONarray.getJSONObject(i);

                            if (jsonObject.getString("category_name").equalsIgnoreCase("Single")) {
                                tvSD.setText(jsonObject.getString("category_amount"));
                            } else if (jsonObject.getString("category_name").equalsIgnoreCase("DP")) {
                                tvDP.setText(jsonObject.getString("category_amount"));
                            }else if (jsonObject.getString("category_name").equalsIgnoreCase("TP")) {
                                tvTP.setText(jsonObject.getString("category_amount"));
                            }else if (jsonObject.getString("category_name").equalsIgnoreCase("SP")) {
                                tvSP.setText(jsonObject.getString("category_amount"));
                            }
                        }


                    } else {
                        // A non-"sucess" message leaves the rate labels at whatever they showed
                        // before.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch(JSONException e){
                    e.printStackTrace();
                    Log.e("jsonError", "" + e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("Error", "Login Error: " + volleyError.getMessage());
                // Only the dialog is closed here; the swipe spinner was already stopped by the
                // result callback that started this request.
                hideDialog();
                NetworkResponse response = volleyError.networkResponse;
                if (response != null) {
                    Log.e("Volley", "Error. HTTP Status Code:" + response.statusCode);
                }

                if (volleyError instanceof TimeoutError) {
                    Log.e("Volley", "TimeoutError");
                } else if (volleyError instanceof NoConnectionError) {
                    Log.e("Volley", "NoConnectionError");
                } else if (volleyError instanceof AuthFailureError) {
                    Log.e("Volley", "AuthFailureError");
                } else if (volleyError instanceof ServerError) {
                    Log.e("Volley", "ServerError");
                } else if (volleyError instanceof NetworkError) {
                    Log.e("Volley", "NetworkError");
                } else if (volleyError instanceof ParseError) {
                    Log.e("Volley", "ParseError");
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // The map is empty, so no form fields are supplied with this request.
                Map<String, String> params = new HashMap<String, String>();
                Log.e("params", "" + params);
                return params;
            }
        };
        // Uses the same retry settings as the result request.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(sr);
    }

    /**
     * The isShowing guard stops a second show on a dialog that is already visible, since the
     * chained requests call this back to back.
     */
    public void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Safe to call repeatedly; it only dismisses when the dialog is visible, so the error paths
     * and onRestart can call it without checking.
     */
    public void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Back does not return to the previous screen on the stack. It always opens the main dashboard
     * and finishes this activity.
     */
    @Override
    public void onBackPressed() {

        Intent conMe = new Intent(this, DeshBoardActivity.class);
        startActivity(conMe);
        finish();

    }

    /**
     * Sets a transparent scrim so the content is not dimmed while the drawer is open, and starts
     * with the drawer panel closed.
     */
    private void setUpDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setScrimColor(getResources().getColor(android.R.color.transparent));
        mDrawerLayout.setDrawerListener(mDrawerListener);

        drawerLayoutLiner = (LinearLayout) findViewById(R.id.drawerLayoutLiner);
        mDrawerLayout.closeDrawer(drawerLayoutLiner);
    }


    /**
     * Every callback is empty; its only use is in setUpDrawer, where the toggle registered later
     * in onCreate takes its place.
     */
    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /**
     * A dialog still showing when the user left, for example with a request still pending, is
     * closed on return so it cannot block the screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        hideDialog();
    }

}
