package com.brinetor.mydss;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric from a launcher entry and prints what the screen shows
 * (README): -Dentry=splash (the default) or -Dentry=send, with -Dbackend.port=N pointing the
 * backend's address at a replacement on this machine and -Dbackend.keystore=F holding the
 * certificate that the replacement made. It does the host's part only.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppCompatActivity shown;
        if ("send".equals(System.getProperty("entry"))) {
            String port = System.getProperty("backend.port");
            if (port != null) {
                Host.proxy(port);
                Host.trust(Paths.get(System.getProperty("backend.keystore")));
            }
            Host.install();
            // The location permission, as the user allowed it at the app's first start.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Host.LOCATION);
            shown = Robolectric.buildActivity(SendLocationActivity.class).setup().get();
            Host.idle();
            Host.fix(23.7787, 90.3793);
        } else {
            shown = Host.startMain();
            Menu menu = ((NavigationView) shown.findViewById(R.id.nav_view)).getMenu();
            StringBuilder entries = new StringBuilder();
            for (int i = 0; i < menu.size(); i++) {
                entries.append(i == 0 ? "" : " | ").append(menu.getItem(i).getTitle());
            }
            System.out.println("Drawer: " + entries);
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        System.out.println("Title: " + shown.getSupportActionBar().getTitle());
        System.out.println("Shows: " + Host.texts(shown.getWindow().getDecorView()));
    }
}
