/*
 * Checks MainActivity under Robolectric when its config asset is absent. Each test builds a fresh
 * activity through onCreate only, then either inspects the views, config fields and toast count it
 * leaves, or calls one of its callbacks directly. Toasts are counted through ShadowToast, so a
 * test that adds toasts compares against a baseline taken after creation.
 */
package com.pridetix.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs only create(), not start or resume, so the assertions see the state onCreate leaves
     * behind.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).create().get();
    }

    @Test
    public void appStartsWithoutItsConfigAsset() {
        MainActivity activity = start();

        // No encrypted config asset ships, so the config reports unloaded after its toast.
        assertFalse(activity.config.loaded);
        // Creation itself shows exactly one toast; any extra toast during startup would fail this.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNotNull(activity.findViewById(R.id.activity_main_webview));
        assertEquals(View.GONE, activity.findViewById(R.id.splashscreen).getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void integrityCheckFailsWithoutTheConfigAsset() {
        MainActivity activity = start();

        // onPageFinished exits the app on false.
        assertFalse(activity.config.checkFlag(activity.getApplicationContext(), activity.config.verified));
    }

    @Test
    public void refusedLocationLeavesTheStorageHandlingAlone() {
        MainActivity activity = start();
        // Debug is switched on after creation, so only the callback below runs with it set.
        activity.config.debug = true;
        // The baseline is taken after creation, so the startup toast is left out of the count.
        int before = ShadowToast.shownToastCount();

        activity.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});

        // Only the location refusal toast; the storage refusal toast would make two.
        assertEquals(before + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void cancelledUploadWithNoChooserPendingIsIgnored() {
        MainActivity activity = start();

        // Passes as long as no exception is thrown when a cancel result with null data arrives.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
    }
}
