package com.pili.pldroid.player;

/**
 * Stand-in for the PLDroid player's PLOnInfoListener. The stand-in view sends the codes the app
 * handles: 200 connected, 3 first frame shown, 10004 each second while playing (extra = position in ms).
 */
public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
