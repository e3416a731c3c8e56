package kb.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.function.BooleanSupplier;

import kb.group.Activity.DeshBoardActivity;
import kb.group.Activity.LoginActivity;
import kb.group.stub.StandInServer;
import kb.group.utils.Cofig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app in Robolectric against a fresh stand-in server (stubs/) at Cofig's address, and
 * starts each job from LoginActivity as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(URI.create(Cofig.BASE_URL).getPort(), new File("stubs/data.json"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stops the stand-in and listens at its address without ever answering, as a stalled server. */
    protected ServerSocket silentServer() throws IOException {
        server.stop();
        return new ServerSocket(URI.create(Cofig.BASE_URL).getPort(), 50, InetAddress.getLoopbackAddress());
    }

    /**
     * Binds the second bet (a zero entry) into the first one's row, as a recycling grid does: the
     * row is blank, and its Remove takes nothing away.
     */
    protected static void assertRecycledRowIsBlank(Activity screen) {
        GridView grid = screen.findViewById(R.id.myGVS);
        View row = grid.getAdapter().getView(0, null, grid);
        grid.getAdapter().getView(1, row, grid);
        assertEquals("", ((TextView) row.findViewById(R.id.tvS)).getText().toString()
                + ((TextView) row.findViewById(R.id.tvTicket)).getText());
        row.findViewById(R.id.value).performClick();
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** Runs the main looper until the condition holds, so Volley's answers are delivered. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for the app");
    }

    /** Waits for the next activity that the given one starts. */
    protected static Intent nextStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return open(screen, intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in from the launcher with the data file's user and opens the main dashboard. */
    protected static DeshBoardActivity login(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUserName, user);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        return open(DeshBoardActivity.class, nextStarted(login));
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for an alert (not a progress dialog) to show and gives its message. */
    protected static String alertMessage() {
        waitUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
