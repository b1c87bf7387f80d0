/*
 * Serves a fixed JSON channel list from a local HTTP server at the channel path, points
 * Config.ADMIN_URL at it, and runs RestAdapter.createAPI().getChannels() synchronously. It then
 * checks that the status, count, channel type and names in the posts and dom lists parse into
 * CallbackChannel.
 */
package com.calnonix.tvdominicana.rests;

import static org.junit.Assert.assertEquals;

import com.calnonix.tvdominicana.Config;
import com.calnonix.tvdominicana.callbacks.CallbackChannel;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RestAdapterTest {

    @Test
    public void createAPIParsesTheChannelListsOfTheAdminServer() throws Exception {
        // Port 0 lets the system choose a free loopback port, which is then written into the admin
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/getRecentAllChanneljson", ex -> {
            byte[] body = ("{\"status\":\"ok\",\"count_total\":1,"
                    + "\"posts\":[{\"channel_id\":\"7\",\"channel_name\":\"Canal 7\",\"channel_type\":\"url\"}],"
                    + "\"dom\":[{\"channel_id\":\"7\",\"channel_name\":\"Canal 7\"}]}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // The admin URL is assigned before createAPI is called, so the request goes to this
        // server's port.
        Config.ADMIN_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // execute() runs the call on the test thread and returns the parsed response, so no
            // callback or looper is needed.
            Response<CallbackChannel> response = RestAdapter.createAPI().getChannels().execute();
            CallbackChannel resp = response.body();
            assertEquals("ok", resp.status);
            assertEquals(1, resp.count_total);
            assertEquals("url", resp.posts.get(0).channel_type);
            assertEquals("Canal 7", resp.dom.get(0).getChannel_name());
            // The body carries no co array at all, so this checks that co still comes back as an
            // empty list.
            assertEquals(0, resp.co.size());
        } finally {
            // The server is stopped in finally, so a failed assertion doesn't leave its port
            // bound.
            server.stop(0);
        }
    }
}
