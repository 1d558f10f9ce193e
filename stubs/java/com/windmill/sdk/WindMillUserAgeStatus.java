/* Stand-in for the WindMill/ToBid ad SDK's enum com.windmill.sdk.WindMillUserAgeStatus. */
package com.windmill.sdk;

public enum WindMillUserAgeStatus {
    WindAgeRestrictedStatusNO
}
