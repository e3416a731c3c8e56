/*
 * Exercises the Starline screens: the dashboard's games, rates and balance, and placing a bet with
 * its listing, details and refund on delete. It also covers the play screen's refusals, a stopped
 * or silent server, the results, rates and rules lists, and drawer navigation with logout. The
 * helpers chain together: starBoard logs in and waits for twelve games, and playScreen continues
 * through a game's start button and single ank to a play screen with that game selected. pick adds
 * one entry, and pressOk taps the latest dialog's positive button, then idles the main looper so
 * the handlers run before the next assertion.
 */
package kb.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.LocalTime;
import java.util.Locale;

import kb.group.Activity.BalanceSheetActivity;
import kb.group.Activity.ChangePasswordActivity;
import kb.group.Activity.DeshBoardActivity;
import kb.group.Activity.LoginActivity;
import kb.group.Activity.ProfileActivity;
import kb.group.Activity.WalletActivity;
import kb.group.starline.StarChartNewActivity;
import kb.group.starline.StarGameRatesActivity;
import kb.group.starline.StarLineDeshBoardActivity;
import kb.group.starline.StarMessageAboutActivity;
import kb.group.starline.StarPlayGameActivity;
import kb.group.starline.StarResultActivity;
import kb.group.starline.StarTicketDetailsActivity;
import kb.group.starline.StarViewTicketActivity;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 7 to 9: the Starline dashboard, betting, tickets, results, rates and rules. */
public class StarlineTest extends AppTest {

    @Test
    public void dashboardShowsTheServersGamesRatesAndBalance() throws Exception {
        StarLineDeshBoardActivity star = starBoard();
        assertEquals("Betting Open Now", text(gameRow(star, "11:59 PM"), R.id.st_message));
        View passed = gameRow(star, "12:00 AM");
        assertEquals("Betting Is Closed For Today", text(passed, R.id.st_message));
        assertEquals(View.INVISIBLE, passed.findViewById(R.id.ivStart).getVisibility());
        // Rates arrive apart from the games, so the test waits for tvTP before reading the other
        // rate views.
        waitUntil(() -> text(star, R.id.tvTP).equals("600"));
        assertEquals("9.5 140 280", text(star, R.id.tvSD) + " " + text(star, R.id.tvSP) + " " + text(star, R.id.tvDP));
        assertEquals("1000", text(star, R.id.userName));
        assertEquals("Balance : 1000", text(star, R.id.tvba));
    }

    @Test
    public void betLandsInTicketsShowsItsLinesAndDeleteRefunds() throws Exception {
        StarPlayGameActivity play = playScreen("11:59 PM");
        // Spinner position 1 is the game chosen in playScreen; adding 50 points on number 3 makes
        // the total 50.
        pick(play, 1, "3", "50");
        assertEquals("50", text(play, R.id.total));
        click(play, R.id.btSubmit);
        StarViewTicketActivity tickets = open(nextStarted(play));
        assertEquals("Ticket No. 1 placed successfully", text(tickets, R.id.tvMessage));
        // The stored balance drops from 1000 to 950 once the 50-point ticket is placed.
        assertEquals("950", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));
        ListView list = tickets.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("STARLINE 11:59 PM - Single Ank", text(row, R.id.tvName));

        row.findViewById(R.id.tvView).performClick();
        StarTicketDetailsActivity details = open(nextStarted(tickets));
        ListView lines = details.findViewById(R.id.list);
        waitUntil(() -> lines.getAdapter().getCount() == 1);
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("3 50", text(line, R.id.tvNo) + " " + text(line, R.id.tvBat));

        // The first pressOk confirms the delete and the second dismisses the result alert. That
        // reopens the ticket list, and the balance is back at 1000.
        row.findViewById(R.id.tvDelete).performClick();
        pressOk();
        assertEquals("Ticket No. 1 deleted, 50 refunded", alertMessage());
        pressOk();
        assertEquals(StarViewTicketActivity.class.getName(), nextStarted(tickets).getComponent().getClassName());
        assertEquals("1000", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));
    }

    @Test
    public void passedGameIsRefused() throws Exception {
        // Polls once a second until the clock leaves the first minute of the day.
        while (LocalTime.now().getHour() == 0 && LocalTime.now().getMinute() == 0) {
            Thread.sleep(1000); // the play screen still takes a 12:00 AM game during that minute
        }
        StarPlayGameActivity play = playScreen("12:00 AM");
        assertEquals("This Game is not available now,Please select another game.", latestToast());
        // A game index of -1 keeps the passed game chosen by playScreen, so submit is refused for
        // that game.
        pick(play, -1, "3", "50");
        click(play, R.id.btSubmit);
        assertEquals("Please Select Any other Game,This game is not available now", latestToast());
    }

    @Test
    public void playScreenRefusesAnEmptyChoiceADuplicateAndATicketBeyondTheBalance() throws Exception {
        StarPlayGameActivity play = playScreen("11:59 PM");
        click(play, R.id.btSubmit);
        assertEquals("Please Add Single Game", latestToast());
        // Position 0 is not a game, so the entry is added but submit is refused. Number 3 stays in
        // the list, which is why adding it again at position 1 says "Already Added".
        pick(play, 0, "3", "50");
        click(play, R.id.btSubmit);
        assertEquals("Please Select Any Game", latestToast());
        pick(play, 1, "3", "20");
        assertEquals("Already Added", latestToast());
        // The total is 50 + 2000 = 2050, which exceeds the balance of 1000, so submit shows an
        // alert and starts nothing.
        pick(play, -1, "4", "2000");
        assertEquals("2050", text(play, R.id.total));
        click(play, R.id.btSubmit);
        assertEquals("Insufficient balance: ticket total 2050, balance 1000", alertMessage());
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void playScreenInAnArabicLocaleRefusesEmptyPointsAndReportsAFailedSubmit() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar"));
        // The finally block restores the previous default locale so later tests run under it.
        try {
            StarPlayGameActivity play = playScreen("11:59 PM");
            pick(play, -1, "3", "");
            assertEquals("Please Enter Points", latestToast());
            pick(play, -1, "3", "50");
            // With the server stopped, the submit has no server to reach. Clicking the view
            // directly leaves the static pDialog still showing when the failure alert appears.
            server.stop();
            play.findViewById(R.id.btSubmit).performClick();
            assertTrue(StarPlayGameActivity.pDialog.isShowing());
            assertEquals("Ticket not placed, please try again", alertMessage());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aRecycledRowOfAZeroEntryIsBlankAndRemovesNothing() throws Exception {
        StarPlayGameActivity play = playScreen("11:59 PM");
        // A normal entry is added first and a zero-point entry second, before the recycled-row
        // check.
        pick(play, -1, "3", "50");
        pick(play, -1, "4", "0");
        assertRecycledRowIsBlank(play);
    }

    @Test
    public void aDeleteThatGetsNoAnswerGivesUpAndClosesItsProgress() throws Exception {
        StarPlayGameActivity play = playScreen("11:59 PM");
        pick(play, -1, "3", "50");
        click(play, R.id.btSubmit);
        StarViewTicketActivity tickets = open(nextStarted(play));
        ListView list = tickets.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // try-with-resources closes the silent socket when the block ends. The delete's progress
        // dialog is first seen showing, and the test waits until it closes on its own.
        try (ServerSocket silent = silentServer()) {
            list.getAdapter().getView(0, null, list).findViewById(R.id.tvDelete).performClick();
            pressOk();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
    }

    @Test
    public void resultsRatesAndRulesShowTheServersData() throws Exception {
        StarLineDeshBoardActivity star = starBoard();
        click(star, R.id.llResult);
        ListView results = ((Activity) open(nextStarted(star))).findViewById(R.id.list);
        // One result row per game time; the first row's three text views are joined for one
        // comparison.
        waitUntil(() -> results.getAdapter().getCount() == 12);
        View first = results.getAdapter().getView(0, null, results);
        assertEquals("STARLINE 12:00 AM ***-*",
                text(first, R.id.tvName1) + " " + text(first, R.id.tvName2) + " " + text(first, R.id.tvName3));

        click(star, R.id.llGameRate);
        ListView rates = ((Activity) open(nextStarted(star))).findViewById(R.id.list);
        waitUntil(() -> rates.getAdapter().getCount() == 4);
        // The rates adapter holds plain strings, so getItem is compared directly.
        assertEquals("Single : 9.5", rates.getAdapter().getItem(0));
        assertEquals("TP : 600", rates.getAdapter().getItem(3));

        click(star, R.id.llAbout);
        StarMessageAboutActivity rules = open(nextStarted(star));
        assertEquals("Rules", text(rules, R.id.tvTitle));
        // The rules text loads asynchronously, so only its start is awaited.
        waitUntil(() -> text(rules, R.id.tvMessage).startsWith("1. Bets on a game close at its time."));
    }

    @Test
    public void drawerOpensEachScreenBackReturnsAndLogoutClearsTheLogin() throws Exception {
        StarLineDeshBoardActivity star = starBoard();
        // Back from the Starline dashboard starts the main dashboard and finishes this screen.
        star.onBackPressed();
        assertEquals(DeshBoardActivity.class.getName(), nextStarted(star).getComponent().getClassName());
        assertTrue(star.isFinishing());

        // ids and screens pair by index. llHome reopens the Starline dashboard itself, and
        // llStarLine leads to the main dashboard.
        int[] ids = {R.id.llHome, R.id.llResult, R.id.llViewRTicket, R.id.llBalance, R.id.llGameRate, R.id.llChart,
                R.id.llAbout, R.id.llprofile, R.id.llwall1, R.id.llchange, R.id.llStarLine};
        Class<?>[] screens = {StarLineDeshBoardActivity.class, StarResultActivity.class,
                StarViewTicketActivity.class, BalanceSheetActivity.class, StarGameRatesActivity.class,
                StarChartNewActivity.class, StarMessageAboutActivity.class, ProfileActivity.class,
                WalletActivity.class, ChangePasswordActivity.class, DeshBoardActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(star, ids[i]);
            Intent intent = nextStarted(star);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (ids[i] == R.id.llBalance) {
                // The balance sheet opened from Starline is given type "2".
                assertEquals("2", intent.getStringExtra("type"));
            }
        }

        // The FCM token is written before logout; it must survive while the login id and balance
        // are cleared.
        Matka.writeStringPreference(SharedPrefData.PREF_FCMTOKENID, "token-1");
        click(star, R.id.llLogout);
        pressOk();
        assertEquals(LoginActivity.class.getName(), nextStarted(star).getComponent().getClassName());
        assertEquals("", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
        assertEquals("", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));
        assertEquals("token-1", Matka.ReadStringPreferences(SharedPrefData.PREF_FCMTOKENID));
    }

    /** Logs in and opens the Starline dashboard from the main drawer, its games loaded. */
    private static StarLineDeshBoardActivity starBoard() throws Exception {
        DeshBoardActivity board = login("demo", "demo123");
        click(board, R.id.llStarLine);
        StarLineDeshBoardActivity star = open(nextStarted(board));
        // The grid is read as an AdapterView, and twelve games mark the end of its load.
        waitUntil(() -> ((AdapterView<?>) star.findViewById(R.id.myGVS)).getAdapter().getCount() == 12);
        return star;
    }

    /** From the dashboard, taps the game of that time and its single ank; waits for games and numbers. */
    private static StarPlayGameActivity playScreen(String time) throws Exception {
        StarLineDeshBoardActivity star = starBoard();
        gameRow(star, time).findViewById(R.id.ivStart).performClick();
        Activity select = open(nextStarted(star));
        click(select, R.id.tvSingleAnk);
        Intent intent = nextStarted(select);
        assertEquals("1", intent.getStringExtra("gameValue"));
        StarPlayGameActivity play = open(intent);
        AutoCompleteTextView number = play.findViewById(R.id.autoCompleteTextView);
        // The spinner must hold two items (position 0 plus the game) and the number box ten
        // suggestions before any selection.
        waitUntil(() -> spinner(play).getCount() == 2 && number.getAdapter().getCount() == 10);
        assertEquals("STARLINE [" + time + "]", spinner(play).getItemAtPosition(1));
        // Idling after the selection lets the spinner's selection callback run before the helper
        // returns.
        spinner(play).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        return play;
    }

    /** Chooses the spinner's game (unless -1), picks the number from the suggestions and adds the amount. */
    private static void pick(StarPlayGameActivity play, int game, String number, String amount) {
        // Any index of 0 or more reselects the spinner; -1 leaves the current game in place.
        if (game >= 0) {
            spinner(play).setSelection(game);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AutoCompleteTextView box = play.findViewById(R.id.autoCompleteTextView);
        // A throwaway ListView carries the box's adapter so the item-click listener gets a parent
        // it can read. The number string is parsed as the suggestion position, so "3" selects
        // position 3.
        ListView suggestions = new ListView(play);
        suggestions.setAdapter(box.getAdapter());
        box.getOnItemClickListener().onItemClick(suggestions, null, Integer.parseInt(number), 0);
        type(play, R.id.inputValue, amount);
        click(play, R.id.loginAdd);
    }

    private static Spinner spinner(Activity activity) {
        return activity.findViewById(R.id.spinner1);
    }

    /**
     * On the Starline dashboard, st_game holds the game's time, and that is the text matched here.
     */
    private static View gameRow(Activity star, String time) {
        AdapterView<?> grid = star.findViewById(R.id.myGVS);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (text(row, R.id.st_game).equals(time)) {
                return row;
            }
        }
        throw new AssertionError("no game at " + time);
    }

    private static void pressOk() {
        // Acts on the latest alert dialog only, so any older dialog still open is left untouched.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a TextView's text from an inflated row.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Reads a TextView's text from an activity's content.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
