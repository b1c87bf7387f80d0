/*
 * Holds one channel response as public fields: a status string, a total count, a general posts
 * list and twenty-five more Channel lists under short keys from co to uru. Every field starts
 * non-null, as an empty string, zero or an empty ArrayList. Code that reads an instance whose
 * fields were never set therefore sees empties instead of throwing on null.
 */
package com.calnonix.tvdominicana.callbacks;

import com.calnonix.tvdominicana.models.Channel;

import java.util.ArrayList;

public class CallbackChannel {

    public String status = "";
    /**
     * Not derived from the lists: nothing here keeps it equal to posts.size() or to any sum of
     * sizes, so it stays 0 until set.
     */
    public int count_total = 0;
    public ArrayList<Channel> posts = new ArrayList<>();
    public ArrayList<Channel> co = new ArrayList<>();
    public ArrayList<Channel> pr = new ArrayList<>();
    public ArrayList<Channel> vz = new ArrayList<>();
    public ArrayList<Channel> arg = new ArrayList<>();
    public ArrayList<Channel> bol = new ArrayList<>();
    public ArrayList<Channel> bra = new ArrayList<>();
    public ArrayList<Channel> chi = new ArrayList<>();
    public ArrayList<Channel> cos = new ArrayList<>();
    public ArrayList<Channel> cub = new ArrayList<>();
    public ArrayList<Channel> dom = new ArrayList<>();
    public ArrayList<Channel> ecu = new ArrayList<>();
    public ArrayList<Channel> gua = new ArrayList<>();
    public ArrayList<Channel> hai = new ArrayList<>();
    public ArrayList<Channel> hon = new ArrayList<>();
    public ArrayList<Channel> jam = new ArrayList<>();
    public ArrayList<Channel> mex = new ArrayList<>();
    public ArrayList<Channel> nic = new ArrayList<>();
    public ArrayList<Channel> otr = new ArrayList<>();
    public ArrayList<Channel> pan = new ArrayList<>();
    public ArrayList<Channel> par = new ArrayList<>();
    public ArrayList<Channel> per = new ArrayList<>();
    public ArrayList<Channel> sal = new ArrayList<>();
    public ArrayList<Channel> sur = new ArrayList<>();
    public ArrayList<Channel> tyt = new ArrayList<>();
    public ArrayList<Channel> uru = new ArrayList<>();

}
