/*
 * Checks how the home screen formats battery readings from the sticky broadcast, including missing
 * extras, a zero scale and a decimal-comma locale. It also checks that the receiver is released on
 * destroy and that the charger button starts Charger. The battery and batteryReceiverLeft helpers
 * are shared with ChargerTest.
 */
package com.brivafen.batterycooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Sends the sticky battery state as the device does; a negative value leaves its extra out. */
    static void battery(int level, int scale, int temperature, int voltage, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        if (level >= 0) intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        if (scale >= 0) intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
        if (temperature >= 0) intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
        // Voltage is always put, even when negative.
        intent.putExtra(BatteryManager.EXTRA_VOLTAGE, voltage);
        if (plugged >= 0) intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        // A sticky broadcast is both delivered to current receivers and kept for ones that
        // register later.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        // Idling delivers the broadcast before the caller reads any views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True while some receiver still listens for battery broadcasts. */
    static boolean batteryReceiverLeft() {
        return shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED));
    }

    @Test
    public void homeScreenShowsTheBatteryReadings() {
        // Here, 45 of 50 gives 90 %, 312 tenths gives 31.2 °C and 4200 mV gives 4.2 V.
        battery(45, 50, 312, 4200, -1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals("90 %", activity.txt_percent.getText().toString());
        assertEquals("31.2 °C", activity.txt_tem.getText().toString());
        assertEquals("4.2 V", activity.txt_vol.getText().toString());

        controller.destroy();
        assertFalse(batteryReceiverLeft());
    }

    @Test
    public void missingOrZeroValuesAndDecimalCommaLocale() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A missing level shows -1 %, while a missing temperature shows 0.0 °C. 3700 mV shows 3.7
        // V.
        battery(-1, 50, -1, 3700, -1);
        assertEquals("-1 %", activity.txt_percent.getText().toString());
        assertEquals("0.0 °C", activity.txt_tem.getText().toString());
        assertEquals("3.7 V", activity.txt_vol.getText().toString());

        // A zero scale also yields -1 % instead of failing on division.
        battery(45, 0, 312, 4200, -1);
        assertEquals("-1 %", activity.txt_percent.getText().toString());

        Locale locale = Locale.getDefault();
        // German uses a decimal comma. The expected 3.7 V means voltage formatting must not follow
        // the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            battery(45, 50, 312, 3700, -1);
            assertEquals("3.7 V", activity.txt_vol.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void chargerButtonOpensTheChargerScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.bt_charger.performClick();

        // This is null if nothing was started, which would fail with a NullPointerException on the
        // next line.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Charger.class.getName(), started.getComponent().getClassName());
    }
}
