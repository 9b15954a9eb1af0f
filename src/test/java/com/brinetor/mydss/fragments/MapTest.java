/*
 * Tests MyDssMapFragment, the nearest-office map inside MainActivity. openMap opens it from the
 * drawer, and map obtains its GoogleMap through getMapAsync. Host.fix then delivers a location;
 * the fragment centres the camera on it, adds office markers and lists one text line per marker.
 * Tapping a line opens that office's contacts, or the headquarters screen for the first line. The
 * last two tests check that leaving the screen stops location updates and that a missing network
 * or GPS offers a retry that recreates the fragment.
 */
package com.brinetor.mydss.fragments;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinetor.mydss.Host;
import com.brinetor.mydss.MainActivity;
import com.brinetor.mydss.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private static Fragment shown(MainActivity main) {
        // Returns the fragment in the content area, the one that navigation replaces.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private static MyDssMapFragment openMap(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_nearest_office, 0);
        Host.idle();
        return (MyDssMapFragment) shown(main);
    }

    private static GoogleMap map(MyDssMapFragment fragment) {
        GoogleMap[] map = new GoogleMap[1];
        // The callback may not run at once, so it stores the map in a one-element array the lambda
        // can write to, and idling lets it run before the array is read.
        fragment.getMapAsync(m -> map[0] = m);
        Host.idle();
        return map[0];
    }

    private static ViewGroup lines(MyDssMapFragment fragment) {
        return (ViewGroup) fragment.getView();
    }

    private static TextView snack(MainActivity main, int id) {
        // findViewById returns the first view in the decor tree that has the id.
        return (TextView) main.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void fixShowsOfficesAndHeadOfficeOpensHq() {
        MainActivity main = Host.startMain();
        MyDssMapFragment fragment = openMap(main);
        assertEquals(main.getString(R.string.nearest_office), main.getSupportActionBar().getTitle());
        GoogleMap map = map(fragment);
        // There are no markers until a location arrives.
        assertEquals(0, map.getMarkers().size());

        Host.fix(23.4607, 91.1809);
        CameraUpdate camera = map.getCameraUpdate();
        assertEquals(23.4607, camera.target.latitude, 1e-9);
        assertEquals(91.1809, camera.target.longitude, 1e-9);
        // The camera centres on the given coordinates at zoom 13.
        assertEquals(13f, camera.zoom, 0f);
        // Six markers, the first at latitude 23.778568, and one line per marker; the first line's
        // text matches the first marker's title.
        assertEquals(6, map.getMarkers().size());
        assertEquals(23.778568, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(6, lines(fragment).getChildCount());
        assertEquals(map.getMarkers().get(0).getTitle(), ((TextView) lines(fragment).getChildAt(0)).getText().toString());

        // The first line opens the headquarters screen and checks its drawer item.
        Host.tap(lines(fragment).getChildAt(0));
        assertTrue(shown(main) instanceof HeadQuarterFragment);
        assertEquals(R.id.nav_hq, ((NavigationView) main.findViewById(R.id.nav_view)).getCheckedItem().getItemId());
    }

    @Test
    public void officeOpensItsContactsAndBackReturnsToMap() {
        MainActivity main = Host.startMain();
        MyDssMapFragment fragment = openMap(main);
        Host.fix(23.7787, 90.3793);
        View cumilla = null;
        // The scan starts at 1 to skip the headquarters line and keeps the last line containing
        // the name; if none matches, the tap on null fails.
        for (int i = 1; i < lines(fragment).getChildCount(); i++) {
            if (((TextView) lines(fragment).getChildAt(i)).getText().toString().contains("কুমিল্লা")) {
                cumilla = lines(fragment).getChildAt(i);
            }
        }
        Host.tap(cumilla);
        assertTrue(shown(main) instanceof SpecificOfficesFragment);
        RecyclerView contacts = (RecyclerView) main.findViewById(R.id.contactsView);
        // The list is laid out by hand so that the adapter's rows exist before their texts are
        // read.
        contacts.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        contacts.layout(0, 0, 1000, 4000);
        assertEquals(2, contacts.getAdapter().getItemCount());
        List<String> texts = Host.texts(contacts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("01000000008", "01000000009")));

        // Back pops the contacts screen and restores the same map fragment instance, with its
        // lines intact.
        main.onBackPressed();
        Host.idle();
        assertSame(fragment, shown(main));
        assertEquals(6, lines(fragment).getChildCount());
    }

    @Test
    public void leavingBeforeAFixStopsItsLocationUpdates() {
        MainActivity main = Host.startMain();
        GoogleMap map = map(openMap(main));
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        Host.idle();
        // The location arrives after the switch to about; since the camera was never moved, the
        // map fragment no longer received updates.
        Host.fix(23.7787, 90.3793);
        assertTrue(shown(main) instanceof AboutFragment);
        assertNull(map.getCameraUpdate());
    }

    @Test
    public void networkOrGpsOffOffersRetry() {
        MainActivity main = Host.startMain();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        LocationManager location = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The original network info was kept so it can be restored. With no active network, the
        // snackbar does not mention GPS and offers RETRY.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MyDssMapFragment first = openMap(main);
        assertFalse(snack(main, android.support.design.R.id.snackbar_text).getText().toString().contains("GPS"));
        assertEquals("RETRY", snack(main, android.support.design.R.id.snackbar_action).getText().toString());

        // the user turns the network on, but GPS is off
        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Retry replaces the fragment with a new instance, which now finds the network on but GPS
        // off.
        Host.tap(snack(main, android.support.design.R.id.snackbar_action));
        MyDssMapFragment second = (MyDssMapFragment) shown(main);
        assertNotSame(first, second);
        assertTrue(snack(main, android.support.design.R.id.snackbar_text).getText().toString().startsWith("GPS"));

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Host.tap(snack(main, android.support.design.R.id.snackbar_action));
        MyDssMapFragment third = (MyDssMapFragment) shown(main);
        assertNotSame(second, third);
        // With both on, the third instance takes the location and lists six lines.
        Host.fix(23.7787, 90.3793);
        assertEquals(6, lines(third).getChildCount());
    }
}
