package fast.livecricketscore.livecrickettvmatch.smile.ads;

/**
 * Ad switches. Ads are off: no ad is loaded and no ad screen is shown.
 */
public class Queens_Const {

    public static boolean is_Ads_Active = false;
    /**
     * "YES" makes back on the main screen open AdActivityFirst instead of exiting.
     */
    public static String AD_SCREEN_VISIBLE = "NO";
}
