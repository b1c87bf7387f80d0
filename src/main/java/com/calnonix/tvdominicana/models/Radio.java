/*
 * Plain data holder for one radio station, the item type of the radio lists and of the player
 * queue Constant.item_radio. Every field starts as an empty string, so a station built with fewer
 * arguments never has null fields.
 */
package com.calnonix.tvdominicana.models;

import java.io.Serializable;

public class Radio implements Serializable {

    public String radio_id = "";
    public String radio_name = "";
    public String radio_image = "";
    public String radio_url = "";
    public String radio_type = "";
    public String category_name = "";
    public String radio_description = "";
    public String radio_promoted = "";

    /**
     * Leaves every field as an empty string.
     */
    public Radio() {
    }

    /**
     * Only the id is set; the other fields stay empty strings.
     */
    public Radio(String radio_id) {
        this.radio_id = radio_id;
    }

    /**
     * The arguments are assigned in the order the fields are declared, so callers must pass them
     * in that same order.
     */
    public Radio(String radio_id, String radio_name, String radio_image, String radio_url, String radio_type,
                 String category_name, String radio_description, String radio_promoted) {
        this.radio_id = radio_id;
        this.radio_name = radio_name;
        this.radio_image = radio_image;
        this.radio_url = radio_url;
        this.radio_type = radio_type;
        this.category_name = category_name;
        this.radio_description = radio_description;
        this.radio_promoted = radio_promoted;
    }

    public String getRadio_name() {
        return radio_name;
    }

}
