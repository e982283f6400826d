/*
 * Checks that the charger screen shows the percent, temperature and voltage from the sticky
 * battery broadcast, a charging label chosen by the plugged extra, and that no battery receiver is
 * left once the screen is destroyed. Each case sends a fresh broadcast, builds a new activity and
 * tears it down.
 */
package com.brivafen.batterycooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChargerTest {

    private static String charging(int plugged) {
        // Level 45 of scale 50 must show as 90 %, temperature 312 in tenths as 31.2 °C, and 4200
        // mV as 4.2 V.
        MainActivityTest.battery(45, 50, 312, 4200, plugged);
        ActivityController<Charger> controller = Robolectric.buildActivity(Charger.class).setup();
        Charger charger = controller.get();
        // Runs pending main-thread work so the views hold the broadcast values before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("90 %", charger.txt_percent.getText().toString());
        assertEquals("31.2 °C", charger.txt_tem.getText().toString());
        assertEquals("4.2 V", charger.txt_vol.getText().toString());
        String charging = charger.tv_charging.getText().toString();

        // Destroying must unregister the receiver, or a stale listener would outlive each case.
        controller.destroy();
        assertFalse(MainActivityTest.batteryReceiverLeft());
        return charging;
    }

    @Test
    public void chargerScreenShowsReadingsAndHowItCharges() {
        assertEquals("USB charging", charging(BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals("Power charging", charging(BatteryManager.BATTERY_PLUGGED_AC));
        // Minus one omits the plugged extra altogether.
        assertEquals("No charging", charging(-1));
    }
}
