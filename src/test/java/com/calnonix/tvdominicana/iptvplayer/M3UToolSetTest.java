/*
 * Checks M3UToolSet.load on files written to a temporary folder. A playlist that mixes a byte
 * order mark, header attributes, option lines, blank lines, CRLF endings, empty attributes and a
 * trailing entry with no URL must parse to exactly four items. A missing path or a directory must
 * give an empty item list.
 */
package com.calnonix.tvdominicana.iptvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calnonix.tvdominicana.iptvplayer.parser.M3UFile;
import com.calnonix.tvdominicana.iptvplayer.parser.M3UItem;
import com.calnonix.tvdominicana.iptvplayer.parser.M3UToolSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class M3UToolSetTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parsesItemsWithAndWithoutGroupsAndLogos() throws Exception {
        File f = tmp.newFile("list.m3u");
        Files.write(f.toPath(), ("\uFEFF#EXTM3U x-tvg-url=\"http://epg/x.xml\"\n"
                + "#EXTINF:-1 tvg-id=\"a\" tvg-logo=\"http://img/a.png\" group-title=\"News\",Canal A\n"
                + "#EXTVLCOPT:http-user-agent=x\n"
                + "http://tv/a.m3u8\n\n"
                + "#EXTINF:-1 tvg-logo=\"\" group-title=\"\",Canal B\r\n"
                + "http://tv/b\r\n"
                + "#EXTINF:0 tvg-name=\"x,y\" type=\"EXO\",Canal C\n"
                + "http://tv/c\n"
                + "#EXTINF:-1,Canal D\n").getBytes(StandardCharsets.UTF_8));

        List<M3UItem> items = M3UToolSet.load(f.getPath()).getItems();

        // Four items: the #EXTVLCOPT line, the blank line and the header add none.
        assertEquals(4, items.size());
        M3UItem a = items.get(0), b = items.get(1), c = items.get(2), d = items.get(3);
        assertEquals("Canal A", a.getChannelName());
        assertEquals("http://tv/a.m3u8", a.getStreamURL());
        assertEquals("http://img/a.png", a.getLogoURL());
        assertEquals("News", a.getGroupTitle());
        assertEquals("Canal B", b.getChannelName());
        assertEquals("http://tv/b", b.getStreamURL());
        // Empty tvg-logo and group-title values come back as null, not as empty strings.
        assertNull(b.getLogoURL());
        assertNull(b.getGroupTitle());
        assertEquals("Canal C", c.getChannelName());
        // The comma inside the quoted tvg-name does not cut the attribute list short: the name is
        // still "Canal C" and type is read as "EXO".
        assertEquals("EXO", c.getType());
        assertNull(c.getGroupTitle());
        assertEquals("Canal D", d.getChannelName());
        // Canal D is the last line, with no address after it, yet it is still an item, with a null
        // stream URL.
        assertNull(d.getStreamURL());
        assertNull(d.getType());
    }

    @Test
    public void missingOrUnreadableFileGivesAnEmptyPlaylist() throws Exception {
        M3UFile missing = M3UToolSet.load(new File(tmp.getRoot(), "none.m3u").getPath());
        assertTrue(missing.getItems().isEmpty());
        // The temporary root is a directory, so reading it fails and load returns an empty list
        // instead of throwing.
        assertTrue(M3UToolSet.load(tmp.getRoot().getPath()).getItems().isEmpty());
    }
}
