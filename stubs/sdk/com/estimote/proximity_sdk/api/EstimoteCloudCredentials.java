// Stand-in for Estimote's Proximity SDK, which no registry serves: the app's cloud credentials.
package com.estimote.proximity_sdk.api;

public class EstimoteCloudCredentials {
    private final String appId;
    private final String appToken;

    public EstimoteCloudCredentials(String appId, String appToken) {
        this.appId = appId;
        this.appToken = appToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppToken() {
        return appToken;
    }
}
