/*
 * The application object keeps a static reference to itself, set in onCreate, and every static
 * helper goes through it to reach the one Volley queue and the private "matka" preferences file.
 * The helpers need onCreate to have run first; before that, mInstance is null and preferences()
 * would throw NullPointerException.
 */
package kb.group.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: one shared Volley queue and the app's preferences.
 */
public class Matka extends Application {

    public static final String TAG = Matka.class.getSimpleName();
    private static final String PREFS_NAME = "matka";
    private static Matka mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized Matka getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is created lazily on first use, from the application context, so it outlives
        // any single activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    private static SharedPreferences preferences() {
        return mInstance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when none is stored. */
    public static String ReadStringPreferences(String key) {
        // Because the default is "", callers cannot tell an empty stored value from a missing one.
        return preferences().getString(key, "");
    }

    public static void writeStringPreference(String key, String value) {
        // commit writes synchronously, so the value is on disk before the call returns;
        // ExceptionHandler relies on this before the crash continues. The boolean result is not
        // checked.
        preferences().edit().putString(key, value).commit();
    }

    public static void ClearPriferences() {
        preferences().edit().clear().commit();
    }

    /**
     * Cancels the requests still queued for the user who logs out; the callers then wipe the
     * preferences with ClearPriferences().
     */
    public static void logout_clean_data() {
        if (mInstance.mRequestQueue != null) {
            // The filter accepts every request, so all pending requests are cancelled whatever
            // their tag, and Volley delivers no response for a cancelled request.
            mInstance.mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    /** Shows a message with one button that closes it. */
    public static void showPromptDialog(Activity activity, String title, String message, String button, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // The only button just dismisses the dialog; no other action follows.
        builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
