/*
 * Hosts the app's main screen: a toolbar, a bottom navigation bar and one container whose fragment
 * changes as the user picks home, matches, news or settings. When ads are active, init loads a
 * Facebook interstitial and an AdMob interstitial, and taps on the bar are routed through them. If
 * either ad is loaded, a loader shows first, and the chosen tab opens once the ad is closed. The
 * tap handler and both close callbacks share selectedTab and selectedFragment for this, and each
 * close callback then requests a fresh ad. Back either opens an ad screen, pops the back stack, or
 * exits after two presses within two seconds.
 */
package fast.livecricketscore.livecrickettvmatch.smile.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import fast.livecricketscore.livecrickettvmatch.smile.R;
import fast.livecricketscore.livecrickettvmatch.smile.ads.AdActivityFirst;
import fast.livecricketscore.livecrickettvmatch.smile.ads.Queens_Const;
import fast.livecricketscore.livecrickettvmatch.smile.ads.Static_Const;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.HomeFragmentNew;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.MatchesFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.NewsFragment;
import fast.livecricketscore.livecrickettvmatch.smile.fragment.SettingFragment;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Holds the fragment placed in frame_layout by each commit. The tap handler, the delayed tasks
     * and both ad close callbacks all read and replace it.
     */
    Fragment selectedFragment = null;
    /**
     * True for 2000 ms after the first back press at the root. A second press within that window
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    Handler second;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    RelativeLayout loader;
    private int mYear, mMonth, mDay, mHour, mMinute;
    private long mRepeatTime;
    private String mDate, mTime;
    Calendar mCalendar;
    /**
     * Index of the last tapped tab: 0 home, 1 matches, 2 news, 3 settings. Both ad close callbacks
     * read it to decide which fragment to open.
     */
    private int selectedTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }


    public void init() {
         // Sets the process-wide default night mode to automatic, so AppCompat chooses day or
         // night resources by time of day.
         AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        // Gives the toolbar's title TextView the app font at 18sp. It is found by matching its
        // text against the activity title, and the loop stops at the first match.
        for(int i = 0; i < toolbar.getChildCount(); ++i) {
            View view = toolbar.getChildAt(i);
            if(view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if(tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        loader = (RelativeLayout) findViewById(R.id.rvloader);
        // Home is shown first under the tag "main". Every later swap uses the same container and
        // tag, so frame_layout holds one fragment at a time.
        selectedFragment = HomeFragmentNew.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, selectedFragment, "main");
        transaction.commit();
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each item follows the same steps. It records selectedTab, and if either ad is loaded
                // it shows the loader and, after 2000 ms, shows an ad. Home and news try Facebook
                // first; matches and settings try AdMob first. If no ad is loaded, it sets the
                // fragment directly.
                switch (item.getItemId()) {
                    case R.id.action_item1:

                        selectedTab=0;
                        // Both ad objects already exist when a tap arrives, because init creates
                        // them before onCreate returns.
                        if (interstitialAd.isAdLoaded() || mInterstitialAd.isLoaded()) {
                            loader.setVisibility(View.VISIBLE);
                            Handler handler = new Handler();
                            // The 2000 ms delay keeps the loader on screen before the ad. The task
                            // checks each ad again because its state may change during the wait.
                            // Only when neither ad is still loaded does the task commit the home
                            // fragment itself.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                        interstitialAd.show();
                                        loader.setVisibility(View.GONE);
                                    }
                                    else if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                        loader.setVisibility(View.GONE);
                                    }
                                    else {
                                        loader.setVisibility(View.GONE);
                                        selectedFragment = HomeFragmentNew.newInstance();
                                        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, selectedFragment, "main").commitAllowingStateLoss();
                                    }
                                }
                            }, 2000);
                        } else {
                            // No ad is ready, so the fragment is set here and the commit after the
                            // switch shows it at once.
                            selectedFragment = HomeFragmentNew.newInstance();

                        }
                        break;

                    case R.id.action_item2:

                        selectedTab=1;
                        if (interstitialAd.isAdLoaded() || mInterstitialAd.isLoaded()) {
                            loader.setVisibility(View.VISIBLE);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {  if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    loader.setVisibility(View.GONE);
                                }
                                else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    loader.setVisibility(View.GONE);
                                }else {
                                    loader.setVisibility(View.GONE);
                                    // Fallback when neither ad is still loaded after the delay.
                                    // commitAllowingStateLoss lets this commit run even if the
                                    // activity state was saved during the wait.
                                    selectedFragment = MatchesFragment.newInstance();
                                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, selectedFragment, "main").commitAllowingStateLoss();
                                }

                                }
                            }, 2000);
                        } else {
                            selectedFragment = MatchesFragment.newInstance();
                        }


                        break;

                    case R.id.action_item3:

                        selectedTab=2;
                        if (interstitialAd.isAdLoaded() || mInterstitialAd.isLoaded()) {
                            loader.setVisibility(View.VISIBLE);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {   if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    loader.setVisibility(View.GONE);
                                }
                                else if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    loader.setVisibility(View.GONE);
                                }else {
                                    loader.setVisibility(View.GONE);
                                    // The same two arguments are passed wherever the news fragment
                                    // is created here, so the close callbacks rebuild the same
                                    // news view.
                                    selectedFragment = NewsFragment.newInstance("main", "2637");
                                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, selectedFragment, "main").commitAllowingStateLoss();
                                }

                                }
                            }, 2000);
                        } else {
                            selectedFragment = NewsFragment.newInstance("main", "2637");
                        }

                        break;

                    case R.id.action_item5:
                        // Settings uses selectedTab 3 although its menu id is action_item5. The
                        // close callbacks map by selectedTab, not by menu id.
                        selectedTab=3;
                        if (interstitialAd.isAdLoaded() || mInterstitialAd.isLoaded()) {
                            loader.setVisibility(View.VISIBLE);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {  if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    loader.setVisibility(View.GONE);
                                }
                                else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                    loader.setVisibility(View.GONE);
                                }else {
                                    loader.setVisibility(View.GONE);
                                    selectedFragment = SettingFragment.newInstance();
                                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, selectedFragment, "main").commitAllowingStateLoss();
                                }

                                }
                            }, 2000);
                        } else {
                            selectedFragment = SettingFragment.newInstance();
                        }

                        break;

                    // An unknown item leaves selectedFragment unchanged, and the commit below
                    // replaces the container with that same fragment.
                    default:
                        break;
                }

                // This commit runs right away on every tap. When the ad path was taken,
                // selectedFragment still holds the earlier fragment here, and the chosen tab is
                // committed by the ad's close callback, or by the delayed task if the ad is gone.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, selectedFragment, "main");
                transaction.commitAllowingStateLoss();
                // Returning true marks the item as selected in the bottom bar, even when the
                // fragment swap is waiting for an ad.
                return true;
            }
        });

        // The AdMob object is created whether or not ads are active, so the tap handler's isLoaded
        // checks always have an object. With ads off, it is never loaded and taps go straight to
        // their fragment.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Queens_Const.is_Ads_Active) {
            try {
                // The ad unit id comes from Static_Const. Any exception during setup is caught and
                // ignored, which leaves the ad unloaded, so taps skip it.
                mInterstitialAd.setAdUnitId(Static_Const.Native_Admob_INTRESTITIAL());
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }



                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdClosed() {
                        // After an AdMob ad closes, this opens the tab recorded in selectedTab. It then
                        // requests another ad so one can be ready for the next switch.
                        if(selectedTab==0)
                            selectedFragment = HomeFragmentNew.newInstance();
                        else if(selectedTab==1)
                            selectedFragment = MatchesFragment.newInstance();
                        else if(selectedTab==2)
                            selectedFragment = NewsFragment.newInstance("main", "2637");
                        else if(selectedTab==3)
                            selectedFragment = SettingFragment.newInstance();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_layout, selectedFragment, "main");
                        transaction.commitAllowingStateLoss();
                        requestNewInterstitial();
                    }
                });
                // The first request is made only after the listener is attached, so onAdClosed can
                // fire for the very first ad.
                requestNewInterstitial();
            } catch (Exception ignored) {
            }
        }
        // Created whatever the ads flag says, like the AdMob object, so taps can call isAdLoaded
        // on it. With ads off it never loads.
        interstitialAd = new InterstitialAd(this, Static_Const.Native_Fb_INTRESTITIAL());
        if (Queens_Const.is_Ads_Active) {
            // loadAd runs before the listener is attached. The dismiss handler only matters after
            // show(), and show() can only be called from a tap, after init has finished.
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public  void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public  void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        if(selectedTab==0)
                            selectedFragment = HomeFragmentNew.newInstance();
                        else if(selectedTab==1)
                            selectedFragment = MatchesFragment.newInstance();
                        else if(selectedTab==2)
                            selectedFragment = NewsFragment.newInstance("main", "2637");
                        else if(selectedTab==3)
                            selectedFragment = SettingFragment.newInstance();
                        // Same tab mapping as the AdMob close callback. Whichever network showed
                        // the ad, the tab recorded at tap time is the one that opens.
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_layout, selectedFragment, "main");
                        transaction.commitAllowingStateLoss();
                        // Loads the next Facebook ad on the same object, so a later tap can show
                        // it.
                        interstitialAd.loadAd();
                    }


                });
            } catch (Exception ignored) {
            }
        }

    }
    /**
     * Builds a new AdRequest for each load. It is called at startup and again after every AdMob ad
     * closes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }



    @Override
    public void onBackPressed() {
        // When AD_SCREEN_VISIBLE is "YES", back opens AdActivityFirst and finishes this activity,
        // without popping the back stack or starting the exit countdown.
        if (Queens_Const.AD_SCREEN_VISIBLE.equals("YES")) {
            Intent i = new Intent(MainActivity.this, AdActivityFirst.class);
            startActivity(i);
            finish();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The records opened from Settings are on the back stack: back returns to Settings.
            getSupportFragmentManager().popBackStack();
        } else {
            // The first press at the root sets the flag and shows the toast. A second press within
            // 2000 ms runs the default back handling, then finishAffinity, which finishes this
            // activity and those below it in the task with the same affinity.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                finishAffinity();
            } else {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // Clears the flag once the toast window ends. Without this reset, any later back
                // press would exit at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }
}
