package com.torrabex.apps.k_pop_lyrics;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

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
            // The IOException becomes an AssertionError, so callers need no throws clause and the
            // test fails.
            return DataServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Points the proxy settings at a port that refuses connections, so every request fails. */
    public static void serverUnreachable() {
        // Only the port changes; the host stays as server() set it. A system property, it lasts
        // for the rest of the JVM unless reset.
        System.setProperty("http.proxyPort", String.valueOf(closedPort()));
    }

    /** A port of 127.0.0.1 that was just opened and closed. */
    public static int closedPort() {
        // Port 0 asks the system for a free port; closed at once, it refuses connections until
        // something else binds it.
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
        // A null active network is what a device without a connection reports.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Taps the view as a user would, then runs what the tap posted to the main looper. */
    public static void tap(View view) {
        view.performClick();
        // idle() runs only what is due now; delayed messages wait until the clock moves on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps as a finger does: the view when it is clickable, else its nearest clickable parent;
     * a row of a list is the list's item click.
     */
    public static void press(View view) {
        // Walks up from the view through its View parents; it stops at the root, whose parent is
        // not a View.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            // A list row is not clickable itself; a tap on it fires the list's item click at its
            // position.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // With no clickable ancestor and no list, the view's own performClick is the fallback.
        view.performClick();
    }

    /** Runs the main looper and lets background threads work until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        // The 10 s deadline is wall-clock time; the condition is checked on the test thread after
        // each idle.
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
