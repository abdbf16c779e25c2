package com.torrabex.apps.k_pop_lyrics.model;

import java.io.Serializable;

/**
 * One drama of the server's drama lists. Gson fills it, so the fields carry the JSON keys.
 */
public class DramaMain implements Serializable {
    public String id;
    public String title;
    public String image;
    public String country;
    public String total;
    public String cast;
    /**
     * The snake_case name is the JSON key; renaming the field leaves it null when Gson reads it.
     */
    public String lyrics_total;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getCountry() {
        return country;
    }

    public String getTotal() {
        return total;
    }

    public String getCast() {
        return cast;
    }

    public String getLyrics_total() {
        return lyrics_total;
    }
}
