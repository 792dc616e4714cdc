package com.pili.pldroid.player;

/** Stand-in for the PLDroid player's PLOnErrorListener: playback failed with an error code (-2: the source could not be opened). */
public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
