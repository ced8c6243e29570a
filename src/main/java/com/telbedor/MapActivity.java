/*
 * Shows a destination on a Google MapView along with the user's stored location and draws a
 * driving route between them. onCreate reads the destination's coordinates and name from the
 * intent extras and requests the map asynchronously. onMapReady then, only if a location
 * permission is granted, adds the destination marker, fits the camera to both points once the map
 * has loaded, and starts a GetDirections request in driving mode. getDirections, the
 * DirectionInterface callback, draws a route it is given. The navigation button passes both points
 * to GetDirections.getGoogleMapDirectionsScreen.
 */
package com.telbedor;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.telbedor.constants.CommonUtility;
import com.telbedor.constants.Constants;
import com.telbedor.constants.GetDirections;
import com.telbedor.interfaces.DirectionInterface;
import com.telbedor.models.request.userLocation.Locations;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback, DirectionInterface {

    ImageView closeButton;
    GoogleMap map;
    /**
     * Stays null until onMapReady passes its permission check; the navigation button depends on
     * this.
     */
    LatLng userCoordinates;
    LatLng destination;

    GetDirections getDirections;
    FloatingActionButton navigationButton;
    String placeName;
    Polyline directionPolyline;
    PolylineOptions lineOptions;
    MapView mapView;
    /**
     * Key for the MapView's own state, kept as a nested bundle inside the activity's saved state.
     */
    private static final String KEY_MAP_SAVED_STATE = "mapState";

    @Override
    @Nullable
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);

        CommonUtility.setStatusBarColor(this);

        getDirections = null;
        mapView = findViewById(R.id.mapView);

        // null on a fresh start, when there is no saved state to restore.
        Bundle mapViewSavedInstanceState = savedInstanceState != null ? savedInstanceState.getBundle(KEY_MAP_SAVED_STATE) : null;
        mapView.onCreate(mapViewSavedInstanceState);
        mapView.getMapAsync(this);

        MapsInitializer.initialize(this);
        // mapView gets onCreate and onResume here, onSaveInstanceState and onDestroy below.
        mapView.onResume();

        closeButton = findViewById(R.id.close_map);
        navigationButton = findViewById(R.id.navigation_button);

        //get data from intent
        Bundle bundle = getIntent().getExtras();
        // A missing key gives 0.0, so a destination without extras lands at latitude 0, longitude
        // 0.
        double lat = bundle.getDouble(Constants.kKeyForlatitude);
        double lng = bundle.getDouble(Constants.kKeyForlongitude);
        placeName = bundle.getString(Constants.kKeyForPlaceName);
        destination = new LatLng(lat, lng);

        clickActions();
    }

    // Here are all click actions
    void clickActions() {

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // References are dropped before finishing, so a route that arrives late finds map
                // null and draws nothing.
                map = null;
                getDirections = null;
                userCoordinates = null;
                destination = null;
                directionPolyline = null;
                lineOptions = null;

                finish();
            }
        });

        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A coordinate of exactly 0 counts as unknown: e.g. (0.0, 12.5) blocks navigation,
                // as does a null value before onMapReady or without permission.
                if (userCoordinates != null && userCoordinates.latitude != 0 && userCoordinates.longitude != 0)
                    GetDirections.getGoogleMapDirectionsScreen(MapActivity.this, userCoordinates, destination);


            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        Bundle mapViewSaveState = new Bundle();
        mapView.onSaveInstanceState(mapViewSaveState);
        outState.putBundle(KEY_MAP_SAVED_STATE, mapViewSaveState);
    }


    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;

        // Needed before setMyLocationEnabled. Without either location permission, no marker,
        // camera fit or route is set up, and userCoordinates stays null.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);


        // Uses the location stored by CommonUtility, not the live position from the map's
        // my-location layer.
        Locations location = CommonUtility.getUpdatedUserLocation(this);
        userCoordinates = new LatLng(location.getLat(), location.getLng());

        googleMap.addMarker(new MarkerOptions().position(destination)
                .title(placeName));

        // The camera fit waits until the map has loaded, because newLatLngBounds needs the map
        // laid out; the padding is 100 px on each side.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                builder.include(userCoordinates);
                builder.include(destination);

                LatLngBounds bounds = builder.build();
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));


            }
        });

        getDirections = new GetDirections(this, userCoordinates, destination, Constants.kKeyDrivingMode);
    }


    /**
     * Drawing a new route first removes the previous polyline, so at most one route is on the map.
     * The method always returns null.
     */
    @Override
    public PolylineOptions getDirections(PolylineOptions lineOptions) {

        // A null route leaves any line already drawn untouched; a map closed meanwhile draws none.
        if (lineOptions == null || map == null) return null;

        if (directionPolyline != null) {
            directionPolyline.remove();
            directionPolyline = null;
        }

        directionPolyline = map.addPolyline(lineOptions);
        // The kept copy holds the drawn route's points with width 10 and the selection color; it
        // is not drawn here.
        this.lineOptions = new PolylineOptions();

        this.lineOptions.addAll(directionPolyline.getPoints());
        this.lineOptions.width(10);
        this.lineOptions.color(ContextCompat.getColor(this, R.color.option_seleceted_color));


        return null;
    }
}
