/*
 * Robolectric tests for bets on a main market and for the ticket list, ticket lines and delete.
 * The play helper logs in, taps a market's start icon, picks a game kind and waits until the
 * market spinner and, where present, the number list have loaded. The other helpers drive widgets
 * directly: choose selects a spinner position, add fires the autocomplete's item listener, and
 * pullToRefresh calls the refresh listener through reflection. Every test starts from a fresh
 * server where the demo user's balance is 1000. The clock and locale tests change JVM-wide
 * defaults and restore them in finally.
 */
package kb.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Locale;
import java.util.TimeZone;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kb.group.Activity.DeshBoardActivity;
import kb.group.Activity.PlayGameActivity;
import kb.group.Activity.PlayHalfActivity;
import kb.group.Activity.SelectGameActivity;
import kb.group.Activity.TicketDetailsActivity;
import kb.group.Activity.ViewTicketActivity;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 4 to 6: bets on a main market, half sangam, and the tickets: list, lines, delete. */
public class BetTicketsTest extends AppTest {

    @Test
    public void twoNumbersOnAllDayLandInTheTicketsAndCostTheirTotal() throws Exception {
        PlayGameActivity play = play("ALL DAY", R.id.tvSingleAnk);
        // Position 0 is the no-market state, since submitting before choose(play, 1) is refused
        // with "Please Select Any Game".
        assertEquals(3, ((Spinner) play.findViewById(R.id.spinner1)).getCount());
        choose(play, 1);
        add(play, "3", "10");
        add(play, "7", "20");
        // Worked example: 10 + 20 = 30, and 1000 - 30 leaves 970.
        assertEquals("30", text(play.findViewById(R.id.total)));
        click(play, R.id.btSubmit);
        Intent intent = nextStarted(play);
        // The intent carries the server's answer, which the tickets screen shows in tvMessage.
        ViewTicketActivity tickets = open(ViewTicketActivity.class, intent);
        assertEquals("Ticket No. 1 placed successfully", text(tickets.findViewById(R.id.tvMessage)));
        View row = ticketRow(tickets);
        assertEquals("ALL DAY Open - Single Ank", text(row.findViewById(R.id.tvName)));
        assertEquals("30", text(row.findViewById(R.id.tvAMT)));
        assertEquals("970", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));
    }

    @Test
    public void halfSangamTicketShowsItsLinesAndDeleteRefundsIt() throws Exception {
        PlayHalfActivity half = play("ALL DAY", R.id.tvHalfSangam);
        assertEquals(2, ((Spinner) half.findViewById(R.id.spinner1)).getCount());
        choose(half, 1);
        // Open digit 3 and close panna 123 make one line, shown in the details as "3-123".
        type(half, R.id.autoCompleteTextView, "3");
        type(half, R.id.closepanna, "123");
        type(half, R.id.inputValue, "50");
        click(half, R.id.loginAdd);
        click(half, R.id.btSubmit);
        ViewTicketActivity tickets = open(ViewTicketActivity.class, nextStarted(half));
        View row = ticketRow(tickets);
        assertEquals("ALL DAY Open - Half Sangam", text(row.findViewById(R.id.tvName)));
        assertEquals("950", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));

        // The tvView action starts the details screen with the ticket's number as the "id" extra.
        row.findViewById(R.id.tvView).performClick();
        Intent intent = nextStarted(tickets);
        assertEquals("1", intent.getStringExtra("id"));
        TicketDetailsActivity details = open(TicketDetailsActivity.class, intent);
        ListView lines = details.findViewById(R.id.list);
        waitUntil(() -> lines.getAdapter().getCount() == 1);
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("3-123", text(line.findViewById(R.id.tvNo)));
        assertEquals("50", text(line.findViewById(R.id.tvBat)));

        // Delete asks for confirmation first. After the server answers, its message is shown in an
        // alert, and pressing OK on it starts the tickets list again.
        row.findViewById(R.id.tvDelete).performClick();
        okOnLatestDialog();
        assertEquals("Ticket No. 1 deleted, 50 refunded", alertMessage());
        okOnLatestDialog();
        assertEquals("1000", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));
        ViewTicketActivity reopened = open(ViewTicketActivity.class, nextStarted(tickets));
        // pDialog is a static field of ViewTicketActivity, read through the class.
        waitUntil(() -> !ViewTicketActivity.pDialog.isShowing());
        assertEquals(0, ((ListView) reopened.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void submitRefusesNoMarketAnEmptyListADuplicateAndABetBeyondTheBalance() throws Exception {
        PlayGameActivity play = play("ALL DAY", R.id.tvJodi);
        assertEquals("jodi is played on the Open game only", 2, ((Spinner) play.findViewById(R.id.spinner1)).getCount());
        click(play, R.id.btSubmit);
        assertEquals("Please Select Any Game", latestToast());
        choose(play, 1);
        click(play, R.id.btSubmit);
        assertEquals("Please Add Single Game", latestToast());
        // The points exceed the balance of 1000 yet are still added. The duplicate 42 that follows
        // is refused, so the ticket holds only the 1001 entry.
        add(play, "42", "1001");
        add(play, "42", "5");
        assertEquals("Already Added", latestToast());
        click(play, R.id.btSubmit);
        assertEquals("Insufficient balance: ticket total 1001, balance 1000", alertMessage());
        // The refusal starts no screen and leaves the stored balance unchanged.
        assertNull(shadowOf(play).getNextStartedActivity());
        assertEquals("1000", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));
    }

    @Test
    public void pullToRefreshLogsInAgainAndShowsTheServersBalance() throws Exception {
        PlayGameActivity play = play("ALL DAY", R.id.tvSingleAnk);
        // The preference and the label are both set to 5, so the return to 1000 shows the refresh
        // took the server's balance.
        Matka.writeStringPreference(SharedPrefData.PREF_LOGINBAL, "5");
        ((TextView) play.findViewById(R.id.userName)).setText("5");
        pullToRefresh(play);
        waitUntil(() -> text(play.findViewById(R.id.userName)).equals("1000"));
        assertEquals("1000", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINBAL));
    }

    /** The market closes while its play screen is open: picking it then, and submitting, is refused. */
    @Test
    public void aMarketPickedAfterItsCloseIsRefused() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // At hour 5 the market is listed with its entries; moving to hour 20 makes picking it
            // fail, as the assertions show.
            clockAt(5);
            PlayGameActivity play = play("DAWN BAZAR", R.id.tvSingleAnk);
            assertEquals(3, ((Spinner) play.findViewById(R.id.spinner1)).getCount());
            clockAt(20);
            choose(play, 1);
            assertEquals("This Game is not available now,Please select another game.", latestToast());
            add(play, "3", "10");
            click(play, R.id.btSubmit);
            assertEquals("Please Select Any other Game,This game is not available now", latestToast());
        } finally {
            // The default time zone is JVM-wide and would leak into later tests if it were not
            // restored.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Under an Arabic locale the market still lists; add with no points is refused; a submit to a
     * server that is down keeps its dialog up while it runs, then says so.
     */
    @Test
    public void halfSangamUnderAnArabicLocaleAndWithTheServerDown() throws Exception {
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.forLanguageTag("ar"));
            PlayHalfActivity half = play("ALL DAY", R.id.tvHalfSangam);
            assertEquals(2, ((Spinner) half.findViewById(R.id.spinner1)).getCount());
            choose(half, 1);
            type(half, R.id.autoCompleteTextView, "3");
            type(half, R.id.closepanna, "123");
            click(half, R.id.loginAdd);
            assertEquals("Please Enter Points", latestToast());
            type(half, R.id.inputValue, "50");
            click(half, R.id.loginAdd);
            server.stop();
            // performClick is used instead of click, so the looper does not run; the dialog is
            // therefore still showing at the next check.
            half.findViewById(R.id.btSubmit).performClick();
            assertTrue(half.pDialog.isShowing());
            // alertMessage runs the looper until Volley's error is delivered and its alert shows.
            assertEquals("Ticket not placed, please try again", alertMessage());
            assertFalse(half.pDialog.isShowing());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Under an Arabic locale the market still lists and plays; a failed submit or refresh ends cleanly. */
    @Test
    public void singleAnkUnderAnArabicLocaleAndWithTheServerDown() throws Exception {
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.forLanguageTag("ar"));
            PlayGameActivity play = play("ALL DAY", R.id.tvSingleAnk);
            assertEquals(3, ((Spinner) play.findViewById(R.id.spinner1)).getCount());
            choose(play, 1);
            // Empty points are refused before anything is added.
            add(play, "3", "");
            assertEquals("Please Enter Points", latestToast());
            add(play, "3", "10");
            server.stop();
            click(play, R.id.btSubmit);
            assertEquals("Ticket not placed, please try again", alertMessage());
            SwipeRefreshLayout pull = play.findViewById(R.id.pullToRefresh);
            // Set beforehand so the final check proves the failed refresh turned the spinner off.
            pull.setRefreshing(true);
            pullToRefresh(play);
            waitUntil(() -> !play.pDialog.isShowing());
            assertFalse(pull.isRefreshing());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A zero entry's row is left blank, also when the grid hands it another entry's recycled row. */
    @Test
    public void aRecycledRowOfAZeroEntryIsBlankAndRemovesNothing() throws Exception {
        PlayGameActivity play = play("ALL DAY", R.id.tvSingleAnk);
        choose(play, 1);
        add(play, "3", "10");
        add(play, "7", "0");
        // The zero entry is the second one, so the grid must still count 2 after its Remove is
        // clicked.
        assertRecycledRowIsBlank(play);
        // This logs in a second time within the same test, for the half-sangam screen.
        PlayHalfActivity half = play("ALL DAY", R.id.tvHalfSangam);
        choose(half, 1);
        for (String[] entry : new String[][]{{"3", "50"}, {"4", "0"}}) {
            type(half, R.id.autoCompleteTextView, entry[0]);
            type(half, R.id.closepanna, "123");
            type(half, R.id.inputValue, entry[1]);
            click(half, R.id.loginAdd);
        }
        assertRecycledRowIsBlank(half);
    }

    @Test
    public void aDeleteThatGetsNoAnswerGivesUpAndClosesItsProgress() throws Exception {
        PlayGameActivity play = play("ALL DAY", R.id.tvSingleAnk);
        choose(play, 1);
        add(play, "3", "10");
        click(play, R.id.btSubmit);
        View row = ticketRow(open(ViewTicketActivity.class, nextStarted(play)));
        // The silent socket accepts connections but never replies, so the delete ends only when
        // Volley gives up. waitUntil allows it 20 seconds. Try-with-resources closes the socket.
        try (ServerSocket silent = silentServer()) {
            row.findViewById(R.id.tvDelete).performClick();
            okOnLatestDialog();
            // Right after OK, the latest dialog is the delete's progress dialog, still showing.
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
    }

    /** From login: the market's icon on the dashboard, then the game kind, until the screen has loaded. */
    private static <T extends Activity> T play(String market, int kind) throws Exception {
        DeshBoardActivity board = login("demo", "demo123");
        GridView grid = board.findViewById(R.id.myGVS);
        // Waits until all five markets of the data file are listed.
        waitUntil(() -> grid.getAdapter().getCount() == 5);
        // Every row with the matching name is tapped, not only the first.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (text(row.findViewById(R.id.tvName)).equals(market)) {
                row.findViewById(R.id.ivStart).performClick();
            }
        }
        SelectGameActivity select = open(SelectGameActivity.class, nextStarted(board));
        click(select, kind);
        T screen = open(nextStarted(select));
        Spinner spinner = screen.findViewById(R.id.spinner1);
        View numbers = screen.findViewById(R.id.autoCompleteTextView);
        // When the screen's autoCompleteTextView is missing or is not an AutoCompleteTextView,
        // only the spinner's adapter is waited for.
        waitUntil(() -> spinner.getAdapter() != null && (!(numbers instanceof AutoCompleteTextView)
                || ((AutoCompleteTextView) numbers).getAdapter().getCount() > 0));
        return screen;
    }

    /** Calls the screen's pull-to-refresh listener, as a pull does. */
    private static void pullToRefresh(Activity screen) throws Exception {
        // Reads SwipeRefreshLayout's private listener field by its name, so this breaks if the
        // library renames that field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.pullToRefresh))).onRefresh();
    }

    private static void choose(Activity screen, int position) {
        ((Spinner) screen.findViewById(R.id.spinner1)).setSelection(position);
        // Idling the looper lets the spinner's selection listener run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the number from the autocomplete's list, types the points and taps Add. */
    @SuppressWarnings("unchecked")
    private static void add(PlayGameActivity play, String number, String points) {
        AutoCompleteTextView auto = play.findViewById(R.id.autoCompleteTextView);
        ArrayAdapter<String> numbers = (ArrayAdapter<String>) auto.getAdapter();
        // A throwaway ListView over the same adapter stands in for the dropdown as the listener's
        // parent.
        ListView list = new ListView(play);
        list.setAdapter(numbers);
        // getPosition gives -1 when the number is not in the list.
        int position = numbers.getPosition(number);
        auto.getOnItemClickListener().onItemClick(list, null, position, position);
        type(play, R.id.inputValue, points);
        click(play, R.id.loginAdd);
    }

    private static View ticketRow(ViewTicketActivity tickets) {
        ListView list = tickets.findViewById(R.id.list);
        // Waits until exactly one ticket is listed.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        return list.getAdapter().getView(0, null, list);
    }

    private static void okOnLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the default time zone so that the local hour is the given one (app and server share it). */
    private static void clockAt(int hour) {
        // Worked example: target hour 5 with UTC hour 14 gives floorMod(3, 24) - 12, which is -9,
        // and 14 - 9 = 5. The offset always falls between -12 and 11.
        int offset = Math.floorMod(hour - LocalTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
