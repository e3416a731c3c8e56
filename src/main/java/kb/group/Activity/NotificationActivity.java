/*
 * Lists the server's notifications by overriding BalanceSheetActivity's four hooks. The parent's
 * request and parsing run unchanged. The "type" extra is ignored because url() is replaced. Each
 * row's "id" fills the ticket number and "message" fills the name.
 */
package kb.group.Activity;

import android.widget.BaseAdapter;

import java.util.ArrayList;

import kb.group.adapter.NotiAdapter;
import kb.group.model.TicketsModel;
import kb.group.utils.Cofig;

/** The server's notices (NOTIFICATION), listed with NotiAdapter: id, date, time and message each. */
public class NotificationActivity extends BalanceSheetActivity {

    @Override
    protected String title() {
        return "NOTIFICATIONS";
    }

    @Override
    protected BaseAdapter makeAdapter(ArrayList<TicketsModel> list) {
        return new NotiAdapter(this, list);
    }

    @Override
    protected String url() {
        return Cofig.NOTIFICATION;
    }

    @Override
    protected String[] keys() {
        return new String[]{"id", "message"};
    }
}
