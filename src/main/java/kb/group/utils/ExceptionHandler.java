package kb.group.utils;

import android.app.Activity;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps the text of an uncaught exception in PREF_ERROR, where the Starline dashboard reads it,
 * then hands the exception on to the handler that was in place before.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Activity myContext;
    private final Thread.UncaughtExceptionHandler previous;

    public ExceptionHandler(Activity context) {
        myContext = context;
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        String error = "Error in " + myContext.getClass().getSimpleName() + "\n" + stackTrace;
        Log.e("ExceptionHandler", error);
        Matka.writeStringPreference(SharedPrefData.PREF_ERROR, error);
        if (previous != null) {
            previous.uncaughtException(thread, exception);
        }
    }
}
