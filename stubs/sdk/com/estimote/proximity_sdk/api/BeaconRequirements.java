// Stand-in for Estimote's Proximity SDK, which no registry serves: checks what the device needs
// before beacons can be watched (Bluetooth on, the location permission granted).
package com.estimote.proximity_sdk.api;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class BeaconRequirements {
    /** Returns what is missing, empty when beacons can be watched. */
    public static List<String> missing(Context context) {
        List<String> missing = new ArrayList<>();
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            missing.add("Bluetooth");
        }
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            missing.add("Location permission");
        }
        return missing;
    }
}
