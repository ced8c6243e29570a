/*
 * A named place with its coordinates held as a Locations pair; read-only.
 */
package com.telbedor.models.response.nearDateLocs;

import com.telbedor.models.request.userLocation.Locations;

public class DateLocationsData {
    String name;
    Locations location;

    public String getName() {
        return name;
    }

    public Locations getLocation() {
        return location;
    }
}
