package kb.group.utils;

/** Keys of the values the app keeps in its preferences (see Matka). */
public class SharedPrefData {
    public static final String PREF_LOGINID = "login_id";
    /** The user name that logs in. */
    public static final String PREF_LOGINEMAIL = "login_email";
    public static final String PREF_LOGINPASSWORD = "login_password";
    public static final String PREF_LOGINBAL = "login_balance";
    public static final String PREF_LOGINPHONE = "login_phone";
    public static final String PREF_SITE_NAME = "site_name";
    public static final String PREF_SITE_MOBILE = "site_mobile";
    /** The chosen market (main) or game time (Starline). */
    public static final String PREF_GAME = "game";
    /** The site's notice line. */
    public static final String PREF_NEW_NO = "new_no";
    public static final String PREF_FCMTOKENID = "fcm_token_id";
    /** The text of the last crash, kept by ExceptionHandler. */
    public static final String PREF_ERROR = "error";
}
