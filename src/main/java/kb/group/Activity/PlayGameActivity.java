/*
 * Lets a logged-in user build a list of number picks with point amounts for one game category and
 * submit them as a ticket to a chosen market. On creation it reads the category from the
 * "gameValue" extra and starts two requests: getAllDataOfCat fills the market spinner with markets
 * open right now, and getCatData fills the numbers offered by the autocomplete field. Each add
 * pushes a SelectGame into the static onlineGame list shown by GameAdapter, and add() recomputes
 * the total. Submit serialises that list with makJsonObject and posts it through submitTicket,
 * whose success listener opens ViewTicketActivity. The spinner listener keeps the chosen market in
 * st_marketId and st_marketLabel, and most requests and labels read values stored under
 * SharedPrefData keys through Matka.
 */
package kb.group.Activity;

import android.annotation.SuppressLint;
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

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kb.group.R;
import kb.group.adapter.GameAdapter;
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

public class PlayGameActivity extends AppCompatActivity {
    /**
     * Action string added to the IntentFilter built in onCreate.
     */
    public static final String RECEIVE_JSON = "com.onlinexm.onlinexm.activities.HomeActivity";
    /**
     * Category id taken from the "gameValue" extra. getCatData sends it as cat_id, onCreate uses
     * it to pick the labels, and the value "5" adds the "Open" game_type filter in
     * getAllDataOfCat.
     */
    String idData ="";
     private GridViewScrollable rv_list;
    /**
     * Static so the static add() can total it. GameAdapter is given this same list object, so
     * entries appended here show in the grid once notifyDataSetChanged runs. It is replaced with a
     * new list in each onCreate.
     */
    private static ArrayList<SelectGame> onlineGame;
     GameAdapter mGameAdapter;
     /**
      * Static because add() updates them. They point at the views of the most recently created
      * instance.
      */
     static CustomTextView btSubmit,totalUSER;
     ArrayAdapter<String> adapter;
     CustomTextView gameNameS;
     LocalBroadcastManager bManager;
     ImageLoader loader;
     Button loginAdd;
     CustomEditTextView inputValue;
     AutoCompleteTextView myAutoComplete;
     SwipeRefreshLayout pullToRefresh;
     /**
      * Sum of the points of all entries in onlineGame, recomputed from scratch by each add() call.
      */
     static int total;
     CustomTextView viewNAme,currentDate,userName;
    private Spinner spinner;
    public ProgressDialog pDialog;
    /**
     * Market chosen in the spinner. st_marketId is sent as market_id. st_marketLabel is empty when
     * nothing is chosen and holds the text "Game not available now" when the picked market is
     * outside its hours. The submit button checks for both cases.
     */
    String st_marketId = "", st_marketLabel = "";
    /**
     * Four parallel lists indexed by spinner position. Index 0 holds the "Select Game" placeholder
     * entries, so market data starts at index 1 and lines up with the spinner rows.
     */
    ArrayList<String> marketLabels = new ArrayList<>();
    ArrayList<String> marketNameIds = new ArrayList<>();
    ArrayList<String> opentime = new ArrayList<>();
    ArrayList<String> closetime = new ArrayList<>();
    /**
     * Last number picked from the suggestions and its num_id. Only the text fields are cleared
     * after an add, so both keep their values until another suggestion is picked.
     */
    String selectGame="",gameId = "";
    /**
     * Parallel lists filled by getCatData: gameList1 holds the number text offered as suggestions,
     * and gameIds holds the num_id at the same index.
     */
    ArrayList<String> gameIds =  new ArrayList<>();
    ArrayList<String> gameList1 =  new ArrayList<>();


    /**
     * Sums every entry's points and shows the result, and hides submit while the list is empty.
     * Each value must parse as an int, or NumberFormatException escapes to the caller. Example:
     * entries with values "10" and "25" give total 35.
     */
    public static void add() {
        total = 0;
            if (onlineGame.size() == 0) {
                btSubmit.setVisibility(View.GONE);
                total = 0;
            } else {
                btSubmit.setVisibility(View.VISIBLE);
                for (int i = 0; i < onlineGame.size(); i++) {
                    int amount = Integer.parseInt(onlineGame.get(i).getValue());
                    total  += amount;
                }
            }
        totalUSER.setText(String.valueOf(total));
        }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_test);
        // Without extras idData stays empty, so none of the category branches below match and
        // adapter stays null.
        Bundle extras =getIntent().getExtras();
        if (extras== null){
            idData = "";
        }else {
            idData = extras.getString("gameValue");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView tvTitle = toolbar.findViewById(R.id.tvAbout);
        // The title shows the stored PREF_GAME value, the same value getAllDataOfCat compares with
        // each market's game_name.
        tvTitle.setText(Matka.ReadStringPreferences(SharedPrefData.PREF_GAME));

        LinearLayout toolHome = findViewById(R.id.toolHome);
        CustomTextView tv = findViewById(R.id.tvTitle);
        CustomTextView tvPhone = findViewById(R.id.tvPhone);
        // Opens DeshBoardActivity on top of the back stack without finishing this screen.
        toolHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(PlayGameActivity.this.getApplicationContext(), DeshBoardActivity.class);
                startActivity(intent);
            }
        });
        tv.setText(Matka.ReadStringPreferences(SharedPrefData.PREF_SITE_NAME));
        tvPhone.setText(Matka.ReadStringPreferences(SharedPrefData.PREF_SITE_MOBILE));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        // Sends uncaught exceptions on threads that have no handler of their own to an
        // ExceptionHandler bound to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));


        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        // Runs installIfNeeded synchronously before any request below is queued.
        updateAndroidSecurityProvider();
        pDialog = new ProgressDialog(this);
        // The user cannot dismiss the progress dialog, so it stays until hideDialog runs from a
        // response or error listener.
        pDialog.setCancelable(false);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVE_JSON);

        gameNameS=findViewById(R.id.gameNameS);
        loader = new ImageLoader(this);
        viewNAme = findViewById(R.id.viewNAme);
        currentDate = findViewById(R.id.currentDate);
        spinner = findViewById(R.id.spinner1);
        userName = findViewById(R.id.userName);
        ImageView whatsapp = findViewById(R.id.whatsapp);
        // Opens the WhatsApp send link for the stored site mobile number with whatever app handles
        // that URL.
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String contact = Matka.ReadStringPreferences(SharedPrefData.PREF_SITE_MOBILE);
                String url = "https://api.whatsapp.com/send?phone=" + contact;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        ImageView call = findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the stored number filled in; the user
                // places the call.
                Intent calIntent = new Intent(Intent.ACTION_DIAL);
                calIntent.setData(Uri.parse("tel:"+Matka.ReadStringPreferences(SharedPrefData.PREF_SITE_MOBILE)));
                startActivity(calIntent);

            }
        });

        totalUSER = findViewById(R.id.total);
        btSubmit = findViewById(R.id.btSubmit);
        // Keeps at most one fractional digit and drops it when it is zero: 12.34 shows as "12.3"
        // and 100.0 as "100".
        DecimalFormat df = new DecimalFormat("##.#");
        // The stored balance must be numeric text; anything else throws NumberFormatException
        // during onCreate.
        double amt = Double.parseDouble(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));
        userName.setText(df.format(amt));
        String format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        currentDate.setText(" "+format);
        // The checks run in order: no market chosen, a chosen market that was closed, an empty
        // pick list, and only then the ticket is built and posted.
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("st_marketId", st_marketLabel);
                if (st_marketLabel.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Any Game", Toast.LENGTH_LONG).show();
                }else if (st_marketLabel.equals("Game not available now")) {
                    Toast.makeText(getApplicationContext(), "Please Select Any other Game,This game is not available now", Toast.LENGTH_LONG).show();
                }
                else if (onlineGame.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Add Single Game", Toast.LENGTH_LONG).show();
                } else {
                        try {
                            // makJsonObject runs once for the log and again for the request. Both
                            // calls read the current onlineGame.
                            Log.d("data cd : ", String.valueOf(makJsonObject()));
                            submitTicket(makJsonObject());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
        });

        myAutoComplete =findViewById(R.id.autoCompleteTextView);
        // The market request runs asynchronously. Volley delivers its response on the main thread,
        // so the response is handled after onCreate has finished and every view and list below has
        // been assigned.
        getAllDataOfCat(idData);
        pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // A fresh list for this instance; mGameAdapter is built over it on the next lines.
        onlineGame = new ArrayList<>();
        loginAdd = findViewById(R.id.loginAdd);
        inputValue = findViewById(R.id.inputValue);
        mGameAdapter = new GameAdapter(this, onlineGame);
         rv_list =  findViewById(R.id.myGVS);
        rv_list.setAdapter(mGameAdapter);
        getCatData();
        // Clears onlineGame, which is still empty at this point.
        addGame();

        // Chooses the headings and hint for categories "1" to "5". Every branch builds the
        // suggestion adapter over gameList1, which getCatData fills when its response arrives. Any
        // other idData leaves adapter null.
        if(idData.equalsIgnoreCase("1")){

            viewNAme.setText("SINGLE ANK");
            gameNameS.setText("SINGLE DIGIT");
            myAutoComplete.setHint("SINGLE DIGIT");
            adapter = new ArrayAdapter<String>
                    (this, android.R.layout.select_dialog_item, gameList1);
        }
        else if(idData.equalsIgnoreCase("2")){

            viewNAme.setText("SINGLE PANNA");
            gameNameS.setText("SP DIGIT");
            myAutoComplete.setHint("SP DIGIT");
            adapter = new ArrayAdapter<String>
                    (this, android.R.layout.select_dialog_item, gameList1);
        }
        else if(idData.equalsIgnoreCase("3")){
            viewNAme.setText("DOUBLE PANNA");
            gameNameS.setText("DP DIGIT");
            myAutoComplete.setHint("DP DIGIT");
            adapter = new ArrayAdapter<String>
                    (this, android.R.layout.select_dialog_item, gameList1);
        }
        else if(idData.equalsIgnoreCase("4")){
            viewNAme.setText("TRIPLE PANNA");
            gameNameS.setText("TP DIGIT");
            myAutoComplete.setHint("TP DIGIT");
            adapter = new ArrayAdapter<String>
                    (this, android.R.layout.select_dialog_item, gameList1);
        }
        else if(idData.equalsIgnoreCase("5")){
            viewNAme.setText("JODI");
            gameNameS.setText("JODI DIGIT");
            myAutoComplete.setHint("JODI DIGIT");
            adapter = new ArrayAdapter<String>
                    (this, android.R.layout.select_dialog_item, gameList1);
        }

        // Suggestions appear after the first typed character.
        myAutoComplete.setThreshold(1);
        myAutoComplete.setAdapter(adapter);
        // Maps the picked suggestion text back to its num_id by finding its index in gameList1 and
        // reading gameIds at that index. If the same text appears twice, the first match wins.
        myAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                selectGame =  item.toString();
                for(int pos =0;pos<gameList1.size();pos++){
                    if (gameList1.get(pos).equals(selectGame)){
                        gameId = gameIds.get(pos);
                        break;
                    }
                }
            }
        });
        // Adds one pick with its points. Points are checked before the number, and a missing value
        // in either stops the add with a toast.
        loginAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (inputValue.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter Points", Toast.LENGTH_LONG).show();
                    return;
                } else if (selectGame.isEmpty()) {
                    // selectGame is empty only until the first suggestion is picked; after that it
                    // keeps its last value.
                    Toast.makeText(getApplicationContext(), "Please Select Number", Toast.LENGTH_LONG).show();
                    return;
                }
                // The first entry cannot be a duplicate, so it is added without the isAlreadyAdded
                // check.
                if (onlineGame.size() == 0) {

                    SelectGame vo = new SelectGame();
                    vo.setName(selectGame);
                    vo.setGameId(gameId);
                    vo.setValue(inputValue.getText().toString());


                    onlineGame.add(vo);

                    mGameAdapter.notifyDataSetChanged();
                    rv_list.invalidateViews();


                } else {

                    // A repeated number is rejected, not merged with its earlier points.
                    if (isAlreadyAdded()) {

                        Toast toast = Toast.makeText(getApplicationContext(), "Already Added", Toast.LENGTH_LONG);

                        toast.show();

                    } else {

                        SelectGame vo = new SelectGame();
                        vo.setName(selectGame);
                        vo.setValue(inputValue.getText().toString());
                        vo.setGameId(gameId);
                        onlineGame.add(vo);

                        mGameAdapter.notifyDataSetChanged();
                        rv_list.invalidateViews();

                    }
                }

                // Recomputes the total after each accepted or rejected add, then clears the input
                // fields for the next pick.
                add();
                myAutoComplete.setText("");
                inputValue.setText("");
            }

        });
    }

    /**
     * Returns true if any entry's name equals selectGame, ignoring case.
     */
    private boolean isAlreadyAdded()
    {
        for (int i = 0;i<onlineGame.size(); i++) {

            if (selectGame.equalsIgnoreCase(onlineGame.get(i).getName())) {

                return true;
            }
        }
        return false;
    }
    /**
     * Empties the shared pick list. The grid is not told, so callers must notify the adapter if it
     * is already showing entries.
     */
    private void addGame() {
        onlineGame.clear();
    }

    /**
     * Triggered by pull-to-refresh. It posts the stored login credentials and passes a parseable
     * JSON reply to parseJsonFeed2. Both listeners stop the refresh spinner and hide the progress
     * dialog; an error is only logged.
     */
    private void refreshData() {
        pDialog.setMessage("Refreshing, Please Wait...");
        showDialog();
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST, Cofig.USER_LOGIN1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideDialog();
                        pullToRefresh.setRefreshing(false);

                        if (response != null){

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                parseJsonFeed2(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                pullToRefresh.setRefreshing(false);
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
                // These are form parameters for the POST body, despite the variable name.
                Map<String, String> headers = new HashMap<>();
                headers.put("username", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINEMAIL));
                headers.put("password", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINPASSWORD));
                return headers;
            }
        };
        // Queued through Matka under the tag "loginUser".
        Matka.getInstance().addToRequestQueue(jsObjRequest, "loginUser");
    }
    /**
     * On a "success" message it stores user_balance under PREF_LOGINBAL and shows it rounded with
     * the same pattern as onCreate. Any other message is shown in a prompt. A missing key or a
     * non-numeric balance is caught and only logged, leaving the old balance on screen.
     */
    private void parseJsonFeed2(JSONObject jsonObject) {
        try {

            String message = jsonObject.getString("message");
            pullToRefresh.setRefreshing(false);
            if (message.equalsIgnoreCase("success")) {
                String user_balance = jsonObject.getString("user_balance");
                Matka.writeStringPreference(SharedPrefData.PREF_LOGINBAL, user_balance);
                DecimalFormat df = new DecimalFormat("##.#");
                double amt = Double.parseDouble(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));
                userName.setText(df.format(amt));

            } else {
                // Html.fromHtml turns any markup in the server message into styled text, which is
                // then concatenated into a plain string.
                Matka.showPromptDialog(this, "Error", "" + Html.fromHtml(message), "Ok", 2);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            Log.e("jsonError",""+e);
        }
    }
    /**
     * Builds the ticket payload from onlineGame. Example: one entry with id "7" and value "10"
     * gives
     * {"ticket_details":[{"num_id":"7","quantity":"10","amount":"10"}],"user_id":…,"market_id":…}.
     * Quantity and amount both carry the entered points. An empty list yields an empty
     * ticket_details array.
     */
    public JSONObject makJsonObject() throws JSONException {

        JSONObject lst_jsonObject;
        JSONArray lst_jsonArray = new JSONArray();

        for(int i=0; i<onlineGame.size(); i++) {

            lst_jsonObject = new JSONObject();

            try {

                lst_jsonObject.put("num_id", onlineGame.get(i).getGameId());
                lst_jsonObject.put("quantity", onlineGame.get(i).getValue());
                lst_jsonObject.put("amount", onlineGame.get(i).getValue());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            lst_jsonArray.put(lst_jsonObject);
        }

        JSONObject jsonObjectData = new JSONObject();
        jsonObjectData.put("ticket_details", lst_jsonArray);
        jsonObjectData.put("user_id",Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
        jsonObjectData.put("market_id",st_marketId);
        return jsonObjectData;
    }

    /**
     * Posts the payload as a raw JSON body to SUBMIT_TICKET. The outcome is handled by the
     * listeners built in createMyReqSuccessListener and createMyReqErrorListener.
     */
    private void submitTicket(final JSONObject jsonObjectData) {
        Log.d("data cd : ", String.valueOf(jsonObjectData));
        pDialog.setMessage("Please Wait ...");
        showDialog();
        RequestQueue rq = Matka.getInstance().getRequestQueue();
        StringRequest sr = new StringRequest(Request.Method.POST, Cofig.SUBMIT_TICKET, createMyReqSuccessListener(), createMyReqErrorListener()) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return String.valueOf(jsonObjectData).getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        rq.add(sr);

    }
    /**
     * Any message other than "error" (ignoring case) counts as a placed ticket. The user is taken
     * to ViewTicketActivity with that message, and this screen closes. On "error" the server's
     * "msg" field is shown in a dialog.
     */
    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    String message = jsonObject.getString("message");
                    Log.e("response_name", jsonObject.toString());
                    if (!message.equalsIgnoreCase("error")) {
                        Intent intent =new Intent(PlayGameActivity.this,ViewTicketActivity.class);
                        intent.putExtra("message",jsonObject.getString("message"));
                        startActivity(intent);
                        // finish() runs before the balance below is read, but the listener
                        // continues and still stores it.
                        finish();

                    }
                    else
                    {
                        AlertDialog.Builder builder;

                        builder = new AlertDialog.Builder(PlayGameActivity.this);
                        builder.setTitle("Error");
                        builder.setMessage(Html.fromHtml(jsonObject.getString("msg")));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                    Log.e("response", jsonObject.toString());
                    // The balance is read on both branches. If "balance" is missing, the
                    // JSONException is caught and the stored balance stays unchanged.
                    String user_balance = jsonObject.getString("balance");
                    Matka.writeStringPreference(SharedPrefData.PREF_LOGINBAL, user_balance);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("jsonError",""+e);
                }
            }
        };
    }
    /**
     * A network or HTTP failure hides the progress dialog and shows a generic "not placed" prompt.
     * The pick list is kept, so the user can submit again.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Log.d("submitTicket", "Ticket not placed - " + error);
                Matka.showPromptDialog(PlayGameActivity.this, "Error", "Ticket not placed, please try again", "Ok", 2);
            }
        };

    }
    /**
     * Loads the numbers for the current category. A "success" reply appends each num_id and number
     * to the parallel lists in the same order. Any other message is shown as a toast, and errors
     * are only logged.
     */
    private void getCatData() {
        pDialog.setMessage("Please Wait ...");
        showDialog();

        RequestQueue myRequestQueue = Matka.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Cofig.CAT_DATA, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", "POST Load Response: " + response.toString());
                hideDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("response", jsonObject.toString());


                    String message = jsonObject.getString("message");


                    if (message.equalsIgnoreCase("success")) {

                        String myData = jsonObject.getString("value");
                        JSONArray myDataLn = new JSONArray(myData);

                        // The lists are appended to, not cleared first, so each call adds to what
                        // is already there.
                        for (int i = 0; i < myDataLn.length(); i++) {
                            JSONObject jsonObject1 = myDataLn.getJSONObject(i);
                            gameIds.add(jsonObject1.getString("num_id"));
                            gameList1.add(jsonObject1.getString("number"));
                        }
                    } else {

                        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);

                        toast.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("jsonError", "" + e);
                }
            }
        }, new Response.ErrorListener() {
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
                // Sends the category id and the stored login id as form parameters.
                params.put("cat_id", idData);
                params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                Log.e("paramscat", "" + params);
                return params;
            }


        };

        // Sets Volley's own default timeout, retry count and backoff on this request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        myRequestQueue.add(stringRequest);

    }

    /**
     * Loads the markets for the stored login id and keeps only those that match the stored game
     * name and are open at this moment. It then builds the spinner from the result and installs
     * the listener that sets st_marketId and st_marketLabel.
     */
    private void getAllDataOfCat(String idDatas) {
        pDialog.setMessage("Please Wait ...");
        showDialog();
        RequestQueue myRequestQueue = Matka.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Cofig.GET_TEST_CAT1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", "POST Load Response: " + response.toString());
                hideDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("response", jsonObject.toString());


                    String message = jsonObject.getString("message");


                    // The four lists are rebuilt only when the message equals "sucess" in this
                    // exact spelling, ignoring case. Otherwise they keep their earlier contents.
                    if (message.equalsIgnoreCase("sucess")) {
                        marketLabels.clear();
                        marketNameIds.clear();
                        opentime.clear();
                        closetime.clear();
                        String myData = jsonObject.getString("value");
                        JSONArray myDataLn = new JSONArray(myData);
                        Log.e("myDataLn",""+myDataLn.length());
                        // Placeholder row at index 0 in all four lists, so spinner positions match
                        // list indices.
                        marketLabels.add("Select Game");
                        marketNameIds.add("Select Game:0");
                        opentime.add("opentime");
                        closetime.add("closetime");
                        for (int i = 0; i < myDataLn.length(); i++) {
                            JSONObject jsonObject1 = myDataLn.getJSONObject(i);

                            @SuppressLint("SimpleDateFormat")
                            String opentimes = jsonObject1.getString("game_open");
                            String closetimes = jsonObject1.getString("game_close");

                            // Converts 12-hour times to 24-hour text: "01:15 PM" becomes "13:15".
                            // A market whose open or close time fails to parse is skipped by the
                            // continue.
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = sdf.parse(opentimes);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                continue;
                            }

                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                            String Opentimes = sdf1.format(date);

                            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf12 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            Date date1 = null;
                            try {
                                date1 = sdf12.parse(closetimes);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                continue;
                            }

                            SimpleDateFormat sdf13 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                            String Closetimes = sdf13.format(date1);


                            System.out.println(Opentimes);
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                            String currentTime = timeFormatter.format(new Date());
                            // HH:mm text becomes a float by swapping the colon for a dot.
                            // Two-digit minutes keep the order: "09:30" gives 9.3, "13:15" gives
                            // 13.15, and a current time of "11:05" gives 11.05, which falls
                            // between them.
                            float lOpentime=Float.parseFloat(Opentimes.replace(":","."));
                            float lClosedtime=Float.parseFloat(Closetimes.replace(":","."));
                            float lCurrentTime=Float.parseFloat(currentTime.replace(":","."));
                            Log.e("lopentime",""+lOpentime);
                            Log.e("lclosedtime",""+lClosedtime);
                            Log.e("lcurrenttime",""+lCurrentTime);

                            // The window is inclusive at both ends and compares times of day only.
                            if (lCurrentTime>=lOpentime && lCurrentTime<=lClosedtime){
                                // For category "5" a market is kept only if its game_type contains
                                // "Open". Every other category skips this test.
                                if (idDatas.equals("5")){
                                    if (jsonObject1.getString("game_type").contains("Open")) {

                                        // Only markets whose game_name equals the stored
                                        // PREF_GAME, ignoring case, are listed.
                                        if (Matka.ReadStringPreferences(SharedPrefData.PREF_GAME).equalsIgnoreCase(jsonObject1.getString("game_name")))
                                        {
                                            marketLabels.add(jsonObject1.getString("game_name")+" ["+jsonObject1.getString("game_type")+"]");
                                            // Stored as "name:id" so the spinner listener can
                                            // split out the id.
                                            marketNameIds.add(jsonObject1.getString("game_name")+":"+jsonObject1.getString("game_id"));
                                            opentime.add(jsonObject1.getString("game_open"));
                                            closetime.add(jsonObject1.getString("game_close"));
                                        }

                                    }
                                }else {
                                    if (Matka.ReadStringPreferences(SharedPrefData.PREF_GAME).equalsIgnoreCase(jsonObject1.getString("game_name"))) {
                                        marketLabels.add(jsonObject1.getString("game_name")+" ["+jsonObject1.getString("game_type")+"]");
                                        marketNameIds.add(jsonObject1.getString("game_name")+":"+jsonObject1.getString("game_id"));
                                        opentime.add(jsonObject1.getString("game_open"));
                                        closetime.add(jsonObject1.getString("game_close"));
                                    }
                                }
                            }
                        }

                        // adapter is the number suggestion adapter from onCreate; it is null when
                        // idData matched no category.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {

                        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);

                        toast.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("jsonError", "" + e);
                }
                // Runs after the try block whatever the reply was. A failed or non-matching reply
                // still sets a spinner over whatever marketLabels holds.
                ArrayAdapter<String> mMarketArrayAdapter = new ArrayAdapter<>(PlayGameActivity.this, R.layout.simple_spinner_item, marketLabels);
                mMarketArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(mMarketArrayAdapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The placeholder row, including the spinner's initial selection, clears
                        // the market choice.
                        if (spinner.getSelectedItem().toString().equalsIgnoreCase("Select Game")) {
                            st_marketId = "";
                            st_marketLabel = "";
                        } else {
                            // The open window is checked again at selection time from the stored
                            // 12-hour strings, so a market that closed after loading is refused.
                            String opentimes = opentime.get(position);
                            String closetimes = closetime.get(position);
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = sdf.parse(opentimes);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                            String Opentimes = sdf1.format(date);

                            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf12 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            Date date1 = null;
                            try {
                                date1 = sdf12.parse(closetimes);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            SimpleDateFormat sdf13 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                            String Closetimes = sdf13.format(date1);


                            System.out.println(Opentimes);
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                            String currentTime = timeFormatter.format(new Date());
                            float lOpentime=Float.parseFloat(Opentimes.replace(":","."));
                            float lClosedtime=Float.parseFloat(Closetimes.replace(":","."));
                            float lCurrentTime=Float.parseFloat(currentTime.replace(":","."));
                            Log.e("lopentime",""+lOpentime);
                            Log.e("lclosedtime",""+lClosedtime);
                            Log.e("lcurrenttime",""+lCurrentTime);


                            if (lCurrentTime>=lOpentime && lCurrentTime<=lClosedtime) {
                                // Takes the id after the colon: "name:12" gives "12".
                                String[] parts = marketNameIds.get(position).split(":");
                                st_marketId = parts[1];
                                st_marketLabel = spinner.getSelectedItem().toString();

                            }
                            else {
                                Toast.makeText(getApplicationContext(), "This Game is not available now,Please select another game.", Toast.LENGTH_LONG).show();
                                st_marketId = "";
                                // Sets the sentinel label that the submit button checks, so a
                                // ticket cannot be posted for this market.
                                st_marketLabel = "Game not available now";
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }, new Response.ErrorListener() {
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

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        myRequestQueue.add(stringRequest);

    }
    /**
     * Closes this screen without going to any other activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Shows the shared progress dialog only when it is not already visible, so overlapping
     * requests do not show it twice.
     */
    public void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only a visible dialog. The first listener to finish hides it even if another
     * request is still running.
     */
    public void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Asks Google Play services to install or update the security provider used for network
     * connections.
     */
    private void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (Exception e) {
            // Any failure is swallowed, so the activity carries on with the existing provider.
            e.getMessage();
        }
    }
}
