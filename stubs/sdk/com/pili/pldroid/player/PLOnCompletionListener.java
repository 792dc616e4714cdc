package com.pili.pldroid.player;

/** Stand-in for the PLDroid player's PLOnCompletionListener: playback reached the end. */
public interface PLOnCompletionListener {
    void onCompletion();
}
