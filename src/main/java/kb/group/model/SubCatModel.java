package kb.group.model;

/**
 * One game (market) of a list: its name, open time, close time (or, on the star
 * line, the closed flag), result text (type) and, on the main markets, the closed flag open_close.
 */
public class SubCatModel {

    private String name = "";
    private String time = "";
    private String close = "";
    private String type = "";
    private String open_close = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpen_close() {
        return open_close;
    }

    public void setOpen_close(String open_close) {
        this.open_close = open_close;
    }
}
