/*
 * Plain holder for a name, a site, a list of ad keywords and a link-play flag; only the flag has a
 * default, so the rest stay null until set.
 */
package com.example.qingzhou.DataClass;

import java.util.List;

public class FilmAnalyisiJK {

    private String name;   //  视频ID名称
    private List<String> AdHoldup;  //  广告关键词
    private boolean IsLinkPlay = false; //  是否是链接视频
    private String site;   //  名称

    public void setLinkPlay(boolean ili) {
        IsLinkPlay = ili;
    }
    public boolean getIsLinkPlay() {
        return IsLinkPlay;
    }
    public void setName(String str) {
        name=str;
    }
    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getAdHoldup.
     */
    public void setAdHoldup(List<String> all) {
        AdHoldup=all;
    }
    public void setSite(String str) {
        site = str;
    }

    public String getName() {
        return name;
    }
    public List<String> getAdHoldup() {
        return AdHoldup;
    }

    public String getSite() {
        return site;
    }

}
