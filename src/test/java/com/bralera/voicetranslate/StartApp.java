/*
 * Launches the app's screens in a plain JVM under Robolectric and renders each one to a PNG. start
 * asks the package manager for the launch intent and passes it to show, which builds the activity,
 * draws its decor view into a Bitmap and writes the file. show returns the activity, so start can
 * read its TabHost and pass the current tab's content intent back through show. Native graphics
 * mode lets the draw produce real pixels.
 */
package com.bralera.voicetranslate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (README): the launcher activity that the manifest names, then
 * the activity of its current tab, and saves a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // If the manifest declares no launcher activity this is null, and show fails on
        // getComponent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = show(launch);
        TabHost tabHost = launcher.findViewById(R.id.tabHost);
        // The tab's content intent is started here as an activity of its own, not inside the
        // TabHost.
        show(shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent());
    }

    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the decor view is attached
        // and laid out before it is measured below.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this depends on the layout pass from
        // setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist;
        // an activity class Foo gives target/screen-Foo.png.
        File png = new File("target", "screen-" + type.getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + type.getSimpleName() + ", screen saved to " + png.getAbsolutePath());
        return activity;
    }
}
