package com.brinetor.mydss;

import android.support.v4.app.Fragment;

import com.brinetor.mydss.fragments.AboutFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void allowedPermissionsFadeIntoAbout() {
        MainActivity main = Host.startMain();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertTrue(shown instanceof AboutFragment);
        assertEquals(main.getString(R.string.shomaj_sheba), main.getSupportActionBar().getTitle());
        System.out.println(Host.texts(main.getWindow().getDecorView()));
    }
}
