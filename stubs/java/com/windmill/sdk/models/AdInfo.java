/*
 * Stand-in for the WindMill/ToBid ad SDK's com.windmill.sdk.models.AdInfo: the shown ad's eCPM and
 * ids. The public eCPM field is there because Kotlin callers read adInfo.eCPM, which Kotlin does not
 * make from geteCPM().
 */
package com.windmill.sdk.models;

public class AdInfo {
    public String eCPM = "100";
    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String geteCPM() {
        return eCPM;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** The stand-in serves every placement itself, so the network's id is the placement id. */
    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getNetworkName() {
        return "WindMill";
    }
}
