/*
 * Checks that the app opens at the login screen and rejects an empty user name and then an empty
 * password, each with its own toast, without showing the loading overlay. A local HTTP server
 * counts every request it gets, so a count of zero shows that the checks run before anything is
 * sent.
 */
package com.dordatec.ozvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dordatec.ozvision.activities.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void startsAtLoginScreenAndRefusesEmptyFieldsWithoutSending() throws Exception {
        // The handler runs on the server's own thread, so the count is atomic.
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(500, -1);
        });
        server.start();
        try {
            // Pointing the app at this server means any login request would be counted.
            assertTrue(Host.start("http://127.0.0.1:" + server.getAddress().getPort()) instanceof LoginActivity);

            Host.view("login_button").performClick();
            Host.idle(300);
            assertEquals("Please enter a user name", ShadowToast.getTextOfLatestToast());

            ((TextView) Host.view("login_username_text")).setText("demo");
            Host.view("login_button").performClick();
            Host.idle(300);
            assertEquals("Please enter a password", ShadowToast.getTextOfLatestToast());
            assertFalse(Host.view("login_loading_indicator_overlay").isShown());
            assertEquals(0, requests.get());
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }
}
