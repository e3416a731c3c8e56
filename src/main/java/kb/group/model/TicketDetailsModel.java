/*
 * Holds one ticket line as four strings. TicketDetailsActivity fills it from the number, quantity,
 * amount and win_amount keys of each server entry.
 */
package kb.group.model;

/**
 * One line of a ticket: the number played, its quantity, amount and win amount.
 */
public class TicketDetailsModel {

    /**
     * Fields default to empty strings, so an unset field shows as blank rather than null.
     */
    private String number = "";
    private String quantity = "";
    /**
     * Amounts stay text and are never parsed here, so any format the server sends passes straight
     * to the row.
     */
    private String amount = "";
    private String win_amount = "";

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getWin_amount() {
        return win_amount;
    }

    public void setWin_amount(String win_amount) {
        this.win_amount = win_amount;
    }
}
