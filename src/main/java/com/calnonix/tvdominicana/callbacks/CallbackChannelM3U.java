/*
 * Holds a status, a total count and a list of M3U entries, each starting empty rather than null.
 */
package com.calnonix.tvdominicana.callbacks;

import com.calnonix.tvdominicana.models.M3U;

import java.util.ArrayList;

public class CallbackChannelM3U {

    public String status = "";
    public int count_total = 0;
    public ArrayList<M3U> posts = new ArrayList<>();

}
