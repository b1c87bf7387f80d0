/*
 * Holds one channel's ten string fields, each initialised to "". The no-arg and id-only
 * constructors therefore leave no field null. The full constructor copies its arguments in
 * declaration order, and two getters expose the id and name.
 */
package com.calnonix.tvdominicana.models;

import java.io.Serializable;

public class Channel implements Serializable {

    public String channel_id = "";
    public String channel_name = "";
    public String channel_image = "";
    public String channel_url = "";
    public String category_name = "";
    public String channel_description = "";
    public String channel_type = "";
    public String video_id = "";
    public String channel_promoted = "";
    public String channel_country = "";

    public Channel() {
    }

    /**
     * Only the id is set; every other field stays "".
     */
    public Channel(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Arguments map by position to the same-named fields. Because all are Strings, two swapped
     * arguments compile without error, and a null argument replaces the "" default.
     */
    public Channel(String channel_id, String channel_name, String channel_image, String channel_url, String category_name,
                   String channel_description, String channel_type, String video_id, String channel_promoted, String channel_country) {
        this.channel_id = channel_id;
        this.channel_name = channel_name;
        this.channel_image = channel_image;
        this.channel_url = channel_url;
        this.category_name = category_name;
        this.channel_description = channel_description;
        this.channel_type = channel_type;
        this.video_id = video_id;
        this.channel_promoted = channel_promoted;
        this.channel_country = channel_country;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

}
