/*
 * Shows the battery's charge percentage, temperature, voltage and plug source on a portrait screen
 * with a banner ad. onCreate looks up the text views, then registers mBroadcastReceiver1 for
 * battery-change broadcasts, and onDestroy removes it. Each broadcast sets the voltage text
 * directly. It also registers a one-shot receiver that fills in the percentage, temperature and
 * charging source. batteryTemperature reads the temperature from the sticky battery intent without
 * keeping a receiver.
 */
package com.brivafen.batterycooler;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Charger extends AppCompatActivity {

    Button bt_cool;
    public  static  int ok =0;
    Button bt_charger;
    public TextView txt_status,txt_tem,txt_vol,txt_percent,tv_charging;
    public Dialog dialog ;
    ImageView ileft,iright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.content_charger);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        txt_tem = findViewById(R.id.tv_temp);
        txt_status = findViewById(R.id.tv_status);
        txt_percent = findViewById(R.id.tv_percent);
        txt_vol = findViewById(R.id.tv_vol);

        tv_charging = findViewById(R.id.tv_charging);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Battery-change broadcasts are sticky, so registering delivers the current state right
        // away and then each later change.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        this.registerReceiver(this.mBroadcastReceiver1, iFilter);
    }

    @Override
    protected void onDestroy() {
        // Ends the registration made in onCreate, so the receiver no longer holds this screen.
        this.unregisterReceiver(this.mBroadcastReceiver1);
        super.onDestroy();
    }

    /**
     * Registering a null receiver returns the last sticky battery intent without subscribing. The
     * extra is in tenths of a degree Celsius, so 352 becomes 35.2 °C, and a missing extra gives
     * 0.0 °C.
     */
    public static String batteryTemperature(Context context)
    {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int tempInt = batteryIntent.getIntExtra("temperature", 0);
        float temp = tempInt/10f;

        return String.valueOf(temp)+ " °C";
    }

    /**
     * Runs on the main thread for each battery broadcast. Voltage comes from the intent passed in,
     * while percentage, temperature and plug source come from a new receiver registered on every
     * call.
     */
    private BroadcastReceiver mBroadcastReceiver1 = new BroadcastReceiver(){
        @Override
        public void onReceive(Context ctxt, Intent intent) {

            BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregistering on first delivery makes each inner receiver handle one intent.
                    // Since the sticky action is delivered on registration, one update follows
                    // each outer broadcast.
                    context.unregisterReceiver(this);
                    int rawlevel = intent.getIntExtra("level", -1);
                    int scale = intent.getIntExtra("scale", -1);
                    int level = -1;
                    // The level is scaled only when both extras are valid: rawlevel 45 with scale
                    // 50 gives 4500 / 50 = 90. Otherwise it stays -1 and the screen shows -1 %.
                    if (rawlevel >= 0 && scale > 0) {
                        level = (rawlevel * 100) / scale;
                    }

                    txt_percent.setText(level + " %");
                    // Temperature is read again from the sticky intent through batteryTemperature,
                    // not from this intent's own extra.
                    txt_tem.setText(Charger.batteryTemperature(Charger.this));


                    // -1 stands for a missing extra. It and any value other than the USB or AC
                    // constants, such as 0 when unplugged, lead to No charging.
                    int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
                    boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;

                    if (usbCharge==true)
                    {
                        tv_charging.setText("USB charging");
                    }
                    else if (acCharge == true)
                    {
                        tv_charging.setText("Power charging");
                    }
                    else
                    {
                        tv_charging.setText("No charging");
                    }
                }
            };

            IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Charger.this.registerReceiver(batteryLevelReceiver, batteryLevelFilter);


            //get voltage change information
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

            // EXTRA_VOLTAGE is in millivolts, so 4200 becomes 4.2 before formatting; a missing
            // extra gives 0. One decimal is kept, with a point that Double.valueOf reads in any locale.
            double volts = voltage * 0.001;
            DecimalFormat newFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
            double oneDecimalVolt = Double.valueOf(newFormat.format(volts));

            // Double concatenation always prints at least one decimal, so 4 volts shows as 4.0 V.
            txt_vol.setText(oneDecimalVolt + " V");


        }
    };
}
