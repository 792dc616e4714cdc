/*
 * Mutable record for one video: public lists hold per-item image paths, titles, play paths and
 * source IDs, while private fields hold the name, ID, source, cover, episode count, category and
 * descriptive text. The lists start empty and most strings start empty, but VideoID, siteName,
 * coverURL, Classify and JujiTitle start null and link starts as the text "null". The list setters
 * store the given reference in place of the initial empty list.
 */
package com.example.qingzhou.DataClass;

import java.util.ArrayList;
import java.util.List;

public class Film_Class {
    /**
     * Public and also reached through getPath/setPath, so direct writes and setter writes change
     * the same value.
     */
    public String Path="";
    /**
     * 图片路径-图片
     */
    public List<String> imgArr = new ArrayList<>();
    /**
     * 集-标题-图片
     */
    public List<String> Title = new ArrayList<>();
    /**
     * 播放路径
     */
    public List<String> PlayPath = new ArrayList<>();
    /**
     * 来源ID
     */
    public List<String> id = new ArrayList<>();
    /**
     * 单集名称
     */
    public String Title_Dan = "";

    /**
     * setVideoName accepts null; getVideoName turns that null back into an empty string.
     */
    private String VideoName="";
    /**
     * 视频ID
     */
    private String VideoID;
    /**
     * 来源名称
     */
    private String siteName;
    /**
     * 封面URL
     */
    private String coverURL;
    /**
     * 集数
     */
    private int itemTotalNumber;
    /**
     * 分类
     */
    private String Classify;
    private String JujiTitle;

    /**
     * Starts as the four-letter text "null" rather than a null reference, so a null check on an
     * unset link does not match.
     */
    private String link="null";

    private String channel="";

    private String region="";

    private String star="";

    private String director="";

    private String description="";

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getDirector() {
        return director;
    }

    public String getStar() {
        return star;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClassify(String classify) {
        Classify = classify;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }

    /**
     * No range check is made; an unset count reads as 0.
     */
    public void setItemTotalNumber(int itemTotalNumber) {
        this.itemTotalNumber = itemTotalNumber;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setVideoID(String videoID) {
        VideoID = videoID;
    }

    public void setVideoName(String videoName) {
        VideoName = videoName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public String getJujiTitle() {
        return JujiTitle;
    }

    public void setJujiTitle(String jujiTitle) {
        JujiTitle = jujiTitle;
    }

    public String getClassify() {
        return Classify;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getVideoID() {
        return VideoID;
    }

    public String getVideoName() {
        // A null name is replaced by "" and stored back, so every later read also sees "" until a
        // new name is set.
        if (VideoName == null) {
            VideoName = "";
        }
        return VideoName;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public int getItemTotalNumber() {
        return itemTotalNumber;
    }

    public String getTitle_Dan() {
        return Title_Dan;
    }

    public void setTitle_Dan(String title_Dan) {
        Title_Dan = title_Dan;
    }

    /**
     * Returns the live list, so entries a caller adds land in this object.
     */
    public List<String> getId() {
        return id;
    }

    /**
     * The caller's list becomes the one getId returns, and later changes to it show through here.
     */
    public void setId(List<String> id) {
        this.id = id;
    }

    public List<String> getPlayPath() {
        return PlayPath;
    }

    public void setPlayPath(List<String> playPath) {
        PlayPath = playPath;
    }

    public void setTitle(List<String> title) {
        Title = title;
    }

    public List<String> getTitle() {
        return Title;
    }

    public List<String> getImgArr() {
        return imgArr;
    }

    public void setImgArr(List<String> imgArr) {
        this.imgArr = imgArr;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getPath() {
        return Path;
    }
}
