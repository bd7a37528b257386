/*
 * Names six player states, from Idle through Buffering and Playing to Stopped.
 */
package com.dordatec.ozvision.enums;

public enum MediaPlayerState {
    Idle,
    Initialized,
    Buffering,
    Playing,
    Paused,
    Stopped
}
