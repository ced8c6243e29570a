/*
 * Checks the settings screen against the values stored at login and on the server. A shadowed
 * Geocoder names the city, and the test then changes the switches, the distance bar and the age
 * slider. Save must store the distance in kilometres both locally and on the server, and the new
 * values must show on the next visit. A second test logs out and checks that the login screen
 * opens, the Facebook token is cleared and the server rejects the old token.
 */
package com.telbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.telbedor.constants.CommonUtility;
import com.telbedor.fragments.QuestionsFragment;
import com.telbedor.fragments.SettingsFragment;
import com.telbedor.models.request.SettingData;
import com.telbedor.models.request.userLocation.Locations;

import io.apptik.widget.MultiSlider;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Job 12: settings, Save and Logout. */
public class SettingsTest extends AppTestCase {

    /**
     * The fragment builds its own Geocoder, out of the test's reach, and ShadowGeocoder keeps its
     * answer per instance: this shadow gives every Geocoder the same city.
     */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.US);
            address.setLatitude(lat);
            address.setLongitude(lng);
            // Any latitude above 48 gives Paris, so the test's 48.8566 shows as Paris.
            address.setLocality(lat > 48 ? "Paris" : "Elsewhere");
            return Collections.singletonList(address);
        }
    }

    private static SettingsFragment openSettings(MainActivity_ activity) {
        activity.findViewById(R.id.settings_icon).performClick();
        waitFor("the settings screen", () -> topFragment(activity) instanceof SettingsFragment);
        return (SettingsFragment) topFragment(activity);
    }

    private static String text(MainActivity_ activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(MainActivity_ activity, int id) {
        return ((Switch) activity.findViewById(id)).isChecked();
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void settingsShowSavedValuesAndSaveReachesServerInKilometres() throws Exception {
        String id = newUserId();
        android.content.Intent main = signIn(id, "Sue Settings", "female");
        Locations here = new Locations();
        here.setLat(48.8566);
        here.setLng(2.3522);
        // The place is saved before the main screen opens, so the settings screen can show its
        // city.
        CommonUtility.setUpdatedUserLocation(here, org.robolectric.RuntimeEnvironment.getApplication());
        MainActivity_ activity = openMain(main);
        openSettings(activity);

        // What login stored: 80 km, 18-55, both genders, shown.
        assertEquals("Paris", text(activity, R.id.location_value_textview));
        // The stored 80 km is about 49.7 miles and shows as 50, with the seek bar at 50.
        assertEquals("50 miles", text(activity, R.id.distance_value_textview));
        assertEquals(50, ((SeekBar) activity.findViewById(R.id.distance_seekbar)).getProgress());
        assertEquals("18-55", text(activity, R.id.age_range_value_textview));
        assertTrue(checked(activity, R.id.men_switch_option));
        assertTrue(checked(activity, R.id.women_switch_option));
        assertTrue(checked(activity, R.id.show_me_switch));

        // Women off, then men off too: women comes back on, so both are never off.
        activity.findViewById(R.id.women_switch_option).performClick();
        activity.findViewById(R.id.men_switch_option).performClick();
        assertFalse(checked(activity, R.id.men_switch_option));
        assertTrue(checked(activity, R.id.women_switch_option));

        ((SeekBar) activity.findViewById(R.id.distance_seekbar)).setProgress(31);
        assertEquals("31 miles", text(activity, R.id.distance_value_textview));
        MultiSlider slider = activity.findViewById(R.id.range_slider);
        slider.getThumb(1).setValue(40);
        slider.getThumb(0).setValue(25);
        assertEquals("25-40", text(activity, R.id.age_range_value_textview));
        activity.findViewById(R.id.show_me_switch).performClick();

        // Save leads back to the questions screen.
        activity.findViewById(R.id.save_settings).performClick();
        waitFor("the questions screen", () -> topFragment(activity) instanceof QuestionsFragment);

        SettingData stored = CommonUtility.getSavedSettingsData(activity);
        // 31 miles is stored as 31 × 1.60934 ≈ 49.89 km, and with only women on, the gender choice
        // is 1.
        assertEquals(31 * 1.60934, stored.getMaxDistance(), 0.01);
        assertEquals(1.0, stored.getGenderChoice(), 0);

        // The server keeps them: a fresh login as this user gets them back.
        JSONObject settings = post("login", "t-" + id, new JSONObject().put("idFacebook", id)
                .put("facebook_token", "t-" + id).put("deviceID", "other-" + id)).getJSONObject("data");
        // A login from another device id returns the saved settings, with the distance again in
        // kilometres.
        assertEquals(31 * 1.60934, settings.getDouble("maxDistance"), 0.01);
        assertEquals(1, settings.getInt("genderChoice"));
        assertEquals(25, settings.getJSONObject("ageRange").getInt("min"));
        assertEquals(40, settings.getJSONObject("ageRange").getInt("max"));
        assertFalse(settings.getBoolean("showMe"));

        // The next visit shows them.
        openSettings(activity);
        // The bar and labels show miles again, converted back from the stored kilometres.
        assertEquals("31 miles", text(activity, R.id.distance_value_textview));
        assertEquals("25-40", text(activity, R.id.age_range_value_textview));
        assertFalse(checked(activity, R.id.men_switch_option));
        assertTrue(checked(activity, R.id.women_switch_option));
        assertFalse(checked(activity, R.id.show_me_switch));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        MainActivity_ activity = openMain(signIn(newUserId(), "Leo Logout", "male"));
        String token = CommonUtility.getFacebookToken(activity);
        openSettings(activity);
        activity.findViewById(R.id.logout_option).performClick();
        // peek leaves the intent queued for the read on the next line.
        waitFor("the login screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Logout also clears the Facebook SDK's current token, and the server answers the old app
        // token with status 403.
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(403, post("getQuestions", token, new JSONObject()).getInt("statusCode"));
    }
}
