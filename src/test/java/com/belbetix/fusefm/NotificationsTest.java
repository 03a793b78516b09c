/*
 * Covers the parent-password gate on push notifications and the notifications screen. When the
 * shop enables password_enabled_notifications, launch shows a password popup and the Notification
 * row is left out. The right code turns push on and restarts MainActivity, which then lists the
 * row. waitForNotifications waits for a given adapter count and lays out the rows. tickGroups
 * picks groups in the chooser opened from the toolbar button, and the stored group ids filter the
 * list. View links download pdfs, open html in the web view and do nothing for the other type
 * tested.
 */
package com.belbetix.fusefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetix.fusefm.Drawer.FragmentDrawer;
import com.belbetix.fusefm.Modal.Food;
import com.belbetix.fusefm.Utils.URLs;
import com.urbanairship.UAirship;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppRun {
    /**
     * Re-read inside each wait, so it points at the list view currently in the activity.
     */
    private ListView list;

    private static boolean push() {
        // Reads the push manager's user setting, which the password popup and its cancel button
        // change.
        return UAirship.shared().getPushManager().getUserNotificationsEnabled();
    }

    private static boolean hasNotificationRow() {
        // The drawer's rows live in a static list, so this checks whatever the latest drawer load
        // produced.
        for (Food food : FragmentDrawer.foodlist) {
            if ("Notification".equals(food.getName())) {
                return true;
            }
        }
        return false;
    }

    private static AlertDialog enterParentPassword(String code) {
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        // The message check makes sure the latest dialog is the password popup and not another
        // one.
        assertEquals("Enter Parent Password", shadowOf(popup).getMessage().toString());
        ((EditText) shadowOf(popup).getView()).setText(code);
        click(popup.getButton(AlertDialog.BUTTON_POSITIVE));
        return popup;
    }

    private void openNotifications(int rows) {
        tapRow("Notification");
        // The expected row count is passed in so the wait ends only when the list holds the full
        // answer.
        waitForNotifications(rows);
    }

    /** Waits until the notifications screen shows this many rows, then lays it out. */
    private void waitForNotifications(int rows) {
        waitFor(() -> {
            list = activity.findViewById(R.id.list_notification);
            // Compares the adapter's count rather than child views, which exist only after layout.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == rows;
        });
        layout(activity.getWindow().getDecorView());
    }

    private void tickGroups(int... positions) {
        click(activity.findViewById(R.id.btn_notification));
        AlertDialog groups = ShadowAlertDialog.getLatestAlertDialog();
        for (int position : positions) {
            // Each click toggles one item's tick; the positive button then saves the choice.
            shadowOf(groups).clickOnItem(position);
        }
        click(groups.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void parentPasswordRefusesEmptyAndWrongThenTurnsNotificationsOn() {
        shop().addProperty("password_enabled_notifications", "enable");
        launch();
        // With the password enabled, the Notification row stays out of the drawer until push is
        // on.
        assertFalse(hasNotificationRow());
        // An empty code is refused with a toast and the popup stays open.
        AlertDialog popup = enterParentPassword("");
        assertEquals("Please enter code", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        // A wrong code reports notifications disabled and leaves push off.
        enterParentPassword("1111");
        waitFor(() -> "Notification disabled ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(push());
        // with notifications off the toolbar button asks again
        click(activity.findViewById(R.id.btn_notification));
        // The correct code turns push on and starts MainActivity again.
        enterParentPassword("4321");
        waitFor(() -> "Notification enabled successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(push());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restarted activity is built from the captured intent and closed by
        // try-with-resources; its drawer now lists Notification and the toolbar button is visible.
        try (ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, restart).setup()) {
            waitFor(NotificationsTest::hasNotificationRow);
            assertEquals(View.VISIBLE, again.get().findViewById(R.id.btn_notification).getVisibility());
        }
    }

    @Test
    public void cancelTurnsPushOff() {
        shop().addProperty("password_enabled_notifications", "enable");
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
        launch();
        // Cancel switches push off even though it was on before launch.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(push());
    }

    @Test
    public void withoutParentPasswordNotificationsAreOnAtOnce() {
        // Without the password property, push starts off here and launch turns it on with no
        // popup.
        UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
        launch();
        assertTrue(push());
        assertTrue(hasNotificationRow());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_notification).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void notificationsShowTheTickedGroupsOrAll() {
        launch();
        openNotifications(4);
        assertEquals("2026-12-01 10:00", ((TextView) list.getChildAt(0).findViewById(R.id.txt_date)).getText().toString());
        assertEquals("Parents evening on Friday", ((TextView) list.getChildAt(0).findViewById(R.id.txt_msg)).getText().toString());
        assertEquals("VIEW LINK", ((TextView) list.getChildAt(0).findViewById(R.id.txt_attachment)).getText().toString());
        // Row 2 has no attachment, so its link text is hidden.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.txt_attachment).getVisibility());

        // Ticking the first two groups stores their ids as a JSON array of strings and cuts the
        // list from four rows to two.
        tickGroups(0, 1);
        assertEquals("[\"3\",\"7\"]", activity.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("checked_message_list", ""));
        waitForNotifications(2);

        // pre-ticked from what was stored; none ticked clears the choice and shows all again
        click(activity.findViewById(R.id.btn_notification));
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Reopening the chooser pre-ticks exactly the two stored groups.
        assertTrue(choices.isItemChecked(0) && choices.isItemChecked(1) && !choices.isItemChecked(2));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Ticking the same two items again unticks them, and with none ticked the key is removed
        // and all four rows return.
        tickGroups(0, 1);
        waitForNotifications(4);
        assertFalse(activity.getSharedPreferences("Login", Context.MODE_PRIVATE).contains("checked_message_list"));
    }

    @Test
    public void viewLinkDownloadsAPdfOpensALinkAndIgnoresOtherTypes() {
        launch();
        openNotifications(4);
        click(list.getChildAt(0).findViewById(R.id.txt_attachment));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(URLs.BASE_URL + "/files/rules.pdf", shadowOf(downloads.getRequest(0)).getUri().toString());
        assertEquals("rules.pdf", shadowOf(downloads.getRequest(0)).getTitle().toString());
        // Row 1's html link opens in the web view with the full server URL.
        click(list.getChildAt(1).findViewById(R.id.txt_attachment));
        assertEquals(URLs.BASE_URL + "/files/fixtures.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // Row 3's link type neither starts an activity nor downloads, so the request count stays
        // at one.
        click(list.getChildAt(3).findViewById(R.id.txt_attachment));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void aServerErrorShowsItsToast() {
        launch();
        // The server is stopped after launch, so only the notifications request fails and shows
        // its error as a toast.
        server.stop();
        tapRow("Notification");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("Error"));
    }
}
