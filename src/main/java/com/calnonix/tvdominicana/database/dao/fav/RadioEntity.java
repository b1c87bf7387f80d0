/*
 * Converts between the Radio model and a row of the Room table radio, copying the eight fields
 * both ways. entity builds a row to insert, and original passes the fields back to the Radio
 * constructor in its parameter order.
 */
package com.calnonix.tvdominicana.database.dao.fav;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.calnonix.tvdominicana.models.Radio;

/**
 * A favourite radio as stored by Room: the fields of models.Radio.
 */
@Entity(tableName = "radio")
public class RadioEntity {

    @PrimaryKey
    @NonNull
    public String radio_id = "";
    public String radio_name;
    public String radio_image;
    public String radio_url;
    public String radio_type;
    public String category_name;
    public String radio_description;
    public String radio_promoted;

    public static RadioEntity entity(Radio radio) {
        RadioEntity entity = new RadioEntity();
        entity.radio_id = radio.radio_id;
        entity.radio_name = radio.radio_name;
        entity.radio_image = radio.radio_image;
        entity.radio_url = radio.radio_url;
        entity.radio_type = radio.radio_type;
        entity.category_name = radio.category_name;
        entity.radio_description = radio.radio_description;
        entity.radio_promoted = radio.radio_promoted;
        return entity;
    }

    public Radio original() {
        return new Radio(radio_id, radio_name, radio_image, radio_url, radio_type, category_name, radio_description, radio_promoted);
    }

}
