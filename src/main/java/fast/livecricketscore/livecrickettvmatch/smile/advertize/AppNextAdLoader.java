/*
 * Keeps an Activity, a purchase flag that starts false and a log tag; LoadInterstitial has an
 * empty body, so calling it loads nothing.
 */
package fast.livecricketscore.livecrickettvmatch.smile.advertize;

import android.app.Activity;

public class AppNextAdLoader {

  private Activity context;
  private boolean isAppInPurchased = false;
  final private static String TAG = "LoadsAds";

  public AppNextAdLoader(Activity context) {
    this.context = context;
  }

  public void LoadInterstitial() {
  }
}
