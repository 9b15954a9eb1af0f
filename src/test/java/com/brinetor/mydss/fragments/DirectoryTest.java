/*
 * Exercises MainActivity's three directory screens: district offices, institutions and
 * headquarters. open starts the app and runs a drawer item, and pick sets a spinner and idles.
 * options reads each spinner's drop-down rows, contacts measures and lays out the contact
 * RecyclerView so its rows exist, and shown reads their texts. The tests follow how spinner
 * choices filter the rows. contactActions checks a row's call, SMS and email buttons and what a
 * row without a cell number hides.
 */
package com.brinetor.mydss.fragments;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.brinetor.mydss.Host;
import com.brinetor.mydss.MainActivity;
import com.brinetor.mydss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    private static MainActivity open(int navId) {
        MainActivity main = Host.startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        Host.idle();
        shadowOf(main).clearNextStartedActivities(); // the splash's own intents
        return main;
    }

    private static void pick(MainActivity main, int spinnerId, int position) {
        ((Spinner) main.findViewById(spinnerId)).setSelection(position);
        // Idling lets the selection listener and any work it posts finish before the caller reads
        // the screen.
        Host.idle();
    }

    /** What the open dropdown of a spinner lists. */
    private static List<String> options(MainActivity main, int spinnerId) {
        Spinner s = main.findViewById(spinnerId);
        List<String> out = new ArrayList<>();
        // A spinner without an adapter gives an empty list. Each position's drop-down view may
        // hold several texts, and all of them are added.
        for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++) {
            out.addAll(Host.texts(s.getAdapter().getDropDownView(i, null, s)));
        }
        return out;
    }

    /** The contact rows on screen, laid out. */
    private static RecyclerView contacts(MainActivity main) {
        RecyclerView rv = main.findViewById(R.id.contactsView);
        // An explicit, exact 1080 by 5000 measure and layout makes the adapter bind its rows as
        // children; 5000 leaves room for every row these tests expect.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    private static List<String> shown(MainActivity main) {
        return Host.texts(contacts(main));
    }

    @Test
    public void districtOffices() {
        MainActivity main = open(R.id.nav_district_offices);
        List<String> divisions = options(main, R.id.division_selector);
        // Nine options: the placeholder at position 0 and eight divisions.
        assertEquals(9, divisions.size());
        assertEquals("বিভাগ নির্বাচন করুন", divisions.get(0));
        assertEquals("ঢাকা", divisions.get(1));
        // Nothing is listed until a district is picked.
        assertTrue(shown(main).isEmpty());

        pick(main, R.id.division_selector, 1);
        // Picking a division fills the district spinner with its own placeholder followed by that
        // division's districts.
        assertEquals(Arrays.asList("জেলা নির্বাচন করুন", "ঢাকা", "গাজীপুর"), options(main, R.id.district_selector));
        pick(main, R.id.district_selector, 1);
        List<String> rows = shown(main);
        // Three officers in this district. The first text joins designation and office, and an
        // email address appears among the row texts.
        assertEquals(3, contacts(main).getChildCount());
        assertEquals("উপপরিচালক : জেলা সমাজসেবা কার্যালয়, ঢাকা, ঠিকানা ১", rows.get(0));
        assertTrue(rows.contains("uso.savar@office.example"));

        // District placeholder empties the contacts; division placeholder empties both levels.
        pick(main, R.id.district_selector, 0);
        assertTrue(shown(main).isEmpty());
        pick(main, R.id.district_selector, 2);
        assertTrue(shown(main).contains("01000000004"));
        pick(main, R.id.division_selector, 0);
        // Returning the division to its placeholder clears the district list as well as the
        // contacts.
        assertTrue(options(main, R.id.district_selector).isEmpty());
        assertTrue(shown(main).isEmpty());
    }

    @Test
    public void institutions() {
        MainActivity main = open(R.id.nav_institutions);
        // The type spinner is filled as soon as the screen opens, with the placeholder first.
        assertEquals(Arrays.asList("প্রতিষ্ঠানের ধরণ নির্বাচন করুন", "সরকারি শিশু পরিবার", "প্রবীণ নিবাস",
                "দৃষ্টি প্রতিবন্ধী বিদ্যালয়"), options(main, R.id.type_selector));
        pick(main, R.id.type_selector, 2);
        List<String> rows = shown(main);
        // Type 2 lists two officers; picking the placeholder afterwards empties the list again.
        assertEquals(2, contacts(main).getChildCount());
        assertEquals("তত্ত্বাবধায়ক : প্রবীণ নিবাস, ঠিকানা ১৩ গাজীপুর", rows.get(0));
        assertTrue(rows.contains("02-0000204"));
        pick(main, R.id.type_selector, 0);
        assertTrue(shown(main).isEmpty());
    }

    @Test
    public void headquarters() {
        MainActivity main = open(R.id.nav_hq);
        // The headquarters spinners have no placeholder. The first section and the first of its
        // two sub-sections are selected when the screen opens, so rows show at once.
        assertEquals(Arrays.asList("প্রশাসন", "অর্থ", "কার্যক্রম"), options(main, R.id.section_selector));
        assertEquals(2, options(main, R.id.sub_section_selector).size());
        List<String> rows = shown(main);
        // Three rows: the head's row first, with its number as the second text, then two officers
        // of the first sub-section.
        assertEquals(3, contacts(main).getChildCount());
        assertTrue(rows.get(0).startsWith("মহাপরিচালক"));
        assertEquals("01000000000", rows.get(1));
        assertTrue(rows.containsAll(Arrays.asList("01000000101", "01000000102")));

        // Sub-section 1 keeps the head's row and swaps the other officers, leaving two rows, with
        // 103 in place of 101.
        pick(main, R.id.sub_section_selector, 1);
        rows = shown(main);
        assertEquals(2, contacts(main).getChildCount());
        assertTrue(rows.get(0).startsWith("মহাপরিচালক"));
        assertTrue(rows.contains("01000000103"));
        assertFalse(rows.contains("01000000101"));
    }

    @Test
    public void contactActions() {
        MainActivity main = open(R.id.nav_district_offices);
        pick(main, R.id.division_selector, 1);
        pick(main, R.id.district_selector, 2);
        // District 2's first officer has a cell number, so that row is used for the button checks.
        View row = contacts(main).getChildAt(0);

        Host.tap(row.findViewById(R.id.phone_call_button));
        Intent call = shadowOf(main).getNextStartedActivity();
        // The call button opens the dialer with the number instead of calling directly.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01000000004", call.getDataString());

        Host.tap(row.findViewById(R.id.sms_button));
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:01000000004", sms.getDataString());

        // No email app: the tap starts nothing.
        Host.tap(row.findViewById(R.id.email_button));
        // The email button first looks for a handler and, finding none, starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Registering an activity with a SENDTO filter for mailto in the default category lets the
        // email intent resolve.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mail, filter);
        Host.tap(row.findViewById(R.id.email_button));
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The address travels in EXTRA_EMAIL, which leaves the mailto URI empty.
        assertEquals("mailto:", email.getDataString());
        assertArrayEquals(new String[]{"dd.gazipur@office.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Officer 5 has no cell number: number, call and SMS are hidden; email stays.
        View noCell = contacts(main).getChildAt(1);
        assertEquals(View.GONE, noCell.findViewById(R.id.cell_no).getVisibility());
        assertEquals(View.GONE, noCell.findViewById(R.id.phone_call_button).getVisibility());
        assertEquals(View.GONE, noCell.findViewById(R.id.sms_button).getVisibility());
        assertEquals(View.VISIBLE, noCell.findViewById(R.id.email_button).getVisibility());
    }
}
