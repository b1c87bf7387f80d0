/*
 * Base for the main-screen tests: before each test it starts an HTTP server on a free loopback
 * port, points Config.ADMIN_URL at it and empties the static lists in Constant, and after each
 * test it stops the server. Requests under /api/ are answered from routes by the rest of the path.
 * Subclasses fill routes in their own @Before methods, which JUnit runs after this one, or inside
 * a test.
 */
package com.calnonix.tvdominicana.mainscreen;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calnonix.tvdominicana.Config;
import com.calnonix.tvdominicana.MainLooper;
import com.calnonix.tvdominicana.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The main-screen tests' admin API on 127.0.0.1: each route answers the JSON put in routes, others 404. */
public abstract class LocalAdminApi {

    protected final Context ctx = RuntimeEnvironment.getApplication();
    protected final Map<String, String> routes = new HashMap<>();
    private HttpServer server;

    @Before
    public void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            // substring(5) drops "/api/", so "/api/getHomejson" looks up "getHomejson"; an unknown
            // name gets 404 with the body "{}".
            String body = routes.get(exchange.getRequestURI().getPath().substring(5));
            byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        Config.ADMIN_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        // The app's static lists outlive each test's activities.
        Constant.items.clear();
        Constant.item_country.clear();
        Constant.itemsChannelRadio.clear();
        Constant.item_radio.clear();
        Constant.item_channel.clear();
        Constant.is_playing = false;
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Fails the test when MainLooper.runUntil returns false for the condition.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue(MainLooper.runUntil(done));
    }
}
