/*
 * Checks beacon proximity under Robolectric. Before each test, beacons are switched on in the shop
 * data and the fine-location permission is granted, so only the Bluetooth state set in each test
 * decides whether the drawer fetches cloud credentials and reacts to distances. Distances are fed
 * in through ProximityZoneWatcher.beaconAt. The effects are read back as notifications posted to
 * the shadow NotificationManager: one on entering the zone and a second on leaving. With Bluetooth
 * off there is a toast instead, and no credentials or notifications.
 */
package com.belbetix.fusefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.belbetix.fusefm.Drawer.FragmentDrawer;
import com.belbetix.fusefm.Utils.URLs;
import com.estimote.proximity_sdk.api.ProximityZoneWatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeaconsTest extends AppRun {
    /**
     * Runs before each test method, and so before its launch(), so the property and permission are
     * in place when the activity starts.
     */
    @Before
    public void beaconsOnInAGrantedDevice() {
        shop().addProperty("beacon_status", "on");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private FragmentDrawer drawer() {
        // Looked up through the current activity on every call, so it always reflects the latest
        // launch().
        return (FragmentDrawer) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
    }

    private List<Notification> notifications() {
        // Returns every notification posted so far, so the sizes checked below count arrivals and
        // departures together.
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void theShopsZoneGreetsOnArrivingAndLeaving() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        launch();
        assertEquals("harbour-club-beacons", drawer().cloudCredentials.getAppId());
        assertEquals("7f97ccc55a99be17", drawer().cloudCredentials.getAppToken());
        // A distance of 5 lies outside the zone, so nothing is posted.
        ProximityZoneWatcher.beaconAt(5);
        assertTrue(notifications().isEmpty());
        // Both 1.5 and 1 lie inside the zone, yet only one notification follows, so a second
        // reading inside the zone does not greet again.
        ProximityZoneWatcher.beaconAt(1.5);
        ProximityZoneWatcher.beaconAt(1);
        assertEquals(1, notifications().size());
        Notification arrive = notifications().get(0);
        assertEquals("Welcome to the club", arrive.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Show your card at the desk for today's offer.", arrive.extras.getString(Notification.EXTRA_TEXT));
        // The notification's PendingIntent is unwrapped to the Intent it would start, which should
        // open the web view on the welcome page.
        Intent open = shadowOf(arrive.contentIntent).getSavedIntent();
        assertEquals(SubMenu_Webview_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(URLs.BASE_URL + "/files/welcome.html", open.getStringExtra("url"));
        // Moving back out to 3 posts the leaving notification, which brings the count to 2.
        ProximityZoneWatcher.beaconAt(3);
        assertEquals(2, notifications().size());
        // The leaving notification is read by its id, 2, rather than by list position.
        assertEquals("See you soon", shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(2).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void withBluetoothOffNoZoneIsWatched() {
        // With Bluetooth off, the requirement check fails, so no zone is watched.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        launch();
        // Only Bluetooth is named because the location permission was granted in the @Before step.
        assertEquals("Beacons need: Bluetooth", ShadowToast.getTextOfLatestToast());
        // Credentials staying null shows that the cloud setup was skipped.
        assertNull(drawer().cloudCredentials);
        ProximityZoneWatcher.beaconAt(1);
        assertTrue(notifications().isEmpty());
    }
}
