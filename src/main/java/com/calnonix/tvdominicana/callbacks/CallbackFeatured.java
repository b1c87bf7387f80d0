/*
 * Holds a status, a total count and a list of Featured items, each starting empty rather than
 * null.
 */
package com.calnonix.tvdominicana.callbacks;

import com.calnonix.tvdominicana.models.Featured;

import java.util.ArrayList;

public class CallbackFeatured {

    public String status = "";
    public int count_total = 0;
    public ArrayList<Featured> posts = new ArrayList<>();

}
