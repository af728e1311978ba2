package fast.livecricketscore.livecrickettvmatch.smile.ads;

/**
 * Ad unit ids. This app has none, so both are empty.
 */
public class Static_Const {

    public static String Native_Admob_INTRESTITIAL() {
        return "";
    }

    public static String Native_Fb_INTRESTITIAL() {
        return "";
    }
}
