// Stand-in for Urban Airship's push SDK, which no registry serves. It only keeps whether the
// user turned push notifications on; nothing is registered or delivered.
package com.urbanairship;

public class UAirship {
    private static final UAirship shared = new UAirship();
    private final PushManager pushManager = new PushManager();

    /**
     * Usable here without takeOff, unlike the real SDK, which waits for it.
     */
    public static UAirship shared() {
        return shared;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public static class PushManager {
        private boolean userNotificationsEnabled;

        public void setUserNotificationsEnabled(boolean enabled) {
            userNotificationsEnabled = enabled;
        }

        public boolean getUserNotificationsEnabled() {
            return userNotificationsEnabled;
        }
    }
}
