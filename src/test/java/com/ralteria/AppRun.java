/*
 * Drives the app under Robolectric the way the tests need. server() starts one DirectoryServer and
 * publishes its base URL. launch() resolves and starts the launcher activity, and follow() picks
 * up whatever activity the current one started. await() pumps the main looper until a condition
 * holds. Tests call server() in @Before so the host property is set before any screen is launched,
 * and the one server is shared by every test in the JVM.
 */
package com.ralteria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.DirectoryServer;

/** Runs the app as its user would: from the launcher activity, on the stand-in server. */
public final class AppRun {

    private static DirectoryServer server;

    /** Starts the stand-in server once per JVM and points the app's addresses at it. */
    public static synchronized DirectoryServer server() throws java.io.IOException {
        if (server == null) {
            server = DirectoryServer.start(0);
            System.setProperty("ralteria.host", server.baseUrl());
        }
        return server;
    }

    /** Installs the app signed, as a device holds it, and starts its MAIN/LAUNCHER activity. */
    public static Activity launch() throws Exception {
        String name = RuntimeEnvironment.getApplication().getPackageName();
        // A signature is put on the installed package info before launch, so code that reads the
        // package's signatures finds one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(name).signatures = new Signature[] {new Signature("0a0b0c")};
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Only the first resolved match is used; if nothing resolves, get(0) throws.
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return start(main);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        // The class is loaded from the component name, so the intent must name an explicit
        // component; an implicit intent gives a null getComponent().
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // ready for clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next activity the given one starts, then starts it. */
    public static <T extends Activity> T follow(Activity from) throws Exception {
        final Activity source = from;
        Intent next = await(new Callable<Intent>() {
            public Intent call() {
                // getNextStartedActivity takes the intent out of the shadow's queue and gives null
                // until one is started, which keeps await looping.
                return shadowOf(source).getNextStartedActivity();
            }
        });
        return start(next);
    }

    /** Runs the main looper until the condition gives a non-null, non-false value (10 s at most). */
    public static <T> T await(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs every task already posted to the main looper, such as handler posts from
            // background threads, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            // A Boolean counts only when true; any other non-null value, such as an Intent or a
            // dialog, is returned as the result.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short sleep gives background threads time to post their results before the
            // looper is idled again.
            Thread.sleep(20);
        }
    }
}
