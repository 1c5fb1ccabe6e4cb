/*
 * Either opens Main at once when show_splash is false, or shows a splash whose progress bar
 * maximum comes from splash_speed and schedules SplashProgressRunnable after 500 ms.
 */
package com.lanbedex.benocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

public class Splash extends Activity {

    Handler handler = new Handler();
    int progress = 0;
    Runnable launchMainRunnable = new SplashProgressRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getResources().getBoolean(R.bool.show_splash)) {
            startActivity(new Intent(Splash.this, Main.class));
            finish();
            return;
        }
        // onDestroy removes this callback, so it never runs after the activity is gone.
        this.handler.postDelayed(this.launchMainRunnable, 500);
        setContentView(R.layout.splash);
        ((ProgressBar) findViewById(R.id.loader)).setMax(Integer.parseInt(getString(R.string.splash_speed)));
    }

    @Override
    protected void onDestroy() {
        this.handler.removeCallbacks(this.launchMainRunnable);
        super.onDestroy();
    }
}
