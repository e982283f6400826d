/*
 * Main screen: it shows battery temperature, voltage and percentage, loads a banner and an
 * interstitial ad, and offers two buttons. The charger button opens Charger and shows the
 * interstitial when one has loaded. The cool button, on its first use in the process, opens a
 * non-cancelable dialog with a spinning image and two sliding side images. It then starts
 * loadcooling, whose worker thread runs LoadCoolApp. LoadCoolApp walks the running services and
 * posts each app icon into the side images, alternating between them, and onPostExecute dismisses
 * the dialog. The dialog, ileft, iright and ia are the state shared between the click handler, the
 * worker thread and the UI runnables.
 */
package com.brivafen.batterycooler;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    Button bt_cool;
    /**
     * Because it is static, the value outlives this activity. Once the cooling dialog has run, 1
     * holds for the rest of the process, so a new MainActivity also only shows the toast.
     */
    public  static  int ok =0;
    Button bt_charger;
    public TextView txt_status,txt_tem,txt_vol,txt_percent ;
    /**
     * Created on the first cooling tap and dismissed by loadcooling.onPostExecute, which reaches
     * it through this field.
     */
    public Dialog dialog ;
    /**
     * Set from the dialog's views before loadcooling starts. The UI runnables posted by
     * LoadCoolApp write app icons into them.
     */
    ImageView ileft,iright;
    /**
     * Reloaded after each close by the listener set in onCreate, so a fresh ad can be ready for
     * the next Charger tap.
     */
    InterstitialAd mInterstitialAd;

    /**
     * mInterstitialAd must already be constructed, which is why onCreate calls this only after
     * creating it.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);

        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Load ads into Interstitial Ads
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading the next ad as soon as the shown one closes.
                requestNewInterstitial();
            }
        });
        // First load. Until it finishes, isLoaded is false and a Charger tap only opens the
        // screen.
        requestNewInterstitial();


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        setSupportActionBar(toolbar);


        txt_tem = findViewById(R.id.txt_tem);
        txt_status = findViewById(R.id.txt_status);
        txt_percent = findViewById(R.id.tv_percent);
        txt_vol = findViewById(R.id.txt_vol);

        //button

        //charger
        bt_charger = findViewById(R.id.bt_charger);
        bt_cool = findViewById(R.id.button);


        bt_charger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,Charger.class);
                startActivity(intent);

                // Charger is started first, and a loaded interstitial is shown over it. Without a
                // loaded ad, the tap simply opens Charger.
                if (mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                }

            }
        });


        bt_cool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap in the process runs the cooling dialog. ok becomes 1 right
                // after showing it, so later taps reach the toast.
                if(ok==0)
                {
                    dialog = new Dialog(MainActivity.this);
                    dialog.setContentView(R.layout.content_cooldownactivity);

                    ileft = dialog.findViewById(R.id.iv_left);
                    iright= dialog.findViewById(R.id.i_right);


                    RotateAnimation rotate;
                    // Spins the center image about its own middle (0.5 of width and height), one
                    // turn per 200 ms. With 1000 repeats that is 1001 turns, about 200 seconds.
                    rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(200);
                    rotate.setRepeatCount(1000);
                    rotate.setInterpolator(new LinearInterpolator());


                    ImageView image = dialog.findViewById(R.id.im_center);
                    image.startAnimation(rotate);

                    moveimageleft(ileft);
                    moveimageright(iright);
                    // Not cancelable, so back can't close it. Only onPostExecute dismisses it,
                    // after LoadCoolApp has gone through every running service.
                    dialog.setCancelable(false);
                    // ileft and iright are assigned above, before this call, because the scan's UI
                    // updates write into them.
                    new loadcooling().execute();


                    dialog.show();
                    ok=1;
                }
                else
                {
                    Toast.makeText(MainActivity.this, "Opimized successful!!", Toast.LENGTH_LONG).show();

                }


            }

        });



            // Sticky registration gives the current battery state at once and then every change.
            // onDestroy ends it.
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            this.registerReceiver(this.mBroadcastReceiver1, iFilter);
    }

    @Override
    protected void onDestroy() {
        // Ends the registration made in onCreate, so the receiver no longer holds this activity.
        this.unregisterReceiver(this.mBroadcastReceiver1);
        super.onDestroy();
    }

    /**
     * With setFillAfter(false), each side image returns to its place when its animation ends.
     */
    public void moveimageleft(ImageView v)
        {
            // Slides 200 px right over 300 ms and repeats 1000 more times; moveimageright mirrors
            // this to the left.
            TranslateAnimation animation = new TranslateAnimation(0.0f, 200.0f,0.0f, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(false);
        animation.setRepeatCount(1000);
        v.startAnimation(animation);
    }

    public void moveimageright(ImageView v)
    {
        TranslateAnimation animation = new TranslateAnimation(0.0f, -200.0f,0.0f, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(false);
        animation.setRepeatCount(1000);
        v.startAnimation(animation);
    }
    /**
     * The settings item is consumed without any action. Other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Filled on the worker thread with one PInfo for each running service whose process name
     * resolves to an installed application.
     */
    public ArrayList<PInfo> AppCool = new ArrayList<PInfo>();
    /**
     * Counts posted icons: even values go to the left image, odd values to the right. Only
     * UI-thread runnables change it.
     */
    public int ia =0;
    /**
     * Runs on loadcooling's worker thread. Each resolved service costs a 300 ms pause, so the
     * dialog lasts about that long per service; 12 resolved services keep it up for about 3.6 s.
     */
    public void LoadCoolApp()
    {
        PackageManager pm = getPackageManager();
        List<ActivityManager.RunningServiceInfo> Listrunningapp;


        ActivityManager manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system will report.
        Listrunningapp = manager.getRunningServices(Integer.MAX_VALUE);


        for (final ActivityManager.RunningServiceInfo apps: Listrunningapp)
        {
            try {
                // A process name that is not a package name, such as one with a :suffix, throws
                // NameNotFoundException. That service is then skipped with no pause and no icon.
                String appName = pm.getApplicationInfo(apps.process, 0).loadLabel(pm).toString();
                PInfo newInfo = new PInfo();
                newInfo.appname = appName;
                newInfo.pname = pm.getApplicationInfo(apps.process, 0).packageName;
                // The icon is loaded here, off the UI thread, and d is final so the runnable can
                // capture it.
                final Drawable d =pm.getApplicationInfo(apps.process,0).loadIcon(getPackageManager());
                // Views may only be touched on the UI thread, so only the image swap is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if( ia%2 == 0)
                        {
                            ileft.setImageDrawable(d);
                        }
                        else
                        {
                            iright.setImageDrawable(d);
                        }
                        ia ++;

                    }

                });
                try {
                    // The pause paces the icons so they change every 300 ms. An interruption is
                    // only logged, and the service is still added.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AppCool.add(newInfo);

            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }

        }

    }

    /**
     * Same lookup as Charger.batteryTemperature: tenths of a degree from the sticky intent, so 352
     * gives 35.2 °C.
     */
    public static String batteryTemperature(Context context)
    {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int tempInt = batteryIntent.getIntExtra("temperature", 0);
        float temp = tempInt/10f;

        return String.valueOf(temp)+ " °C";
    }

    /**
     * Voltage comes from the intent passed in. Percentage and temperature come from a one-shot
     * receiver registered on every broadcast.
     */
    private BroadcastReceiver mBroadcastReceiver1 = new BroadcastReceiver(){
        @Override
        public void onReceive(Context ctxt, Intent intent) {

            BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Removing itself on first delivery limits each inner receiver to one intent.
                    context.unregisterReceiver(this);
                    int rawlevel = intent.getIntExtra("level", -1);
                    int scale = intent.getIntExtra("scale", -1);
                    int level = -1;
                    // Scaling applies only with valid extras: rawlevel 7 with scale 10 gives 700 /
                    // 10 = 70. Otherwise the text shows -1 %.
                    if (rawlevel >= 0 && scale > 0) {
                        level = (rawlevel * 100) / scale;
                    }

                    txt_percent.setText(level + " %");
                    txt_tem.setText(MainActivity.batteryTemperature(MainActivity.this));


                    int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
                    boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;


                }
            };

            IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            MainActivity.this.registerReceiver(batteryLevelReceiver, batteryLevelFilter);


            //get voltage change information
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

            // Converts millivolts to volts: 4200 becomes 4.2, kept to one decimal with a point that
            // Double.valueOf reads back in any locale.
            double volts = voltage * 0.001;
            DecimalFormat newFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
            double oneDecimalVolt = Double.valueOf(newFormat.format(volts));

            txt_vol.setText(oneDecimalVolt + " V");


        }
    };

    /**
     * Keeps LoadCoolApp off the UI thread. onPostExecute runs on the UI thread only after the
     * whole scan has returned.
     */
    class loadcooling extends AsyncTask<Void, Integer, String> {
        ArrayList<PInfo> listappar1 = new ArrayList<>();
        @Override
        protected void onPreExecute()
        {

        }
        @Override
        protected String doInBackground(Void... arg)
        {

            //chay ham cooling tu day

            LoadCoolApp();



            return "You are at PostExecute";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result)
        {

            // dialog was set by the click handler before execute was called, so it is the dialog
            // this task belongs to.
            Toast.makeText(MainActivity.this, "Battery temperature have been cool down", Toast.LENGTH_LONG).show();
            dialog.dismiss();

        }
    }

}
