// The platform's stand-in server (not the real platform): the status codes it answers with.
package standin.platform;

/**
 * Values of the "status" field. The ones the app branches on are taken from its callers; the rest
 * are the stand-in's own choice (the app only shows their text from StatusMessages).
 */
public final class Status {
    public static final int OK = 200;
    /** user/is_reg: the phone is not a valid mobile number (PhoneCheckPresenter: 5). */
    public static final int PHONE_INVALID = 5;
    /** user/is_reg: no driver has this phone (PhoneCheckPresenter: 7 opens code login). */
    public static final int PHONE_UNREGISTERED = 7;
    /** user/is_reg: registered but no password set yet (PhoneCheckPresenter: 137). */
    public static final int NO_PASSWORD = 137;
    /** Wrong verification code (LoginPresenter, RegisterPresenter: 112). */
    public static final int CODE_WRONG = 112;
    /** No code sent to this phone, or it expired (LoginPresenter, RegisterPresenter: 113). */
    public static final int CODE_EXPIRED = 113;
    /** uid and token do not match a signed-in driver: signed in elsewhere, forced offline. */
    public static final int TOKEN_INVALID = 16;
    /** version/checkUpdate: already the latest version (SplashPresenter: 53). */
    public static final int NO_UPDATE = 53;
    /** content/get_extension: no promotion to show (SplashPresenter: 132). */
    public static final int NO_PROMOTION = 132;
    /** A required parameter is missing or empty. Stand-in's choice. */
    public static final int PARAM_MISSING = 1;
    /** Sign-in with a wrong password. Stand-in's choice. */
    public static final int PASSWORD_WRONG = 8;
    /** A new password that breaks the rules (8 to 16 characters, not all of one kind). */
    public static final int PASSWORD_RULES = 9;
    /** The order does not exist, is not of this service, or is not this driver's. */
    public static final int ORDER_NOT_FOUND = 10;
    /** The order can no longer be cancelled (already cancelled or passenger on board). */
    public static final int ORDER_NOT_CANCELLABLE = 11;

    /** config/valuationStatic: the city has no fare rules of its own, the general ones apply (AboutPresenter). */
    public static final int GENERAL_FARE = 117;

    /** express/competitionorder: another driver took the order first, or it was cancelled. Stand-in's choice. */
    public static final int ORDER_TAKEN = 13;
    /** A photo or avatar that is no JPEG, PNG, GIF or WebP (StatusMessages: 不支持的图片格式). */
    public static final int NOT_A_PICTURE = 32;

    private Status() {
    }
}
