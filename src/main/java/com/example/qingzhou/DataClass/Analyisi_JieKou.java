/*
 * Mutable holder that pairs a path string, empty by default, with a link-play flag, false by
 * default, read and written through getters and setters.
 */
package com.example.qingzhou.DataClass;

public class Analyisi_JieKou {
    private String JieKouPath = "";

    private boolean IsLinkPlay = false;

    public String getJieKouPath() {
        return this.JieKouPath;
    }

    public boolean getIsLinkPlay() {
        return this.IsLinkPlay;
    }

    public void setJieKouPath(String jieKouPath) {
        this.JieKouPath=jieKouPath;
    }

    public void setLinkPlay(boolean isLinkPlay) {
        this.IsLinkPlay=isLinkPlay;
    }
}
