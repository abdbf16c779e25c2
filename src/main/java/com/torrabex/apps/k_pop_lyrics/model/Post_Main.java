package com.torrabex.apps.k_pop_lyrics.model;

import java.util.ArrayList;

/**
 * A drama list answer of the server, as Gson reads it: the dramas in data.
 */
public class Post_Main {
    /**
     * Gson leaves this field null when the answer has no data key.
     */
    public ArrayList<DramaMain> data;
}
