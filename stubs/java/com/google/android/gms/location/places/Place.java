/*
 * Stand-in for Google Places' Place (play-services-places, which no registry here serves): the
 * members the app calls, nothing more.
 */
package com.google.android.gms.location.places;

/**
 * A picked place: its name and address.
 */
public class Place {
    private final CharSequence name, address;

    public Place(CharSequence name, CharSequence address) {
        this.name = name;
        this.address = address;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }
}
