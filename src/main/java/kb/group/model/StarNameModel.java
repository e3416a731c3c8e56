package kb.group.model;

import java.util.ArrayList;

/**
 * One day of the star line chart: its date, its results as a JSON array text (data) and
 * the day's times (timeL) that give each result its slot.
 */
public class StarNameModel {

    private String date = "";
    private String data = "";
    private ArrayList<String> timeL = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public ArrayList<String> getTimeL() {
        return timeL;
    }

    public void setTimeL(ArrayList<String> timeL) {
        this.timeL = timeL;
    }
}
