/*
 * Checks log-in, the main dashboard and the game-kind choice through Robolectric screens. A good
 * log-in stores the id, balance, password and site name in preferences and shows the balance,
 * while a wrong password keeps the log-in screen open with the server's alert and stores nothing.
 * The dashboard grid marks open and closed markets, and its start button saves the market in
 * preferences and opens the game choice. Each of the seven game kinds then opens its play screen
 * with a gameValue extra.
 */
package kb.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import kb.group.Activity.DeshBoardActivity;
import kb.group.Activity.LoginActivity;
import kb.group.Activity.PlayGameActivity;
import kb.group.Activity.PlayHalfActivity;
import kb.group.Activity.SelectGameActivity;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 1 to 3: log in, the main dashboard, and the choice of game kind. */
public class LoginDashboardTest extends AppTest {

    @Test
    public void loginStoresTheUserAndOpensTheDashboard() throws Exception {
        DeshBoardActivity board = login("demo", "demo123");
        assertEquals("101", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
        assertEquals("1000", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));
        assertEquals("demo123", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINPASSWORD));
        assertEquals("Demo Bazar", Matka.ReadStringPreferences(SharedPrefData.PREF_SITE_NAME));
        // The userName view holds the balance, not the user's name.
        assertEquals("1000", ((TextView) board.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUserName, "demo");
        type(login, R.id.etPassword, "wrong");
        click(login, R.id.btnLogin);
        assertEquals("Invalid username or password", alertMessage());
        // A refused log-in starts no activity and does not finish the screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
    }

    @Test
    public void dashboardListsTheMarketsAndOpensTheGameChoice() throws Exception {
        DeshBoardActivity board = login("demo", "demo123");
        GridView grid = board.findViewById(R.id.myGVS);
        // The grid fills asynchronously, so the test waits for all five markets before reading
        // rows.
        waitUntil(() -> grid.getAdapter().getCount() == 5);
        View open = marketRow(grid, "ALL DAY");
        assertEquals("Open Time : 12:00 AM | Close Time : 11:59 PM",
                ((TextView) open.findViewById(R.id.st_game)).getText().toString());
        assertEquals("***-**-***", ((TextView) open.findViewById(R.id.st_game_result)).getText().toString());
        View closed = marketRow(grid, "MIDNIGHT SHUT");
        assertEquals("Betting Is Closed For Today",
                ((TextView) closed.findViewById(R.id.st_game)).getText().toString());
        // A closed market's start icon is INVISIBLE, so it cannot be tapped.
        assertEquals(View.INVISIBLE, closed.findViewById(R.id.ivStart).getVisibility());

        open.findViewById(R.id.ivStart).performClick();
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(SelectGameActivity.class.getName(), intent.getComponent().getClassName());
        // The chosen market travels to the game choice through the PREF_GAME preference, checked
        // here rather than an intent extra.
        assertEquals("ALL DAY", Matka.ReadStringPreferences(SharedPrefData.PREF_GAME));
    }

    @Test
    public void eachGameKindOpensItsPlayScreen() {
        // With no dashboard tap before it, PREF_GAME is written by hand before the screen is
        // built.
        Matka.writeStringPreference(SharedPrefData.PREF_GAME, "ALL DAY");
        SelectGameActivity select = Robolectric.buildActivity(SelectGameActivity.class).setup().get();
        int[] ids = {R.id.tvSingleAnk, R.id.tvSinglePanna, R.id.tvDoublePanna, R.id.tvTriplePanna,
                R.id.tvJodi, R.id.tvHalfSangam, R.id.tvFullSangam};
        String[] values = {"1", "2", "3", "4", "5", "1", "2"};
        for (int i = 0; i < ids.length; i++) {
            click(select, ids[i]);
            Intent intent = shadowOf(select).getNextStartedActivity();
            assertNotNull(intent);
            // The first five kinds open PlayGameActivity with values "1" to "5". Half and full
            // sangam open PlayHalfActivity with "1" and "2", so a gameValue only has meaning
            // together with the screen.
            Class<?> screen = i < 5 ? PlayGameActivity.class : PlayHalfActivity.class;
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            assertEquals(values[i], intent.getStringExtra("gameValue"));
        }
    }

    /**
     * Inflates each row afresh and returns the first name match; a missing market fails with its
     * name.
     */
    private static View marketRow(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (((TextView) row.findViewById(R.id.tvName)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no market " + name);
    }
}
