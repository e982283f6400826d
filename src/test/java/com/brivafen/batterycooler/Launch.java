/*
 * A manual runner rather than a check: it asserts nothing, and passes unless parsing, class
 * lookup, layout or file writing throws.
 */
package com.brivafen.batterycooler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric is the host. Sends the sticky battery state built from -Dlevel, -Dscale,
 * -Dtemperature, -Dvoltage and -Dplugged, starts -Dactivity (MainActivity by default), prints its
 * texts and saves the screen as target/ACTIVITY.png. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // These keys match the values of BatteryManager's EXTRA_ constants. An unset property
        // leaves its extra out, and a non-integer value fails the run with NumberFormatException.
        for (String extra : new String[] {"level", "scale", "temperature", "voltage", "plugged"}) {
            String value = System.getProperty(extra);
            if (value != null) {
                battery.putExtra(extra, Integer.parseInt(value));
            }
        }
        // Being sticky, the broadcast reaches the activity's receiver as soon as it registers
        // during setup.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);

        String name = System.getProperty("activity", "MainActivity");
        Class<? extends Activity> type =
                Class.forName("com.brivafen.batterycooler." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        print(screen);
        // Uses the size from layout. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist.
        String png = "target/" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png);
    }

    /**
     * Walks the view tree depth first and prints each TextView, buttons included, under its
     * resource entry name. Other leaf views print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            // A view without an id is printed as title.
            String id = view.getId() == View.NO_ID ? "title" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(id + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
