package kb.group.model;

/**
 * One chart name: the id the chart screens ask the server with, and the name shown.
 */
public class NameModel {

    private String name_id = "";
    private String name = "";

    public String getName_id() {
        return name_id;
    }

    public void setName_id(String name_id) {
        this.name_id = name_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
