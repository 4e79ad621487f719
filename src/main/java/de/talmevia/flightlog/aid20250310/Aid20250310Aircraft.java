/*
 * Holds an aircraft's registration and type as plain public fields that the aircraft and flight
 * converters read directly.
 */
package de.talmevia.flightlog.aid20250310;

import de.talmevia.flightlog.Aircraft;

public class Aid20250310Aircraft implements Aircraft {
    public String registration;
    public String type;

    public Aid20250310Aircraft() {

    }

    public Aid20250310Aircraft(String registration, String type) {
        this.registration = registration;
        this.type = type;
    }
}
