/*
 * Parses an extended M3U file line by line into items. Each #EXTINF line opens an item, and the
 * next non-empty line not starting with "#" closes it as the stream URL. An #EXTINF followed by
 * another #EXTINF, or by the end of the file, still becomes an item with a null URL. item() splits
 * the #EXTINF text into attributes and a display name at the last comma outside quotes.
 */
package com.calnonix.tvdominicana.iptvplayer.parser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads extended M3U playlists:
 * <pre>
 * #EXTM3U
 * #EXTINF:-1 tvg-logo="http://host/logo.png" group-title="News",Channel name
 * http://host/stream.m3u8
 * </pre>
 */
public class M3UToolSet {

    private static final String EXTINF = "#EXTINF:";
    /**
     * Matches key="value" pairs. Keys are word characters and hyphens; values are any text without
     * a double quote.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    /**
     * The playlist at path, its items in file order. A missing or unreadable file gives an empty
     * playlist.
     */
    public static M3UFile load(String path) {
        M3UFile file = new M3UFile();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path),
                StandardCharsets.UTF_8))) {
            // Holds the pending #EXTINF text until its URL line arrives; null while no item is
            // open.
            String info = null;
            String line;
            while ((line = in.readLine()) != null) {
                // Strips U+FEFF byte-order marks and surrounding whitespace, so a marked first
                // line or indented lines are still recognised.
                line = line.replace("\uFEFF", "").trim();
                if (line.startsWith(EXTINF)) {
                    if (info != null) {
                        file.getItems().add(item(info, null));
                    }
                    info = line.substring(EXTINF.length());
                } else if (info != null && !line.isEmpty() && !line.startsWith("#")) {
                    file.getItems().add(item(info, line));
                    info = null;
                }
            }
            if (info != null) {
                file.getItems().add(item(info, null));
            }
        } catch (IOException | RuntimeException e) {
            // Any I/O or runtime error discards items already parsed. The result is either the
            // whole playlist or empty.
            file.getItems().clear();
        }
        return file;
    }

    /** info: the #EXTINF line without its tag, e.g. {@code -1 tvg-logo="x",Name}. */
    private static M3UItem item(String info, String url) {
        int comma = -1;
        boolean quoted = false;
        // Tracks quote parity so commas inside attribute values do not split the line. For `-1
        // group-title="A, B",News`, the split comes after the closing quote: head is `-1
        // group-title="A, B"` and name is "News".
        for (int i = 0; i < info.length(); i++) {
            char c = info.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                comma = i;
            }
        }
        String head = comma < 0 ? info : info.substring(0, comma);
        // With no unquoted comma, the whole text is the head and the name is "".
        String name = comma < 0 ? "" : info.substring(comma + 1).trim();
        Map<String, String> attributes = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(head);
        while (m.find()) {
            // Values that are blank after trimming are not stored, so their getters return null. A
            // repeated key keeps its last value.
            if (!m.group(2).trim().isEmpty()) {
                attributes.put(m.group(1), m.group(2).trim());
            }
        }
        return new M3UItem(name, url, attributes);
    }
}
