/*
 * Carries only an aerodrome's name, set directly or through the one-argument constructor.
 */
package de.talmevia.flightlog.aid20250310;

import de.talmevia.flightlog.Aerodrome;

class Aid20250310Aerodrome implements Aerodrome {
    String name;

    Aid20250310Aerodrome() {

    }

    Aid20250310Aerodrome(String name) {
        this.name = name;
    }
}
