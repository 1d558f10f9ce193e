/* Stand-in for the WindMill/ToBid ad SDK's enum com.windmill.sdk.WindMillConsentStatus. */
package com.windmill.sdk;

public enum WindMillConsentStatus {
    ACCEPT
}
