/*
 * Checks the text, list, photo and link screens that MainActivity opens from its drawer.
 * Host.startMain opens the app and NavigationTest.pick switches screens. content and Host.texts
 * read back what is on screen, which is compared with resource string arrays after html strips
 * their markup. Link items must only start a view intent and must leave the current fragment and
 * title in place.
 */
package com.brinetor.mydss;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.brinetor.mydss.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextScreensTest {

    static View content(MainActivity main) {
        return NavigationTest.shown(main).getView();
    }

    static List<String> html(MainActivity main, int arrayId) {
        // Resource strings may contain HTML tags; Html.fromHtml(...).toString() drops them, so
        // each entry matches what a TextView displays. The array is changed in place and wrapped,
        // which keeps the resource order.
        String[] texts = main.getResources().getStringArray(arrayId);
        for (int i = 0; i < texts.length; i++) {
            texts[i] = Html.fromHtml(texts[i]).toString();
        }
        return Arrays.asList(texts);
    }

    @Test
    public void aboutInnovationChildHelpAndAboutAppShowTheirTexts() {
        MainActivity main = Host.startMain();
        // The about screen is the start screen, so it is checked without a pick.
        assertEquals(html(main, R.array.about_texts), Host.texts(content(main)));
        int[][] screens = {{R.id.nav_innovation, R.array.innovation_texts},
                {R.id.nav_child_help_line, R.array.child_help_texts}, {R.id.nav_app_intro, R.array.about_app_texts}};
        for (int[] screen : screens) {
            NavigationTest.pick(main, screen[0]);
            assertEquals(html(main, screen[1]), Host.texts(content(main)));
        }
    }

    @Test
    public void servicesHeadersOpenAndCloseTheirBodies() {
        MainActivity main = Host.startMain();
        NavigationTest.pick(main, R.id.nav_e_sheba);
        // The second text on the e-service screen is the second header, prefixed by "+ " as a
        // closed header.
        assertEquals("+ " + main.getResources().getStringArray(R.array.eservices_headers)[1],
                Host.texts(content(main)).get(1));

        NavigationTest.pick(main, R.id.nav_services);
        RecyclerView list = (RecyclerView) content(main);
        String[] headers = main.getResources().getStringArray(R.array.services_headers);
        // Each header has one row, and all rows are laid out at once.
        assertEquals(headers.length, list.getChildCount());
        View item = list.getChildAt(0);
        // A closed row shows only its header text.
        assertEquals(Arrays.asList("+ " + headers[0]), Host.texts(item));

        // The first tap opens the body, whose text follows the header; the second tap closes it
        // and hides the body's container.
        Host.tap(item.findViewById(R.id.header));
        assertEquals(html(main, R.array.services_bodies).get(0), Host.texts(item).get(1));
        Host.tap(item.findViewById(R.id.header));
        assertEquals(View.GONE, item.findViewById(R.id.body_text_container).getVisibility());
    }

    @Test
    public void galleryShowsItsPhotos() {
        MainActivity main = Host.startMain();
        NavigationTest.pick(main, R.id.nav_photo_gallery);
        int[] photos = {R.drawable.photo_1, R.drawable.photo_2, R.drawable.photo_3};
        for (int i = 0; i < photos.length; i++) {
            // The content's first child holds the photos, one ImageView per position, in the same
            // order as photos.
            ImageView photo = (ImageView) ((android.view.ViewGroup) ((android.view.ViewGroup) content(main)).getChildAt(0)).getChildAt(i);
            assertEquals(photos[i], shadowOf(photo.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void linksOpenTheirPagesAndLeaveTheContent() {
        MainActivity main = Host.startMain();
        Fragment about = NavigationTest.shown(main);

        NavigationTest.pick(main, R.id.nav_fb);
        // Without the page's app installed, the item opens the web address. Once a package with
        // that name is installed, the same item uses the app's own scheme.
        assertEquals("https://www.facebook.com/welfare.department.page/", viewed(main));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(main.getPackageManager()).installPackage(facebook);
        NavigationTest.pick(main, R.id.nav_fb);
        assertEquals("fb://page/000000000000000", viewed(main));

        NavigationTest.pick(main, R.id.nav_website);
        assertEquals("http://welfare-department.example/", viewed(main));
        NavigationTest.pick(main, R.id.nav_youtube);
        assertEquals(Constants.YOUTUBE_CHANNEL_URL, viewed(main));
        // Link items only start an intent, so the about fragment instance and the title stay the
        // same.
        assertSame(about, NavigationTest.shown(main));
        assertEquals(main.getString(R.string.shomaj_sheba), main.getSupportActionBar().getTitle());
    }

    private static String viewed(MainActivity main) {
        // Reads the next started intent, fails unless it is a view intent, and returns its data
        // URI.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
