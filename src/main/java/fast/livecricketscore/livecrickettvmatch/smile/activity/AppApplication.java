/*
 * An Application subclass whose onCreate only runs the platform's default start-up and adds no
 * behaviour.
 */
package fast.livecricketscore.livecrickettvmatch.smile.activity;

import android.app.Application;

public class AppApplication extends Application {

    public AppApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
