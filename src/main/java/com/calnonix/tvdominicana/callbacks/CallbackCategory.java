/*
 * Holds a category-list answer: its status, the total count, and the categories returned.
 */
package com.calnonix.tvdominicana.callbacks;

import com.calnonix.tvdominicana.models.Category;

import java.util.ArrayList;

public class CallbackCategory {

    public String status = "";
    public int count_total = 0;
    public ArrayList<Category> categories = new ArrayList<>();

}
