/*
 * Hosts the app's drawer-driven screen, showing one fragment at a time in the content_main
 * container. Each drawer choice goes through onNavigationItemSelected, which either replaces the
 * content fragment with a titled screen or hands off to UtilityFunctions to open an outside page,
 * and then closes the drawer. Fragments report their title back through onFragmentInteraction. Map
 * callbacks from the nearest-office screen re-select that entry so the screen is built again. Back
 * returns to the about screen before leaving the activity, except on a specific-offices screen,
 * where it pops the back stack.
 */
package com.brinetor.mydss;

import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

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
import com.brinetor.mydss.fragments.SpecificOfficesFragment;
import com.brinetor.mydss.interfaces.OnFragmentInteractionListener;
import com.brinetor.mydss.interfaces.OnMapInteractionListener;
import com.brinetor.mydss.utils.UtilityFunctions;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnFragmentInteractionListener, OnMapInteractionListener {

    /**
     * Assigned in onCreate. Every later method that re-selects an entry reads it, so those calls
     * depend on onCreate having run first.
     */
    NavigationView navigationView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer. The two strings serve as the
        // accessibility descriptions for opening and closing it.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.app_name, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Aligns the icon with the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // setCheckedItem only highlights the entry; the next call does the fragment replace.
        // getItem(0) must stay the nav_about entry, or the highlight and the shown screen will
        // differ.
        // A recreated activity keeps the fragment and checked entry it restored.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_about);
            onNavigationItemSelected(navigationView.getMenu().getItem(0));
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press and just closes, so the screen beneath stays as it
        // was.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_main);
            // Only from the about screen does back fall through to the default handling, which
            // leaves the activity.
            if (currentFragment instanceof AboutFragment) {
                super.onBackPressed();
            }else if (currentFragment instanceof SpecificOfficesFragment) {
                // Returns to the fragment that was replaced when this one was added with a
                // back-stack entry, as setToSpecificFragment(fragment, true) does.
                getSupportFragmentManager().popBackStack();
            } else {
                // Any other screen goes to the about screen instead of exiting. From the gallery,
                // for example, the first back press shows the about screen and the second leaves
                // the app.
                navigationView.setCheckedItem(R.id.nav_about);
                onNavigationItemSelected(navigationView.getMenu().getItem(0));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning false keeps the inflated options menu from being shown, so the settings item
        // below is never offered.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The settings item is consumed with no action. Every other item goes to the superclass.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each fragment entry builds a new instance titled from a string resource and replaces
        // content_main without a back-stack entry. Earlier drawer choices are therefore not
        // revisited on back; onBackPressed goes to the about screen instead.
        if (id == R.id.nav_about) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, AboutFragment.newInstance(getResources().getString(R.string.shomaj_sheba))).commit();
        } else if (id == R.id.nav_services) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, ServicesFragment.newInstance(getResources().getString(R.string.services))).commit();
        } else if (id == R.id.nav_photo_gallery) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, GalleryFragment.newInstance(getResources().getString(R.string.gallery))).commit();
        } else if (id == R.id.nav_district_offices) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, DistrictOfficesFragment.newInstance(getResources().getString(R.string.district_offices))).commit();
        } else if (id == R.id.nav_institutions) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, InstitutionsFragment.newInstance(getResources().getString(R.string.institution_intro))).commit();
        } else if (id == R.id.nav_hq) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, HeadQuarterFragment.newInstance(getResources().getString(R.string.head_quarter))).commit();
        } else if (id == R.id.nav_fb) {
            // The outside-link entries leave the current fragment in place and only open external
            // content.
            UtilityFunctions.openFacebookPage(this, "https://www.facebook.com/welfare.department.page/", "000000000000000");
        } else if (id == R.id.nav_website) {
            UtilityFunctions.openUrlInBrowser(this, "http://welfare-department.example/");
        } else if (id == R.id.nav_innovation) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, InnovationFragment.newInstance(getResources().getString(R.string.innovation_barta))).commit();
        } else if (id == R.id.nav_e_sheba) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, EservicesFragment.newInstance(getResources().getString(R.string.e_sheba))).commit();
        } else if (id == R.id.nav_child_help_line) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, ChildHelpLineFragment.newInstance(getResources().getString(R.string.child_help))).commit();
        } else if (id == R.id.nav_nearest_office) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, MyDssMapFragment.newInstance(getResources().getString(R.string.nearest_office))).commit();
        } else if (id == R.id.nav_youtube) {
            UtilityFunctions.openYoutube(this);
        } else if (id == R.id.nav_app_intro) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, AboutAppFragment.newInstance(getResources().getString(R.string.about_app))).commit();
        }

        // The drawer closes for every id, including ids that match no branch. Returning true lets
        // NavigationView mark the tapped item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onFragmentInteraction(String fragmentClassName, Object data) {
        // data is cast to String; any other type throws ClassCastException. The activity's title
        // reaches the toolbar also when a restored fragment attaches before setSupportActionBar.
        setTitle((String) data);
    }

    /**
     * No-op, because this activity does nothing before the map loads.
     */
    @Override
    public void beforeLoadingMap(Object data) {

    }

    @Override
    public void onNetworkDisabledTry() {
        navigationView.setCheckedItem(R.id.nav_nearest_office);
        // Assumes menu position 5 is the nav_nearest_office entry. A fresh MyDssMapFragment
        // replaces the current one, so the map screen starts over.
        onNavigationItemSelected(navigationView.getMenu().getItem(5));
    }

    @Override
    public void onLocationServiceDisabledTry() {
        navigationView.setCheckedItem(R.id.nav_nearest_office);
        // Same restart of the nearest-office screen as the network case above.
        onNavigationItemSelected(navigationView.getMenu().getItem(5));
    }

    /**
     * No-op, because location updates are not used by this activity.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * position and navId must name the same entry. One sets the highlight and the other decides
     * which screen is shown.
     */
    public void setToSpecificNavigationMenu(int position, int navId){
        navigationView.setCheckedItem(navId);
        onNavigationItemSelected(navigationView.getMenu().getItem(position));
    }

    /**
     * onBackPressed pops the entry added here only when the shown fragment is a
     * SpecificOfficesFragment. Any other fragment added this way is replaced by the about screen
     * on back.
     */
    public void setToSpecificFragment(Fragment fragment, boolean addToBackStack){
        if(addToBackStack){
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).addToBackStack(null).commit();
        }else{
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
        }
    }
}
