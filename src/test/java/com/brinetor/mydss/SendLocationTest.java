/*
 * Drives SendLocationActivity under Robolectric from a location, through the division, district
 * and office spinners, to a submit whose answer arrives in a snackbar. openOffices brings the
 * screen to a loaded office list. pick, until and awaitAnswer run the main looper so database work
 * and the network reply land, and snackbar and action find the newest snackbar's text and button.
 * The first test posts to a local OfficeLocationServer and reads the row it appended; the second
 * routes the post to a port where nothing listens, so the post fails.
 */
package com.brinetor.mydss;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import backend.OfficeLocationServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J16: the second launcher entry sends an office's location to the backend. */
@RunWith(RobolectricTestRunner.class)
public class SendLocationTest {

    /**
     * Text the snackbar shows whenever no office is selected: once the office list loads, and
     * again after a return to the placeholder.
     */
    private static final String ASK = "আপনার পদবি ও অফিস নির্বাচন করুন";

    /**
     * Runs after each test and removes the JVM's https proxy settings, so a port chosen in one
     * test does not route the connections of the next.
     */
    @After
    public void clearProxy() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void submitPostsOfficeAndLocationThenCloseEnds() throws Exception {
        // All three paths share one temp directory. The keystore does not exist yet, so start has
        // keytool create it before the TLS server begins.
        Path dir = Files.createTempDirectory("backend");
        Path file = dir.resolve("locations.tsv");
        Path keystore = dir.resolve("backend.p12");
        // Port 0 lets the proxy socket take a free port. Closing the returned socket in the
        // finally block ends its accept loop, which stops the HTTPS server.
        ServerSocket server = OfficeLocationServer.start(0, file, keystore);
        try {
            // The post reaches the replacement only over TLS, under the backend's name.
            Host.proxy(String.valueOf(server.getLocalPort()));
            Host.trust(keystore);
            SendLocationActivity a = openOffices();
            // Position 3 is the third office, because position 0 holds the placeholder.
            pick(a, R.id.office_selector, 3);
            assertEquals("SUBMIT", action(a).getText().toString());
            Host.tap(action(a));
            awaitAnswer(a);
            assertEquals("Thanks for your cooperation.", snackbar(a).getText().toString());
            // The server joins officer_id, office name, latitude and longitude with tabs, one line
            // per post; the coordinates are the ones given to Host.fix in openOffices.
            assertEquals("3\tউপজেলা সমাজসেবা কার্যালয়, সাভার, ঢাকা, ঠিকানা ২\t23.7787\t90.3793\n",
                    new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            // After an answer, the same action button changes from SUBMIT to Close, and tapping
            // Close finishes the activity.
            assertEquals("Close", action(a).getText().toString());
            assertFalse(a.isFinishing());
            Host.tap(action(a));
            assertTrue(a.isFinishing());
        } finally {
            server.close();
            Files.deleteIfExists(file);
            Files.deleteIfExists(keystore);
            Files.deleteIfExists(dir);
        }
    }

    @Test
    public void placeholderAsksAgainAndFailedPostShowsError() throws Exception {
        int closed;
        // Opening and closing a socket yields a port where nothing listens, so the proxied post is
        // refused and ends in a ConnectException.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Host.proxy(String.valueOf(closed));
        SendLocationActivity a = openOffices();
        // The spinner starts on the placeholder, and setting the same position again would not
        // change the selection, so an office is picked first to make the return to 0 a real
        // change.
        pick(a, R.id.office_selector, 1);
        pick(a, R.id.office_selector, 0);
        assertEquals(ASK, snackbar(a).getText().toString());
        // With the placeholder picked there is no action to offer; the check accepts INVISIBLE as
        // well as GONE.
        assertNotEquals(View.VISIBLE, action(a).getVisibility());

        pick(a, R.id.office_selector, 1);
        Host.tap(action(a));
        awaitAnswer(a);
        // The snackbar text is passed as the assert message, so an unexpected error shows up in
        // the report.
        assertTrue(snackbar(a).getText().toString(), snackbar(a).getText().toString().contains("ConnectException"));
        assertEquals("Close", action(a).getText().toString());
        Host.tap(action(a));
        assertTrue(a.isFinishing());
    }

    /** From the launcher entry: the fix loads divisions; Dhaka, then district Dhaka, lists its offices. */
    private static SendLocationActivity openOffices() throws InterruptedException {
        Host.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Host.LOCATION);
        SendLocationActivity a = Robolectric.buildActivity(SendLocationActivity.class).setup().get();
        Host.idle();
        // Before any location arrives, the division spinner has no adapter; the list loads only
        // after Host.fix delivers coordinates.
        assertNull(spinner(a, R.id.division_selector).getAdapter());
        Host.fix(23.7787, 90.3793);
        until(() -> spinner(a, R.id.division_selector).getCount() > 0);
        // Nine entries: the placeholder at 0 and eight divisions, so position 1 is the first real
        // division.
        assertEquals(9, spinner(a, R.id.division_selector).getCount());
        pick(a, R.id.division_selector, 1);
        until(() -> spinner(a, R.id.district_selector).getCount() > 0);
        assertEquals(3, spinner(a, R.id.district_selector).getCount());
        pick(a, R.id.district_selector, 1);
        until(() -> spinner(a, R.id.office_selector).getCount() > 0);
        // Four entries: the placeholder plus three offices.
        assertEquals(4, spinner(a, R.id.office_selector).getCount());
        assertEquals(ASK, snackbar(a).getText().toString());
        return a;
    }

    private static Spinner spinner(SendLocationActivity a, int id) {
        return (Spinner) a.findViewById(id);
    }

    private static void pick(SendLocationActivity a, int id, int position) {
        spinner(a, id).setSelection(position);
        // Idling runs the selection listener and the work it posts before the caller checks
        // anything.
        Host.idle();
    }

    /** Database tasks and the backend's answer reach the app only while the main looper runs. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // until gives up after 10 seconds without failing, so the caller's next assertion reports
        // what never arrived. Idling every 20 ms lets posted callbacks run while background work
        // goes on.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Host.idle();
            Thread.sleep(20);
        }
    }

    private static void awaitAnswer(SendLocationActivity a) throws InterruptedException {
        // The waiting text is replaced either by the answer or by an error message; either one
        // ends the wait.
        until(() -> !snackbar(a).getText().toString().equals("Please wait..."));
    }

    /** The snackbar shown last. */
    private static TextView snackbar(SendLocationActivity a) {
        return last(a.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
    }

    private static TextView action(SendLocationActivity a) {
        return last(a.getWindow().getDecorView(), android.support.design.R.id.snackbar_action);
    }

    private static TextView last(View view, int id) {
        // Depth-first search that keeps the last match in child order, so a snackbar added later
        // wins over an earlier one. It returns null when no view has the id.
        TextView found = view.getId() == id ? (TextView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = last(((ViewGroup) view).getChildAt(i), id);
                // A match inside a later child replaces any earlier match, including the parent's
                // own.
                found = t != null ? t : found;
            }
        }
        return found;
    }
}
