/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package de.talmevia.flightlog;

public interface Aerodrome
{
}
