/*
 * Fragment behind the user's own tab: it shows the stored user's name, occupation, signature and
 * avatar, or a login prompt when no user is signed in, and turns numbered callbacks from the list
 * adapter into actions. The user comes from AppData.getUser and the server settings from
 * AppData.Read_Server_Ini. Those settings supply the avatar address prefix, WeChat share content,
 * version data, customer-service data and page URLs. onCreateView binds views, registers the
 * WeChat API and starts a background download of the share thumbnail. onStart reloads the user and
 * rebuilds the list, and onActivityResult refreshes again after the login or profile screens
 * return. The update path runs HintUpdate, then DownloadAPK, then installApk.
 */
package com.example.qingzhou.Fragment;

import CustomView.CacheClear;
import CustomView.CustomDialog;
import CustomView.DownloadUtil;

import DataForm.UserMessage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_Chat;
import com.example.qingzhou.Activity.Activity_SystemSet;
import com.example.qingzhou.Activity.Activity_UserMeans;
import com.example.qingzhou.Activity.Activity_UserThemeMessage;
import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.Activity_WEB_Browse;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Activity_AboutUS;
import com.example.qingzhou.Activity_GoldManage;
import com.example.qingzhou.Adapter_Theme_Selected;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Listens to clicks only on the login button; taps on list entries arrive through the callback
 * field instead.
 */
public class TabBar_Mine extends Fragment implements View.OnClickListener {
    /**
     * An id of 0 means no signed-in user and a positive id means signed in; onStart reloads it
     * from AppData each time the fragment starts.
     */
    private UserMessage userMsg;
    private Button bt_Mine_Loading;
    private ImageView Image_Mine_UserHend;
    private RecyclerView Recyc_Mine;
    private TextView tv_UserName;
    private TextView tv_QianM;
    private TextView tv_Occupation;
    private Context mContext;
    /**
     * Read once in onCreateView and reused by every handler below.
     */
    private SerVer_Ini_Data serVer_ini_data;
    /**
     * Set in callback case 4 before the update dialog opens, and read when the user confirms the
     * download.
     */
    private String VersionsSite;
    /**
     * A new dialog is built for each download; the success and failure callbacks dismiss it.
     */
    private ProgressDialog progressDialog;

    //分享
    private IWXAPI api; // IWXAPI 是第三方app和微信通信的openApi接口
    private String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Side length in pixels of the square thumbnail made in WX_Share_Image, so a 600x300 bitmap
     * becomes 150x150 regardless of aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Written by the ReadShareImage thread; it stays null until the download ends and also if the
     * download fails, and then web shares go without a thumbnail.
     */
    private Bitmap ShareImage = null;

    /**
     * Inflates the layout, loads the user and server settings, prepares the vertical list and
     * registers the app id with WeChat before starting the thumbnail fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters are not taken from the
        // container.
        View view = inflater.inflate(R.layout.activity_tab_bar__mine,null);
        mContext = view.getContext();
        //获取用户信息
        userMsg = AppData.getUser(mContext);
        Log.d("用户信息", JSON.toJSONString(userMsg));

        serVer_ini_data = AppData.Read_Server_Ini(mContext);

        bt_Mine_Loading = view.findViewById(R.id.bt_Mine_Loading);
        Image_Mine_UserHend = view.findViewById(R.id.Image_Mine_UserHend);
        Recyc_Mine = view.findViewById(R.id.Recyc_Mine);

        tv_UserName = view.findViewById(R.id.tv_UserName);
        tv_Occupation = view.findViewById(R.id.tv_Occupation);
        tv_QianM = view.findViewById(R.id.tv_QianM);

        bt_Mine_Loading.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        //纵向
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_Mine.setLayoutManager(manager);

        //分享
        api = WXAPIFactory.createWXAPI(view.getContext(), APP_ID, true);
        // 将应用的appId注册到微信
        api.registerApp(APP_ID);

        // Started early so the image is likely ready before the user taps share.
        ReadShareImage();
        return view;

    }


    /**
     * Adds nothing; the header and list are refreshed in onStart instead.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    //更新用户信息
    public void UpLoadingUser(){
        // Builds a fresh adapter with no data and style 1 on every call and gives it the callback,
        // then fills the header. With id 0 the header shows the login texts, hides the occupation
        // and uses the default avatar.
        Adapter_Theme_Selected adapter_theme_selected = new Adapter_Theme_Selected(null,getContext(),1);
        adapter_theme_selected.callback = callback;
        Recyc_Mine.setAdapter(adapter_theme_selected);

        if (userMsg.getId()>0){
            tv_Occupation.setVisibility(View.VISIBLE);
            Function_Gather.setOccupation(tv_Occupation,userMsg.getOccupation());
            Function_Gather.ShowName(mContext, userMsg.getName(),tv_UserName);
            String QianM = userMsg.getQianming();
            // An empty signature shows a fixed placeholder text instead.
            if (Function_Gather.isEmpty(QianM)) {
                tv_QianM.setText("未设置个人介绍信息");
            } else {
                tv_QianM.setText(userMsg.getQianming());
            }

            // The avatar address is this prefix joined directly to the user's relative head path
            // with no separator added, and Glide falls back to the default drawable if loading
            // fails.
            String WEB = serVer_ini_data.getSaveSite();
            Glide.with(mContext)
                    .load(WEB + userMsg.getHead_uri())
                    .error(R.drawable.yonghu_1)
                    .into(Image_Mine_UserHend);
        }else{
            tv_UserName.setText("点击登录");
            tv_QianM.setText("登录后获得更多权益");
            tv_Occupation.setVisibility(View.GONE);
            Image_Mine_UserHend.setImageResource(R.drawable.yonghu_1);
        }

    }

    /**
     * Request code 1 opens login when the id is 0 and code 2 opens the profile otherwise;
     * onActivityResult depends on these two codes.
     */
    @Override
    public void onClick(View view) {
        int r_id = view.getId();
        if (r_id == R.id.bt_Mine_Loading){
            if (userMsg.getId() == 0){
                Intent intent = new Intent(getContext(), Activity_User_Landing.class);
                startActivityForResult(intent,1);
            }else{
                Intent intent = new Intent(getContext(), Activity_UserMeans.class);
                startActivityForResult(intent,2);
            }

        }
    }

    /**
     * Each Style number the adapter reports selects one action; 9 and any unlisted number do
     * nothing, and 100 opens the same about screen as 6 with the administrator extra set to "OK".
     */
    ThemeHandle.Callback callback = new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int Style, ThemeMessage message) {
            switch (Style) {
                case 1:
                    Intent intent_u = new Intent(mContext, Activity_GoldManage.class);
                    mContext.startActivity(intent_u);
                    break;
                case 2:
                    Intent intent_means = new Intent(getContext(), Activity_UserMeans.class);
                    TabBar_Mine.this.startActivityForResult(intent_means, 2);
                    break;
                case 3:
                    Intent intent_c = new Intent(mContext, Activity_UserThemeMessage.class);
                    intent_c.putExtra("UserName", TabBar_Mine.this.userMsg.getName());
                    intent_c.putExtra("UserID", "" + TabBar_Mine.this.userMsg.getId());
                    mContext.startActivity(intent_c);
                    break;
                case 4:
                    // A server version number above 400 counts as newer. For example, 401 opens
                    // the update dialog with the server's message, while 400 shows the
                    // already-latest popup.
                    if (serVer_ini_data.getNew_Versions() > 400) {
                        // Stored before the dialog opens because the confirm button reads the
                        // field, not a local value.
                        VersionsSite = serVer_ini_data.getVersionsSite_Android();
                        String Message = serVer_ini_data.getVersionsMessage();
                        HintUpdate("更新提示", Message);
                    } else {
                        //版本更新
                        Function_Gather.PopupDownLoad(mContext, "版本更新", "当前已是最新版本了!", "确定");
                    }

                    break;
                case 5:
                    ShareWe();

                    break;
                case 6:
                    Intent AboutU = new Intent(mContext, Activity_AboutUS.class);
                    AboutU.putExtra("Administrator", "NO");
                    mContext.startActivity(AboutU);
                    break;
                case 7:
                    startActivity(new Intent(getContext(), Activity_SystemSet.class));
                    break;

                case 8:
                    // Form 1 stores the server-given chat partner and opens the in-app chat; any
                    // other form opens WeChat customer service.
                    if (serVer_ini_data.getService_msg().getForm() == 1) {
                        Chat_Obj chat_obj = serVer_ini_data.getService_msg().getChat_obj();
                        Chat_Obj.save_chat_objc(mContext, chat_obj);
                        startActivity(new Intent(mContext, Activity_Chat.class));
                    } else {
                        Call_VX_service();
                    }
                    break;

                case 100://开发者信息
                    Intent dev = new Intent(mContext, Activity_AboutUS.class);
                    dev.putExtra("Administrator", "OK");
                    startActivity(dev);
                    break;

                case 10:
                    // The size is measured before clearing so the toast reports how much was
                    // removed.
                    String cacheSize = MyAppliction.getDataSize(mContext);
                    CacheClear.cleanInternalCache(mContext);
                    CacheClear.cleanDatabases(mContext);
                    Function_Gather.Toast(mContext, "清除完成，共清除缓存 " + cacheSize);
                    break;

                case 11://用户协议
                    // Cases 11 to 13 open the same web screen and differ only in the "Title" and
                    // "WebSit" extras.
                    String User_deal_uri = serVer_ini_data.getUser_deal_uri();
                    Intent Deal_uri_intent = new Intent(mContext, Activity_WEB_Browse.class);
                    Deal_uri_intent.putExtra("Title", "用户协议");
                    Deal_uri_intent.putExtra("WebSit", User_deal_uri);
                    startActivity(Deal_uri_intent);
                    break;
                case 12://隐私政策
                    String Privacy_Uri = serVer_ini_data.getPrivacy_uri();
                    Intent Privacy_uri_intent = new Intent(mContext, Activity_WEB_Browse.class);
                    Privacy_uri_intent.putExtra("Title", "隐私政策");
                    Privacy_uri_intent.putExtra("WebSit", Privacy_Uri);
                    startActivity(Privacy_uri_intent);
                    break;
                case 13://联系我们
                    String ContactUs_Uri = serVer_ini_data.getContact_uri();
                    Intent ContactUs_intent = new Intent(mContext, Activity_WEB_Browse.class);
                    ContactUs_intent.putExtra("Title", "联系我们");
                    ContactUs_intent.putExtra("WebSit", ContactUs_Uri);
                    startActivity(ContactUs_intent);
                    break;
                case 14://账号切换
                    Intent login = new Intent(getContext(), Activity_User_Landing.class);
                    // Uses request code 1, the same as the login button, so onActivityResult
                    // handles the return the same way.
                    TabBar_Mine.this.startActivityForResult(login, 1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fetches the share thumbnail on a plain thread using its own fresh copy of the settings. Only
     * the connect timeout is set, at 5000 ms, and any exception is printed and leaves ShareImage
     * unchanged.
     */
    public void ReadShareImage() {
        SerVer_Ini_Data serVer_ini_data = AppData.Read_Server_Ini(mContext);
        new Thread() {
            @Override
            public void run() {
                try {
                    //创建远程url连接对象
                    URL url = new URL(serVer_ini_data.getWx_Share().getImg_uri());
                    //通过url连接对象对一个资源连接
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    //设置连接参数
                    connection.setConnectTimeout(5000);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.connect();
                    //得到输入流
                    InputStream inputStream = connection.getInputStream();
                    // BitmapFactory returns null when the stream cannot be decoded, which leaves
                    // ShareImage null.
                    ShareImage = BitmapFactory.decodeStream(inputStream);

                    //关闭流
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();//启动线程
    }

    /**
     * Request 1 refreshes only when the held user has a positive id; otherwise any result code 2
     * refreshes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && userMsg.getId() > 0) {
            UpLoadingUser();
        }else if(resultCode == 2){
            UpLoadingUser();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //分享
    public void ShareWe() {
        // The "分享" label sits on the negative button and "取消" on the positive one. Share form 1
        // sends text and form 3 sends a web page; any other form only closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(serVer_ini_data.getWx_Share().getHint());
        builder.setTitle("分享");

        builder.setNegativeButton("分享", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (serVer_ini_data.getWx_Share().getForm()) {
                    case 1:
                        //文本
                        WX_Share_Text(serVer_ini_data.getWx_Share().getShare_Tex());
                        break;
                    case 3:
                        String mTitle = serVer_ini_data.getWx_Share().getTitle();
                        String mShare_Desc = serVer_ini_data.getWx_Share().getShare_Desc();
                        String mApp_uri = serVer_ini_data.getWx_Share().getApp_uri();

                        //分享网页
                        WX_Share_Web(mApp_uri, mTitle, mShare_Desc, ShareImage == null ? null : ShareImage.copy(ShareImage.getConfig(), false));
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //文本分享
    public void WX_Share_Text(String text) {
        // Sends the text to the Moments timeline, and the same text also fills the message
        // description.
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;


        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg1 = new WXMediaMessage();
        msg1.mediaObject = textObject;
        //发送文本类型的消息时，title 字段不起作用
        msg1.description = text;

        // 构造一个Req
        SendMessageToWX.Req req1 = new SendMessageToWX.Req();
        req1.transaction = buildTransaction("text"); //transaction字段用于唯一标识一个请求（必须）
        req1.message = msg1;
        req1.scene = SendMessageToWX.Req.WXSceneTimeline;  //发送到朋友圈
        api.sendReq(req1);
    }

    //拉起客服
    public void Call_VX_service() {
        // Shows a toast first, then asks WeChat to open the customer-service chat named by the
        // server's corpId and url.
        Function_Gather.Toast(mContext, "即将离开轻舟前往微信客服...");
        WXOpenCustomerServiceChat.Req urlreq = new WXOpenCustomerServiceChat.Req();
        urlreq.corpId = serVer_ini_data.getService_msg().getCorpId();
        urlreq.url = serVer_ini_data.getService_msg().getUri();

        api.sendReq(urlreq);
    }


    /**
     * 分享图片
     */
    public void WX_Share_Image(Bitmap bmp) {
        /*
         * 步骤1： 初始化WXImageObject和WXMediaMessage对象
         */

        WXMediaMessage msg = new WXMediaMessage();
        // Takes ownership of bmp: it is recycled after scaling, so the caller must not use it
        // again, and the thumbnail is recycled inside bitmapToByteArray.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXImageObject imageObject = new WXImageObject(bmp);
        msg.mediaObject = imageObject;

        /*
         * 发送请求到微信，等待微信返回onResp
         * 构造一个Req
         */



        Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = bitmapToByteArray(thumb, true);

        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;  //发送到朋友圈

        /*
          调用api接口,发送数据到微信
         */
        api.sendReq(req);
    }

    //分享链接
    public void WX_Share_Web(String url, String title, String Desc, Bitmap bmp) {
        // A null bmp sends the page without a thumbnail; a non-null one is set as the thumbnail
        // and then recycled, so callers pass a bitmap they no longer need. The transaction here is
        // the bare millisecond time with no type prefix.
        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = url;   //分享下载地址
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = Desc;
        if (bmp != null) {
            msg.setThumbImage(bmp);
            bmp.recycle();
        }
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = System.currentTimeMillis() + "";  //transaction字段用于唯一标识一个请求（必须）
        request.message = msg;
        request.scene = SendMessageToWX.Req.WXSceneTimeline;  //发送到朋友圈
        api.sendReq(request);
    }

    /**
     * Encodes as PNG, which ignores the quality value of 100. The pixels are already in the stream
     * before the optional recycle, so recycling first does not affect the returned bytes.
     */
    public static byte[] bitmapToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Prefixes the current millisecond time with the type, so "img" at time 12345 gives
     * "img12345", and a null type gives just "12345".
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Reloads the user every time the fragment starts, so changes made in other screens show when
     * the user returns.
     */
    @Override
    public void onStart() {
        super.onStart();
        userMsg = AppData.getUser(mContext);
        UpLoadingUser();
    }

    /**
     * Progress is drawn only when it is above this value; in the shown code it changes only when a
     * failure resets it to 0.
     */
    private int Downjindu = 0;

    //更新提示
    public void HintUpdate(String title, String Message) {
        // The "立即更新" button starts the download from VersionsSite and "取消" only shows a toast;
        // both close the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(Message);
        builder.setTitle(title);

        builder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DownloadAPK(VersionsSite);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Function_Gather.Toast(mContext, "取消更新");
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shows a modal, non-cancelable 0 to 100 progress bar, then downloads into the "Download"
     * directory under the server's APK name. Success closes the bar and opens the installer;
     * failure only closes it.
     */
    public void DownloadAPK(final String url) {
        progressDialog = new ProgressDialog(getContext());    //进度条，在下载的时候实时更新进度，提高用户友好度
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍后...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
        progressDialog.setCancelable(false);
        DownloadUtil.get().download(url, "Download", serVer_ini_data.getApkName(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // 下载完成后，关闭进度条，并调用方法进行安装
                progressDialog.dismiss();
                Log.d("下载", "完成");
                VersionsSite = serVer_ini_data.getVersionsSite_Android();
                String fileName = serVer_ini_data.getApkName();
                installApk("Download", fileName, TabBar_Mine.this.getContext());
                Log.d("下载", "完成22233");
            }

            @Override
            public void onDownloading(int progress) {
                if (progress > Downjindu) {
                    progressDialog.setProgress(progress);
                }

            }

            @Override
            public void onDownloadFailed() {
                Downjindu = 0;
                progressDialog.dismiss();//下载失败，关闭进度条
            }
        });
    }



    // 下载完成之后，开始安装apk
    public void installApk(String DirectoryName, String fileName, Context context) {
        //Download/fileName
        String mPath =  new File(Environment.getExternalStorageDirectory(), DirectoryName).getAbsolutePath();
        // From Android N on, file URIs cannot be shared with other apps. This branch reads the APK
        // from the public Downloads directory through a FileProvider content URI with a read
        // grant, and the authority must match the provider declared as package plus
        // ".fileprovider". Older versions open a file URI under mPath through a chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String PackgeName = "com.example.qingzhou";
            Log.d("包名", PackgeName);
            File Dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(Dir, fileName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //provider authorities
            Uri apkUri = FileProvider.getUriForFile(context, PackgeName + ".fileprovider", file);
            //Granting Temporary Permissions to a URI
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            File file = new File(mPath, fileName);
            Intent intent = new Intent();
            Uri uri = Uri.fromFile(file);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(Intent.createChooser(intent, "标题"));
        }
    }

}
