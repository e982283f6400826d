/*
 * A stand-alone version of the cooling animation. As soon as it is created it starts loadcooling,
 * spins the center image and slides the two side images. LoadCoolApp, on the worker thread, walks
 * the running services and posts each app icon alternately into ileft and iright, pausing 500 ms
 * per service. onDestroy cancels the task with interruption, and the interrupted pause makes the
 * scan return. The screen stays open after the scan finishes.
 */
package com.brivafen.batterycooler;

import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class cooldownactivity extends AppCompatActivity {
    ImageView ileft,iright ;
    /**
     * Kept so onDestroy can cancel the scan that onCreate started.
     */
    AsyncTask<Void, Integer, String> task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooldownactivity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ileft = findViewById(R.id.iv_left);
        iright= findViewById(R.id.i_right);

        // The task starts before the animations are set up. ileft and iright are already found
        // above, so its first posted icons have views to land in.
        task = new loadcooling().execute();
        RotateAnimation rotate;
        // One turn per 200 ms around the image's center, 1001 turns in all, about 200 seconds.
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(200);
        rotate.setRepeatCount(1000);
        rotate.setInterpolator(new LinearInterpolator());


        ImageView image = findViewById(R.id.im_center);
        image.startAnimation(rotate);

        moveimageleft(ileft);
        moveimageright(iright);


    }

    @Override
    protected void onDestroy() {
        // Interrupts LoadCoolApp's pause, which then returns, so the task stops holding this screen.
        task.cancel(true);
        super.onDestroy();
    }

    /**
     * Same slides as in MainActivity, but one pass takes 500 ms, the same length as the pause
     * between icons.
     */
    public void moveimageleft(ImageView v)
    {
        TranslateAnimation animation = new TranslateAnimation(0.0f, 200.0f,0.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(false);
        animation.setRepeatCount(1000);
        v.startAnimation(animation);
    }

    public void moveimageright(ImageView v)
    {
        TranslateAnimation animation = new TranslateAnimation(0.0f, -200.0f,0.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(false);
        animation.setRepeatCount(1000);
        v.startAnimation(animation);
    }


    public ArrayList<PInfo> AppCool = new ArrayList<PInfo>();

    public int ia = 0;
    /**
     * The same scan as MainActivity.LoadCoolApp but with 500 ms pauses, so 8 resolved services
     * take about 4 s. An interrupted pause ends the scan.
     */
    public void LoadCoolApp()
    {
        PackageManager pm = getPackageManager();
        List<ActivityManager.RunningServiceInfo> Listrunningapp;


        ActivityManager manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        Listrunningapp = manager.getRunningServices(Integer.MAX_VALUE);


        for (final ActivityManager.RunningServiceInfo apps: Listrunningapp)
        {
            try {
                String appName = pm.getApplicationInfo(apps.process, 0).loadLabel(pm).toString();
                PInfo newInfo = new PInfo();
                newInfo.appname = appName;
                newInfo.pname = pm.getApplicationInfo(apps.process, 0).packageName;
                // Loaded on the worker thread; final so the posted runnable can capture it.
                final Drawable d =pm.getApplicationInfo(apps.process,0).loadIcon(getPackageManager());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Even counts go to the left image, odd to the right, so successive icons
                        // alternate sides.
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
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Returning ends the whole loop, not just this service, so cancel(true) stops
                    // the scan. The service being handled is not added to AppCool.
                    return;
                }
                AppCool.add(newInfo);
            } catch (PackageManager.NameNotFoundException e) {
                // Services whose process name doesn't resolve to an application are skipped
                // without a pause.
                continue;
            }

        }



    }

    /**
     * Runs LoadCoolApp on a worker thread. onPostExecute does nothing, so nothing on screen
     * changes when the scan ends.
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
            // Closes this screen whenever progress is published.
            finish();
        }

        @Override
        protected void onPostExecute(String result)
        {

        }
    }
}
