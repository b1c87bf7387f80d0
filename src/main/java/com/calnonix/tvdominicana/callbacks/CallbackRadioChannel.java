/*
 * Holds a radio channel response as public fields: a status, a total count and twenty-five
 * RadioChannel lists under the same short keys as CallbackChannel, from co to uru, but with no
 * general posts list. Each field starts as an empty string, zero or an empty ArrayList, so reading
 * an unfilled instance yields empties rather than null.
 */
package com.calnonix.tvdominicana.callbacks;

import com.calnonix.tvdominicana.models.RadioChannel;

import java.util.ArrayList;

public class CallbackRadioChannel {

    public String status = "";
    /**
     * Set on its own: nothing here sums the sizes of the lists below, so it may differ from every
     * one of them and stays 0 until assigned.
     */
    public int count_total = 0;
    public ArrayList<RadioChannel> co = new ArrayList<>();
    public ArrayList<RadioChannel> pr = new ArrayList<>();
    public ArrayList<RadioChannel> vz = new ArrayList<>();
    public ArrayList<RadioChannel> arg = new ArrayList<>();
    public ArrayList<RadioChannel> bol = new ArrayList<>();
    public ArrayList<RadioChannel> bra = new ArrayList<>();
    public ArrayList<RadioChannel> chi = new ArrayList<>();
    public ArrayList<RadioChannel> cos = new ArrayList<>();
    public ArrayList<RadioChannel> cub = new ArrayList<>();
    public ArrayList<RadioChannel> dom = new ArrayList<>();
    public ArrayList<RadioChannel> ecu = new ArrayList<>();
    public ArrayList<RadioChannel> gua = new ArrayList<>();
    public ArrayList<RadioChannel> hai = new ArrayList<>();
    public ArrayList<RadioChannel> hon = new ArrayList<>();
    public ArrayList<RadioChannel> jam = new ArrayList<>();
    public ArrayList<RadioChannel> mex = new ArrayList<>();
    public ArrayList<RadioChannel> nic = new ArrayList<>();
    public ArrayList<RadioChannel> otr = new ArrayList<>();
    public ArrayList<RadioChannel> pan = new ArrayList<>();
    public ArrayList<RadioChannel> par = new ArrayList<>();
    public ArrayList<RadioChannel> per = new ArrayList<>();
    public ArrayList<RadioChannel> sal = new ArrayList<>();
    public ArrayList<RadioChannel> sur = new ArrayList<>();
    public ArrayList<RadioChannel> tyt = new ArrayList<>();
    public ArrayList<RadioChannel> uru = new ArrayList<>();

}
