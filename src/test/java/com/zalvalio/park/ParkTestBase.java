package com.zalvalio.park;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvalio.park.common.Convert;
import com.zalvalio.park.common.UserCache;
import com.zalvalio.park.entify.User;
import com.zalvalio.park.server.ParkServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import billing.BillingClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the park server stand-in, started in-process; the
 * system property park.server points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ParkTestBase {

    protected static ParkServer server;
    /** The port of the stopped server stand-in, 0 while it runs. */
    private static int downPort;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ParkServer.start(0);
        System.setProperty("park.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetStore() throws IOException {
        if (downPort != 0) {
            // a test that failed while the server was down
            serverUp();
        }
        server.reset();
        // screens of earlier tests are never destroyed: a new bus keeps them from taking this test's events
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        billingPays(false);
    }

    /** Sets the billing stand-in to pay (only tests do; each test starts unpaid). */
    protected static void billingPays(boolean paid) {
        ReflectionHelpers.setStaticField(BillingClient.class, "paid", paid);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Runs the main looper for a while, for answers that change nothing to wait on. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stops the server stand-in, as when the network is down. */
    protected static void serverDown() {
        downPort = java.net.URI.create(server.url()).getPort();
        server.stop();
    }

    /** Starts the server stand-in again on its port, seeded afresh from the data file. */
    protected static void serverUp() {
        try {
            server = ParkServer.start(downPort);
            downPort = 0;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Pulls the list under the view down as a user does: the spinner shows and the screen's refresh listener runs. */
    protected static SwipeRefreshLayout pull(View root) {
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_refresh_layout);
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        return swipe;
    }

    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Starts the activity that the app asks to start next (waiting for it), which must be of the class. */
    protected static <T extends Activity> T next(Class<T> type) {
        return nextController(type).get();
    }

    /** Like next, keeping the controller to take the screen through its life later. */
    protected static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible();
    }

    /** Opens the 我的 tab of the main screen and clicks its entry of the id. */
    protected static void mineEntry(MainActivity main, int entry) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(5).select();
        settle();
        main.findViewById(entry).performClick();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Confirms the latest dialog. */
    protected static void ok() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        settle();
    }

    /** Logs the user of the phone in, as a successful log in stores it. */
    protected static void loginAs(String phone) {
        JsonObject user = server.store().findBy("users", "phone_num", phone);
        user.addProperty("token", UUID.randomUUID().toString());
        UserCache.update(RuntimeEnvironment.getApplication(), Convert.fromJson(user.toString(), User.class));
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown text views under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
