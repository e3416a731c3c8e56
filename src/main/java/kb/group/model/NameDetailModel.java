/*
 * Holds one chart week as plain strings with getters and setters and no logic. Every field starts
 * non-null, so a row built from a partly filled model reads empty text or black rather than null.
 */
package kb.group.model;

/**
 * One week of a chart: its first and last date and, for each day, the final and double
 * values (three characters each), the single value and the colour it is shown in. Thursday's
 * values are named thrus_* but its colour thu_color, as the adapter reads them. Colours default
 * to black, since the adapter parses them with Color.parseColor even for an empty day.
 */
public class NameDetailModel {

    /**
     * start_date and end_date are stored exactly as given, with no date parsing and no check that
     * the start comes before the end.
     */
    private String start_date = "";
    private String end_date = "";
    /**
     * Each day has four fields in the same order: final, single, double, then colour. Nothing here
     * ties a day's values together or checks their length.
     */
    private String mon_final = "";
    private String mon_single = "";
    private String mon_double = "";
    /**
     * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a few colour names, and throws
     * IllegalArgumentException for anything else. Any value set here must have one of those forms.
     */
    private String mon_color = "#000000";
    private String tue_final = "";
    private String tue_single = "";
    private String tue_double = "";
    private String tue_color = "#000000";
    private String wed_final = "";
    private String wed_single = "";
    private String wed_double = "";
    private String wed_color = "#000000";
    private String thrus_final = "";
    private String thrus_single = "";
    private String thrus_double = "";
    private String thu_color = "#000000";
    private String fri_final = "";
    private String fri_single = "";
    private String fri_double = "";
    private String fri_color = "#000000";
    private String sat_final = "";
    private String sat_single = "";
    private String sat_double = "";
    private String sat_color = "#000000";
    private String sun_final = "";
    private String sun_single = "";
    private String sun_double = "";
    private String sun_color = "#000000";

    /**
     * Every getter returns its field directly. A getter returns the initial empty or black value
     * when its setter has never been called.
     */
    public String getStart_date() {
        return start_date;
    }

    /**
     * Setters replace the field without any check, so passing null makes the matching getter
     * return null instead of empty text.
     */
    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getMon_final() {
        return mon_final;
    }

    public void setMon_final(String mon_final) {
        this.mon_final = mon_final;
    }

    public String getMon_single() {
        return mon_single;
    }

    public void setMon_single(String mon_single) {
        this.mon_single = mon_single;
    }

    public String getMon_double() {
        return mon_double;
    }

    public void setMon_double(String mon_double) {
        this.mon_double = mon_double;
    }

    public String getMon_color() {
        return mon_color;
    }

    public void setMon_color(String mon_color) {
        // Any string is stored, so setting "" or null here replaces the black default, and
        // parseColor then receives that value.
        this.mon_color = mon_color;
    }

    public String getTue_final() {
        return tue_final;
    }

    public void setTue_final(String tue_final) {
        this.tue_final = tue_final;
    }

    public String getTue_single() {
        return tue_single;
    }

    public void setTue_single(String tue_single) {
        this.tue_single = tue_single;
    }

    public String getTue_double() {
        return tue_double;
    }

    public void setTue_double(String tue_double) {
        this.tue_double = tue_double;
    }

    public String getTue_color() {
        return tue_color;
    }

    public void setTue_color(String tue_color) {
        this.tue_color = tue_color;
    }

    public String getWed_final() {
        return wed_final;
    }

    public void setWed_final(String wed_final) {
        this.wed_final = wed_final;
    }

    public String getWed_single() {
        return wed_single;
    }

    public void setWed_single(String wed_single) {
        this.wed_single = wed_single;
    }

    public String getWed_double() {
        return wed_double;
    }

    public void setWed_double(String wed_double) {
        this.wed_double = wed_double;
    }

    public String getWed_color() {
        return wed_color;
    }

    public void setWed_color(String wed_color) {
        this.wed_color = wed_color;
    }

    public String getThrus_final() {
        return thrus_final;
    }

    public void setThrus_final(String thrus_final) {
        this.thrus_final = thrus_final;
    }

    public String getThrus_single() {
        return thrus_single;
    }

    public void setThrus_single(String thrus_single) {
        this.thrus_single = thrus_single;
    }

    public String getThrus_double() {
        return thrus_double;
    }

    public void setThrus_double(String thrus_double) {
        this.thrus_double = thrus_double;
    }

    public String getThu_color() {
        return thu_color;
    }

    public void setThu_color(String thu_color) {
        // The only colour setter whose name does not match its day's value setters; filling
        // Thursday takes setThrus_* for values but setThu_color for its colour.
        this.thu_color = thu_color;
    }

    public String getFri_final() {
        return fri_final;
    }

    public void setFri_final(String fri_final) {
        this.fri_final = fri_final;
    }

    public String getFri_single() {
        return fri_single;
    }

    public void setFri_single(String fri_single) {
        this.fri_single = fri_single;
    }

    public String getFri_double() {
        return fri_double;
    }

    public void setFri_double(String fri_double) {
        this.fri_double = fri_double;
    }

    public String getFri_color() {
        return fri_color;
    }

    public void setFri_color(String fri_color) {
        this.fri_color = fri_color;
    }

    public String getSat_final() {
        return sat_final;
    }

    public void setSat_final(String sat_final) {
        this.sat_final = sat_final;
    }

    public String getSat_single() {
        return sat_single;
    }

    public void setSat_single(String sat_single) {
        this.sat_single = sat_single;
    }

    public String getSat_double() {
        return sat_double;
    }

    public void setSat_double(String sat_double) {
        this.sat_double = sat_double;
    }

    public String getSat_color() {
        return sat_color;
    }

    public void setSat_color(String sat_color) {
        this.sat_color = sat_color;
    }

    public String getSun_final() {
        return sun_final;
    }

    public void setSun_final(String sun_final) {
        // Sunday ends the week's seven groups. Sunday's fields behave like every other day's:
        // stored and returned unchecked.
        this.sun_final = sun_final;
    }

    public String getSun_single() {
        return sun_single;
    }

    public void setSun_single(String sun_single) {
        this.sun_single = sun_single;
    }

    public String getSun_double() {
        return sun_double;
    }

    public void setSun_double(String sun_double) {
        this.sun_double = sun_double;
    }

    public String getSun_color() {
        // Returns "#000000" unless setSun_color was called, in which case it returns the given
        // string as is.
        return sun_color;
    }

    public void setSun_color(String sun_color) {
        this.sun_color = sun_color;
    }
}
