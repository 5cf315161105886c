/*
 * Stand-in for the sign-in SDK (not rebuilt here): the service areas the game may sign in to.
 * The cyverel_server string is an ordinal of this enum.
 */
package com.cyverel.sdk.define;

public enum ServiceArea {
    ASIA,
    MIDDLE_EAST,
    EUROPE,
    AMERICA
}
