/*
 * Groups one home response: a status, a Category list and four Channel lists for news,
 * recommendations, recent and random channels, all starting empty. Unlike the list callbacks, it
 * has no count_total.
 */
package com.calnonix.tvdominicana.callbacks;

import com.calnonix.tvdominicana.models.Category;
import com.calnonix.tvdominicana.models.Channel;

import java.util.ArrayList;

public class CallbackHome {

    public String status = "";
    public ArrayList<Category> categories = new ArrayList<>();
    public ArrayList<Channel> recentNews = new ArrayList<>();
    public ArrayList<Channel> recentRecommendations = new ArrayList<>();
    public ArrayList<Channel> recentChannel = new ArrayList<>();
    public ArrayList<Channel> randomChannel = new ArrayList<>();

}
