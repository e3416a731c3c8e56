/*
 * Robolectric tests for the account screens. Each test logs in through AppTest, taps a dashboard
 * tile, opens the activity from the started intent and checks its views against the server's data
 * file. AppTest starts a fresh server before every test, so a balance changed in one test does not
 * carry into the next. The loaded helper treats the screen's progress dialog closing as the sign
 * that its request was answered. The setup helper post talks HTTP directly to the server and
 * bypasses the app.
 */
package kb.group;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kb.group.Activity.DeshBoardActivity;
import kb.group.utils.Cofig;
import kb.group.utils.Matka;
import kb.group.utils.SharedPrefData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 11: balance sheet, notifications, profile, wallet and change of password. */
public class AccountTest extends AppTest {

    @Test
    public void balanceSheetListsTheChangesOfItsTypeOnly() throws Exception {
        // The data file's demo user gets login id 101, as the last test asserts.
        DeshBoardActivity board = login("demo", "demo123");
        // Setup only: a main ticket placed and deleted on the stand-in server.
        post(Cofig.SUBMIT_TICKET, "application/json", "{\"ticket_details\":[{\"num_id\":\"1003\","
                + "\"quantity\":\"10\",\"amount\":\"10\"}],\"user_id\":\"101\",\"market_id\":\"41\"}");
        // This deletes ticket 1, the one placed just above, which refunds it. The two steps leave
        // two balance-sheet entries.
        post(Cofig.DELETE_TICKET, "application/x-www-form-urlencoded", "user_id=101&ticket_id=1");
        click(board, R.id.llBalance);
        ListView list = loaded(open(nextStarted(board))).findViewById(R.id.list);
        // Worked example: the balance starts at 1000, placing drops it to 990, deleting restores
        // 1000. The newest entry comes first, so row 0 is the delete.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1 Ticket deleted: +10, balance 1000", row(list, 0));
        assertEquals("1 Ticket placed: -10, balance 990", row(list, 1));

        // The Starline dashboard opens its own balance sheet. The main-market ticket above does
        // not appear there, so its count is 0.
        click(board, R.id.llStarLine);
        Activity star = loaded(open(nextStarted(board)));
        click(star, R.id.llBalance);
        list = loaded(open(nextStarted(star))).findViewById(R.id.list);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void noticesShow() throws Exception {
        DeshBoardActivity board = login("demo", "demo123");
        click(board, R.id.llNotification);
        ListView list = loaded(open(nextStarted(board))).findViewById(R.id.list);
        // The three notices come from the server's data file.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("1 Starline games now run every hour from 10 AM.", row(list, 0));
    }

    @Test
    public void profileAndWalletShowTheStoredUser() throws Exception {
        DeshBoardActivity board = login("demo", "demo123");
        click(board, R.id.llprofile);
        Activity profile = open(nextStarted(board));
        assertEquals("demo", text(profile, R.id.tvName));
        assertEquals("9000000001", text(profile, R.id.tvPhone));
        click(board, R.id.llwall1);
        assertEquals("1000", text(open(nextStarted(board)), R.id.tvBalance));
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldOne() throws Exception {
        DeshBoardActivity board = login("demo", "demo123");
        click(board, R.id.llchange);
        Activity change = open(nextStarted(board));
        type(change, R.id.etOldPassword, "wrong");
        type(change, R.id.etNewPassword, "secret9");
        click(change, R.id.btnSubmit);
        // A wrong old password gives an alert, and the stored password stays as it was.
        assertEquals("Old password is wrong", alertMessage());
        assertEquals("demo123", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINPASSWORD));

        // Dismissed so that alertMessage waits for the next alert instead of returning this one,
        // which is still showing.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The new-password field still holds "secret9" from the first attempt.
        type(change, R.id.etOldPassword, "demo123");
        click(change, R.id.btnSubmit);
        assertEquals("Password changed successfully", alertMessage());
        assertEquals("secret9", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINPASSWORD));
        // Logging in again with the new password shows the server accepted it.
        login("demo", "secret9");
        assertEquals("101", Matka.ReadStringPreferences(SharedPrefData.PREF_LOGINID));
    }

    /** Waits until the screen's request is answered (its progress dialog is gone). */
    private static Activity loaded(Activity screen) {
        // The screen's ProgressDialog is an AlertDialog, so it is the latest one; waiting until it
        // hides means the answer has been delivered.
        waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return screen;
    }

    private static String row(ListView list, int i) {
        // A null convertView makes the adapter inflate a fresh row each time. The row text is tvS
        // and tvName joined by a space.
        View row = list.getAdapter().getView(i, null, list);
        return text(row, R.id.tvS) + " " + text(row, R.id.tvName);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void post(String url, String type, String body) throws Exception {
        // The response body is never read; only status 200 is checked.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
