package kb.group.starline;

import android.widget.BaseAdapter;

import java.util.ArrayList;

import kb.group.Activity.ViewTicketActivity;
import kb.group.adapter.StarTicketsAdapter;
import kb.group.model.TicketsModel;
import kb.group.utils.Cofig;

/**
 * The user's Starline tickets from Cofig.STAR_VIEW_TICKET with StarTicketsAdapter, under the
 * `message` extra (the server's answer to the ticket just placed, when there is one).
 */
public class StarViewTicketActivity extends ViewTicketActivity {

    @Override
    protected String title() {
        return "Starline Tickets";
    }

    @Override
    protected BaseAdapter makeAdapter(ArrayList<TicketsModel> list) {
        return new StarTicketsAdapter(this, list);
    }

    @Override
    protected String ticketsUrl() {
        return Cofig.STAR_VIEW_TICKET;
    }
}
