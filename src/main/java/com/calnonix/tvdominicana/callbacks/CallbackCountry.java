/*
 * Holds a status, a total count and a list of Country records, each starting empty rather than
 * null.
 */
package com.calnonix.tvdominicana.callbacks;

import com.calnonix.tvdominicana.models.Country;

import java.util.ArrayList;

public class CallbackCountry {

    public String status = "";
    public int count_total = 0;
    public ArrayList<Country> posts = new ArrayList<>();

}
