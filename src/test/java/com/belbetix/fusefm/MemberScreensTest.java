/*
 * Checks the member screens behind the Members product: submenu item 0 lists events and item 1
 * lists report files, each for the user_id stored before launch. open() seeds the preferences,
 * launches, taps the row and item, waits for the list and its adapter, then lays out the window so
 * rows exist as child views for text() and icon(). Events open a detail dialog that only its close
 * button dismisses. Files show a feedback icon and colour, a thumbnail and a feedback dialog, and
 * open by extension either as a download or in the web view.
 */
package com.belbetix.fusefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belbetix.fusefm.Utils.URLs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest extends AppRun {
    /**
     * Set by open() and read by every helper, so open() must run first in each test.
     */
    private ListView list;

    /** Signed in as this member, opens the Members product's submenu item at this position. */
    private void open(String userId, int item) {
        // commit() writes synchronously, so the id is stored before the activity is launched.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE)
                .edit().putString("user_id", userId).commit();
        launch();
        tapRow("Members");
        clickSubmenu(item);
        // The list view and its adapter may appear at different times, hence two separate waits.
        waitFor(() -> activity.findViewById(R.id.news_list) != null);
        list = activity.findViewById(R.id.news_list);
        waitFor(() -> list.getAdapter() != null);
        // Laying out the window turns adapter items into child views that getChildAt can return.
        layout(activity.getWindow().getDecorView());
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private int icon(int row) {
        // Returns the resource id the row's feedback icon was created from, so tests compare it
        // with drawable ids.
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.feedback_arrow)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eventsListTheMembersEventsAndOpenTheirDialog() {
        open("101", 0);
        assertEquals(3, list.getCount());
        assertEquals("Swimming gala", text(0, R.id.submenu_title));
        assertEquals("24 Dec 2026", text(0, R.id.submenu_date));
        // a date the server sends in another form is left as is
        assertEquals("", text(2, R.id.submenu_date));
        // Clicking a row opens a dialog that repeats its date and title with labels, plus the
        // detail text.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Event Date:  24 Dec 2026", ((TextView) dialog.findViewById(R.id.event_date)).getText().toString());
        assertEquals("Event Title:  Swimming gala", ((TextView) dialog.findViewById(R.id.event_title)).getText().toString());
        assertEquals("Gala at the harbour pool, 10am.", ((TextView) dialog.findViewById(R.id.event_detail)).getText().toString());
        // Back does not close this dialog; only the close button does.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close_btn).performClick();
        assertFalse(dialog.isShowing());
        list.performItemClick(list.getChildAt(2), 2, 0);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Event Title:  Trial day", ((TextView) dialog.findViewById(R.id.event_title)).getText().toString());
        // The event whose date came in another form shows an empty date in the dialog as well.
        assertEquals("", ((TextView) dialog.findViewById(R.id.event_date)).getText().toString());
    }

    @Test
    public void aMemberWithoutEventsSeesTheServersMessage() {
        // Member 102 has no events, so the server's message is shown in place of the list.
        open("102", 0);
        TextView noData = activity.findViewById(R.id.text_nodata);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No events found", noData.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void reportFilesShowFeedbackAndThumbnailAndOpenByExtension() {
        open("101", 1);
        assertEquals(2, list.getCount());
        assertEquals("Season report", text(0, R.id.submenu_title));
        // Report rows show date and time in a different form from event rows.
        assertEquals("03-12-2026 02:05 PM", text(0, R.id.submenu_date));
        // The two reports carry different icons, so the icon follows each file's feedback state.
        assertEquals(R.drawable.ic_rightcheck_circle, icon(0));
        assertEquals(R.drawable.ic_wrongcheck, icon(1));
        int alert = activity.getColor(R.color.custom_alert);
        // Only the first row takes the alert colour; the second has no background at all.
        assertEquals(alert, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertNull(list.getChildAt(1).getBackground());
        ImageView thumbnail = list.getChildAt(0).findViewById(R.id.submenu_image);
        // The thumbnail loads asynchronously, so the test waits until a bitmap is set.
        waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);

        // Tapping the feedback icon, not the row, opens the feedback dialog, and its submit button
        // closes it.
        list.getChildAt(0).findViewById(R.id.feedback_arrow).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals("Well done this season.", ((TextView) feedback.findViewById(R.id.feedback_message)).getText().toString());
        feedback.findViewById(R.id.btn_submit_popup).performClick();
        assertFalse(feedback.isShowing());

        // A pdf goes to DownloadManager: the request keeps the server URL, uses the file name as
        // title, and saves under the app's folder in Download.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(URLs.BASE_URL + "/files/anna-report-2026.pdf", request.getUri().toString());
        assertEquals("anna-report-2026.pdf", request.getTitle().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Download/FuseFM/anna-report-2026.pdf"));

        // A non-pdf file opens in the web view instead, titled with its file name.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(URLs.BASE_URL + "/files/anna-summary.html", web.getStringExtra("url"));
        assertEquals("anna-summary.html", web.getStringExtra("title"));
    }

    @Test
    public void anotherMemberSeesOnlyTheirFiles() {
        open("102", 1);
        // Member 102 sees a single file, so the list is filtered per member.
        assertEquals(1, list.getCount());
        assertEquals("Progress sheet", text(0, R.id.submenu_title));
        assertEquals(R.drawable.ic_info, icon(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Clicking that file makes one download request.
        assertEquals(1, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
