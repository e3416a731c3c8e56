package kb.group.model;

/**
 * One number picked on a play screen: the number (name), its points (value), the
 * server's id for it (gameId) and, for half and full sangam, the close panna (close).
 */
public class SelectGame {

    private String name = "";
    private String value = "";
    private String gameId = "";
    private String close = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }
}
