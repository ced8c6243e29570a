/*
 * Checks the launch path: the splash activity, after three seconds of main-looper time, must have
 * started the login activity and be finishing; the login activity, built from that intent, must
 * then show an alert dialog and a five-page tutorial pager.
 */
package com.telbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Job 1: the launcher hands on to the login screen, which shows the agreement and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOnToLoginWithAgreementAndTutorial() {
        SplashScreenActivity_ splash = Robolectric.buildActivity(SplashScreenActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building from the captured intent gives the login activity the same extras the splash
        // sent.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, next).setup().get();
        // If no dialog was shown this throws NullPointerException instead of failing the
        // assertion.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ViewPager pager = login.findViewById(R.id.tutorial_viewpager);
        assertEquals(5, pager.getAdapter().getCount());
    }
}
