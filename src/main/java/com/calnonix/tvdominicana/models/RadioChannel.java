/*
 * Plain data holder for one radio channel, with the same fields as Radio, all starting as empty
 * strings; getRadio_name is its only accessor.
 */
package com.calnonix.tvdominicana.models;

import java.io.Serializable;

public class RadioChannel implements Serializable {

    public String radio_id = "";
    public String radio_name = "";
    public String radio_image = "";
    public String radio_url = "";
    public String radio_type = "";
    public String category_name = "";
    public String radio_description = "";
    public String radio_promoted = "";

    public String getRadio_name() {
        return radio_name;
    }

}
