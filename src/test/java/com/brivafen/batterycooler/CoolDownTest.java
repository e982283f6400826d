/*
 * Drives the cool-down flow: the button on MainActivity and the cooldownactivity screen both turn
 * running services into a list of labelled apps, with an icon posted to each side. Setup fakes
 * installed packages and running services through Robolectric shadows. The results arrive
 * asynchronously, so each test polls before it checks anything. MainActivity's static ok field
 * carries state between clicks and between tests.
 */
package com.brivafen.batterycooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoolDownTest {

    /** Two installed apps with running services, and one service whose process names no package. */
    @Before
    public void runningServices() {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        install(pm, "com.example.alpha", "Alpha");
        install(pm, "com.example.beta", "Beta");
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        // The middle process names no installed package, and listed expects only two apps, so it
        // must be skipped. Alpha before Beta checks that the list keeps the service order.
        for (String process : new String[] {"com.example.alpha", "pkg:remote", "com.example.beta"}) {
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.process = process;
            services.add(service);
        }
        // Replaces what ActivityManager reports as running services for this test.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    private static void install(PackageManager pm, String name, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // A non-localized label needs no resources, so the app's label loads as the plain string.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
    }

    /** Two apps listed in order, and an icon posted to each side: the placeholders are ColorDrawables. */
    private static void listed(List<PInfo> apps, ImageView left, ImageView right) {
        // Checks the exact count, then order, labels and package names.
        assertEquals(2, apps.size());
        assertEquals("Alpha", apps.get(0).appname);
        assertEquals("com.example.alpha", apps.get(0).pname);
        assertEquals("Beta", apps.get(1).appname);
        assertEquals("com.example.beta", apps.get(1).pname);
        assertFalse(left.getDrawable() instanceof ColorDrawable);
        assertFalse(right.getDrawable() instanceof ColorDrawable);
    }

    @Test
    public void coolDownButtonRunsTheDialogOnce() throws Exception {
        // Because ok is static, a value left by an earlier test would carry over. Zero makes the
        // first click take the dialog path.
        MainActivity.ok = 0;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.bt_cool.performClick();
        assertTrue(activity.dialog.isShowing());
        assertFalse(shadowOf(activity.dialog).isCancelable());
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round so
        // posted results run and the dialog can dismiss itself.
        for (int i = 0; i < 100 && activity.dialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(activity.dialog.isShowing());
        listed(activity.AppCool, activity.ileft, activity.iright);
        assertEquals("Battery temperature have been cool down", ShadowToast.getTextOfLatestToast());

        // A second click shows only a toast. The latest dialog is still the first one and stays
        // hidden.
        activity.bt_cool.performClick();
        assertEquals("Opimized successful!!", ShadowToast.getTextOfLatestToast());
        assertSame(activity.dialog, ShadowDialog.getLatestDialog());
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void coolDownScreenListsTheRunningApps() throws Exception {
        cooldownactivity activity = Robolectric.buildActivity(cooldownactivity.class).setup().get();

        // The loop never idles the looper, so it relies on the list growing from another thread.
        // One idle afterwards runs the posted icon updates.
        for (int i = 0; i < 100 && activity.AppCool.size() < 2; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        listed(activity.AppCool, activity.ileft, activity.iright);
    }
}
