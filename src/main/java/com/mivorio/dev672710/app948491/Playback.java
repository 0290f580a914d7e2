/*
 * Declares the four package-private playback states, with no behaviour.
 */
package com.mivorio.dev672710.app948491;

public final class Playback {
    /**
     * Playback state
     */
    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }

}
