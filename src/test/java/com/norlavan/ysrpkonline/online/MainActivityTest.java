/*
 * Checks under Robolectric that the manifest resolves exactly one launcher activity in the app's
 * own package. It then starts that activity through its lifecycle, finds the fragment container
 * and checks which runtime permissions are requested at start.
 */
package com.norlavan.ysrpkonline.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherFromManifestStartsAndShowsContainer() throws Exception {
        // Limiting the query to the app's own package keeps launcher activities of other installed
        // packages out of the count.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        // The class comes from the resolved manifest entry rather than being named in code, so the
        // test follows whichever activity the manifest marks as launcher.
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() drives create, start and resume, so the layout is inflated before findViewById
        // runs.
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        assertNotNull(activity.findViewById(R.id.container));
        // the launcher asks once for what the jobs use: the position, the camera, the pushes
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }
}
