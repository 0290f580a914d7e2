/*
 * Stand-in for the ad service's configuration (see AdManager): only the placement the app names.
 */
package com.mivorio.dev672710.app948491;

public final class AdConfig {
    public enum Placement {
        CONTENT
    }
}
