/*
 * Plain data holder for one channel read from an M3U playlist. Every field starts as an empty
 * string instead of null, and getChannel_name is the only accessor besides the public fields.
 */
package com.calnonix.tvdominicana.models;

import java.io.Serializable;

public class M3U implements Serializable {

    public String channel_id = "";
    public String channel_name = "";
    public String channel_image = "";
    public String channel_url = "";
    public String category_name = "";
    public String channel_description = "";
    public String channel_type = "";

    public String getChannel_name() {
        return channel_name;
    }

}
