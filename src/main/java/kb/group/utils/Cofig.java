/*
 * Holds the server endpoints, each built as the base address plus a path. Main-game endpoints sit
 * at the root and Starline ones under "star/". All of them are computed once, when the class is
 * initialised, so the "kb.group.server" system property must be set before Cofig is first used.
 * Changing the property later has no effect.
 */
package kb.group.utils;

/**
 * Server addresses. The base is the "kb.group.server" setting, which points at this machine, where
 * the stand-in server of stubs/ listens.
 */
public class Cofig {
    /**
     * The base must end in "/" because each path is appended with no separator. The tests read its
     * port with URI.getPort(), so they need an explicit port.
     */
    public static final String BASE_URL = System.getProperty("kb.group.server", "http://localhost:8080/");

    public static final String USER_LOGIN1 = BASE_URL + "user_login";
    public static final String CHANGE_PASSWORD = BASE_URL + "change_password";
    public static final String NOTIFICATION = BASE_URL + "notification";

    public static final String RESULT = BASE_URL + "result";
    public static final String GET_TEST_CAT1 = BASE_URL + "get_test_cat";
    public static final String CAT_DATA = BASE_URL + "cat_data";
    public static final String SUBMIT_TICKET = BASE_URL + "submit_ticket";
    public static final String HALF = BASE_URL + "half_sangam";
    public static final String FULL = BASE_URL + "full_sangam";
    public static final String VIEW_TICKET = BASE_URL + "view_ticket";
    public static final String TICKET_DETAILS = BASE_URL + "ticket_details";
    public static final String DELETE_TICKET = BASE_URL + "delete_ticket";
    public static final String BALANCE_SHEET = BASE_URL + "balance_sheet";
    public static final String CHART = BASE_URL + "chart";
    public static final String CHART_DETAILS = BASE_URL + "chart_details";

    /**
     * Each Starline path mirrors a main one with the "star/" prefix, for example
     * STAR_CHART_DETAILS ends in "star/chart_details".
     */
    public static final String STAR_RESULT = BASE_URL + "star/result";
    public static final String STAR_RATES = BASE_URL + "star/rates";
    public static final String STAR_GET_TEST_CAT1 = BASE_URL + "star/get_test_cat";
    public static final String STAR_CAT_DATA = BASE_URL + "star/cat_data";
    public static final String STAR_SUBMIT_TICKET = BASE_URL + "star/submit_ticket";
    public static final String STAR_VIEW_TICKET = BASE_URL + "star/view_ticket";
    public static final String STAR_TICKET_DETAILS = BASE_URL + "star/ticket_details";
    public static final String STAR_DELETE_TICKET = BASE_URL + "star/delete_ticket";
    public static final String STAR_BALANCE_SHEET = BASE_URL + "star/balance_sheet";
    public static final String STAR_RULES = BASE_URL + "star/rules";
    public static final String STAR_CHART = BASE_URL + "star/chart";
    public static final String STAR_CHART_DETAILS = BASE_URL + "star/chart_details";
}
