package com.calnonix.tvdominicana.iptvplayer.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed playlist: its items in file order.
 */
public class M3UFile {

    private final List<M3UItem> items = new ArrayList<>();

    public List<M3UItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "M3UFile: " + items.size() + " items";
    }
}
