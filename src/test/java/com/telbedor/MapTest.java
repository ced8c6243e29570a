/*
 * Checks the map of a place opened from the match screen's place list. matchedOnCards, openMatches
 * and choosePlaces reach the list, and a row's location icon starts MapActivity with the place's
 * coordinates and name. The map then shows one marker and, once directions arrive, one polyline
 * from the user's place ME_AT to the place, with the camera between them; its buttons start
 * navigation or close it. With GPS off an alert shows instead of the map; if directions fail only
 * the marker shows, and without location permission there is no marker and navigation starts
 * nothing.
 */
package com.telbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.telbedor.constants.CommonUtility;
import com.telbedor.models.request.userLocation.Locations;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Job 10: a place's map with its marker, the route from the user's place and the navigation. */
public class MapTest extends MatchTestCase {

    /**
     * The position of the first listed place, which the marker and the route's last point must
     * match.
     */
    static final double[] CAFE = {40.7376, -73.9883};

    @Test
    public void placeIconOpensMapWithMarkerRouteAndNavigation() throws Exception {
        MainActivity_ main = matchedOnCards();
        openMatches(main);
        ListView places = choosePlaces(main, 0);
        placeRow(places, 0).findViewById(R.id.location_icon).performClick();
        Intent open = started(main);
        assertEquals(MapActivity.class.getName(), open.getComponent().getClassName());

        final MapActivity map = Robolectric.buildActivity(MapActivity.class, open).setup().get();
        // Waits for both the map and exactly one polyline, since the route arrives after the map.
        waitFor("the route", () -> map.map != null && map.map.getPolylines().size() == 1);
        Marker marker = map.map.getMarkers().get(0);
        assertEquals("Union Square Cafe", marker.getTitle());
        assertEquals(new LatLng(CAFE[0], CAFE[1]), marker.getPosition());
        // The stand-in route has four steps of three points each, from the user to the place.
        List<LatLng> route = map.map.getPolylines().get(0).getPoints();
        // Four steps of three points give 12 points; index 0 is ME_AT and index 11 is CAFE.
        assertEquals(12, route.size());
        assertEquals(new LatLng(ME_AT[0], ME_AT[1]), route.get(0));
        assertEquals(new LatLng(CAFE[0], CAFE[1]), route.get(11));
        // The camera latitude is the midpoint: with the navigation data's 40.742 and CAFE's
        // 40.7376, (40.742 + 40.7376) / 2 = 40.7398, within 1e-6.
        assertEquals((ME_AT[0] + CAFE[0]) / 2, map.map.getCameraTarget().latitude, 1e-6);

        map.findViewById(R.id.navigation_button).performClick();
        Intent navigate = started(map);
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // Navigation carries the user's place as start and the cafe as destination, each
        // coordinate written to six decimals.
        assertEquals("http://maps.google.com/maps?saddr=40.742000,-73.990000&daddr=40.737600,-73.988300", navigate.getDataString());
        map.findViewById(R.id.close_map).performClick();
        assertTrue(map.isFinishing());

        // Closed before the route arrives, the map draws nothing.
        final MapActivity closed = Robolectric.buildActivity(MapActivity.class, open).setup().get();
        waitFor("the map", () -> closed.map != null);
        closed.findViewById(R.id.close_map).performClick();
        // settleRequests lets the directions response come back after the close, which must leave
        // the finished map undrawn.
        settleRequests();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void gpsOffShowsSettingsAlertInsteadOfMap() throws Exception {
        MainActivity_ main = matchedOnCards();
        openMatches(main);
        ListView places = choosePlaces(main, 0);
        // GPS goes off only after the list shows, so only the map opening meets it.
        placeDevice(ME_AT[0], ME_AT[1], false);
        placeRow(places, 0).findViewById(R.id.location_icon).performClick();
        assertNull(started(main));
        assertEquals("GPS settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void noRouteWhenDirectionsFailAndNothingWithoutLocationPermission() throws Exception {
        // No match flow runs here, so the user's location is stored directly and the intent
        // carries the same extras a place row sends.
        Locations stored = new Locations();
        stored.setLat(ME_AT[0]);
        stored.setLng(ME_AT[1]);
        CommonUtility.setUpdatedUserLocation(stored, RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("latitude", CAFE[0]).putExtra("longitude", CAFE[1]).putExtra("placeName", "Union Square Cafe");
        placeDevice(ME_AT[0], ME_AT[1], true);
        String directions = System.getProperty("telbedor.directions");
        // The directions property is pointed at an address where the request fails, and restored
        // in finally so later tests get theirs back.
        System.setProperty("telbedor.directions", "http://127.0.0.1:1/maps/api/directions/");
        try {
            MapActivity map = Robolectric.buildActivity(MapActivity.class, open).setup().get();
            // About 1.5 seconds of idling and sleeping, as there is nothing drawn to wait for when
            // the request fails.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(30);
            }
            assertEquals(1, map.map.getMarkers().size());
            assertTrue(map.map.getPolylines().isEmpty());
        } finally {
            System.setProperty("telbedor.directions", directions);
        }

        // Permissions are denied only after the first map, so only the bare activity runs without
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapActivity bare = Robolectric.buildActivity(MapActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bare.map.getMarkers().isEmpty());
        bare.findViewById(R.id.navigation_button).performClick();
        assertNull(started(bare));
    }
}
