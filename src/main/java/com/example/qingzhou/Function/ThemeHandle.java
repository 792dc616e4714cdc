/*
 * Sends post operations to the server. The four operation wrappers differ only in the code they
 * pass to SendHandle. SendHandle posts request 4003 with the user's id and token, and on success
 * merges the reply with HandleNum and Message before passing it to the caller's Handler.
 * ThemePraise updates the icon and count on screen first, then sends request 4002 without any
 * callback. SharTheme only fills and opens the share dialog.
 */
package com.example.qingzhou.Function;

import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 信息操作: 刷新、取消发布、重新发布、删除 (AppUri.themeHandle), 点赞 (AppUri.praise) 与分享.
 * 操作成功后发给调用者的 Handler: arg1 = 200, obj = JSON文本 {"HandleNum","Message","UserGold"(服务器给了才有)};
 * 失败时弹出服务器的提示.
 */
public class ThemeHandle {

    /**
     * HandleNum: 1 刷新, 2 取消发布, 3 重新发布, 4 删除, 10 置顶, 11 打赏
     */
    public interface Callback {
        void themeHandle(int HandleNum, ThemeMessage themeMessage);
    }

    //刷新信息 (重新排到最前)
    public static void RefreshTheme(Context context, Handler handler, String themeID) {
        SendHandle(context, handler, themeID, 1);
    }

    //取消发布
    public static void CancelIssue(Context context, Handler handler, String themeID) {
        SendHandle(context, handler, themeID, 2);
    }

    //重新发布
    public static void AnewIssue(Context context, Handler handler, String themeID) {
        SendHandle(context, handler, themeID, 3);
    }

    //删除信息
    public static void DeleteTheme(Context context, Handler handler, String themeID) {
        SendHandle(context, handler, themeID, 4);
    }

    /**
     * HandleNumber takes the values 1 to 4 used by the public wrappers. Every call targets table
     * a_qz_x_thememessage with request number 4003.
     */
    private static void SendHandle(final Context context, final Handler handler, String themeID, final int HandleNumber) {
        UserMessage userMessage = AppData.getUser(context);
        Map<String, Object> params = new HashMap<>();
        params.put("number", 4003);
        params.put("TableName", "a_qz_x_thememessage");
        params.put("HandleNumber", HandleNumber);
        params.put("ThemeID", themeID);
        params.put("Soken", userMessage.getSocket());
        params.put("UserID", userMessage.getId());
        ApiClient.requestNetHandle(context, AppUri.themeHandle, "", params, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                // 服务器回的数据里可能有 UserGold, 原样带上
                JSONObject object = Function_Gather.isEmpty(data) ? new JSONObject() : JSON.parseObject(data);
                object.put("HandleNum", HandleNumber);
                object.put("Message", msg);
                Message message = Message.obtain();
                // arg1 200 is the only message this class ever sends. On failure the Handler
                // receives nothing, so a caller must not wait for a failure message.
                message.arg1 = 200;
                message.obj = object.toJSONString();
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String msg) {
                // A failure only shows a dialog with the server's text, closed by a single confirm
                // button.
                Function_Gather.PopupDownLoad(context, "提示", msg, "确定");
            }
        });
    }

    /**
     * 点赞/取消赞: 先改图标、赞数 (tv_PraiCount 可为 null), 再把新的状态发给服务器
     */
    public static void ThemePraise(Context context, ImageView Img_DZ, TextView tv_PraiCount, ThemeMessage theme, boolean IfSave) {
        UserMessage userMessage = AppData.getUser(context);
        // Id 0 means no one is logged in: the user is sent to the login screen and nothing changes
        // locally or on the server.
        if (userMessage.getId() == 0) {
            Toast.makeText(context, "您需要先登录才可以继续操作", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(context, Activity_User_Landing.class);
            context.startActivity(intent);
            return;
        }
        int Praise = theme.getPraiseCount();
        // getIsPraise must not be null. Only the string "1" counts as already praised; any other
        // value is treated as not praised and becomes "1".
        if (theme.getIsPraise().equals("1")) {
            Img_DZ.setImageResource(R.drawable.relerase_shoucang);
            theme.setIsPraise("0");
            Praise--;
        } else {
            Img_DZ.setImageResource(R.drawable.relerase_shoucang_h);
            theme.setIsPraise("1");
            Praise++;
        }
        // Example: a count of 5 with IsPraise "1" becomes 4 and "0". This method sets no callback,
        // so nothing here reverts the local change.
        theme.setPraiseCount(Praise);
        if (tv_PraiCount != null) tv_PraiCount.setText("" + Praise);

        Map<String, Object> params = new HashMap<>();
        params.put("number", 4002);
        params.put("ThemeID", theme.getThemeID());
        // The server receives the new state rather than a toggle, so sending the same request
        // twice gives the same result.
        params.put("IsPraise", theme.getIsPraise());
        params.put("IfSave", IfSave);
        params.put("UserID", userMessage.getId());
        ApiClient.requestNetHandle(context, AppUri.praise, params);
    }

    //分享信息 (微信)
    public static void SharTheme(Context context, ThemeMessage theme) {
        // The post's title, content and phone fill the dialog, and create builds it before show
        // displays it.
        CustomDialog.VX_Share vx_share = new CustomDialog.VX_Share(context);
        vx_share.setTitle(theme.getTitle());
        vx_share.setThemeContent(theme.getContent());
        vx_share.setPhone(theme.getMobile());
        vx_share.create().show();
    }
}
