package kb.group.starline;

import kb.group.Activity.TicketDetailsActivity;
import kb.group.utils.Cofig;

/** The lines of the Starline ticket whose number the `id` extra holds, from Cofig.STAR_TICKET_DETAILS. */
public class StarTicketDetailsActivity extends TicketDetailsActivity {

    @Override
    protected String detailsUrl() {
        return Cofig.STAR_TICKET_DETAILS;
    }
}
