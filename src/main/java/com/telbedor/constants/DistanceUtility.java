/*
 * Converts distances between kilometres and miles by multiplying by a fixed factor, and logs each
 * result at debug level.
 */
package com.telbedor.constants;

import android.util.Log;

public class DistanceUtility {

    private static double kmsToMilesMultiplicationFactor = 0.621371;
    /**
     * Not the exact reciprocal of the factor above: 10 km goes to 6.21371 miles and back to about
     * 9.99997 km.
     */
    private static double milesTokmsMultiplicationFactor = 1.609340;

    public static double convertKilometersToMiles(double kilometers) {
        double valueInMiles = kilometers * kmsToMilesMultiplicationFactor;
        Log.d(DistanceUtility.class.getSimpleName(), kilometers + " to miles " + valueInMiles);
        return valueInMiles;
    }

    public static double convertMilesToKilometers(double miles) {
        double valueInKms = miles * milesTokmsMultiplicationFactor;
        Log.d(DistanceUtility.class.getSimpleName(), miles + " to kms " + valueInKms);
        return valueInKms;
    }
}
