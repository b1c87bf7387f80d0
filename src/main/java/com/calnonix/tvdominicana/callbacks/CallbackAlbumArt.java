package com.calnonix.tvdominicana.callbacks;

import java.util.ArrayList;

/**
 * The album-art search answer: the matches for a term, each with its artwork addresses.
 */
public class CallbackAlbumArt {

    public ArrayList<Result> results = new ArrayList<>();

    public static class Result {
        public String artworkUrl100 = "";
    }

}
