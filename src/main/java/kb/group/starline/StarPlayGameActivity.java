/*
 * Lets the user build a list of bets, each a number with its points, for one star line category,
 * then submits them as a single ticket. onCreate reads the category id from the "gameValue" extra
 * and starts two requests. getAllDataOfCat fills the market spinner, whose listener accepts a
 * market only inside its open and close times. getCatData fills the numbers offered by the
 * autocomplete field. Each add puts an entry in the static onlineGame list, which StarGameAdapter
 * displays and the static add() totals. Submit turns the list into JSON in makJsonObject and posts
 * it in submitTicket; on success the app moves to StarViewTicketActivity.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kb.group.R;
import kb.group.adapter.StarGameAdapter;
import kb.group.lazy.ImageLoader;
import kb.group.model.SelectGame;
import kb.group.utils.Cofig;
import kb.group.utils.CustomEditTextView;
import kb.group.utils.CustomTextView;
import kb.group.utils.ExceptionHandler;
import kb.group.utils.GridViewScrollable;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarPlayGameActivity extends AppCompatActivity {

    public static final String RECEIVE_JSON = "com.onlinexm.onlinexm.activities.HomeActivity";
    /**
     * btSubmit, total and totalUSER are static so that the static add() can reach them without an
     * instance. onCreate reassigns them, so they point at the views of the most recently created
     * activity.
     */
    static CustomTextView btSubmit;
    static int total;
    static CustomTextView totalUSER;
    /**
     * One progress dialog is shared by every request in this activity and is shown and hidden
     * through showDialog and hideDialog.
     */
    public static ProgressDialog pDialog;
    Button loginAdd;
    CustomTextView currentDate, viewNAme, gameNameS, userName;
    ImageLoader loader;
    /**
     * The category id taken from the launching intent, or "" when there are no extras. It chooses
     * the labels in onCreate and is sent as cat_id by getCatData.
     */
    String idData = "";
    /**
     * st_marketId and st_marketLabel are written only by the spinner listener. An empty label
     * means no market is chosen, and the text "Game not available now" marks a closed market; the
     * submit handler checks for both values.
     */
    String st_marketId = "";
    String st_marketLabel = "";
    /**
     * Four parallel lists that getAllDataOfCat fills one entry at a time per row, so a single
     * spinner position indexes all of them. Index 0 holds a placeholder in each list.
     */
    ArrayList<String> marketLabels = new ArrayList<String>();
    ArrayList<String> marketNameIds = new ArrayList<String>();
    ArrayList<String> opentime = new ArrayList<String>();
    ArrayList<String> closetime = new ArrayList<String>();
    StarGameAdapter mGameAdapter;
    SwipeRefreshLayout pullToRefresh;
    CustomEditTextView inputValue;
    /**
     * selectGame and gameId change only when a suggestion is clicked in the autocomplete list.
     * Clearing the field after an add does not reset them.
     */
    String selectGame = "", gameId = "";
    /**
     * gameIds and gameList1 are parallel: getCatData appends num_id and number together, so a
     * match found in gameList1 at index i gives its id at gameIds index i.
     */
    ArrayList<String> gameIds = new ArrayList<String>();
    ArrayList<String> gameList1 = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    AutoCompleteTextView myAutoComplete;
    LocalBroadcastManager bManager;
    private GridViewScrollable rv_list;
    private Spinner spinner;

    /**
     * Sums the points of every entry by parsing each value as an int, and hides the submit button
     * when the list is empty. For example, entries with values "10" and "25" show 35. A value that
     * is not a whole number makes parseInt throw.
     */
    public static void add() {
        // The total is reset first because it is a static field that would otherwise keep growing
        // across calls.
        total = 0;
        if (onlineGame.size() == 0) {
            btSubmit.setVisibility(View.GONE);
            total = 0;
        } else {

            btSubmit.setVisibility(View.VISIBLE);
            for (int i = 0; i < onlineGame.size(); i++) {
                total = total + Integer.parseInt(onlineGame.get(i).getValue());
            }
        }
        totalUSER.setText(String.valueOf(total));
    }

    /**
     * The bet list shared with StarGameAdapter. It is created anew in onCreate and has to exist
     * before add(), isAlreadyAdded or makJsonObject run.
     */
    private static ArrayList<SelectGame> onlineGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_test);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            idData = "";
        } else {
            idData = extras.getString("gameValue");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        CustomTextView togglToolbar = (CustomTextView) toolbar.findViewById(R.id.tvAbout);
        // The stored PREF_GAME value shown here is the same value getAllDataOfCat compares with
        // each market's game_close to decide which rows to list.
        togglToolbar.setText(Matka.ReadStringPreferences(SharedPrefData.PREF_GAME));
        LinearLayout toolHome = findViewById(R.id.toolHome);
        CustomTextView tvTitle = findViewById(R.id.tvTitle);
        CustomTextView tvPhone = findViewById(R.id.tvPhone);
        toolHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the star line dashboard without finishing this activity, so this screen
                // stays on the back stack.
                Intent main = new Intent(getApplicationContext(), StarLineDeshBoardActivity.class);
                startActivity(main);
            }
        });

        // The site name and the mobile number come from preferences; the same mobile number is
        // used by the chat and call buttons below.
        tvTitle.setText(Matka.ReadStringPreferences(SharedPrefData.PREF_SITE_NAME));
        tvPhone.setText(Matka.ReadStringPreferences(SharedPrefData.PREF_SITE_MOBILE));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(StarPlayGameActivity.this));
        Window window = this.getWindow();
        // Clearing the translucent flag and asking to draw system bar backgrounds lets the window
        // paint the status bar itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Runs before the first network request of this screen, so that the requests below use
        // whatever provider is installed.
        updateAndroidSecurityProvider();
        // The dialog has to exist before getAllDataOfCat and getCatData call showDialog. Making it
        // not cancelable stops the user from dismissing it while those requests load.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(StarPlayGameActivity.this));
        bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVE_JSON);
        gameNameS = findViewById(R.id.gameNameS);
        loader = new ImageLoader(this);
        viewNAme = findViewById(R.id.viewNAme);
        currentDate = findViewById(R.id.currentDate);
        spinner = (Spinner) findViewById(R.id.spinner1);
        userName = findViewById(R.id.userName);
        ImageView whatsapp = findViewById(R.id.whatsapp);
        ImageView call = findViewById(R.id.call);
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contact = Matka.ReadStringPreferences(SharedPrefData.PREF_SITE_MOBILE);
                // Builds a chat link whose phone parameter is the stored site mobile number.
                String url = "https://api.whatsapp.com/send?phone=" + contact;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + Matka.ReadStringPreferences(SharedPrefData.PREF_SITE_MOBILE)));
                startActivity(intent);
            }

        });

        totalUSER = findViewById(R.id.total);
        btSubmit = findViewById(R.id.btSubmit);

        // The pattern "##.#" keeps at most one decimal digit and drops a trailing zero: a stored
        // "100.0" shows as "100" and "250.5" stays "250.5". parseDouble throws if the stored
        // balance is not a number.
        DecimalFormat df = new DecimalFormat("##.#");
        Double amount11 = Double.parseDouble(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));
        String amountString = df.format(amount11);
        userName.setText("" + amountString);


        // Today's date in day-month-year form with a two-digit day and month, using the device
        // locale.
        DateFormat df1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date today = new Date();
        String date = df1.format(today);
        currentDate.setText(" " + date);

        // Submitting checks three things in order: a market is chosen, that market is open, and at
        // least one bet has been added. The JSON is built twice, once only for the log.
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("st_marketId", st_marketLabel);
                if (st_marketLabel.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Any Game", Toast.LENGTH_LONG).show();
                    return;
                }
                if (st_marketLabel.equals("Game not available now")) {
                    Toast.makeText(getApplicationContext(), "Please Select Any other Game,This game is not available now", Toast.LENGTH_LONG).show();
                    return;
                }
                if (onlineGame.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Add Single Game", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Log.d("data cd : ", String.valueOf(makJsonObject()));
                        submitTicket(makJsonObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });



        myAutoComplete = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);

        // The market list is requested before onlineGame and the autocomplete adapter exist.
        // Volley delivers responses on the main thread after onCreate returns, and the response
        // handler checks adapter for null in any case.
        getAllDataOfCat(idData);

        pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // The list is recreated on every onCreate. This has to come before the adapter is built on
        // it and before addGame clears it.
        onlineGame = new ArrayList<>();
        loginAdd = findViewById(R.id.loginAdd);
        inputValue = findViewById(R.id.inputValue);
        mGameAdapter = new StarGameAdapter(StarPlayGameActivity.this, onlineGame);
        rv_list = findViewById(R.id.myGVS);
        rv_list.setAdapter(mGameAdapter);

        // The ArrayAdapter created below wraps gameList1 itself, and getCatData fills that list
        // once its response arrives.
        getCatData();
        addGame();


        // Each category id from "1" to "5" sets its own labels and hint. For any other id, adapter
        // stays null and the autocomplete gets no suggestion list.
        if (idData.equalsIgnoreCase("1")) {
            viewNAme.setText("SINGLE ANK");
            gameNameS.setText("SINGLE DIGIT");
            myAutoComplete.setHint("SINGLE DIGIT");
            adapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_item, gameList1);
        } else if (idData.equalsIgnoreCase("2")) {
            viewNAme.setText("SINGLE PANNA");
            gameNameS.setText("SP DIGIT");
            myAutoComplete.setHint("SP DIGIT");
            adapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_item, gameList1);
        } else if (idData.equalsIgnoreCase("3")) {
            viewNAme.setText("DOUBLE PANNA");
            gameNameS.setText("DP DIGIT");
            myAutoComplete.setHint("DP DIGIT");
            adapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_item, gameList1);
        } else if (idData.equalsIgnoreCase("4")) {
            viewNAme.setText("TRIPLE PANNA");
            gameNameS.setText("TP DIGIT");
            myAutoComplete.setHint("TP DIGIT");
            adapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_item, gameList1);
        } else if (idData.equalsIgnoreCase("5")) {
            viewNAme.setText("JODI");
            gameNameS.setText("JODI DIGIT");
            myAutoComplete.setHint("JODI DIGIT");
            adapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_item, gameList1);
        }
        // With a threshold of 1, suggestions appear as soon as one character is typed.
        myAutoComplete.setThreshold(1);

        myAutoComplete.setAdapter(adapter);
        myAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The clicked text is matched by a linear search. If gameList1 holds the same text
                // twice, the first match's id is used.
                Object item = arg0.getItemAtPosition(arg2);
                selectGame = item.toString();
                for (int i = 0; i < gameList1.size(); i++) {
                    if (gameList1.get(i).equals(selectGame)) {
                        gameId = gameIds.get(i);
                        break;
                    }
                }
            }
        });

        // Adds the chosen number with its points. Empty points are rejected. The first entry skips
        // the duplicate check because the list is empty; later entries go through isAlreadyAdded.
        loginAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputValue.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter Points", Toast.LENGTH_LONG).show();
                    return;
                }
                if (onlineGame.size() == 0) {
                    SelectGame selectGame1 = new SelectGame();
                    selectGame1.setName(selectGame);
                    selectGame1.setGameId(gameId);
                    selectGame1.setValue(inputValue.getText().toString());
                    onlineGame.add(selectGame1);
                    // notifyDataSetChanged updates the adapter data, and invalidateViews makes the
                    // grid redraw its visible cells right away.
                    mGameAdapter.notifyDataSetChanged();
                    rv_list.invalidateViews();
                } else {
                    if (isAlreadyAdded()) {
                        Toast.makeText(getApplicationContext(), "Already Added", Toast.LENGTH_LONG).show();
                    } else {
                        SelectGame selectGame1 = new SelectGame();
                        selectGame1.setName(selectGame);
                        selectGame1.setValue(inputValue.getText().toString());
                        selectGame1.setGameId(gameId);
                        onlineGame.add(selectGame1);
                        mGameAdapter.notifyDataSetChanged();
                        rv_list.invalidateViews();
                    }
                }
                // Refreshes the total and the submit button's visibility after every add attempt
                // with points, including a rejected duplicate.
                add();
                // Only the text fields are cleared. The last picked selectGame and gameId stay set
                // for the next add.
                myAutoComplete.setText("");
                inputValue.setText("");
            }
        });

    }

    /**
     * Duplicates are judged by number name alone, ignoring case and points. For example, with "5"
     * already added for 10 points, adding "5" for 20 is rejected.
     */
    private boolean isAlreadyAdded() {
        for (int i = 0; i < onlineGame.size(); i++) {
            if (selectGame.equalsIgnoreCase(onlineGame.get(i).getName())) {
                return true;
            }
        }
        return false;
    }

    private void addGame() {
        onlineGame.clear();
    }

    /**
     * A pull-to-refresh posts the stored login credentials to Cofig.USER_LOGIN1 to get a fresh
     * balance, which parseJsonFeed2 handles. Both the success and the error path hide the dialog
     * and stop the refresh spinner.
     */
    private void refreshData() {
        pDialog.setMessage("Refreshing, Please Wait...");
        showDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Cofig.USER_LOGIN1,
                response -> {
                    hideDialog();
                    pullToRefresh.setRefreshing(false);
                    // A null body is ignored, and a body that is not JSON is only logged, so the
                    // shown balance stays as it was.
                    if (response != null) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            parseJsonFeed2(jsonObject1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
            hideDialog();
            pullToRefresh.setRefreshing(false);
            // networkResponse is null when no HTTP reply arrived, as with a timeout or no
            // connection, so there is no status code to log.
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null) {
                Log.e("Volley", "Error. HTTP Status Code:" + networkResponse.statusCode);
            }
            if (error instanceof TimeoutError) {
                Log.e("Volley", "TimeoutError");
            } else if (error instanceof NoConnectionError) {
                Log.e("Volley", "NoConnectionError");
            } else if (error instanceof AuthFailureError) {
                Log.e("Volley", "AuthFailureError");
            } else if (error instanceof ServerError) {
                Log.e("Volley", "ServerError");
            } else if (error instanceof NetworkError) {
                Log.e("Volley", "NetworkError");
            } else if (error instanceof ParseError) {
                Log.e("Volley", "ParseError");
            }
        }) {
            // Volley form-encodes this map as the POST body.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("username", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINEMAIL));
                params.put("password", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINPASSWORD));
                return params;
            }
        };
        Matka.getInstance().addToRequestQueue(stringRequest, "loginUser");
    }

    /**
     * On "success", the new user_balance is written to preferences and then read back to refresh
     * the shown balance; any other message is shown in a prompt. If the balance is not numeric,
     * the preference is already written when parseDouble throws, and only the shown text stays
     * old.
     */
    private void parseJsonFeed2(JSONObject response) {
        try {
            String msg = response.getString("message");
            pullToRefresh.setRefreshing(false);
            if (msg.equalsIgnoreCase("success")) {
                String userBal = response.getString("user_balance");
                Matka.writeStringPreference(SharedPrefData.PREF_LOGINBAL, userBal);
                DecimalFormat df = new DecimalFormat("##.#");
                Double amount11 = Double.parseDouble(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));
                String amountString = df.format(amount11);
                userName.setText("" + amountString);
            } else {
                // Html.fromHtml turns markup in the message into styled text, and concatenating
                // with "" turns that into a plain string.
                Matka.showPromptDialog(this, "Error", "" + Html.fromHtml(msg), "Ok", 2);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            Log.e("jsonError", "" + e);
        }
    }

    /**
     * Builds one object per bet and sends the points as both quantity and amount. For example, one
     * bet gives
     * {"ticket_details":[{"num_id":"12","quantity":"10","amount":"10"}],"user_id":...,"market_id":...},
     * with values kept as the stored strings. If a put fails, it is logged and the partly filled
     * object is still appended.
     */
    public JSONObject makJsonObject() throws JSONException {
        JSONArray maketicketArray = new JSONArray();
        for (int i = 0; i < onlineGame.size(); i++) {
            JSONObject maketicketObj = new JSONObject();
            try {
                maketicketObj.put("num_id", onlineGame.get(i).getGameId());
                maketicketObj.put("quantity", onlineGame.get(i).getValue());
                maketicketObj.put("amount", onlineGame.get(i).getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            maketicketArray.put(maketicketObj);
        }
        JSONObject baseJsonResponse = new JSONObject();
        baseJsonResponse.put("ticket_details", maketicketArray);
        baseJsonResponse.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
        // st_marketId is the game_id of a spinner choice that was open at the time of
        // selection, and empty otherwise.
        baseJsonResponse.put("market_id", st_marketId);
        return baseJsonResponse;
    }

    /**
     * Sends the ticket as a raw JSON body instead of form parameters, on the app's shared
     * request queue.
     */
    private void submitTicket(final JSONObject jsonObjectData) {
        Log.d("data cd : ", String.valueOf(jsonObjectData));
        pDialog.setMessage("Please Wait ...");
        showDialog();
        RequestQueue requestQueue = Matka.getInstance().getRequestQueue();
        // The success and error handling come from the two listener factories below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Cofig.STAR_SUBMIT_TICKET, createMyReqSuccessListener(), createMyReqErrorListener()) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBytes() uses the platform default charset, which is UTF-8 on Android,
                // matching the declared content type.
                return String.valueOf(jsonObjectData).getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Any message other than "error", compared without case, counts as a placed ticket: that
     * message is passed to StarViewTicketActivity and this activity finishes. An "error" reply
     * shows the server's "msg" in a dialog and leaves the list as it was.
     */
    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    JSONObject obj_response_server = new JSONObject(response);
                    Log.e("response_name", obj_response_server.toString());
                    if (!obj_response_server.getString("message").equalsIgnoreCase("error")) {
                        Intent mMarketChart = new Intent(StarPlayGameActivity.this, StarViewTicketActivity.class);
                        mMarketChart.putExtra("message", obj_response_server.getString("message"));
                        startActivity(mMarketChart);
                        finish();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(StarPlayGameActivity.this);
                        builder.setTitle("Error");
                        builder.setMessage(Html.fromHtml(obj_response_server.getString("msg")));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                    Log.e("response", obj_response_server.toString());
                    // The balance is read after either branch, so it is saved for error replies
                    // too. If "balance" is missing, the exception is only logged, even after the
                    // ticket screen has already been started.
                    String mBalance = obj_response_server.getString("balance");
                    Matka.writeStringPreference(SharedPrefData.PREF_LOGINBAL, mBalance);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("jsonError", "" + e);
                }
            }

        };
    }

    /**
     * Any transport failure gives the same generic prompt, and the bet list is kept so the user
     * can submit again.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Log.d("submitTicket", "Ticket not placed - " + error);
                Matka.showPromptDialog(StarPlayGameActivity.this, "Error", "Ticket not placed, please try again", "Ok", 2);
            }
        };
    }


    /**
     * Posts cat_id and user_id to Cofig.STAR_CAT_DATA. On "success", it appends each row's num_id
     * and number to gameIds and gameList1 in the same order, which keeps them index-aligned. These
     * lists are appended to and not cleared; this method runs once per onCreate.
     */
    private void getCatData() {
        pDialog.setMessage("Please Wait ...");
        showDialog();
        RequestQueue queue = Matka.getInstance().getRequestQueue();

        StringRequest postRequest = new StringRequest(Request.Method.POST, Cofig.STAR_CAT_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", "POST Load Response: " + response.toString());
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("response", jsonObject.toString());
                            String mNseMessage = jsonObject.getString("message");
                            if (mNseMessage.equalsIgnoreCase("success")) {
                                // "value" is read with getString and then parsed. This works
                                // whether the server sends a JSON array or a string that holds the
                                // array's text, because getString on an array returns its JSON
                                // text.
                                String mNestedDataString = jsonObject.getString("value");
                                JSONArray mdataList = new JSONArray(mNestedDataString);
                                for (int j = 0; j < mdataList.length(); j++) {
                                    JSONObject jnumber = mdataList.getJSONObject(j);
                                    gameIds.add(jnumber.getString("num_id"));
                                    gameList1.add(jnumber.getString("number"));
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), mNseMessage, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("jsonError", "" + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error", "Login Error: " + error.getMessage());
                        hideDialog();
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.e("Volley", "Error. HTTP Status Code:" + networkResponse.statusCode);
                        }
                        if (error instanceof TimeoutError) {
                            Log.e("Volley", "TimeoutError");
                        } else if (error instanceof NoConnectionError) {
                            Log.e("Volley", "NoConnectionError");
                        } else if (error instanceof AuthFailureError) {
                            Log.e("Volley", "AuthFailureError");
                        } else if (error instanceof ServerError) {
                            Log.e("Volley", "ServerError");
                        } else if (error instanceof NetworkError) {
                            Log.e("Volley", "NetworkError");
                        } else if (error instanceof ParseError) {
                            Log.e("Volley", "ParseError");
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cat_id", idData);
                params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));

                Log.e("paramscat", "" + params);
                return params;
            }

        };
        // Volley's default timeout, and one retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }


    /**
     * Posts user_id to Cofig.STAR_GET_TEST_CAT1 and rebuilds the market spinner. It keeps only
     * rows whose game_close matches the stored PREF_GAME, ignoring case. For category "5", a row's
     * game_type must also contain "Open", a case-sensitive check.
     */
    private void getAllDataOfCat(String num_id) {
        pDialog.setMessage("Please Wait ...");
        showDialog();
        RequestQueue queue = Matka.getInstance().getRequestQueue();

        StringRequest postRequest = new StringRequest(Request.Method.POST, Cofig.STAR_GET_TEST_CAT1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", "POST Load Response: " + response.toString());
                        hideDialog();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("response", jsonObject.toString());
                            String message = jsonObject.getString("message");
                            if (message.equalsIgnoreCase("sucess")) {
                                // The lists are cleared first so that a repeated load does not add
                                // a second placeholder or duplicate rows.
                                marketLabels.clear();
                                marketNameIds.clear();
                                opentime.clear();
                                closetime.clear();

                                String mNestedDataString = jsonObject.getString("value");
                                JSONArray mArray = new JSONArray(mNestedDataString);
                                Log.e("myDataLn", "" + mArray.length());
                                marketLabels.add("Select Game");
                                // The placeholder keeps every list aligned at index 0. Its time
                                // strings are never parsed because the listener handles "Select
                                // Game" before reading the times.
                                marketNameIds.add("Select Game:" + 0);
                                opentime.add("opentime");
                                closetime.add("closetime");
                                for (int i = 0; i < mArray.length(); i++) {
                                    JSONObject jsonObject1 = mArray.getJSONObject(i);
                                    if (idData.equals("5")) {
                                        if (jsonObject1.getString("game_type").contains("Open")) {
                                            if (Matka.ReadStringPreferences(SharedPrefData.PREF_GAME).equalsIgnoreCase(jsonObject1.getString("game_close"))) {
                                                // For example, game_name "Star", game_type "Open"
                                                // and game_id "7" give the label "Star [Open]" and
                                                // the id entry "Star:7". The other categories put
                                                // game_close in the brackets instead.
                                                marketLabels.add(jsonObject1.getString("game_name") + " [" + jsonObject1.getString("game_type") + "]");
                                                marketNameIds.add(jsonObject1.getString("game_name") + ":" + jsonObject1.getString("game_id"));
                                                opentime.add(jsonObject1.getString("game_open"));
                                                closetime.add(jsonObject1.getString("game_close"));
                                            }
                                        }
                                    } else {
                                        if (Matka.ReadStringPreferences(SharedPrefData.PREF_GAME).equalsIgnoreCase(jsonObject1.getString("game_close"))) {

                                            marketLabels.add(jsonObject1.getString("game_name") + " [" + jsonObject1.getString("game_close") + "]");
                                            marketNameIds.add(jsonObject1.getString("game_name") + ":" + jsonObject1.getString("game_id"));
                                            opentime.add(jsonObject1.getString("game_open"));
                                            closetime.add(jsonObject1.getString("game_close"));

                                        }
                                    }
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("jsonError", "" + e);
                        }
                        // The spinner adapter is rebuilt even when the message is not a success or
                        // parsing fails. In that case the spinner shows whatever marketLabels
                        // already holds, which is empty on the first load.
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter(StarPlayGameActivity.this, R.layout.simple_spinner_item, marketLabels);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(dataAdapter);
                        // A spinner calls this listener for its initial selection too, which is
                        // the placeholder at position 0, so the market fields start out empty.
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                String spinnerSelection = spinner.getSelectedItem().toString();
                                if (spinnerSelection.equalsIgnoreCase("Select Game")) {
                                    st_marketId = "";
                                    st_marketLabel = "";
                                } else {
                                    // position indexes the parallel lists directly. This works
                                    // because marketLabels, marketNameIds, opentime and closetime
                                    // get one entry each per row, including the placeholder at
                                    // index 0.
                                    String stopentime = opentime.get(position);
                                    String stclosetime = closetime.get(position);
                                    // Open and close times arrive as 12-hour "hh:mm a" text with
                                    // an English AM/PM marker and are rewritten as 24-hour
                                    // "HH:mm". For example, "02:30 PM" becomes "14:30".
                                    SimpleDateFormat sdft = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                                    Date dtt = null;
                                    try {
                                        dtt = sdft.parse(stopentime);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                                    String stropentime = sdf.format(dtt);
                                    SimpleDateFormat sdft1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                                    Date dtt1 = null;
                                    try {
                                        dtt1 = sdft1.parse(stclosetime);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                                    String strclosedtime = sdf1.format(dtt1);
                                    System.out.println(stropentime);
                                    SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                                    String strcurrenttime = mdformat.format(new Date());
                                    // Times are compared as HH.mm numbers
                                    float lopentime = Float.parseFloat(stropentime.replace(":", "."));
                                    // Because minutes always have two digits, the number order
                                    // matches the clock order. For example, with open "09:00 AM"
                                    // giving 9.0, close "02:30 PM" giving 14.3 and the time now
                                    // 13:45 giving 13.45, the market counts as open. Both ends are
                                    // inclusive. A close time earlier than the open time never
                                    // matches, since no window wraps past midnight.
                                    float lclosedtime = Float.parseFloat(strclosedtime.replace(":", "."));

                                    float lcurrenttime = Float.parseFloat(strcurrenttime.replace(":", "."));
                                    Log.e("lopentime", "" + lopentime);
                                    Log.e("lclosedtime", "" + lclosedtime);
                                    Log.e("lcurrenttime", "" + lcurrenttime);
                                    if (lcurrenttime >= lopentime && lcurrenttime <= lclosedtime) {
                                        // The id entry has the form "name:game_id", and the part
                                        // after the colon becomes the market_id sent with the
                                        // ticket.
                                        String[] data = marketNameIds.get(position).split(":");
                                        st_marketId = data[1];

                                        // Storing the shown label, which is never empty here, lets
                                        // the submit checks pass.
                                        st_marketLabel = spinner.getSelectedItem().toString();

                                    } else {
                                        // A closed market clears the id and sets the label to the
                                        // text that the submit handler rejects with its own
                                        // message.
                                        Toast.makeText(getApplicationContext(), "This Game is not available now,Please select another game.", Toast.LENGTH_LONG).show();
                                        st_marketId = "";
                                        st_marketLabel = "Game not available now";
                                    }
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Error", "Login Error: " + error.getMessage());
                        hideDialog();
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Log.e("Volley", "Error. HTTP Status Code:" + networkResponse.statusCode);
                        }
                        if (error instanceof TimeoutError) {
                            Log.e("Volley", "TimeoutError");
                        } else if (error instanceof NoConnectionError) {
                            Log.e("Volley", "NoConnectionError");
                        } else if (error instanceof AuthFailureError) {
                            Log.e("Volley", "AuthFailureError");
                        } else if (error instanceof ServerError) {
                            Log.e("Volley", "ServerError");
                        } else if (error instanceof NetworkError) {
                            Log.e("Volley", "NetworkError");
                        } else if (error instanceof ParseError) {
                            Log.e("Volley", "ParseError");
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                Log.e("paramscat", "" + params);
                return params;
            }

        };
        // Same policy as in getCatData: the default timeout and one retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    /**
     * Because of the isShowing guards, the two requests started in onCreate share one dialog. The
     * first response to arrive hides it while the other request may still be loading.
     */
    public void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onBackPressed() {

        // Back closes this screen directly, and the added bets are not kept.
        finish();
    }

    /**
     * ProviderInstaller updates the security provider through Google Play services and throws when
     * those services are missing or out of date. The exception is swallowed, so the screen carries
     * on with the existing provider.
     */
    private void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (Exception r) {
            r.getMessage();
        }
    }
}
