package fast.livecricketscore.livecrickettvmatch.smile.ads;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import fast.livecricketscore.livecrickettvmatch.smile.activity.MainActivity;

/**
 * The ad screen opened by back on the main screen when Queens_Const.AD_SCREEN_VISIBLE is "YES".
 * With no ads to show it goes straight on to MainActivity and finishes.
 */
public class AdActivityFirst extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(AdActivityFirst.this, MainActivity.class));
        finish();
    }
}
