// Stand-in for Estimote's Proximity SDK, which no registry serves: watches one beacon zone of a
// given radius. The device's side is beaconAt(metres), which a run calls to move the phone.
package com.estimote.proximity_sdk.api;

import java.util.ArrayList;
import java.util.List;

public class ProximityZoneWatcher {
    private static final List<ProximityZoneWatcher> watching = new ArrayList<>();
    private final double distance;
    private final Runnable onEnter;
    private final Runnable onExit;
    private boolean inside;

    public ProximityZoneWatcher(double distance, Runnable onEnter, Runnable onExit) {
        this.distance = distance;
        this.onEnter = onEnter;
        this.onExit = onExit;
    }

    public void start() {
        watching.add(this);
    }

    public void stop() {
        watching.remove(this);
    }

    /** The device: the nearest beacon is now this many metres away. */
    public static void beaconAt(double metres) {
        for (ProximityZoneWatcher watcher : new ArrayList<>(watching)) {
            boolean now = metres <= watcher.distance;
            if (now && !watcher.inside) {
                watcher.onEnter.run();
            } else if (!now && watcher.inside) {
                watcher.onExit.run();
            }
            watcher.inside = now;
        }
    }
}
