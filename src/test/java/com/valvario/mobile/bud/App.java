package com.valvario.mobile.bud;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.concurrent.TimeUnit;

import org.jdeferred.impl.DeferredObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import bankserver.Bank;
import bankserver.BankServer;
import com.valvario.mobile.bud.activities.PostAuthMainActivity;
import com.valvario.mobile.bud.fingerprint.FingerprintStateMachine;
import com.valvario.mobile.bud.framework.HostApplication;
import com.valvario.mobile.bud.framework.SecureContainerHelper;
import com.valvario.mobile.bud.manage_payees.ManagePayeesFragment;
import com.valvario.mobile.bud.movemoney.upcoming_history.TransactionsFragment;
import com.valvario.mobile.bud.signin.SignInFragment;
import com.valvario.mobile.shared.device.impl.DefaultDeviceInfo;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;
import com.valvario.mobile.shared.session.UserSessionInformation;
import com.valvario.mobile.webservices.service.PaymentHistory.PaymentHistoryEnum;
import com.valvario.mobile.webservices.service.QuickBalance.RBCMobileSecurityAPIService;
import com.valvario.mobile.xxv0.framework.fingerprint.RBCFingerprintHelper;
import com.valvario.mobile.xxv0.framework.security.RBCMobileSecurityAPI;
import com.valvario.mobile.xxv0.framework.util.RBCUserSettings;
import host.StartApp;

/** The app as a user meets it: started from the launcher, driven by taps and typing on what the screen shows. */
public final class App {

    public Activity activity;

    private App(Activity activity) {
        this.activity = activity;
    }

    /** Starts the app as the launcher does. */
    public static App start() {
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    public static App start(Intent intent) {
        newProcess();
        App app = new App(launch(intent));
        Await.until(() -> true);
        return app;
    }

    /** The app's static state as a new process has it: a test's start is a fresh start, as on a device. */
    private static void newProcess() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(SignInFragment.class, "isSecureContainerInit", false);
        ReflectionHelpers.setStaticField(SignInFragment.class, "hasFinishedProcesses", false);
        ReflectionHelpers.setStaticField(SignInFragment.class, "state",
                ReflectionHelpers.getStaticField(SignInFragment.class, "state").getClass().getEnumConstants()[0]);
        ReflectionHelpers.setStaticField(SecureContainerHelper.class, "container", null);
        ReflectionHelpers.setStaticField(SecureContainerHelper.class, "preferences", null);
        SecureContainerHelper.containerReady = false;
        SecureContainerHelper.containerUsable = true;
        UserSessionInformation.getInstance().destroy();
        DefaultCredentialTokenManager.getInstance().clientId = null;
        TransactionsFragment.VIEW_TYPE = PaymentHistoryEnum.PAYMENTS;
        TransactionsFragment.sortByIndexMap.clear();
        TransactionsFragment.sortOrderMap.clear();
        ReflectionHelpers.setStaticField(ManagePayeesFragment.class, "rememberedTab", ManagePayeesFragment.TAB_TYPE_BILL_PAYEES);
        // the security API and its settings, the fingerprint states, the device info
        ReflectionHelpers.setStaticField(RBCMobileSecurityAPI.class, "instance", null);
        ReflectionHelpers.setStaticField(RBCMobileSecurityAPI.class, "context", null);
        RBCMobileSecurityAPI.deferred = new DeferredObject<>();
        RBCMobileSecurityAPIService.mMobileSecurityAPI = null;
        RBCFingerprintHelper.releaseInstance();
        ReflectionHelpers.setStaticField(RBCUserSettings.class, "appContext", null);
        ReflectionHelpers.setStaticField(RBCUserSettings.class, "initialized", new DeferredObject<>());
        ReflectionHelpers.<Map<?, ?>>getStaticField(RBCUserSettings.class, "settingsCache").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(FingerprintStateMachine.class, "instances").clear();
        ReflectionHelpers.setStaticField(DefaultDeviceInfo.class, "instance", null);
    }

    /** From the launcher's start, past the tutorial: the card and password typed and Sign in tapped. */
    public static App signIn(String card, String password) {
        return start().tap("Skip").tap("Let's get started")
                .type(R.id.txtAccountId, card).type(R.id.txtPassword, password).tap(R.id.btnSignIn);
    }

    /** Lets the app run until the signed-in dashboard shows. */
    public App dashboard() {
        return waitUntil(() -> activity instanceof PostAuthMainActivity).waitFor("Welcome back");
    }

    /** Lets a second pass, a frame at a time, as a user looks at the screen before the next tap. */
    public App settle() {
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        return this;
    }

    /** Lets a moment pass, as between two taps: a tap's click debouncing ends with the next frame. */
    public App moment() {
        long until = SystemClock.uptimeMillis() + 100;
        return waitUntil(() -> SystemClock.uptimeMillis() >= until);
    }

    /** What the system keeps of the screen when the app goes to the background, as it crosses to the system. */
    public Parcel savedInBackground() {
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        return parcel;
    }

    /** In the background the system saves the screen, ends the process (the screen's static fields go) and later restores it. */
    public App restoredAfterProcessDeath(Class<?> screen) throws Exception {
        Parcel parcel = savedInBackground();
        parcel.setDataPosition(0);
        for (Field field : screen.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() != String.class) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        activity = Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(parcel.readBundle(getClass().getClassLoader())).get();
        return this;
    }

    private static Activity launch(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static BankServer server() {
        return HostApplication.bank;
    }

    public static Bank bank() {
        return HostApplication.bank.bank;
    }

    /** The bank's payee with the nickname, or null. */
    public static Bank.Payee payee(String nickName) {
        for (Bank.Payee p : bank().payees) {
            if (nickName.equals(p.nickName)) {
                return p;
            }
        }
        return null;
    }

    /** Lets the app run (replies, frames, delays) until the screen shows the text; follows activities it starts. */
    public App waitFor(String text) {
        return waitUntil(() -> find(text) != null);
    }

    /** Lets the app run until the condition holds, following activities it starts. */
    public App waitUntil(java.util.function.BooleanSupplier done) {
        try {
            Await.until(() -> follow() && done.getAsBoolean());
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; " + activity.getClass().getSimpleName() + " shows:\n" + screen());
        }
        return this;
    }

    private boolean follow() {
        // Only the app's own screens are followed; what it asks of other apps stays for the test to read.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(activity.getPackageName())) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); // the started screen comes a frame later, as on a device
            activity = launch(next);
        }
        return true;
    }

    /** What the screen shows, a line per text; a dialog on top shows first. */
    public String screen() {
        StringBuilder screen = new StringBuilder();
        for (View root : roots()) {
            StartApp.print(root, screen);
        }
        return screen.toString();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** The shown view whose text (or content description) is the given text, or null. */
    public View find(String text) {
        for (View root : roots()) {
            View found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        return first(view, View.class, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())
                || v.getContentDescription() != null && text.contentEquals(v.getContentDescription()));
    }

    /** The first view of the type under view (itself included), depth first, that is on the screen (shown, not in a
     *  closed drawer) and matches; null if none. */
    public static <V extends View> V first(View view, Class<V> type, Predicate<V> match) {
        if (!view.isShown() || view.getParent() instanceof DrawerLayout
                && ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity != Gravity.NO_GRAVITY
                && !((DrawerLayout) view.getParent()).isDrawerOpen(view)) {
            return null;
        }
        if (type.isInstance(view) && match.test(type.cast(view))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = first(((ViewGroup) view).getChildAt(i), type, match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A shown view with the id, on the dialog on top or the screen. */
    public <V extends View> V view(int id) {
        for (View root : roots()) {
            View found = root.findViewById(id);
            if (found != null && found.isShown()) {
                @SuppressWarnings("unchecked") V view = (V) found;
                return view;
            }
        }
        throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " shown:\n" + screen());
    }

    /** Taps what shows the text (or the nearest clickable parent of it). */
    public App tap(String text) {
        waitFor(text);
        return tap(find(text));
    }

    public App tap(int id) {
        waitUntil(() -> isShown(id));
        return tap(view(id));
    }

    private boolean isShown(int id) {
        for (View root : roots()) {
            View found = root.findViewById(id);
            if (found != null && found.isShown()) {
                return true;
            }
        }
        return false;
    }

    /** Taps the view, as a finger on it does: the clickable view under it, or the clickable one it lies in. */
    public App tap(View view) {
        assertNotNull(view);
        Await.until(view::isLaidOut); // a finger taps only what the screen has drawn
        View target = first(view, View.class, View::isClickable);
        while (target == null && view.getParent() instanceof View) {
            view = (View) view.getParent();
            target = view.isClickable() ? view : null;
        }
        assertNotNull("nothing to tap", target);
        View drawn = target;
        waitUntil(() -> drawn.isAttachedToWindow() && drawn.getWidth() > 0);
        target.performClick();
        // A frame passes after a tap, as between a user's taps (ButterKnife re-enables clicks on the next one).
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        Await.until(() -> true);
        return this;
    }

    /** Types into the field with the id, as the keyboard does. */
    public App type(int id, String text) {
        waitUntil(() -> isShown(id));
        EditText field = view(id);
        waitUntil(() -> field.isAttachedToWindow() && field.getWidth() > 0);
        field.requestFocus();
        field.setText(text);
        Await.until(() -> true);
        return this;
    }

    /** Scrolls the screen's lists down, as a finger does, until the text shows. */
    public App scrollTo(String text) {
        for (int i = 0; i < 30 && find(text) == null; i++) {
            for (View root : roots()) {
                scroll(root);
            }
            Await.until(() -> true);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        return waitFor(text);
    }

    private static void scroll(View view) {
        if (view.isShown() && view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Opens the drawer and taps its item. */
    public App drawer(String item) {
        DrawerLayout drawer = first(activity.getWindow().getDecorView(), DrawerLayout.class, d -> true);
        // As the toolbar's menu button does; pressed again if the screen was still settling and it did not open.
        waitUntil(() -> {
            if (!drawer.isDrawerVisible(Gravity.START)) {
                drawer.openDrawer(Gravity.START);
            }
            return drawer.isDrawerOpen(Gravity.START);
        });
        return tap(find(activity.findViewById(R.id.navigation_drawer), item))
                .waitUntil(() -> !drawer.isDrawerVisible(Gravity.START));
    }

}
