/*
 * Lets a signed-in user build and submit a sangam ticket for one market. On start it loads the
 * markets that are open right now into a spinner. The user then adds open/close entries with
 * points to a static list shown in a grid, and submit posts that list as JSON. The extra
 * "gameValue" picks the mode: "1" labels the screen HALF SANGAM and posts to Cofig.HALF, and "2"
 * labels it FULL SANGAM and posts to Cofig.FULL. Spinner selection sets st_marketId and
 * st_marketLabel, which the submit handler checks before makJsonObject builds the payload, while
 * the static add() recomputes the points total after each change.
 */
package kb.group.Activity;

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
import com.android.volley.RetryPolicy;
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
import kb.group.adapter.GameAAdapter;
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

public class PlayHalfActivity extends AppCompatActivity {

    private Spinner spinner;
    CustomEditTextView myAutoComplete;
    CustomEditTextView inputValue, closepanna;
    CustomTextView gameNameS, viewNAme;
    /**
     * Static so that the static add() can write the running total; onCreate points it at this
     * instance's view each time the screen is created.
     */
    static CustomTextView totalUSER;
    private GridViewScrollable rv_list;
    GameAAdapter mGameAdapter;
    SwipeRefreshLayout pullToRefresh;

    public static final String RECEIVE_JSON = "com.onlinexm.onlinexm.activities.HomeActivity";

    ImageLoader loader;
    /**
     * Static for the same reason as totalUSER: add() hides it while the list is empty and shows it
     * once there is at least one entry.
     */
    static CustomTextView btSubmit;

    /**
     * Fixed at "2", which makes the market filter in getAllDataOfCat take its first branch and
     * keep only entries whose game_type contains "Open".
     */
    String idData ="2";

    public ProgressDialog pDialog;
    Button loginAdd;
    /**
     * Sum of the points of every entry in onlineGame, rebuilt from zero on each add() call.
     */
    static int total;
    CustomTextView userName;
    CustomTextView currentDate;
    /**
     * Mode from the launching intent: "1" or "2" pick the labels in onCreate and the endpoint in
     * submitTicket; any other value leaves the layout's labels and an empty endpoint.
     */
    String gameValue ="";

    /**
     * Game id of the chosen market, taken from the part after ":" in marketNameIds; empty while
     * nothing valid is chosen.
     */
    String st_marketId="";
    /**
     * Chosen spinner label, or "" when the placeholder is selected, or the text "Game not
     * available now" when the chosen market is outside its time window; the submit handler tests
     * these two markers.
     */
    String st_marketLabel="";

    /**
     * Ticket entries shared by the click handlers, the grid adapter, add() and makJsonObject;
     * onCreate creates it and the adapter wraps this same instance, so additions show in the grid
     * after notifyDataSetChanged.
     */
    private static ArrayList<SelectGame> onlineGame;

    /**
     * Four parallel lists filled together by getAllDataOfCat, so index i in each belongs to
     * spinner position i; index 0 always holds the placeholder row.
     */
    ArrayList<String> marketLabels = new ArrayList<String>();
    ArrayList<String> marketNameIds = new ArrayList<String>();
    ArrayList<String> opentime = new ArrayList<String>();
    ArrayList<String> closetime = new ArrayList<String>();

    ArrayAdapter<String> adapter;
    LocalBroadcastManager bManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hlaf_sangam);
        // With no extras at all the mode becomes "", so neither label branch below runs.
        Bundle extra = getIntent().getExtras();
        if (extra == null) {
            gameValue = "";
        } else {
            gameValue = extra.getString("gameValue");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        CustomTextView inflatedtext = toolbar.findViewById(R.id.tvAbout);
        // Shows the stored game name, the same value getAllDataOfCat compares against game_name to
        // choose which markets to list.
        inflatedtext.setText(Matka.ReadStringPreferences(SharedPrefData.PREF_GAME));

        CustomTextView inflateTitle = findViewById(R.id.tvTitle);
        CustomTextView inflatePhone = findViewById(R.id.tvPhone);

        inflateTitle.setText(Matka.ReadStringPreferences(SharedPrefData.PREF_SITE_NAME));
        inflatePhone.setText(Matka.ReadStringPreferences(SharedPrefData.PREF_SITE_MOBILE));


        LinearLayout toolHome = findViewById(R.id.toolHome);
        toolHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent(getApplicationContext(), DeshBoardActivity.class);
                startActivity(go);
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        updateAndroidSecurityProvider(); //Security Provider added

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RECEIVE_JSON);
        gameNameS = findViewById(R.id.gameNameS);

        loader = new ImageLoader(this);

        viewNAme = findViewById(R.id.viewNAme);

        currentDate = findViewById(R.id.currentDate);



        spinner = (Spinner) findViewById(R.id.spinner1);

        userName = (CustomTextView) findViewById(R.id.userName);

        ImageView image = findViewById(R.id.whatsapp);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a messaging chat link whose phone parameter is the stored site mobile
                // number, handed to whatever app handles ACTION_VIEW.
                String url = "https://api.whatsapp.com/send?phone="+Matka.ReadStringPreferences(SharedPrefData.PREF_SITE_MOBILE);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        ImageView call = findViewById(R.id.call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills the dialer with the number; the user still has to place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + Matka.ReadStringPreferences(SharedPrefData.PREF_SITE_MOBILE)));
                startActivity(intent);
            }
        });



        totalUSER = findViewById(R.id.total);

        btSubmit = findViewById(R.id.btSubmit);


        // The pattern keeps at most one decimal and drops trailing zeros, so a stored balance of
        // "1500.00" shows as 1500 and "1234.56" shows as 1234.6.
        DecimalFormat fmt = new DecimalFormat("##.#");
        Double m = Double.parseDouble(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));
        userName.setText(fmt.format(m));

        // The on-screen date uses day-first order, while makJsonObject sends year-first
        // "yyyy-MM-dd" to the server.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        currentDate.setText(" "+currentDateandTime);

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: no market chosen, then a market outside its open window,
                // then an empty ticket; only when all pass is the ticket posted.
                try {
                    Log.e("st_marketId",st_marketLabel);
                    if (st_marketLabel.equals("")){
                        Toast.makeText(getApplicationContext(), "Please Select Any Game", Toast.LENGTH_LONG).show();
                    }
                    else if (st_marketLabel.equals("Game not available now")){
                        Toast.makeText(getApplicationContext(), "Please Select Any other Game,This game is not available now", Toast.LENGTH_LONG).show();
                    }else
                    if (onlineGame.size()==0 ){
                        Toast.makeText(getApplicationContext(), "Please Add Single Game",Toast.LENGTH_LONG).show();

                    }
                    else{
                        // makJsonObject runs twice here, once for the log and once for the
                        // request, and each call builds a fresh object from the current list and
                        // date.
                        Log.d("data cd : ", String.valueOf(makJsonObject()));
                        submitTicket(makJsonObject());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        myAutoComplete = (CustomEditTextView)findViewById(R.id.autoCompleteTextView);
        closepanna = findViewById(R.id.closepanna);

        // The market request is asynchronous and its response is delivered on the main thread, so
        // it cannot run before onCreate finishes and onlineGame and the spinner exist.
        getAllDataOfCat(idData);

        pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // A new list on every creation replaces the static one from any earlier instance, so an
        // old ticket is not carried into a new screen.
        onlineGame = new ArrayList<SelectGame>();

        loginAdd = (Button) findViewById(R.id.loginAdd);
        inputValue = (CustomEditTextView)findViewById(R.id.inputValue);

        mGameAdapter = new GameAAdapter(PlayHalfActivity.this, onlineGame);
        rv_list = (GridViewScrollable) findViewById(R.id.myGVS);
        rv_list.setAdapter(mGameAdapter);

        // Empties the shared list before any entry is added and before the adapter is first drawn.
        addGame();
        if (gameValue.equalsIgnoreCase("1")){
            viewNAme.setText("HALF SANGAM");
            gameNameS.setText("OPEN DIGIT");
            myAutoComplete.setHint("OPEN DIGIT");
        }else if (gameValue.equalsIgnoreCase("2")){
            viewNAme.setText("FULL SANGAM");
            gameNameS.setText("OPEN PANNA");
            myAutoComplete.setHint("OPEN PANNA");
        }

        loginAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Only the points field is required; empty open or close values are still
                    // stored as empty strings.
                    if (inputValue.getText().toString().isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please Enter Points", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // With an empty list there is nothing to compare, so the entry is added
                    // directly; otherwise the duplicate check below runs first.
                    if ( onlineGame.size()==0){
                        SelectGame sg= new SelectGame();
                        sg.setName(myAutoComplete.getText().toString());
                        sg.setValue(inputValue.getText().toString());
                        sg.setClose(closepanna.getText().toString());
                        onlineGame.add(sg);
                        mGameAdapter.notifyDataSetChanged();
                        rv_list.invalidateViews();

                    }
                    else{
                        // A duplicate is judged by the open value alone, so the same open value
                        // with a different close value is still rejected.
                        if (isAlreadyAdded()) {
                            Toast.makeText(getApplicationContext(), "Already Added", Toast.LENGTH_LONG).show();

                        } else {
                            SelectGame sg= new SelectGame();
                            sg.setName(myAutoComplete.getText().toString());
                            sg.setValue(inputValue.getText().toString());
                            sg.setClose(closepanna.getText().toString());

                            onlineGame.add(sg);
                            mGameAdapter.notifyDataSetChanged();
                            rv_list.invalidateViews();
                        }
                    }
                    // Runs after both an accepted and a rejected entry, then clears all three
                    // inputs; only the empty-points case returns before this.
                    add();
                    myAutoComplete.setText("");
                    inputValue.setText("");
                    closepanna.setText("");

            }
        });
    }
    /**
     * Builds the submit body, for example
     * {"ticket_details":[{"open_panna":"5","close_panna":"123","point":"10"}],"user_id":…,"name_id":"12","user_type":"3","date":"…"},
     * with one array element per list entry in the order they were added. Entry values are put as
     * the strings stored in SelectGame; a failure on one entry is logged and that entry is still
     * appended as it stands.
     */
    public JSONObject makJsonObject() throws JSONException {
        JSONArray gameDetails = new JSONArray();
        for (int i = 0; i < onlineGame.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("open_panna", onlineGame.get(i).getName());
                jsonObject.put("close_panna", onlineGame.get(i).getClose());
                jsonObject.put("point", onlineGame.get(i).getValue());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            gameDetails.put(jsonObject);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ticket_details", gameDetails);
        jsonObject.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
        jsonObject.put("name_id", st_marketId);
        jsonObject.put("user_type", "3");
        SimpleDateFormat sdfy = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDateandTimey = sdfy.format(new Date());
        jsonObject.put("date", currentDateandTimey);
        return jsonObject;
    }
    /**
     * Linear scan comparing the current open input against each stored name, ignoring case;
     * returns on the first match.
     */
    private boolean isAlreadyAdded() {

        for (int i = 0; i < onlineGame.size(); i++) {

            if (myAutoComplete.getText().toString().equalsIgnoreCase(onlineGame.get(i).getName()) ){

                return true;
            }

        }

        return false;
    }



    /**
     * Recomputes the total from scratch instead of adding the newest entry, so it stays right
     * however the list changed. Each value must parse as an int: entries "10" and "25" give 35.
     * Static so code holding no activity reference can call it through the static fields.
     */
    public static void add(){


        total = 0;
        if (onlineGame.size()==0 )
        {
            btSubmit.setVisibility(View.GONE);
            total=0;
        }else{
            btSubmit.setVisibility(View.VISIBLE);
            for (int i = 0; i <onlineGame.size(); i++)
            {
                total += Integer.parseInt(onlineGame.get(i).getValue());
            }
        }
        totalUSER.setText(String.valueOf(total));

    }

    private void addGame() {
        onlineGame.clear();
    }

    /**
     * Re-posts the stored username and password to the login endpoint only to get a fresh balance;
     * both callbacks stop the pull-to-refresh spinner and the progress dialog.
     */
    private void refreshData() {
        pDialog.setMessage("Refreshing, Please Wait...");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, Cofig.USER_LOGIN1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                pullToRefresh.setRefreshing(false);

                if (null != response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        parseJsonFeed2(obj);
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

                // networkResponse is present only when the server answered, so the HTTP status is
                // logged only in that case; the instanceof chain then names the kind of failure,
                // and nothing is shown to the user.
                NetworkResponse errorResponse = error.networkResponse;
                if (errorResponse != null) {
                    Log.e("Volley", "Error. HTTP Status Code:" + errorResponse.statusCode);
                }

                if (error instanceof TimeoutError) {
                    Log.e("Volley", "TimeoutError");
                }else if(error instanceof NoConnectionError){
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINEMAIL));
                params.put("password", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINPASSWORD));
                return params;
            }
        };

        Matka.getInstance().addToRequestQueue(strReq, "loginUser");

    }

    /**
     * On "success" the returned user_balance is saved first and then read back from preferences to
     * format, so the screen and the stored value agree. Any other message is shown in a prompt
     * after HTML rendering; a bad number is caught with the JSON errors.
     */
    private void parseJsonFeed2(JSONObject response) {
        try {
            String code = response.getString("message");
            pullToRefresh.setRefreshing(false);
            if (code.equalsIgnoreCase("success")) {
                String balance = response.getString("user_balance");

                Matka.writeStringPreference(SharedPrefData.PREF_LOGINBAL, balance);
                DecimalFormat fmt = new DecimalFormat("##.#");
                String t = fmt.format(Double.parseDouble(Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL)));
                userName.setText(t);
            } else {
                Matka.showPromptDialog(PlayHalfActivity.this, "Error", Html.fromHtml(code) + "", "Ok", 2);
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            Log.e("jsonError", "" + e);
        }
    }



    /**
     * Posts the user id to the market endpoint and rebuilds the spinner from the reply. Only
     * markets whose name matches the stored game and whose open-to-close window contains the
     * current time are listed. The parameter is not read; the filter branch below tests the field
     * idData.
     */
    private void getAllDataOfCat(final String idDara) {

        pDialog.setMessage("Please Wait ...");
        showDialog();
        RequestQueue queue = Matka.getInstance().getRequestQueue();


        StringRequest strRequest = new StringRequest(Request.Method.POST, Cofig.GET_TEST_CAT1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", "POST Load Response: " + response.toString());
                hideDialog();

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("response", jsonObject.toString());
                    String code = jsonObject.getString("message");
                    // The reply's message is compared with "sucess", that exact spelling, ignoring
                    // case; any other text is shown in a toast and the lists keep their previous
                    // contents.
                    if (code.equalsIgnoreCase("sucess")) {
                        marketLabels.clear();
                        marketNameIds.clear();
                        opentime.clear();
                        closetime.clear();
                        // "value" is read as text and parsed again as a JSON array.
                        String value = jsonObject.getString("value");
                        JSONArray myData = new JSONArray(value);
                        Log.e("myDataLn",""+myData.length());

                        // The placeholder at index 0 keeps every list aligned with spinner
                        // positions, so position i in the listener reads opentime, closetime and
                        // marketNameIds at i.
                        marketLabels.add("Select Game");
                        marketNameIds.add("Select Game:0");
                        opentime.add("opentime");
                        closetime.add("closetime");
                        for (int i = 0; i < myData.length(); i++) {
                            JSONObject obj = myData.getJSONObject(i);


                            String pre = obj.getString("game_open");
                            String cr = obj.getString("game_close");

                            // Server times are 12-hour text such as "09:30 PM"; a market whose
                            // open or close time fails to parse is skipped by continue.
                            SimpleDateFormat _24HourSDF1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            Date _24HourDt1 = null;
                            try {
                                _24HourDt1 = _24HourSDF1.parse(pre);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                continue;
                            }
                            String merge = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(_24HourDt1);

                            SimpleDateFormat _24HourSDF2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            Date _24HourDt2 = null;
                            try {
                                _24HourDt2 = _24HourSDF2.parse(cr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                continue;
                            }
                            SimpleDateFormat localDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                            String localTime2 = localDateFormat.format(_24HourDt2);
                            System.out.println(merge);
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

                            String timecurrent = sdf.format(new Date());


                            // Times are turned into floats by swapping ":" for ".", so "21:30"
                            // becomes 21.30 and "21:05" becomes 21.05. Since minutes are always
                            // two digits, float order matches clock order within a day.
                            float lopentime = Float.parseFloat(merge.replace(":", "."));
                            float lclosedtime = Float.parseFloat(localTime2.replace(":", "."));
                            float lcurrenttime = Float.parseFloat(timecurrent.replace(":", "."));

                            Log.e("lopentime", "" + lopentime);
                            Log.e("lclosedtime", "" + lclosedtime);
                            Log.e("lcurrenttime", "" + lcurrenttime);

                            // The market is listed only when open time ≤ now ≤ close time, both
                            // ends included; with open 10.00, close 21.30 and now 21.05 it is
                            // listed.
                            if (lcurrenttime >= lopentime) {
                                if (lcurrenttime <= lclosedtime) {
                                    if (idData.equals("2")) {
                                        String type = obj.getString("game_type");
                                        if (type.contains("Open")) {
                                            if (Matka.ReadStringPreferences(SharedPrefData.PREF_GAME).equalsIgnoreCase(obj.getString("game_name")) ){
                                                // The label adds the type in brackets, and
                                                // marketNameIds stores "name:id" so the listener can
                                                // split out the id.
                                                marketLabels.add(obj.getString("game_name") + " [" + obj.getString("game_type") + "]");
                                                marketNameIds.add(obj.getString("game_name") + ":" + obj.getString("game_id"));
                                                opentime.add(obj.getString("game_open"));
                                                closetime.add(obj.getString("game_close"));
                                            }

                                        }
                                    }else  if (Matka.ReadStringPreferences(SharedPrefData.PREF_GAME).equalsIgnoreCase(obj.getString("game_name")) ){
                                        marketLabels.add(obj.getString("game_name") + " [" + obj.getString("game_type") + "]");
                                        marketNameIds.add(obj.getString("game_name") + ":" + obj.getString("game_id"));
                                        opentime.add(obj.getString("game_open"));
                                        closetime.add(obj.getString("game_close"));
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "" + code, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("jsonError", "" + e);
                }
                // The adapter is rebuilt even after a non-success reply or a JSON error, using
                // whatever the label list then holds; a local adapter hides the adapter field.
                ArrayAdapter adapter = new ArrayAdapter<String>(PlayHalfActivity.this, R.layout.simple_spinner_item, marketLabels);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Choosing the placeholder clears both market fields, which makes the
                        // submit handler ask for a game.
                        if (spinner.getSelectedItem().toString().equalsIgnoreCase("Select Game")) {
                            st_marketId = "";
                            st_marketLabel = "";
                        } else {
                            // The time window is checked again at selection, because time may pass
                            // between loading the list and choosing from it.
                            String pre = opentime.get(i);
                            String cr = closetime.get(i);

                            SimpleDateFormat _24HourSDF1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            Date _24HourDt1 = null;
                            try {
                                _24HourDt1 = _24HourSDF1.parse(pre);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String merge = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(_24HourDt1);

                            SimpleDateFormat _24HourSDF2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            Date _24HourDt2 = null;
                            try {
                                _24HourDt2 = _24HourSDF2.parse(cr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            SimpleDateFormat localDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                            String localTime2 = localDateFormat.format(_24HourDt2);
                            System.out.println(merge);
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

                            String timecurrent = sdf.format(new Date());


                            float lopentime = Float.parseFloat(merge.replace(":", "."));
                            float lclosedtime = Float.parseFloat(localTime2.replace(":", "."));
                            float lcurrenttime = Float.parseFloat(timecurrent.replace(":", "."));

                            Log.e("lopentime", "" + lopentime);
                            Log.e("lclosedtime", "" + lclosedtime);
                            Log.e("lcurrenttime", "" + lcurrenttime);


                            if (lcurrenttime >= lopentime) {
                                if (lcurrenttime <= lclosedtime) {
                                    // For a stored "name:12" the second piece, "12", becomes the
                                    // market id sent as name_id.
                                    String[] selectedValue = marketNameIds.get(i).split(":");
                                    st_marketId = selectedValue[1];
                                    st_marketLabel = spinner.getSelectedItem().toString();
                                } else {
                                    // The literal 1 equals Toast.LENGTH_LONG. The label is set to
                                    // the marker text that the submit handler rejects with its own
                                    // message.
                                    Toast.makeText(getApplicationContext(), "This Game is not available now,Please select another game.", 1).show();
                                    st_marketId = "";
                                    st_marketLabel = "Game not available now";

                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "This Game is not available now,Please select another game.", 1).show();
                                st_marketId = "";
                                st_marketLabel = "Game not available now";
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", "Login Error: " + error.getMessage());
                hideDialog();

                NetworkResponse errorResponse = error.networkResponse;
                if (errorResponse != null) {
                    Log.e("Volley", "Error. HTTP Status Code:" + errorResponse.statusCode);
                }

                if (error instanceof TimeoutError) {
                    Log.e("Volley", "TimeoutError");
                }else if(error instanceof NoConnectionError){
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
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
                Log.e("paramscat", "" + params);
                return params;
            }

        };


        // Explicitly sets Volley's default timeout, retry count and backoff multiplier on this
        // request.
        int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strRequest.setRetryPolicy(policy);
        queue.add(strRequest);
    }

    /**
     * The isShowing guards let the loaders call show and hide in any order without showing twice
     * or dismissing a dialog that is not shown.
     */
    public void showDialog(){
        if(!pDialog.isShowing())
            pDialog.show();
    }

    public void hideDialog(){
        if(pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Closes this screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Asks Google Play services to update the device's security provider used for network
     * connections; any failure is caught and ignored, and loading continues.
     */
    private void updateAndroidSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (Exception e) {
            e.getMessage();
        }
    }
    /**
     * The endpoint follows the mode: "1" posts to Cofig.HALF, "2" to Cofig.FULL, and any other
     * mode leaves the URL empty. The body is the JSON text as raw bytes with a JSON content type,
     * replacing Volley's form-encoded params.
     */
    private void submitTicket(final JSONObject jsonObjectData) {
        String url = "";
        if (gameValue.equalsIgnoreCase("1")){
            url = Cofig.HALF;
        }else if (gameValue.equalsIgnoreCase("2")){
            url = Cofig.FULL;
        }
       Log.d("data cd : ", String.valueOf(jsonObjectData));
        pDialog.setMessage("Please Wait ...");
        showDialog();

        RequestQueue queue = Matka.getInstance().getRequestQueue();
        StringRequest myReq = new StringRequest(Request.Method.POST,
                url,
                createMyReqSuccessListener(),
                createMyReqErrorListener()) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                return String.valueOf(jsonObjectData).getBytes();
            }


            @Override
            public String getBodyContentType()
            {
                return "application/json; charset=utf-8";
            }

        };

        queue.add(myReq);
    }
    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("response_name", jsonObject.toString());
                    String code = jsonObject.getString("message");
                    // Any message other than "error" counts as success: it opens the ticket view
                    // with that message and closes this screen.
                    if (!code.equalsIgnoreCase("error")) {


                            Intent intent = new Intent(PlayHalfActivity.this, ViewTicketActivity.class);
                            intent.putExtra("message", jsonObject.getString("message"));
                            startActivity(intent);
                            finish();



                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PlayHalfActivity.this);
                        builder.setTitle("Error");
                        // On "error" the reason comes from the "msg" key and is rendered as HTML
                        // in an alert.
                        builder.setMessage(Html.fromHtml(jsonObject.getString("msg")));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                    Log.e("response", jsonObject.toString());

                    // The new balance is read in both branches; if the reply has no "balance" key
                    // the JSONException is only logged, after the navigation or alert has already
                    // happened.
                    String bal = jsonObject.getString("balance");
                    Matka.writeStringPreference(SharedPrefData.PREF_LOGINBAL, bal);


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("jsonError", "" + e);
                }

            }
        };
    }

    /**
     * A request that fails at the network level gets one generic prompt; the ticket list and the
     * selection stay as they were, so the user can submit again.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Log.d("submitTicket", "Ticket not placed - " + error);
                Matka.showPromptDialog(PlayHalfActivity.this, "Error", "Ticket not placed, please try again", "Ok", 2);
            }
        };
    }
}
