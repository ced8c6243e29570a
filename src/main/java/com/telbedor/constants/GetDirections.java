/*
 * Fetches a route between two points from a directions web service and draws it on the calling
 * screen; a static helper instead hands a route to an external maps app. Building a GetDirections
 * starts the work at once: FetchUrl downloads the reply off the main thread, its onPostExecute
 * starts ParserTask, and ParserTask turns the JSON into a PolylineOptions and passes it to
 * MapActivity.getDirections. Both tasks share the context, which must be a MapActivity because it
 * is cast. A failed download or parse ends the chain quietly with nothing drawn.
 */
package com.telbedor.constants;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.telbedor.MapActivity;
import com.telbedor.Parser.DataParser;
import com.telbedor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class GetDirections {
    /**
     * Used for the line colour and cast to MapActivity to deliver the result.
     */
    Context context;
    /**
     * Sent verbatim as the mode parameter, for example Constants.kKeyDrivingMode.
     */
    String mode;

    public GetDirections(Context context, LatLng sourceLatLng, LatLng destinationLatLng, String mode) {
        this.context = context;
        this.mode = mode;
        String url = getUrl(sourceLatLng, destinationLatLng);
        FetchUrl fetchUrl = new FetchUrl();
        fetchUrl.execute(url);
    }


    /**
     * Example: source 1.5,2.5, destination 3.0,4.0 and mode "driving" give the base URL followed
     * by json?origin=1.5,2.5&destination=3.0,4.0&mode=driving&sensor=false. The base comes from
     * the telbedor.directions system property when it is set, and Double's text form always uses a
     * dot.
     */
    private String getUrl(LatLng source, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + source.latitude + "," + source.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // Mode
        String mode = "mode=" + this.mode;

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + mode + "&sensor=false";

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = System.getProperty("telbedor.directions", "https://maps.googleapis.com/maps/api/directions/") + output + "?" + parameters;


        return url;
    }


    private class FetchUrl extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... url) {

            // Stays empty if the download throws, so ParserTask still runs and receives "".
            String data = "";

            try {

                data = downloadData(url[0]);

            } catch (Exception e) {

            }
            return data;
        }

        /**
         * Runs on the main thread; parsing is handed to a second task so that it happens off that
         * thread.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ParserTask parserTask = new ParserTask();

            parserTask.execute(result);

        }
    }


    /**
     * Reads the whole body into one string. Any error is printed and an empty string is returned
     * instead of rethrowing, and the finally block closes the stream and disconnects.
     */
    private String downloadData(String inputURL) throws IOException {
        String retrivedData = "";
        InputStream streamData = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(inputURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            streamData = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(streamData));
            StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            // readLine drops line breaks, so the lines are joined without them; JSON does not need
            // them between tokens.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            retrivedData = stringBuffer.toString();
            bufferedReader.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (streamData != null) {
                    streamData.close();
                }
                if (urlConnection != null)
                    urlConnection.disconnect();
            } catch (Exception e) {

            }
        }
        return retrivedData;
    }

    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jsonObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                // An empty or malformed body makes JSONObject throw, which leaves routes null.
                jsonObject = new JSONObject(jsonData[0]);

                DataParser dataParser = new DataParser();
                Log.d("ParserTask", dataParser.toString());

                routes = dataParser.parse(jsonObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {

            // Parsing failed, e.g. when the download returned nothing
            if (result == null) {
                return;
            }
            ArrayList points = null;
            PolylineOptions lineOptions = null;
            // Each pass replaces points and lineOptions, so only the last route reaches
            // MapActivity; with two routes, the first is built and dropped.
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList();
                lineOptions = new PolylineOptions();

                List<HashMap<String, String>> path = result.get(i);

                for (int j = 0; j < path.size(); j++) {
                    HashMap point = path.get(j);

                    // A point without "lat" or "lng" gives parseDouble null, which throws
                    // NullPointerException here on the main thread.
                    double lat = Double.parseDouble((String) point.get("lat"));
                    double lng = Double.parseDouble((String) point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }
                lineOptions.addAll(points);
                lineOptions.width(10);
                lineOptions.color(ContextCompat.getColor(context, R.color.option_seleceted_color));
            }
            // Null when result is an empty list, in which case nothing is passed on.
            if (lineOptions != null) {
                ((MapActivity) context).getDirections(lineOptions);
            }
        }
    }

    public static void getGoogleMapDirectionsScreen(Activity activity, LatLng source, LatLng destination) {
        // %f under Locale.ENGLISH prints six decimals with a dot on any device locale, e.g. 12.5
        // becomes 12.500000.
        String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f", source.latitude, source.longitude, destination.latitude, destination.longitude);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        // First aims at the maps app's activity by class name. If that activity is absent, the
        // same URI goes to whatever handles it, and if nothing does, the call does nothing.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            try {
                Intent unrestrictedIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                activity.startActivity(unrestrictedIntent);
            } catch (ActivityNotFoundException innerEx) {
            }
        }
    }
}
