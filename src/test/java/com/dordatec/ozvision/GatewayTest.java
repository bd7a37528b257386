package com.dordatec.ozvision;

import android.widget.TextView;

import com.dordatec.ozvision.settings.LoginSettings;
import com.dordatec.ozvision.utils.SecurePreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import host.Host;
import osnstub.OsnGateway;

/** A test of the app against the OSN gateway stand-in, started in-process for each test. */
public abstract class GatewayTest {

    protected OsnGateway mGateway;
    private HttpServer mGatewayWithoutBodies;

    @Before
    public void startGateway() throws Exception {
        mGateway = OsnGateway.start(0);
    }

    @After
    public void stopGateway() {
        mGateway.stop();
        if (mGatewayWithoutBodies != null) {
            mGatewayWithoutBodies.stop(0);
        }
    }

    /** Points the app at a gateway that answers every request with a header and no body. */
    protected void answerWithoutBodies() throws Exception {
        mGatewayWithoutBodies = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mGatewayWithoutBodies.createContext("/", exchange -> {
            byte[] reply = "{\"header\": {\"response_status\": \"200\", \"message\": \"OK\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        mGatewayWithoutBodies.start();
        SecurePreferences.getInstance().setString(LoginSettings.LOGIN_SETTINGS_DEFAULT_SERVER_URL,
                "http://127.0.0.1:" + mGatewayWithoutBodies.getAddress().getPort());
    }

    /** Starts the app and logs in with the login screen. */
    protected void logIn(String username, String password) throws Exception {
        Host.start(mGateway.getBaseUrl());
        ((TextView) Host.view("login_username_text")).setText(username);
        ((TextView) Host.view("login_password_text")).setText(password);
        Host.view("login_button").performClick();
        Host.idle(3000);
    }

    /** The threads that run a stream's loops (network, decode, render) or close it. */
    protected static Set<Thread> streamThreads() {
        return Thread.getAllStackTraces().entrySet().stream().filter(t -> Arrays.toString(t.getValue()).contains("StreamManager"))
                .map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    /** Runs the app until the condition holds, for 10 s at most; returns whether it holds. */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Host.idle(100);
        }
        return condition.getAsBoolean();
    }

    /** Whether the tiles of a grid with the given columns meet edge to edge, with no gap or overlap. */
    protected static boolean tilesMeet(int columns) {
        for (int i = 1; i < columns * columns; i++) {
            if ((i % columns != 0 && Host.tile(i).getLeft() != Host.tile(i - 1).getRight())
                    || (i >= columns && Host.tile(i).getTop() != Host.tile(i - columns).getBottom())) {
                return false;
            }
        }
        return true;
    }
}
