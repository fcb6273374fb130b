// The start: launches the manifest's LAUNCHER activity in Robolectric (the device here), inside HostApplication
// (bank-server stand-in on a free loopback port, environment setting pointed at it), and prints what the screen shows.
// Run through Maven: see README ("Start").
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.valvario.mobile.bud.Await;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The secure container's data access leaves cursors open, as its comments say: a device notes that in its log,
        // and the start prints the screen alone.
        CloseGuard.setReporter((message, allocationSite) -> { });
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The app settles, as a test waits for it, before the screen is read: the background work that the screen
        // started (the sign-in screen's stored-card load) finishes, the main looper runs what it hands back, which
        // may start more, and what the screen shows then stays the same for a second of the app's clock (work the
        // app starts after a delay).
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        StringBuilder screen = new StringBuilder();
        long[] since = {SystemClock.uptimeMillis()};
        Await.until(() -> {
            StringBuilder now = new StringBuilder();
            print(activity.getWindow().getDecorView(), now);
            if (background.getActiveCount() > 0 || !background.getQueue().isEmpty()
                    || !Shadows.shadowOf(Looper.getMainLooper()).isIdle() || !now.toString().equals(screen.toString())) {
                screen.replace(0, screen.length(), now.toString());
                since[0] = SystemClock.uptimeMillis();
            }
            return SystemClock.uptimeMillis() - since[0] >= 1000;
        });
        System.out.println("=== " + launcher.getSimpleName() + " shows:\n" + screen);
    }

    /** Appends the text of every view that is shown, one per line; a closed drawer is not shown. */
    public static void print(View view, StringBuilder screen) {
        if (!view.isShown() || view.getParent() instanceof DrawerLayout
                && ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity != Gravity.NO_GRAVITY
                && !((DrawerLayout) view.getParent()).isDrawerOpen(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
