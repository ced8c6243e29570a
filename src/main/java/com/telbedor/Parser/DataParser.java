package com.telbedor.Parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a directions answer: each of routes[] becomes one list of points, the decoded
 * legs[].steps[].polyline.points of that route in order. A point is a HashMap with "lat" and
 * "lng" as strings.
 */
public class DataParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {

        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try {
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                List<HashMap<String, String>> path = new ArrayList<>();
                JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
                for (int j = 0; j < jLegs.length(); j++) {
                    JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                        path.addAll(decodePoly(polyline));
                    }
                }
                routes.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return routes;
    }

    /**
     * Decodes an encoded polyline: pairs of latitude and longitude, each a signed delta in 1e-5
     * degrees.
     */
    private List<HashMap<String, String>> decodePoly(String encoded) {

        List<HashMap<String, String>> poly = new ArrayList<>();
        int[] index = {0};
        int lat = 0, lng = 0;

        while (index[0] < encoded.length()) {
            lat += nextValue(encoded, index);
            lng += nextValue(encoded, index);

            HashMap<String, String> point = new HashMap<>();
            point.put("lat", Double.toString(lat / 1E5));
            point.put("lng", Double.toString(lng / 1E5));
            poly.add(point);
        }
        return poly;
    }

    /**
     * Reads one value from index[0] on and moves index[0] past it: 5-bit chunks (plus 63), a set
     * 0x20 bit meaning another chunk follows, the lowest bit of the whole the sign.
     */
    private static int nextValue(String encoded, int[] index) {
        int b, shift = 0, result = 0;
        do {
            b = encoded.charAt(index[0]++) - 63;
            result |= (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20);
        return (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
    }
}
