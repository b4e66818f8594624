/*
 * Seeds a known device location, then runs the app from its launcher screen to the main screen and
 * records each screen twice: as printed visible text and as a PNG. After the splash is followed,
 * the GPSTracker service is created by hand, and the test polls until the action bar label has
 * text before the final capture. Native graphics mode is what makes draw produce real pixels for
 * the screenshots.
 */
package com.ralteria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The app's start command (see README): starts the stand-in server, launches the manifest's
 * launcher activity, follows it to the main screen and prints what each screen shows, with a
 * screenshot of each in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        System.out.println("server stand-in at " + AppRun.server().baseUrl());
        // The device knows where it is (Pune) and starts the services the app asks for.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        // Enabled and given a last known fix before launch, so the app finds them on its first
        // query.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Activity splash = AppRun.launch();
        show(splash);
        final Activity main = AppRun.follow(splash);
        // The main screen, not the splash, has started the service by now; Robolectric only
        // records the start, so the test creates the service itself.
        Robolectric.buildService(GPSTracker.class, shadowOf(main).getNextStartedService()).create();
        final TextView city = (TextView) main.findViewById(R.id.actionBarButton);
        AppRun.await(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll moves the main looper's clock forward by one second, so that delayed
                // work posted by the app gets to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return city.getText().length() > 0;
            }
        });
        show(main);
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // The decor view must already be laid out, because createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on the first run; FileOutputStream would fail without it.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file);
    }

    private static void print(View view) {
        // Skips a hidden or gone view together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Container views are walked depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
