package com.calnonix.tvdominicana.iptvplayer.parser;

import java.util.Map;

/**
 * One channel of an extended M3U playlist: an #EXTINF line and the stream URL after it.
 */
public class M3UItem {

    private final String channelName;
    private final String streamURL;
    private final Map<String, String> attributes;

    M3UItem(String channelName, String streamURL, Map<String, String> attributes) {
        this.channelName = channelName;
        this.streamURL = streamURL;
        this.attributes = attributes;
    }

    /** The text after the last comma outside quotes of the #EXTINF line; never null. */
    public String getChannelName() {
        return channelName;
    }

    /** The URL line after #EXTINF; null when the playlist gives none. */
    public String getStreamURL() {
        return streamURL;
    }

    /** tvg-logo, or null. */
    public String getLogoURL() {
        return attributes.get("tvg-logo");
    }

    /** group-title, or null when absent or empty. */
    public String getGroupTitle() {
        return attributes.get("group-title");
    }

    /** The item's type attribute, or null. */
    public String getType() {
        return attributes.get("type");
    }

    @Override
    public String toString() {
        return channelName + " " + attributes + " " + streamURL;
    }
}
