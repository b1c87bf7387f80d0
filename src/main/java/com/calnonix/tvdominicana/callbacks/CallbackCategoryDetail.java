/*
 * Holds one category's answer: its status, the total count, and its radios in posts.
 */
package com.calnonix.tvdominicana.callbacks;

import com.calnonix.tvdominicana.models.Radio;

import java.util.ArrayList;

public class CallbackCategoryDetail {

    public String status = "";
    public int count_total = 0;
    public ArrayList<Radio> posts = new ArrayList<>();

}
