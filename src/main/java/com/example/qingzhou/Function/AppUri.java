/*
 * Holds the server endpoint URLs as static strings, each built at class initialization by
 * appending a module path (admini/, user/, Theme/, real/, notice/ or big_data/) and a route name
 * to ROOT. A route can sit in a block labelled for another module: user_handle, listed among the
 * user routes, points to admini/. Some fields also differ from their path, as real maps to
 * real/getreal and user_call to big_data/user_call_p, so go by the string, not the field name.
 */
package com.example.qingzhou.Function;

/**
 * The class has no instances or methods and only groups the fields, which are public, static and
 * not final, so any code can reassign a single URL at runtime.
 */
public class AppUri {
    /**
     * Every other field copies ROOT's value once during class initialization; assigning a new ROOT
     * later leaves them pointing at the old host, so a host change must reassign each URL as well.
     */
    static public String ROOT="https://www.qingzhou.example:4730/qingzhou/";


    /**
     * admini
     */
    static public String get_server_data=ROOT+"admini/server_data";
    //获取用户数据
    static public String get_user_data=ROOT+"admini/get_user_data";
    //获取主页数据
    static public String getUserHomeData=ROOT+"admini/getUserHomeData";
    //发布公告
    static public String issue_notice=ROOT+"admini/issue_notice";

    //记录手机手机信息
    static public String record_phone_msg=ROOT+"user/record_phone_msg";
    //获取公告数据
    static public String getnote=ROOT+"user/getnote";
    //提交用户登录数据
    static public String login=ROOT+"user/login";
    //获取相关用户的数据
    static public String get_ass_user=ROOT+"user/get_ass_user";
    //上传资料
    static public String up_user_data=ROOT+"user/up_user_data";
    //获取用户金币
    static public String get_user_gold=ROOT+"user/get_user_gold";
    //充值
    static public String gold_top_up=ROOT+"user/gold_top_up";
    //支付成功
    static public String pay_OK=ROOT+"user/pay_OK";
    //微信分享
    static public String vx_Share=ROOT+"user/vx_Share";
    //获取当前时间
    static public String borher_time=ROOT+"user/borher_time";
    //服务申请借贷
    static public String server_borher=ROOT+"user/server_borher";
    //金钱转账
    static public String gold_Transfer=ROOT+"user/gold_Transfer";
    //老铁列表拉黑接口
    static public String boloklist=ROOT+"user/boloklist";
    //管理员通过不通过
    static public String user_handle=ROOT+"admini/user_handle";
    //获取黑名单
    static public String get_boloklist=ROOT+"user/get_boloklist";


    /**
     * Theme
     */
    //获取主题
    static public String  gettheme=ROOT+"Theme/getTheme";
    //获取举报类型 *
    static public String  GetReportMsg=ROOT+"Theme/GetReportMsg";
    //处理举报消息*
    static public String  HandleReportMsg=ROOT+"Theme/HandleReportMsg";
    //经用户获取ASS主题数据 *
    static public String  get_ass_ThemeMsg=ROOT+"Theme/get_ass_ThemeMsg";
    //获取用户主题数据 *
    static public String  get_ass_user_theme=ROOT+"Theme/get_ass_user_theme";
    //看电话 *
    static public String  LookPhone=ROOT+"Theme/LookPhone";
    //点赞接口 *
    static public String  praise=ROOT+"Theme/praise";
    //评论接口 *
    static public String  comment=ROOT+"Theme/comment";
    //举报接口 *
    static public String  report=ROOT+"Theme/report";
    //行为信息接口 *
    static public String  BehaviorMsg=ROOT+"Theme/BehaviorMsg";
    //下发评论接口 *
    static public String  issueComment=ROOT+"Theme/issueComment";
    //获取评论接口 *
    static public String  getComment=ROOT+"Theme/getComment";
    //删除评论接口  *
    static public String  deleteComment=ROOT+"Theme/deleteComment";
    //置顶接口 *
    static public String  stick=ROOT+"Theme/stick";
    //处理视频 *
    static public String themeHandle=ROOT+"Theme/themeHandle";
    //获取主播认证信息
    static public String real=ROOT+"real/getreal";
    //申请实名认证
    static public String real_apply=ROOT+"real/apply";
    //创建签名
    static public String Signature=ROOT+"Theme/Signature";
    //发布公告
    static public String  issue_noe=ROOT+"Theme/issue_noe";
    //发布服务
    static public String  issue_server=ROOT+"Theme/issue_server";

    /**
     *  notice
     */
    //申请获取公告
    static public String getNotice=ROOT+"notice/getNotice";
    //获取通知
    static public String  getinform=ROOT+"notice/getinform";
    //获取支付消息
    static public String  get_pay_msg=ROOT+"notice/get_pay_msg";

    /**
     * big_data
     */
    static public String user_call=ROOT+"big_data/user_call_p";


}
