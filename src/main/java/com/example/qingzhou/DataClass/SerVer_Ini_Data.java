/*
 * Holds one snapshot of server-supplied start-up settings as plain mutable fields: strings, string
 * arrays, flags, int counters, lists of Function_Sele, Top_Function and Take_AD entries, and
 * nested WX_Share, RabbitMQ_Ini_Msg and Service_msg objects. Each field has its own getter and
 * setter, and toString, equals and hashCode all read values through those getters rather than the
 * fields. Equality is by value across every field, with string arrays compared by content and
 * lists compared element by element in order. Arrays and lists are stored and returned by
 * reference, so a caller who sets or gets one shares it with this object.
 */
package com.example.qingzhou.DataClass;

import com.example.qingzhou.DataModel.Function_Sele;
import com.example.qingzhou.DataModel.Service_msg;
import com.example.qingzhou.DataModel.Top_Function;
import com.example.qingzhou.DataModel.WX_Share;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 服务器初始化数据
 */
public class SerVer_Ini_Data {
    /**
     * Starts at 0; it is compared with == in equals and added straight into hashCode.
     */
    private int HeadCount;
    private int new_Versions = 0;
    /**
     * Like apkName, VersionsMessage, TopupHint, SaveSite, isAd, borherHint and notice_class, this
     * string has no initializer and stays null until set; equals treats two nulls as equal and
     * hashCode adds 43 for null.
     */
    private String VersionsSite_Android;
    private String apkName;
    private String VersionsMessage;
    private String TopupHint;
    /**
     * Null until set; its own equals and hashCode decide how it affects this object's equality and
     * hash.
     */
    private WX_Share wx_Share;
    /**
     * report, Industry and Msg_Form start null, unlike the arrays below; Arrays.deepEquals accepts
     * null, so an unset array equals only another null array, never an empty one.
     */
    private String[] report;
    private String[] Industry;
    private String[] Msg_Form;
    /**
     * Defaults to a three-element array whose entries are all "不限"; the length is not enforced, so
     * a setter may replace it with an array of any length, or with null.
     */
    private String[] ScreenMessage = {"不限", "不限", "不限"};
    /**
     * Msg_Screen, Msg_Career and open_city start as zero-length arrays, so their getters return a
     * non-null empty array until a setter replaces it.
     */
    private String[] Msg_Screen = {};
    private String[] Msg_Career = {};
    private String[] open_city = {};
    private String SaveSite;
    private String isAd;
    private String borherHint;
    /**
     * seekHint, StickHint and DonateHint default to empty strings rather than null, so they stay
     * non-null unless a setter passes null.
     */
    private String seekHint = "";
    /**
     * All four flags start false; hashCode mixes each in as 79 when true and 97 when false.
     */
    private boolean Open_SX = false;
    private boolean Open_qx = false;
    private boolean Donate = false;
    private boolean OpenStick = false;
    /**
     * The six Function_Sele lists start as empty ArrayLists, so their getters never return null
     * unless a setter stores null; setters keep the caller's list itself.
     */
    private List<Function_Sele> need_form_select = new ArrayList<>();
    private List<Function_Sele> MineItem_NO = new ArrayList<>();
    private List<Function_Sele> MineItem_OK = new ArrayList<>();
    private List<Function_Sele> AboutUS = new ArrayList<>();
    private List<Function_Sele> Else_Set = new ArrayList<>();
    private List<Function_Sele> Set_Admini = new ArrayList<>();
    /**
     * Starts at 0; like HeadCount it is added unchanged into the hash.
     */
    private int StickGold = 0;
    private String StickHint = "";
    private String DonateHint = "";
    /**
     * The three page-address strings start with fixed non-null defaults, which their setters may
     * replace with any value, null included.
     */
    private String user_deal_uri = "http://web.app-host.example/yhxy.html";
    private String privacy_uri = "http://web.app-host.example/yszc.html";
    private String contact_uri = "http://web.app-host.example/lxwm.html";
    /**
     * Starts empty; element order matters for equals because List equality compares elements
     * pairwise in order.
     */
    private List<Top_Function> top_Function = new ArrayList<>();
    /**
     * Starts as an empty, non-null list of Take_AD entries.
     */
    private List<Take_AD> take_ads = new ArrayList<>();
    /**
     * Each instance builds its own RabbitMQ_Ini_Msg here, so two fresh objects hold distinct
     * nested instances and their equality rests on RabbitMQ_Ini_Msg.equals.
     */
    private RabbitMQ_Ini_Msg rabbitMQ_ini_msg = new RabbitMQ_Ini_Msg();
    /**
     * Null until set.
     */
    private String notice_class;
    /**
     * Also created fresh per instance and compared through Service_msg.equals.
     */
    private Service_msg service_msg = new Service_msg();

    /**
     * Builds one line naming every field in declaration order; arrays go through
     * Arrays.deepToString so their contents print instead of an identity hash, and a null array
     * prints as "null".
     */
    @Override
    public String toString() {
        // Every value is read through its getter, so a subclass that overrides a getter changes
        // what is printed.
        return "SerVer_Ini_Data(HeadCount=" + this.getHeadCount() + ", new_Versions=" + this.getNew_Versions() + ", VersionsSite_Android=" + this.getVersionsSite_Android() + ", apkName=" + this.getApkName() + ", VersionsMessage=" + this.getVersionsMessage() + ", TopupHint=" + this.getTopupHint() + ", wx_Share=" + this.getWx_Share() + ", report=" + java.util.Arrays.deepToString(this.getReport()) + ", Industry=" + java.util.Arrays.deepToString(this.getIndustry()) + ", Msg_Form=" + java.util.Arrays.deepToString(this.getMsg_Form()) + ", ScreenMessage=" + java.util.Arrays.deepToString(this.getScreenMessage()) + ", Msg_Screen=" + java.util.Arrays.deepToString(this.getMsg_Screen()) + ", Msg_Career=" + java.util.Arrays.deepToString(this.getMsg_Career()) + ", open_city=" + java.util.Arrays.deepToString(this.getOpen_city()) + ", SaveSite=" + this.getSaveSite() + ", isAd=" + this.getIsAd() + ", borherHint=" + this.getBorherHint() + ", seekHint=" + this.getSeekHint() + ", Open_SX=" + this.isOpen_SX() + ", Open_qx=" + this.isOpen_qx() + ", Donate=" + this.isDonate() + ", OpenStick=" + this.isOpenStick() + ", need_form_select=" + this.getNeed_form_select() + ", MineItem_NO=" + this.getMineItem_NO() + ", MineItem_OK=" + this.getMineItem_OK() + ", AboutUS=" + this.getAboutUS() + ", Else_Set=" + this.getElse_Set() + ", Set_Admini=" + this.getSet_Admini() + ", StickGold=" + this.getStickGold() + ", StickHint=" + this.getStickHint() + ", DonateHint=" + this.getDonateHint() + ", user_deal_uri=" + this.getUser_deal_uri() + ", privacy_uri=" + this.getPrivacy_uri() + ", contact_uri=" + this.getContact_uri() + ", top_Function=" + this.getTop_Function() + ", take_ads=" + this.getTake_ads() + ", rabbitMQ_ini_msg=" + this.getRabbitMQ_ini_msg() + ", notice_class=" + this.getNotice_class() + ", service_msg=" + this.getService_msg() + ")";
    }

    /**
     * True for any SerVer_Ini_Data, subclasses included; equals calls it on the other object, so a
     * subclass that narrows it can refuse equality from either side and equals stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SerVer_Ini_Data;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is equal without checking any field.
        if (o == this) return true;
        // Rejects null as well as unrelated types, since instanceof is false for null.
        if (!(o instanceof SerVer_Ini_Data)) return false;
        final SerVer_Ini_Data other = (SerVer_Ini_Data) o;
        // The other object's canEqual is consulted, not this one's, so a stricter subclass rejects
        // a plain instance even when the call starts from the plain side.
        if (!other.canEqual((Object) this)) return false;
        // Primitive fields are compared with !=; the first mismatch returns false at once and
        // later fields are not read.
        if (this.getHeadCount() != other.getHeadCount()) return false;
        if (this.getNew_Versions() != other.getNew_Versions()) return false;
        // Each reference field follows one pattern: both null counts as equal, exactly one null
        // counts as different, otherwise the value's own equals decides.
        final Object this$VersionsSite_Android = this.getVersionsSite_Android();
        final Object other$VersionsSite_Android = other.getVersionsSite_Android();
        if (this$VersionsSite_Android == null ? other$VersionsSite_Android != null : !this$VersionsSite_Android.equals(other$VersionsSite_Android))
            return false;
        final Object this$apkName = this.getApkName();
        final Object other$apkName = other.getApkName();
        if (this$apkName == null ? other$apkName != null : !this$apkName.equals(other$apkName)) return false;
        final Object this$VersionsMessage = this.getVersionsMessage();
        final Object other$VersionsMessage = other.getVersionsMessage();
        if (this$VersionsMessage == null ? other$VersionsMessage != null : !this$VersionsMessage.equals(other$VersionsMessage))
            return false;
        final Object this$TopupHint = this.getTopupHint();
        final Object other$TopupHint = other.getTopupHint();
        if (this$TopupHint == null ? other$TopupHint != null : !this$TopupHint.equals(other$TopupHint)) return false;
        final Object this$wx_Share = this.getWx_Share();
        final Object other$wx_Share = other.getWx_Share();
        if (this$wx_Share == null ? other$wx_Share != null : !this$wx_Share.equals(other$wx_Share)) return false;
        // deepEquals checks length and each element, so two distinct arrays holding the same
        // strings in the same order match, while an empty array and null do not.
        if (!java.util.Arrays.deepEquals(this.getReport(), other.getReport())) return false;
        if (!java.util.Arrays.deepEquals(this.getIndustry(), other.getIndustry())) return false;
        if (!java.util.Arrays.deepEquals(this.getMsg_Form(), other.getMsg_Form())) return false;
        if (!java.util.Arrays.deepEquals(this.getScreenMessage(), other.getScreenMessage())) return false;
        if (!java.util.Arrays.deepEquals(this.getMsg_Screen(), other.getMsg_Screen())) return false;
        if (!java.util.Arrays.deepEquals(this.getMsg_Career(), other.getMsg_Career())) return false;
        if (!java.util.Arrays.deepEquals(this.getOpen_city(), other.getOpen_city())) return false;
        final Object this$SaveSite = this.getSaveSite();
        final Object other$SaveSite = other.getSaveSite();
        if (this$SaveSite == null ? other$SaveSite != null : !this$SaveSite.equals(other$SaveSite)) return false;
        final Object this$isAd = this.getIsAd();
        final Object other$isAd = other.getIsAd();
        if (this$isAd == null ? other$isAd != null : !this$isAd.equals(other$isAd)) return false;
        final Object this$borherHint = this.getBorherHint();
        final Object other$borherHint = other.getBorherHint();
        if (this$borherHint == null ? other$borherHint != null : !this$borherHint.equals(other$borherHint))
            return false;
        final Object this$seekHint = this.getSeekHint();
        final Object other$seekHint = other.getSeekHint();
        if (this$seekHint == null ? other$seekHint != null : !this$seekHint.equals(other$seekHint)) return false;
        // Flags are compared directly with !=.
        if (this.isOpen_SX() != other.isOpen_SX()) return false;
        if (this.isOpen_qx() != other.isOpen_qx()) return false;
        if (this.isDonate() != other.isDonate()) return false;
        if (this.isOpenStick() != other.isOpenStick()) return false;
        // List fields use List.equals, so the same elements in a different order make the objects
        // unequal; each element pair is judged by Function_Sele.equals.
        final Object this$need_form_select = this.getNeed_form_select();
        final Object other$need_form_select = other.getNeed_form_select();
        if (this$need_form_select == null ? other$need_form_select != null : !this$need_form_select.equals(other$need_form_select))
            return false;
        final Object this$MineItem_NO = this.getMineItem_NO();
        final Object other$MineItem_NO = other.getMineItem_NO();
        if (this$MineItem_NO == null ? other$MineItem_NO != null : !this$MineItem_NO.equals(other$MineItem_NO))
            return false;
        final Object this$MineItem_OK = this.getMineItem_OK();
        final Object other$MineItem_OK = other.getMineItem_OK();
        if (this$MineItem_OK == null ? other$MineItem_OK != null : !this$MineItem_OK.equals(other$MineItem_OK))
            return false;
        final Object this$AboutUS = this.getAboutUS();
        final Object other$AboutUS = other.getAboutUS();
        if (this$AboutUS == null ? other$AboutUS != null : !this$AboutUS.equals(other$AboutUS)) return false;
        final Object this$Else_Set = this.getElse_Set();
        final Object other$Else_Set = other.getElse_Set();
        if (this$Else_Set == null ? other$Else_Set != null : !this$Else_Set.equals(other$Else_Set)) return false;
        final Object this$Set_Admini = this.getSet_Admini();
        final Object other$Set_Admini = other.getSet_Admini();
        if (this$Set_Admini == null ? other$Set_Admini != null : !this$Set_Admini.equals(other$Set_Admini))
            return false;
        // StickGold is checked here, between the lists and the hint strings, following the order
        // in which the fields are declared.
        if (this.getStickGold() != other.getStickGold()) return false;
        final Object this$StickHint = this.getStickHint();
        final Object other$StickHint = other.getStickHint();
        if (this$StickHint == null ? other$StickHint != null : !this$StickHint.equals(other$StickHint)) return false;
        final Object this$DonateHint = this.getDonateHint();
        final Object other$DonateHint = other.getDonateHint();
        if (this$DonateHint == null ? other$DonateHint != null : !this$DonateHint.equals(other$DonateHint))
            return false;
        final Object this$user_deal_uri = this.getUser_deal_uri();
        final Object other$user_deal_uri = other.getUser_deal_uri();
        if (this$user_deal_uri == null ? other$user_deal_uri != null : !this$user_deal_uri.equals(other$user_deal_uri))
            return false;
        final Object this$privacy_uri = this.getPrivacy_uri();
        final Object other$privacy_uri = other.getPrivacy_uri();
        if (this$privacy_uri == null ? other$privacy_uri != null : !this$privacy_uri.equals(other$privacy_uri))
            return false;
        final Object this$contact_uri = this.getContact_uri();
        final Object other$contact_uri = other.getContact_uri();
        if (this$contact_uri == null ? other$contact_uri != null : !this$contact_uri.equals(other$contact_uri))
            return false;
        final Object this$top_Function = this.getTop_Function();
        final Object other$top_Function = other.getTop_Function();
        if (this$top_Function == null ? other$top_Function != null : !this$top_Function.equals(other$top_Function))
            return false;
        final Object this$take_ads = this.getTake_ads();
        final Object other$take_ads = other.getTake_ads();
        if (this$take_ads == null ? other$take_ads != null : !this$take_ads.equals(other$take_ads)) return false;
        // Because the defaults are separate instances, two fresh objects pass this check only if
        // RabbitMQ_Ini_Msg.equals treats its two instances as equal.
        final Object this$rabbitMQ_ini_msg = this.getRabbitMQ_ini_msg();
        final Object other$rabbitMQ_ini_msg = other.getRabbitMQ_ini_msg();
        if (this$rabbitMQ_ini_msg == null ? other$rabbitMQ_ini_msg != null : !this$rabbitMQ_ini_msg.equals(other$rabbitMQ_ini_msg))
            return false;
        final Object this$notice_class = this.getNotice_class();
        final Object other$notice_class = other.getNotice_class();
        if (this$notice_class == null ? other$notice_class != null : !this$notice_class.equals(other$notice_class))
            return false;
        final Object this$service_msg = this.getService_msg();
        final Object other$service_msg = other.getService_msg();
        if (this$service_msg == null ? other$service_msg != null : !this$service_msg.equals(other$service_msg))
            return false;
        // Reached only when every field matched.
        return true;
    }

    /**
     * Combines the same fields that equals compares, in the same order, so objects that are equal
     * under equals give the same hash.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the next field's part; int
        // overflow wraps around silently, which does not matter for a hash.
        final int PRIME = 59;
        int result = 1;
        // Example: with HeadCount 2 and new_Versions 0, the first two steps give 1*59+2 = 61, then
        // 61*59+0 = 3599.
        result = result * PRIME + this.getHeadCount();
        result = result * PRIME + this.getNew_Versions();
        final Object $VersionsSite_Android = this.getVersionsSite_Android();
        // A null reference adds 43 instead of throwing, which matches equals treating two nulls as
        // equal.
        result = result * PRIME + ($VersionsSite_Android == null ? 43 : $VersionsSite_Android.hashCode());
        final Object $apkName = this.getApkName();
        result = result * PRIME + ($apkName == null ? 43 : $apkName.hashCode());
        final Object $VersionsMessage = this.getVersionsMessage();
        result = result * PRIME + ($VersionsMessage == null ? 43 : $VersionsMessage.hashCode());
        final Object $TopupHint = this.getTopupHint();
        result = result * PRIME + ($TopupHint == null ? 43 : $TopupHint.hashCode());
        final Object $wx_Share = this.getWx_Share();
        result = result * PRIME + ($wx_Share == null ? 43 : $wx_Share.hashCode());
        // deepHashCode hashes array contents, in line with deepEquals; for a null array it returns
        // 0, so an unset array adds 0 here rather than 43.
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getReport());
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getIndustry());
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getMsg_Form());
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getScreenMessage());
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getMsg_Screen());
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getMsg_Career());
        result = result * PRIME + java.util.Arrays.deepHashCode(this.getOpen_city());
        final Object $SaveSite = this.getSaveSite();
        result = result * PRIME + ($SaveSite == null ? 43 : $SaveSite.hashCode());
        final Object $isAd = this.getIsAd();
        result = result * PRIME + ($isAd == null ? 43 : $isAd.hashCode());
        final Object $borherHint = this.getBorherHint();
        result = result * PRIME + ($borherHint == null ? 43 : $borherHint.hashCode());
        final Object $seekHint = this.getSeekHint();
        result = result * PRIME + ($seekHint == null ? 43 : $seekHint.hashCode());
        // Flags add 79 for true and 97 for false, so flipping a single flag changes the hash.
        result = result * PRIME + (this.isOpen_SX() ? 79 : 97);
        result = result * PRIME + (this.isOpen_qx() ? 79 : 97);
        result = result * PRIME + (this.isDonate() ? 79 : 97);
        result = result * PRIME + (this.isOpenStick() ? 79 : 97);
        final Object $need_form_select = this.getNeed_form_select();
        result = result * PRIME + ($need_form_select == null ? 43 : $need_form_select.hashCode());
        final Object $MineItem_NO = this.getMineItem_NO();
        result = result * PRIME + ($MineItem_NO == null ? 43 : $MineItem_NO.hashCode());
        final Object $MineItem_OK = this.getMineItem_OK();
        result = result * PRIME + ($MineItem_OK == null ? 43 : $MineItem_OK.hashCode());
        final Object $AboutUS = this.getAboutUS();
        result = result * PRIME + ($AboutUS == null ? 43 : $AboutUS.hashCode());
        final Object $Else_Set = this.getElse_Set();
        result = result * PRIME + ($Else_Set == null ? 43 : $Else_Set.hashCode());
        final Object $Set_Admini = this.getSet_Admini();
        result = result * PRIME + ($Set_Admini == null ? 43 : $Set_Admini.hashCode());
        // Added unchanged; a StickGold of 5 adds 5 at this step.
        result = result * PRIME + this.getStickGold();
        final Object $StickHint = this.getStickHint();
        result = result * PRIME + ($StickHint == null ? 43 : $StickHint.hashCode());
        final Object $DonateHint = this.getDonateHint();
        result = result * PRIME + ($DonateHint == null ? 43 : $DonateHint.hashCode());
        final Object $user_deal_uri = this.getUser_deal_uri();
        result = result * PRIME + ($user_deal_uri == null ? 43 : $user_deal_uri.hashCode());
        final Object $privacy_uri = this.getPrivacy_uri();
        result = result * PRIME + ($privacy_uri == null ? 43 : $privacy_uri.hashCode());
        final Object $contact_uri = this.getContact_uri();
        result = result * PRIME + ($contact_uri == null ? 43 : $contact_uri.hashCode());
        final Object $top_Function = this.getTop_Function();
        result = result * PRIME + ($top_Function == null ? 43 : $top_Function.hashCode());
        final Object $take_ads = this.getTake_ads();
        result = result * PRIME + ($take_ads == null ? 43 : $take_ads.hashCode());
        final Object $rabbitMQ_ini_msg = this.getRabbitMQ_ini_msg();
        result = result * PRIME + ($rabbitMQ_ini_msg == null ? 43 : $rabbitMQ_ini_msg.hashCode());
        final Object $notice_class = this.getNotice_class();
        result = result * PRIME + ($notice_class == null ? 43 : $notice_class.hashCode());
        final Object $service_msg = this.getService_msg();
        result = result * PRIME + ($service_msg == null ? 43 : $service_msg.hashCode());
        // Any change to a field after the object has been put in a hash-based collection changes
        // this value, so the object can no longer be found there by that key.
        return result;
    }

    public int getHeadCount() {
        return this.HeadCount;
    }

    public void setHeadCount(final int HeadCount) {
        this.HeadCount = HeadCount;
    }

    public int getNew_Versions() {
        return this.new_Versions;
    }

    public void setNew_Versions(final int new_Versions) {
        this.new_Versions = new_Versions;
    }

    public String getVersionsSite_Android() {
        return this.VersionsSite_Android;
    }

    public void setVersionsSite_Android(final String VersionsSite_Android) {
        this.VersionsSite_Android = VersionsSite_Android;
    }

    public String getApkName() {
        return this.apkName;
    }

    public void setApkName(final String apkName) {
        this.apkName = apkName;
    }

    public String getVersionsMessage() {
        return this.VersionsMessage;
    }

    public void setVersionsMessage(final String VersionsMessage) {
        this.VersionsMessage = VersionsMessage;
    }

    public String getTopupHint() {
        return this.TopupHint;
    }

    public void setTopupHint(final String TopupHint) {
        this.TopupHint = TopupHint;
    }

    public WX_Share getWx_Share() {
        return this.wx_Share;
    }

    public void setWx_Share(final WX_Share wx_Share) {
        this.wx_Share = wx_Share;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object's state and its
     * hash.
     */
    public String[] getReport() {
        return this.report;
    }

    /**
     * Keeps the caller's array by reference, and later changes the caller makes to it show through
     * this object; null is accepted.
     */
    public void setReport(final String[] report) {
        this.report = report;
    }

    public String[] getIndustry() {
        return this.Industry;
    }

    public void setIndustry(final String[] Industry) {
        this.Industry = Industry;
    }

    public String[] getMsg_Form() {
        return this.Msg_Form;
    }

    public void setMsg_Form(final String[] Msg_Form) {
        this.Msg_Form = Msg_Form;
    }

    /**
     * Unless a setter has replaced it, this is the instance's own three-entry array, because the
     * field initializer builds a new array for each object.
     */
    public String[] getScreenMessage() {
        return this.ScreenMessage;
    }

    public void setScreenMessage(final String[] ScreenMessage) {
        this.ScreenMessage = ScreenMessage;
    }

    /**
     * Returns a zero-length array of the instance's own until a setter replaces it.
     */
    public String[] getMsg_Screen() {
        return this.Msg_Screen;
    }

    public void setMsg_Screen(final String[] Msg_Screen) {
        this.Msg_Screen = Msg_Screen;
    }

    public String[] getMsg_Career() {
        return this.Msg_Career;
    }

    public void setMsg_Career(final String[] Msg_Career) {
        this.Msg_Career = Msg_Career;
    }

    public String[] getOpen_city() {
        return this.open_city;
    }

    public void setOpen_city(final String[] open_city) {
        this.open_city = open_city;
    }

    public String getSaveSite() {
        return this.SaveSite;
    }

    public void setSaveSite(final String SaveSite) {
        this.SaveSite = SaveSite;
    }

    /**
     * isAd holds a String, so its accessor is get-prefixed and equals compares it with
     * String.equals.
     */
    public String getIsAd() {
        return this.isAd;
    }

    public void setIsAd(final String isAd) {
        this.isAd = isAd;
    }

    public String getBorherHint() {
        return this.borherHint;
    }

    public void setBorherHint(final String borherHint) {
        this.borherHint = borherHint;
    }

    public String getSeekHint() {
        return this.seekHint;
    }

    public void setSeekHint(final String seekHint) {
        this.seekHint = seekHint;
    }

    /**
     * Boolean fields use is-prefixed getters.
     */
    public boolean isOpen_SX() {
        return this.Open_SX;
    }

    public void setOpen_SX(final boolean Open_SX) {
        this.Open_SX = Open_SX;
    }

    public boolean isOpen_qx() {
        return this.Open_qx;
    }

    public void setOpen_qx(final boolean Open_qx) {
        this.Open_qx = Open_qx;
    }

    public boolean isDonate() {
        return this.Donate;
    }

    public void setDonate(final boolean Donate) {
        this.Donate = Donate;
    }

    public boolean isOpenStick() {
        return this.OpenStick;
    }

    public void setOpenStick(final boolean OpenStick) {
        this.OpenStick = OpenStick;
    }

    /**
     * Returns the live list; elements added through it become part of this object and of its
     * equality.
     */
    public List<Function_Sele> getNeed_form_select() {
        return this.need_form_select;
    }

    /**
     * Stores the list as given, null included; equals and hashCode then take their null branches
     * for it.
     */
    public void setNeed_form_select(final List<Function_Sele> need_form_select) {
        this.need_form_select = need_form_select;
    }

    public List<Function_Sele> getMineItem_NO() {
        return this.MineItem_NO;
    }

    public void setMineItem_NO(final List<Function_Sele> MineItem_NO) {
        this.MineItem_NO = MineItem_NO;
    }

    public List<Function_Sele> getMineItem_OK() {
        return this.MineItem_OK;
    }

    public void setMineItem_OK(final List<Function_Sele> MineItem_OK) {
        this.MineItem_OK = MineItem_OK;
    }

    public List<Function_Sele> getAboutUS() {
        return this.AboutUS;
    }

    public void setAboutUS(final List<Function_Sele> AboutUS) {
        this.AboutUS = AboutUS;
    }

    public List<Function_Sele> getElse_Set() {
        return this.Else_Set;
    }

    public void setElse_Set(final List<Function_Sele> Else_Set) {
        this.Else_Set = Else_Set;
    }

    public List<Function_Sele> getSet_Admini() {
        return this.Set_Admini;
    }

    public void setSet_Admini(final List<Function_Sele> Set_Admini) {
        this.Set_Admini = Set_Admini;
    }

    public int getStickGold() {
        return this.StickGold;
    }

    public void setStickGold(final int StickGold) {
        this.StickGold = StickGold;
    }

    public String getStickHint() {
        return this.StickHint;
    }

    public void setStickHint(final String StickHint) {
        this.StickHint = StickHint;
    }

    public String getDonateHint() {
        return this.DonateHint;
    }

    public void setDonateHint(final String DonateHint) {
        this.DonateHint = DonateHint;
    }

    /**
     * Returns the built-in default address until setUser_deal_uri replaces it.
     */
    public String getUser_deal_uri() {
        return this.user_deal_uri;
    }

    public void setUser_deal_uri(final String user_deal_uri) {
        this.user_deal_uri = user_deal_uri;
    }

    public String getPrivacy_uri() {
        return this.privacy_uri;
    }

    public void setPrivacy_uri(final String privacy_uri) {
        this.privacy_uri = privacy_uri;
    }

    public String getContact_uri() {
        return this.contact_uri;
    }

    public void setContact_uri(final String contact_uri) {
        this.contact_uri = contact_uri;
    }

    public List<Top_Function> getTop_Function() {
        return this.top_Function;
    }

    public void setTop_Function(final List<Top_Function> top_Function) {
        this.top_Function = top_Function;
    }

    /**
     * Returns the live Take_AD list, not a copy.
     */
    public List<Take_AD> getTake_ads() {
        return this.take_ads;
    }

    public void setTake_ads(final List<Take_AD> take_ads) {
        this.take_ads = take_ads;
    }

    public RabbitMQ_Ini_Msg getRabbitMQ_ini_msg() {
        return this.rabbitMQ_ini_msg;
    }

    /**
     * A null argument is accepted; hashCode then adds 43 for this field.
     */
    public void setRabbitMQ_ini_msg(final RabbitMQ_Ini_Msg rabbitMQ_ini_msg) {
        this.rabbitMQ_ini_msg = rabbitMQ_ini_msg;
    }

    public String getNotice_class() {
        return this.notice_class;
    }

    public void setNotice_class(final String notice_class) {
        this.notice_class = notice_class;
    }

    /**
     * Returns the instance created with this object unless a setter has replaced it.
     */
    public Service_msg getService_msg() {
        return this.service_msg;
    }

    public void setService_msg(final Service_msg service_msg) {
        this.service_msg = service_msg;
    }
}
