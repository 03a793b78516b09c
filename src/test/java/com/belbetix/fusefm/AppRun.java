package com.belbetix.fusefm;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbetix.fusefm.Drawer.FragmentDrawer;
import com.belbetix.fusefm.Utils.URLs;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Runs the app as a user would: the shop's server on a free port, MainActivity, taps. */
public abstract class AppRun {
    protected ShopServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port.
        server = new ShopServer(0);
        // Set before launch creates MainActivity, so every request goes to this server.
        URLs.BASE_URL = "http://localhost:" + server.port();
    }

    @After
    public void stopAll() {
        // controller is null when a test never launched the activity.
        if (controller != null) {
            controller.close();
        }
        server.stop();
    }

    protected JsonObject shop() {
        // The first shop in the server's data.
        return server.data.getAsJsonArray("shops").get(0).getAsJsonObject().getAsJsonObject("shop");
    }

    /** Launches MainActivity and waits until the drawer holds the shop's menu. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The drawer's menu comes from the server asynchronously, so the tests wait for it.
        waitFor(() -> !FragmentDrawer.foodlist.isEmpty());
        return activity;
    }

    /** Volley and Glide answer on the main looper: idle it until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the clock on, so delayed posts run. The sleep gives the network
            // threads time to answer.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the last answer posted.
        shadowOf(getMainLooper()).idle();
    }

    /** Lays the window out on a 720 x 1280 screen. */
    public static void layout(View root) {
        // Without measure and layout the views have no size, and the lists lay out no rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The drawer row showing this title, after layout. */
    protected View row(String title) {
        layout(activity.getWindow().getDecorView());
        RecyclerView list = activity.findViewById(R.id.drawerList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            // Rows whose title is hidden are skipped.
            if (text.getVisibility() == View.VISIBLE && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The product's submenu list, after layout. */
    protected ListView submenus() {
        layout(activity.getWindow().getDecorView());
        return activity.findViewById(R.id.submenu_list);
    }

    /** Clicks the submenu item at this position. */
    protected void clickSubmenu(int position) {
        ListView list = submenus();
        // The child index equals the position only while the list starts at its first item.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks the view; dialogs and their buttons answer on the main looper. */
    public static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the drawer row with this title, as a finger would. */
    protected void tapRow(String title) {
        tap(row(title));
    }

    /** A finger's down and up on the middle of this view, sent to its parent list. */
    public static void tap(View view) {
        // Sent through the parent list so that it handles a real touch; the coordinates are in the
        // parent's space.
        ViewGroup list = (ViewGroup) view.getParent();
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down by 50 ms, short enough to count as a tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }
}
