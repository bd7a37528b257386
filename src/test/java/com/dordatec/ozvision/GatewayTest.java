package com.dordatec.ozvision;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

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

    @Before
    public void startGateway() throws Exception {
        mGateway = OsnGateway.start(0);
    }

    @After
    public void stopGateway() {
        mGateway.stop();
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
}
