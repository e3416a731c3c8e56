/*
 * Holds one ticket summary as six strings with plain accessors. ViewTicketActivity fills it from
 * the ticket_id, name, type, date, time and total keys.
 */
package kb.group.model;

/**
 * One ticket as listed by the ticket, balance sheet and notification screens.
 */
public class TicketsModel {

    /**
     * Filled from the server's ticket_id key, not from a key named ticket_number.
     */
    private String ticket_number = "";
    private String name = "";
    private String type = "";
    private String date = "";
    private String time = "";
    /**
     * Filled from the total key and kept as text. No number parsing happens here, so the row shows
     * whatever format the server sent.
     */
    private String tot_amount = "";

    public String getTicket_number() {
        return ticket_number;
    }

    public void setTicket_number(String ticket_number) {
        this.ticket_number = ticket_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTot_amount() {
        return tot_amount;
    }

    public void setTot_amount(String tot_amount) {
        this.tot_amount = tot_amount;
    }
}
