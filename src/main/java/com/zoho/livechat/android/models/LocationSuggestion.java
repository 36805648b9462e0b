package com.zoho.livechat.android.models;

/** A place the location search suggests. */
public class LocationSuggestion {
    public String latitude;
    public String longitude;
    public String street;
    public String city;
    public String country;
    /** The address line shown. */
    public String address;
    public String label;
}
