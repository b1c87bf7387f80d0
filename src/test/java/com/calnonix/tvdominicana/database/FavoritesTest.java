/*
 * Checks that favourite radios and channels round-trip through two stores: the DAOs got from
 * AppDatabase and AppDatabaseChannel, and the DatabaseHandlerFavorite and
 * DatabaseHandlerFavoriteRadio handlers, with the Robolectric application as context. Each test
 * inserts the shared radio and channel fixtures and adds the radio twice. It then reads stored
 * fields back, deletes by id only, and expects lookups to find nothing afterwards.
 */
package com.calnonix.tvdominicana.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calnonix.tvdominicana.database.dao.DatabaseHandlerFavorite;
import com.calnonix.tvdominicana.database.dao.DatabaseHandlerFavoriteRadio;
import com.calnonix.tvdominicana.database.dao.fav.AppDatabase;
import com.calnonix.tvdominicana.database.dao.fav.AppDatabaseChannel;
import com.calnonix.tvdominicana.database.dao.fav.ChannelEntity;
import com.calnonix.tvdominicana.database.dao.fav.DAO;
import com.calnonix.tvdominicana.database.dao.fav.DAOChannel;
import com.calnonix.tvdominicana.database.dao.fav.RadioEntity;
import com.calnonix.tvdominicana.models.Channel;
import com.calnonix.tvdominicana.models.Radio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Of the radio's arguments, the tests read back the id, the name and the fifth value, which
     * getFavRow("7").radio_type must return as "live".
     */
    private final Radio radio = new Radio("7", "Radio Siete", "img", "http://127.0.0.1/r7", "live", "Merengue", "desc", "off");
    /**
     * The tests read argument 2 back as channel_name, 4 as channel_url, 8 as video_id and 10 as
     * channel_country, so a change to the Channel constructor's order fails an assertion below.
     */
    private final Channel channel = new Channel("3", "Canal Tres", "img", "http://127.0.0.1/c3", "News", "desc",
            "video-detail", "v3", "off", "dom");

    @Test
    public void roomStoresRadioAndChannelFavourites() {
        DAO dao = AppDatabase.getDb(context).get();
        DAOChannel daoChannel = AppDatabaseChannel.getDb(context).get();
        dao.insertRadio(RadioEntity.entity(radio));
        daoChannel.insertChannel(ChannelEntity.entity(channel));
        dao.insertRadio(RadioEntity.entity(radio)); // a second tap replaces, it does not duplicate

        // original() gives back an object whose fields are compared with the fixture values, so
        // the mapping into the entity and back out is covered.
        assertEquals("Radio Siete", dao.getRadio("7").original().radio_name);
        assertEquals("dom", daoChannel.getChannel("3").original().channel_country);
        // One row, not two, is what the second insert of id "7" above is checked against.
        assertEquals(1, dao.getAllRadio().size());
        assertEquals("http://127.0.0.1/c3", daoChannel.getAllChannel().get(0).original().channel_url);

        dao.deleteRadio("7");
        daoChannel.deleteChannel("3");
        // After deletion the lookups return null and the full list is empty, not null.
        assertNull(dao.getRadio("7"));
        assertNull(daoChannel.getChannel("3"));
        assertTrue(dao.getAllRadio().isEmpty());
    }

    @Test
    public void sqliteStoresRadioAndChannelFavourites() {
        DatabaseHandlerFavorite channels = new DatabaseHandlerFavorite(context);
        DatabaseHandlerFavoriteRadio radios = new DatabaseHandlerFavoriteRadio(context);
        // The handlers report absence differently: the radio handler returns null, the channel
        // handler an empty list.
        assertNull(radios.getFavRow("7"));
        assertTrue(channels.getFavRow("3").isEmpty());

        channels.AddtoFavorite(channel);
        radios.AddtoFavorite(radio);
        // Same radio added again; the size of 1 below shows the handler keeps a single row for id
        // "7".
        radios.AddtoFavorite(radio);
        assertEquals("Canal Tres", channels.getFavRow("3").get(0).channel_name);
        assertEquals("v3", channels.getAllData().get(0).video_id);
        assertEquals("live", radios.getFavRow("7").radio_type);
        assertEquals(1, radios.getAllData().size());
        // an id that holds SQL is only a value
        assertTrue(channels.getFavRow("3' OR '1'='1").isEmpty());

        // Removal goes by id alone, so the one-argument constructors are enough.
        channels.RemoveFav(new Channel("3"));
        radios.RemoveFav(new Radio("7"));
        assertTrue(channels.getAllData().isEmpty());
        assertNull(radios.getFavRow("7"));
    }

}
