package com.torrabex.apps.k_pop_lyrics;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.torrabex.apps.k_pop_lyrics.server.DataServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/** What the tests share: the data server, the network switch, and waiting for background work. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the data server (once) and points the proxy settings at it. */
    public static DataServer server() {
        try {
            return DataServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Points the proxy settings at a port that refuses connections, so every request fails. */
    public static void serverUnreachable() {
        System.setProperty("http.proxyPort", String.valueOf(closedPort()));
    }

    /** A port of 127.0.0.1 that was just opened and closed. */
    public static int closedPort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** No active network, as the app's connectivity checks see it. */
    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Taps the view as a user would, then runs what the tap posted to the main looper. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and lets background threads work until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
