/*
 * Robolectric tests of MainActivity's drawer navigation, driven through Host the way a user would:
 * the toolbar toggle is tapped, an entry is picked, and the clock is advanced so the drawer's
 * slide settles. One test checks that each drawer entry shows its fragment in content_main with
 * its title and closes the drawer. Another checks that recreating the activity keeps the district
 * offices screen and its title. A third checks the back order: the drawer closes first, then the
 * About screen returns, then the activity finishes.
 */
package com.brinetor.mydss;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.brinetor.mydss.fragments.AboutAppFragment;
import com.brinetor.mydss.fragments.AboutFragment;
import com.brinetor.mydss.fragments.ChildHelpLineFragment;
import com.brinetor.mydss.fragments.DistrictOfficesFragment;
import com.brinetor.mydss.fragments.EservicesFragment;
import com.brinetor.mydss.fragments.GalleryFragment;
import com.brinetor.mydss.fragments.HeadQuarterFragment;
import com.brinetor.mydss.fragments.InnovationFragment;
import com.brinetor.mydss.fragments.InstitutionsFragment;
import com.brinetor.mydss.fragments.MyDssMapFragment;
import com.brinetor.mydss.fragments.ServicesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Each row holds a drawer item id, the expected title string and the expected fragment class.
     * Rows run in this order, so each pick starts from the previous destination rather than from
     * About.
     */
    static final Object[][] DESTINATIONS = {
            {R.id.nav_services, R.string.services, ServicesFragment.class},
            {R.id.nav_hq, R.string.head_quarter, HeadQuarterFragment.class},
            {R.id.nav_district_offices, R.string.district_offices, DistrictOfficesFragment.class},
            {R.id.nav_institutions, R.string.institution_intro, InstitutionsFragment.class},
            {R.id.nav_nearest_office, R.string.nearest_office, MyDssMapFragment.class},
            {R.id.nav_photo_gallery, R.string.gallery, GalleryFragment.class},
            {R.id.nav_innovation, R.string.innovation_barta, InnovationFragment.class},
            {R.id.nav_e_sheba, R.string.e_sheba, EservicesFragment.class},
            {R.id.nav_child_help_line, R.string.child_help, ChildHelpLineFragment.class},
            {R.id.nav_app_intro, R.string.about_app, AboutAppFragment.class},
            {R.id.nav_about, R.string.shomaj_sheba, AboutFragment.class},
    };

    static Fragment shown(MainActivity main) {
        // Returns the fragment now in the content container, or null if there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /** The user taps the toolbar's drawer toggle; the frames of the slide are drawn. */
    static DrawerLayout toggle(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Taps each ImageButton among the toolbar's direct children, since the toolbar draws its
        // navigation button as one.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                Host.tap(toolbar.getChildAt(i));
            }
        }
        return slide(main);
    }

    static DrawerLayout slide(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Three steps of 300 ms, 900 ms in all, with computeScroll after each so the drawer's
        // animation reaches its end on the paused looper.
        for (int i = 0; i < 3; i++) {
            Host.pass(300);
            drawer.computeScroll();
        }
        return drawer;
    }

    /** The user opens the drawer and picks an entry. */
    static void pick(MainActivity main, int navId) {
        // Fails early if the toggle did not open the drawer, since the pick would then not be made
        // from an open drawer.
        assertTrue(toggle(main).isDrawerOpen(GravityCompat.START));
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        // idle lets the fragment transaction commit, then slide lets the drawer finish closing
        // before the caller checks it.
        Host.idle();
        slide(main);
    }

    @Test
    public void everyDestinationOpensInContentWithItsTitle() {
        MainActivity main = Host.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        for (Object[] destination : DESTINATIONS) {
            pick(main, (Integer) destination[0]);
            // This compares exact classes, so a subclass of the expected fragment fails.
            assertEquals(destination[2], shown(main).getClass());
            assertEquals(main.getString((Integer) destination[1]), main.getSupportActionBar().getTitle());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void rotationKeepsTheScreenAndItsTitle() {
        // There is no splash here: install sets the background executor and grants, and
        // MainActivity is built directly with no intent.
        Host.install();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        pick(controller.get(), R.id.nav_district_offices);
        // recreate saves the state and builds a new activity; controller.get() afterwards returns
        // the new instance, which is why it is fetched again below.
        controller.recreate();
        Host.idle();
        assertTrue(shown(controller.get()) instanceof DistrictOfficesFragment);
        assertEquals(controller.get().getString(R.string.district_offices), controller.get().getSupportActionBar().getTitle());
    }

    @Test
    public void backClosesTheDrawerThenReturnsToAboutThenLeaves() {
        MainActivity main = Host.startMain();
        pick(main, R.id.nav_institutions);

        // The first back press with the drawer open only closes the drawer and leaves the picked
        // screen in place.
        DrawerLayout drawer = toggle(main);
        main.onBackPressed();
        slide(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shown(main) instanceof InstitutionsFragment);

        // From another destination, back shows AboutFragment, checks nav_about in the drawer and
        // keeps the activity running.
        main.onBackPressed();
        Host.idle();
        assertTrue(shown(main) instanceof AboutFragment);
        assertEquals(R.id.nav_about, ((NavigationView) main.findViewById(R.id.nav_view)).getCheckedItem().getItemId());
        assertFalse(main.isFinishing());

        // From About, back finishes the activity. finish() sets isFinishing at once, so no idle is
        // needed.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
