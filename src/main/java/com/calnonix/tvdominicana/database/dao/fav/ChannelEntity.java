/*
 * Converts between the Channel model and a row of the Room table channel, copying the same ten
 * fields both ways. entity builds a row to insert from a Channel. original rebuilds a Channel from
 * a row read back, handing the fields to the Channel constructor in the same order
 * DatabaseHandlerFavorite.query uses.
 */
package com.calnonix.tvdominicana.database.dao.fav;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.calnonix.tvdominicana.models.Channel;

/**
 * A favourite channel as stored by Room: the fields of models.Channel.
 */
@Entity(tableName = "channel")
public class ChannelEntity {

    @PrimaryKey
    @NonNull
    public String channel_id = "";
    public String channel_name;
    public String channel_image;
    public String channel_url;
    public String category_name;
    public String channel_description;
    public String channel_type;
    public String video_id;
    public String channel_promoted;
    public String channel_country;

    public static ChannelEntity entity(Channel channel) {
        ChannelEntity entity = new ChannelEntity();
        entity.channel_id = channel.channel_id;
        entity.channel_name = channel.channel_name;
        entity.channel_image = channel.channel_image;
        entity.channel_url = channel.channel_url;
        entity.category_name = channel.category_name;
        entity.channel_description = channel.channel_description;
        entity.channel_type = channel.channel_type;
        entity.video_id = channel.video_id;
        entity.channel_promoted = channel.channel_promoted;
        entity.channel_country = channel.channel_country;
        return entity;
    }

    public Channel original() {
        return new Channel(channel_id, channel_name, channel_image, channel_url, category_name, channel_description,
                channel_type, video_id, channel_promoted, channel_country);
    }

}
