package com.telbedor;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * The launcher. Shows the splash for a moment, then replaces itself with the login screen.
 */
@EActivity(R.layout.activity_splash_screen)
public class SplashScreenActivity extends AppCompatActivity {

    private static final long SPLASH_TIME = 2000;

    @AfterViews
    void init() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when the splash was closed while it waited.
                if (!isFinishing()) {
                    startActivity(new Intent(SplashScreenActivity.this, LoginActivity_.class));
                    finish();
                }
            }
        }, SPLASH_TIME);
    }
}
