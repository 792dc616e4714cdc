/*
 * Static helpers shared by the app's screens: permission and location checks, settings and top-up
 * dialogs built with CustomDialog.Builder, relative-time formatting, plain HTTP GET, emoji tags
 * drawn as image spans, phone-number matching, WeChat SDK sharing and JSON parsing of video search
 * results. Almost every method stands alone and takes its Context, Activity or view from the
 * caller. Shared state is two static fields: the upload popup that hideLoadView dismisses, and the
 * status code that WebVidit records for GetWebcode. The emoji methods share one bracket regex and
 * look up drawables by reflection on R.drawable. AddEmoji hands the edited text back to
 * HandlerEmoji so it is drawn again.
 */
package com.example.qingzhou;

import CustomView.CustomDialog;
import CustomView.CustomDialog.Builder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.Activity_VideoPlay;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.AlbumDocInfo;
import com.example.qingzhou.DataClass.FilmMsg;
import com.example.qingzhou.DataClass.Film_Class;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.Function.AppData;
import com.tencent.cos.xml.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Function_Gather {
/**
 * Popup shared by whichever screen shows the loading view; hideLoadView dismisses it only when it
 * has been set.
 */
public static CustomDialog.Upload upload ;
	
/*############设置职业##############*/
public static void setOccupation(TextView tv,String Occupation){
	// The placeholders "新用户", "职业" and "Occupation" hide the view, as does null or whitespace-only
	// text; any other value is shown as is. This method only ever sets the view to GONE, never
	// back to VISIBLE.
	if (isEmpty(Occupation)||Occupation.equals("新用户")||Occupation.equals("职业")||Occupation.equals("Occupation")) {
		tv.setVisibility(View.GONE);
	}else{
		tv.setText(Occupation);
	}
}


/*************播放默认通知声音*******************/
public static void play_voice(Context context)
{
	  RingtoneManager manager = new RingtoneManager(context);
      // Uses the system default notification tone, not a sound bundled with the app.
      Uri notifyUrl = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      Ringtone ringtone = RingtoneManager.getRingtone(context, notifyUrl);
      if (ringtone != null) ringtone.play(); // 没有通知铃声时不播放
}

/***************根据网址截取出文件名**********************/
public static String get_uri_filename(String Uri)
{
	String string;
	String[] str = Uri.split("/");
    if(str.length>0)
	string = str[str.length-1];
    else
    string = "";
    return string;
}

/*********检查应用权限***********************/
public static boolean inspect_QX(Context context,String QX_Name,int Code)
{
	Log.d("检查权限", " - "+ContextCompat.checkSelfPermission(context,QX_Name));
	// Returns true at once when the permission is granted. Otherwise it asks for it (API 23 and up
	// only) and returns false, so the caller must wait for onRequestPermissionsResult with the
	// same Code. The context must be an Activity, since it is cast for the request.
	if (ContextCompat.checkSelfPermission(context,QX_Name) != PackageManager.PERMISSION_GRANTED )
	{
		if (Build.VERSION.SDK_INT >=23 )
		{
			((Activity) context).requestPermissions(new String[] {QX_Name},Code);
		}
		
			return false;
	}
	else
	{
		return true;
	}
	
}


//##############申请定位权限
public static void ApplyLocation(Context context) {
	// Shows nothing unless the server config flag isOpen_qx is on.
	if (!MyAppliction.serVer_ini_data.isOpen_qx()) {
		return;
	}
	Builder builder = new CustomDialog.Builder(context);
	builder.setMessage("程序未获得定位权限，无法根据位置给您推送信息，如果您需要获取附近数据请开启定位权限！,点击开启->权限->定位->允许");
	builder.setTitle("请求定位权限");
	// The negative button is the one that opens settings. It starts this app's details screen with
	// request code 2, so the result returns to the calling Activity's onActivityResult.
	builder.setNegativeButton("开启", new android.content.DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", context.getPackageName(), null);
			intent.setData(uri);
			((Activity)context).startActivityForResult(intent, 2);
		}
	});

	builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});
	builder.create().show();
}


/****************打开程序获取权限****************************/
public static void open_QX(Context context ,String hint)
{
	// Same settings prompt as ApplyLocation, but with caller-supplied text and no server-config
	// gate; here the dialog is also dismissed after settings is launched.
	Builder builder = new CustomDialog.Builder(context);
	
	builder.setMessage(hint);
	builder.setTitle("程序申请权限");
	builder.setNegativeButton("立即开启", new android.content.DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
	Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	Uri uri = Uri.fromParts("package", context.getPackageName(), null);
	intent.setData(uri);
	((Activity)context).startActivityForResult(intent, 2);
	dialog.dismiss();
	}
	});
	builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
	}
	});

	builder.create().show();
}
/***************播放视频***************/
public static void playVideo(Context context, String path, String name) {

	// Activity_VideoPlay reads the path and title from the "VideoPath" and "VideoName" extras.
	Intent in = new Intent(context, Activity_VideoPlay.class);
	in.putExtra("VideoPath", path);
	in.putExtra("VideoName", name);
	context.startActivity(in);
}

/**
 * 判断字符串是否为空，包括null、空串和只含空白字符的串
 *
 * @param str 要判断的字符串
 * @return true，字符串为null、空串或只含空白字符。false，字符串有内容
 */
public static boolean isEmpty(String str) {
	// Only space, tab, CR and LF count as blank, so other whitespace such as a full-width space
	// makes the string non-empty. For example " \t" gives true and " a" gives false.
	if (str != null && !"".equals(str)) {
	for (int i = 0; i < str.length(); i++) {
	char ch = str.charAt(i);
	if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
		return false;
		}
	}
	}
	return true;
}


public static void Toast(Context context, String str) {
	// Always shown for the long duration.
	Toast mToast = Toast.makeText(context, str, Toast.LENGTH_LONG);
	mToast.show();
}

/*************时间转成毫秒数**********************/
public static long TimeTocuo(String str) {

		SimpleDateFormat formatter;
		long a = 0;
		
			// Expects "yyyy-MM-dd HH:mm:ss" in the device's default time zone. On a parse failure
			// the stack trace is printed and 0 is returned, so 0 doubles as the error value.
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				a = formatter.parse(str).getTime();
			} catch (ParseException e) {

				e.printStackTrace();
			}
		
		return a;
	}



/*******************时间戳转成时间***********************/
public static String timeCtoTime(long c) {
	Date d = new Date(c);
	// Minute precision; seconds are dropped.
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	return format.format(d);
}

/**************格式化时间***************/
public static String stringForTime(long t) {
	
	String str;
	
	Date d = new Date(t);
	
	long nowtime = System.currentTimeMillis();
	
	// Elapsed whole seconds. A t in the future gives a negative value, which falls into the first
	// branch.
	long c = (nowtime- t)/1000;
	
	
	// Buckets: under 180 s gives "刚刚". Under 3600 s gives whole minutes, so 600 s gives "10 分钟前".
	// Under 15000 s gives whole hours, at most "4 小时前" (14999 / 3600 = 4).
	if(c<180)
	{
		str = "刚刚";
	}
	else if (c<3600)
	{
		str = c/60 + " 分钟前";
	}
	else if(c<15000)
	{
		str = (int)(c/3600) + " 小时前";
	}
	else
	{
	
	int MM = GetMM(t, "MM");
	int dd = GetMM(t, "dd");
	
	int bhMM = GetMM(nowtime, "MM");
	int bhdd = GetMM(nowtime, "dd");
			
	// The day gap compares month*30+day for each date; the year is not used. For example, t in
	// month 5 day 3 and now in month 5 day 4 gives 154 - 153 = 1, shown as "昨天 HH:mm". Gaps above
	// 2 show only the date.
	int day = (bhMM*30 + bhdd) - (MM*30 + dd);
	
	SimpleDateFormat format = new SimpleDateFormat("HH:mm");
	String str2 = format.format(d);
	
	
	
	if (day ==0) {str = "今天 " +str2;}
	else if (day == 1) {str = "昨天 "+str2;}
	else if (day == 2) {str = "前天 "+str2;}
	else
	{
		str = new SimpleDateFormat("yyyy-MM-dd").format(d);
	}
    
	}
	return str;
	
}



/**
 * 根据时间戳与当前时间的差距返回用于显示的时间字符串
 * @param time_stamp 过去的时间的毫秒形式时间戳
 * @return 格式化后的时间
 */
public  static String stringForTime_2(long time_stamp){
	Date d = new Date(time_stamp);
	long nowtime = System.currentTimeMillis();
	
	
	
	// Unlike stringForTime, recent stamps show the clock time with seconds rather than "minutes
	// ago" text.
	SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
	
	String str = formatter.format(d);
	
	int MM = GetMM(time_stamp, "MM");
	int dd = GetMM(time_stamp, "dd");
	
	int bhMM = GetMM(nowtime, "MM");
	int bhdd = GetMM(nowtime, "dd");
			
	// Same month*30+day gap as stringForTime; it only matters once the stamp is 15000 s old or
	// more.
	int day = (bhMM*30 + bhdd) - (MM*30 + dd);
	
	
	
	long timeSpan = (nowtime- time_stamp)/1000;
	

	if (timeSpan <15000) {return str;}
	else if (day ==0) {return  "今天 " +str;}
	else if (day == 1) {return  "昨天 "+str;}
	else if (day == 2) {return  "前天 "+str;}
	else
	{
		
		str = new SimpleDateFormat("yyyy-MM-dd").format(d);
		return str;
	}
}


public  static String getSystemTime(String beishu){//需要的格式
	// beishu is a SimpleDateFormat pattern applied to the current time, e.g. "HH:mm".
	long t = System.currentTimeMillis();
	Date d = new Date(t);
	SimpleDateFormat format = new SimpleDateFormat(beishu);
	return format.format(d);

}

//###########应用全局修改标题方法 
public static void setTitle(Activity con, String title) {
	// The Activity's layout must contain R.id.tv_Title_View_title, or findViewById returns null.
	TextView title_tv = (TextView) con.findViewById(R.id.tv_Title_View_title);
	title_tv.setText(title);
}


public void hideLoadView(){
	// An instance method, but it acts on the static upload popup.
	if (upload != null) {
		upload.getPopupWindow().dismiss();	
	}
}



public static byte[] getBytesFromBitmap(Bitmap bmp) {
	ByteArrayOutputStream baos = new ByteArrayOutputStream();

	// Encodes as JPEG at quality 100, so any alpha channel is lost.
	bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);

	return baos.toByteArray();
}

//#######设置沉浸式状态栏修改背景
public static void SetZhangTai(Activity con)
{
	
		//内容在沉浸式状态栏下面的方法
		StatusBarUtil.setRootViewFitsSystemWindows(con, false);
		//设置透明状态栏
		StatusBarUtil.setTranslucentStatus(con);
		if (!StatusBarUtil.setStatusBarDarkTheme(con, true)) {
			//兼容不支持更改状态栏前景色的机型
			StatusBarUtil.setStatusBarColor(con, 0x55000000);
		}

}

/**
 * Status of the most recent WebVidit response, shared by all callers. It keeps its old value when
 * a request fails before a response code arrives.
 */
private static int Webcode;
/******************请求网页*****************/
public static int GetWebcode() {return Webcode;}





//########读取网页内容
public static String WebVidit(String path,String bianma)
{
	// Returns the body for 200, the Location header for 301, and null for any other status or on
	// any exception; exceptions are printed, not thrown. The 5000 ms timeout covers connecting
	// only, and no read timeout is set.
	String text = null;

	try {
		URL url = new URL(path);
		HttpURLConnection con = (HttpURLConnection)url.openConnection();
		con.setRequestMethod("GET");
		con.setConnectTimeout(5000);
		int code = con.getResponseCode();
		// Recorded before the branch, so GetWebcode also reports non-200 statuses.
		Webcode = code;
		if (code == 200) {
			InputStream is = con.getInputStream();
			text = 	ReadString(is,bianma);
		}
		else
		if (code == 301){
			text = con.getHeaderField("Location");
		}
		
	} catch (Exception e) {
		
		e.printStackTrace();
	}

	return text;
}


/***********判断网络是否可用********************/
public static boolean isNetworkConnected(Context context) {
		// A null active network counts as not connected, while a network still connecting counts
		// as connected.
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isConnectedOrConnecting();
		}
	return false;
}

public static String ReadString(InputStream is,String bianma) throws IOException
{
	
	ByteArrayOutputStream bs = new ByteArrayOutputStream();
	// Reads in 1024-byte chunks until the end of the stream, closes the stream, then decodes all
	// bytes with the charset named by bianma. An unknown charset name throws
	// UnsupportedEncodingException, which is an IOException.
	byte[] buffer = new byte[1024];
	int len = -1;
	while ((len = is.read(buffer)) != -1) {
		bs.write(buffer, 0, len);
	}

	is.close();

	return new String(bs.toByteArray(),bianma);

}


	/**
	 * 判断某个应用程序是否安装了
	 * 
	 * @param context
	 * @param packageName
	 *            包名
	 * @return false 没有安装 true 已经安装
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		PackageInfo packageInfo;
		try {
			// Flags 0 only checks that the package is present; NameNotFoundException is the
			// not-installed case.
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}

	}
	
	/**
	 * 重启应用
	 * 
	 * @param con
	 */
	public static void RestartApplication(Context con) {
		// Starts the launcher Activity with CLEAR_TOP, then kills the current process at once.
		Intent i = con.getPackageManager().getLaunchIntentForPackage(con.getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		con.startActivity(i);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
/*#########复制文本##################*/
	public static void CopyString(Context con, String str) {
		ClipboardManager cmb = (ClipboardManager) con.getSystemService(Context.CLIPBOARD_SERVICE);

		// Replaces the primary clip with plain text under the label "Label".
		cmb.setPrimaryClip(ClipData.newPlainText("Label", str));
	}
	
	
	/**
	 * 文件是否存在
	 * 
	 * @param strFile
	 */
	public static boolean fileIsExists(String strFile)
	{
		try
		{
			// Any exception, such as a null path, is reported as the file not existing.
			File f=new File(strFile);
			if(!f.exists())
			{
				return false;
			}
			
		}
		catch (Exception e) 
		{
			return false;
		}
		
		return true;
	}
	
	
	
	/******************设置View高度****************************/
public static void SetViewHight(View v, int h) {

		
		
		// The view must sit in a RelativeLayout, since its params are cast to
		// RelativeLayout.LayoutParams; h is in pixels.
		RelativeLayout.LayoutParams params_tv = (RelativeLayout.LayoutParams) v.getLayoutParams();
		params_tv.height = h;
		v.setLayoutParams(params_tv);
	}

public static void SetViewWidth(View v, int w) {

	
	
	// Same RelativeLayout precondition as SetViewHight; w is in pixels.
	RelativeLayout.LayoutParams params_tv = (RelativeLayout.LayoutParams) v.getLayoutParams();
	params_tv.width = w;
	
	v.setLayoutParams(params_tv);
}

/**
 * 下载选项弹窗
 * @param con
 * @param Title
 * @param Message
 */
public static void PopupDownLoad(final Context con,String Title,String Message,String Button)
{
	Builder builder = new CustomDialog.Builder(con);
	builder.setMessage(Message);
	builder.setTitle(Title);
	
	// Both buttons only dismiss the dialog; the first button's text comes from the caller.
	builder.setNegativeButton(Button, new android.content.DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			
		}
	});
	builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});

	builder.create().show();
}

public static void PopupDownLoad2(final Context con,String Title ,String Message ,String Button)
{
	Builder builder = new CustomDialog.Builder(con);
	builder.setMessage(Message);
	builder.setTitle(Title);
	
	// Behaves exactly like PopupDownLoad.
	builder.setNegativeButton(Button, new android.content.DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			
		}
	});
	builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});

	builder.create().show();
}


public static void PopRefillHint(final Context con ,String Message )
{
	Builder builder = new CustomDialog.Builder(con);
	
	
	builder.setMessage(Message);
	builder.setTitle("提示");
	
	// The "充值" button dismisses the dialog, then opens Activity_GoldManage.
	builder.setNegativeButton("充值", new android.content.DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent in = new Intent(con,Activity_GoldManage.class);
		con.startActivity(in);	
		
	}
	});
	builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
	}
	});

	builder.create().show();
}


public static void PopRefillHint(final Context con ,String Message ,int jinbi)
{
	// The server config is read once, when the dialog is built, so the share button uses the
	// values current at that moment.
	final SerVer_Ini_Data sinid_data = AppData.Read_Server_Ini(con);
	Builder builder = new CustomDialog.Builder(con);
	
	
	builder.setMessage(Message);
	builder.setTitle("提示");
	
	builder.setNegativeButton("充值", new android.content.DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent in = new Intent(con,Activity_GoldManage.class);
		con.startActivity(in);	
	}
	});
	builder.setPositiveButton("分享", new android.content.DialogInterface.OnClickListener() {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		// Title, description and link come from the server config's Wx_Share section; the icon is
		// the app's ico256 drawable.
		String title   = sinid_data.getWx_Share().getTitle(); 
		String summary = sinid_data.getWx_Share().getShare_Desc();
		String url     = sinid_data.getWx_Share().getApp_uri();
		
		Bitmap bmp = BitmapFactory.decodeResource(con.getResources(), R.drawable.ico256);
		// The last argument is 1, not 0, so this shares to the timeline.
		WX_Share_Web(con, url, title, summary, bmp, 1);
		
		
		
	}
	});

	builder.create().show();
}
 //############WX文本分享
public static void WX_Share_Text(Context con,String Text,int sence)
{
	// A new IWXAPI is created and registered on each call.
	final IWXAPI api = WXAPIFactory.createWXAPI(con, "YOUR_WX_APP_ID", true);
	api.registerApp("YOUR_WX_APP_ID");
	WXTextObject textObj = new WXTextObject();
    textObj.text = Text;
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = textObj;
    msg.description = Text;
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The transaction id is "text" followed by the current millis.
    req.transaction = buildTransaction("text"); 
    req.message = msg;
    // 0 selects a chat session; any other value selects the timeline.
    req.scene = sence == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
    //调用api接口发送数据到微信
    api.sendReq(req);
}
/******************微信网页分享**************************/
public static void WX_Share_Web(Context con,String url,String title,String summary,Bitmap bmp,int sence)
{
	final IWXAPI api = WXAPIFactory.createWXAPI(con, "YOUR_WX_APP_ID", true);
	api.registerApp("YOUR_WX_APP_ID");
	WXWebpageObject mWebpageObject = new WXWebpageObject();
	mWebpageObject.webpageUrl = url;
	final WXMediaMessage mediaMessage = new WXMediaMessage(mWebpageObject);
	//标题
	mediaMessage.title = title;
	//摘要
	mediaMessage.description = summary;
	//数据流图标
	mediaMessage.setThumbImage(bmp);
	// The bitmap is recycled right after setThumbImage, so callers must not use it again.
	bmp.recycle();

	SendMessageToWX.Req req = new SendMessageToWX.Req();
	// The transaction id is just the current millis.
	req.transaction = String.valueOf(System.currentTimeMillis());
	
	req.message = mediaMessage;
	//好友还是朋友圈
	req.scene = sence == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
	api.sendReq(req);
}

public static String buildTransaction(final String type) {
    // For example, "text" becomes "text" plus the current millis, and null gives the millis alone.
    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
}

/**************格式化时间************************/
public static int GetMM(long t, String geshi)
{

	// Formats t with the given pattern and parses the result as an int, so the pattern must
	// produce digits only. "MM" for a May stamp gives "05", which is 5; a pattern producing
	// letters throws NumberFormatException.
	Date d = new Date(t);
	SimpleDateFormat format = new SimpleDateFormat(geshi);
	return Integer.parseInt(format.format(d));
}

public static String stringForTime2(long t) {
	
	
	Date d = new Date(t);
	long nowtime = System.currentTimeMillis();
	
	String str = null;
	
	// Same buckets as stringForTime up to one hour. Below 10800 s it gives whole hours (at most
	// "2小时前"), and beyond that the full timestamp from stringForTime3. There are no
	// today/yesterday labels here.
	long maxt =  (nowtime - t)/1000;
	
	if(maxt<180)
	{
		str = "刚刚";
	}
	else if (maxt<3600)
	{
		str = maxt/60 + "分钟前";
	}
	else if(maxt<3600 * 3)
	{
		str = maxt/3600 + "小时前";
	}
	else
	{
		str = stringForTime3(t);
		
	}
    

	return str;

}

public static String stringForTime3(long t) {
	

	Date d = new Date(t);

	// Second precision, in the default time zone.
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	return format.format(d);

}

//***格式化时间*****剪切格式串
public static String longToTime(long t,String f) {

	
	Date d = new Date(t);
	
	long nowtime = System.currentTimeMillis();
	
	String str = null;
	
	// Same buckets as stringForTime2, but older stamps use the caller's pattern f.
	long maxt =  (nowtime - t)/1000;
	
	if(maxt<180)
	{
		str = "刚刚";
	}
	else if (maxt<3600)
	{
		str = maxt/60 + "分钟前";
	}
	else if(maxt<3600 * 3)
	{
		str = maxt/3600 + "小时前";
	}
	
	else
	{
		SimpleDateFormat format = new SimpleDateFormat(f);
	    str = format.format(d);
	}
   
	return str;

}

public static String longToTime2(long t,String f) {

	
	Date d = new Date(t);
	
	
	
	String str = null;
	
	
		// No relative wording; always uses the caller's pattern f.
		SimpleDateFormat format = new SimpleDateFormat(f);
	    str = format.format(d);
	
   
	return str;

}
//***************手机是否开启位置服务并拥有定位权限******************
public static boolean checkLocationPermission(Context con) {
	// When location services are off, returns false without checking app ops.
	boolean isOpen = isLocServiceEnable(con);
	if(!isOpen){
		Log.d("检查定位权限", "11111111111");
		return false;
	}else{
		// Only a result of exactly 1 counts as denied, so -1 (could not check) is treated as
		// granted.
		int fine_location = checkOp(con,2,"android:fine_location");
		int coarse_location = checkOp(con,1,"android:fine_location");
		// 1 表示该权限被忽略（拒绝）
		if(1 != fine_location && 1 != coarse_location){
			Log.d("检查定位权限", "拥有定位权限");
			return true;
		}else{
			Log.d("检查定位权限", "2222222");
			return false;
		}
	}
}

/**
 * 检查是否有某个权限
 * @param context
 * @param op
 * @param permission
 * @return 检查结果，无法检查时为-1
 */
public static int checkOp(Context context, int op,String permission) {
	int result = -1;
	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
		Object object = context.getSystemService(Context.APP_OPS_SERVICE);
		// Calls the checkOp(int, int, String) method of the app-ops service object by reflection,
		// passing the calling uid from Binder and this package name.
		Class c = object.getClass();
		try {
			Class[] cArg = new Class[3];
			cArg[0] = int.class;
			cArg[1] = int.class;
			cArg[2] = String.class;
			Method lMethod = c.getDeclaredMethod("checkOp",cArg);
			result = (Integer) lMethod.invoke(object, op,Binder.getCallingUid(),context.getPackageName());
		}catch (Exception e){
			e.printStackTrace();
			// When the reflective call fails on API 23 and up, AppOpsManagerCompat.noteOp with the
			// permission string is used instead. Below API 23, and below KitKat, the result stays
			// -1.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				result = AppOpsManagerCompat.noteOp(context,permission, context.getApplicationInfo().uid,context.getPackageName());
			}
		}
	}
	return result;
}

/**
 * 判断手机是否开启GPS或网络定位服务
 * @param context
 * @return
 */
public static boolean isLocServiceEnable(Context context) {
	// Counts as on when either the GPS or the network provider is enabled.
	LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	if (gps || network) {
		return true;
	}
	return false;
}




/**
 * 手机号验证
 * 
 * @param  str
 * @return 验证通过返回true
 */
public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
    // Mobile numbers are 11 digits: one of the listed three-digit prefixes plus 8 digits, e.g.
    // "13812345678". Anything else is tried against the landline-style pattern.
    String regExp = "^((13[0-9])|(14[5,7,9])|(15[0-3,5-9])|(166)|(17[3,5,6,7,8])|(18[0-9])|(19[8,9]))\\d{8}$";
    Pattern p = Pattern.compile(regExp);
    Matcher m = p.matcher(str);
    if (m.matches()) {
        return true;
    } else {
    	//提取座机号码
    	String regExp1 = "0\\d{2,3}[-]?\\d{7,8}|0\\d{2,3}\\s?\\d{7,8}|13[0-9]\\d{8}|15[1089]\\d{8}";  
    	
    	Pattern p1 = Pattern.compile(regExp1);
    	Matcher m1 = p1.matcher(str);
    	
    	if (m1.matches()) {
            return true;
        } 
    	else
        return false;
    }
    
}


/**
 * 判断字符串中包含符合号码
 * 
 * @param  str
 * @return
 */
public static List<String> suitedPhone(String str) {
	List<String> list = new ArrayList<String>();
	 
	// The pattern is anchored with ^ and $, so find() here succeeds only when the whole string is
	// one mobile number.
	String regExp = "^((13[0-9])|(14[5,7,9])|(15[0-3,5-9])|(166)|(17[3,5,6,7,8])|(18[0-9])|(19[8,9]))\\d{8}$";
	Pattern p = Pattern.compile(regExp);
    Matcher m = p.matcher(str);
    String temp;
    while(m.find()){  
        temp = m.group();
        // Drops matches of 8 characters or fewer.
        if(temp.length() > 8){
        	list.add(temp);
        }  
    }
    if(list.size() > 0){
    	return list;
    }else{
    	// Runs only when no mobile number matched. It collects every landline-style substring, so
    	// "call 021-87654321 now" yields "021-87654321".
    	String regExp1 = "0\\d{2,3}[-]?\\d{7,8}|0\\d{2,3}\\s?\\d{7,8}|13[0-9]\\d{8}|15[1089]\\d{8}";
    	
    	Pattern p1 = Pattern.compile(regExp1);
    	Matcher m1 = p1.matcher(str);
    	while(m1.find()){  
            temp = m1.group();
            if(temp.length() > 8){
            	list.add(temp);
            }  
        }
    	
    }
	return list;
    
}


public static boolean  lacksPermission(Context con, String[] permissions) {
	// Returns true on the first permission not granted; an empty array gives false.
	for (String permission : permissions) {
		if (ContextCompat.checkSelfPermission(con, permission) != PackageManager.PERMISSION_GRANTED) {
			return true;
		}
	}
	return false;
}


/************充值弹窗提示************/
public static void HintTopUp(final Context mContext, final int Gold) {
	Builder builder = new CustomDialog.Builder(mContext);

	// Gold is the price shown in the message; the "充值" button opens Activity_GoldManage.
	builder.setMessage("本次操作需要支付：" + Gold+"金币,您账户余额不足，请充值");
	builder.setTitle("余额不足");

	builder.setNegativeButton("充值", new android.content.DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			
			Intent in = new Intent(mContext,Activity_GoldManage.class);
			mContext.startActivity(in);
			dialog.dismiss();
		}
	});
	builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});

	builder.create().show();
}

public static void show_Name(MqMessage data, TextView tv_name) {
	// Name_Color must be a color string that Color.parseColor accepts, or it throws
	// IllegalArgumentException.
	tv_name.setTextColor(Color.parseColor(data.getName_Color()));
	tv_name.setText(data.getFrom_name());
	
}

public static void show_chat_Name(Chat_Obj data, TextView tv_name) {
	// Pure black names are shown in grey #757575; any other color is used as given.
	tv_name.setTextColor(Color.parseColor(data.getName_Color().equals("#000000")?"#757575":data.getName_Color()));
	tv_name.setText(data.getUser_name());
	
}



/**
 * 设置带表情图标的名字，并按表情类型给名字上色
 * @param mContext
 * @param c
 * @param tv_msg_mian_mq_msg
 */
public static void  ShowName(final Context mContext, String c, final TextView tv_msg_mian_mq_msg) {
	 
		// Null or empty text leaves the view unchanged.
		if (StringUtils.isEmpty(c)) {
			return;
		}

		SpannableString spannableString = new SpannableString(c);
		Resources res = mContext.getResources();
		// Matches "[", then one or more word characters, dots or asterisks, then "]", e.g.
		// "[emoji_vip]". The name between the brackets must be a field of R.drawable; otherwise
		// the reflective lookup throws and that tag stays plain text.
		String regex = "\\[([emoji_.*\\w])+\\]";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(spannableString);
		while (m.find()) {
			try {
				String emojiStr = m.group();
				int start = m.start();
				Class<R.drawable> drawableClass = R.drawable.class;
				String emojiName = emojiStr.replace("[", "");
				emojiName = emojiName.replace("]", "");
				int resId = Integer.parseInt(drawableClass.getDeclaredField(emojiName).get(null).toString());// 通过上面匹配得到的字符串来生成图片资源id
				Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
				if (bmp != null) {
					int textSize = (int) tv_msg_mian_mq_msg.getTextSize() ;
					// Scaled to two pixels wider than the text size and exactly as tall.
					bmp = Bitmap.createScaledBitmap(bmp, textSize+2, textSize, true);// 压缩
					ImageSpan imageSpan = new ImageSpan(mContext, bmp);
					
					String color;//颜色
					// Admin, VIP and other tags each pick a different name color.
					if (emojiName.equals("emoji_gly")) {//管理员颜色
						color = "#ff6600";	
					}else if (emojiName.equals("emoji_vip") || emojiName.equals("emoji_jing")){//VIP颜色
						color ="#FF0000";
					}else {//普通
						color ="#000000";
					}
					// Colors from 0 up to the text length minus the tag length, which is the name
					// when the tag sits at the end. "Tom[emoji_vip]" has 14 characters and a tag
					// of 11, so "Tom" (0 to 3) is colored.
					spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, ( c.length() - emojiStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(imageSpan, start, start + emojiStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		tv_msg_mian_mq_msg.setText(spannableString);
	}

public static void  ShowName(final Context mContext, String c, final TextView tv_msg_mian_mq_msg , String colors_v , String colors_g ) {

	// Same as the three-argument ShowName, but the VIP and normal colors come from the caller.
	// There is no empty check here, so c must not be null.
	SpannableString spannableString = new SpannableString(c);
	Resources res = mContext.getResources();
	String regex = "\\[([emoji_.*\\w])+\\]";
	Pattern p = Pattern.compile(regex);
	Matcher m = p.matcher(spannableString);
	while (m.find()) {
		try {
			String emojiStr = m.group();
			int start = m.start();
			Class<R.drawable> drawableClass = R.drawable.class;
			String emojiName = emojiStr.replace("[", "");
			emojiName = emojiName.replace("]", "");
			int resId = Integer.parseInt(drawableClass.getDeclaredField(emojiName).get(null).toString());// 通过上面匹配得到的字符串来生成图片资源id
			Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
			if (bmp != null) {
				int textSize = (int) tv_msg_mian_mq_msg.getTextSize() ;
				bmp = Bitmap.createScaledBitmap(bmp, textSize+2, textSize, true);// 压缩
				ImageSpan imageSpan = new ImageSpan(mContext, bmp);
				
				String color;//颜色
				if (emojiName.equals("emoji_gly")) {//管理员颜色
					color = "#ff6600";	
				}else if (emojiName.equals("emoji_vip") || emojiName.equals("emoji_jing")){//VIP颜色
					color =colors_v;
				}else {//普通
					color =colors_g;
				}
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, ( c.length() - emojiStr.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(imageSpan, start, start + emojiStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	tv_msg_mian_mq_msg.setText(spannableString);
}

/**
 * 编辑框设置表情帮助类
 * @param mContext
 * @param c
 * @param et_msg_mian_mq
 * @return
 */
public static SpannableString HandlerEmoji(Context mContext, String c, EditText et_msg_mian_mq) {
	SpannableString spannableString = new SpannableString(c);
	Resources res = mContext.getResources();
	
	String regex = "\\[([emoji_.*\\w])+\\]";
	Pattern p = Pattern.compile(regex);
	Matcher m = p.matcher(spannableString);
	while (m.find()) {
		try {
			String emojiStr = m.group();
			int start = m.start();
			Class<R.drawable> drawableClass = R.drawable.class;
			String emojiName = emojiStr.replace("[", "");
			emojiName = emojiName.replace("]", "");
			int resId = Integer.parseInt(drawableClass.getDeclaredField(emojiName).get(null).toString());// 通过上面匹配得到的字符串来生成图片资源id
			Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
			
			if (bmp != null) {
				// Icons are square, at the text size plus 15 pixels, which is larger than in
				// ShowName.
				int textSize = (int) et_msg_mian_mq.getTextSize() + 15;
				bmp = Bitmap.createScaledBitmap(bmp, textSize, textSize, true);// 压缩															
				ImageSpan imageSpan = new ImageSpan(mContext, bmp);
				spannableString.setSpan(imageSpan, start, start + emojiStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Replacing the EditText's text moves the cursor, which is why AddEmoji sets the selection
	// again afterwards.
	et_msg_mian_mq.setText(spannableString);
	return spannableString;
}
/**
 * 设置表情  （只解析表情的工具类）
 * @param mContext
 * @param c
 * @param tv_msg_mian_mq_msg
 * @return
 */
public static SpannableString HandlerEmoji(Context mContext, String c, TextView tv_msg_mian_mq_msg) {
	// Same as the EditText version, but draws into a TextView.
	SpannableString spannableString = new SpannableString(c);
	Resources res = mContext.getResources();
	
	String regex = "\\[([emoji_.*\\w])+\\]";
	Pattern p = Pattern.compile(regex);
	Matcher m = p.matcher(spannableString);
	while (m.find()) {
		try {
			String emojiStr = m.group();
			int start = m.start();
			Class<R.drawable> drawableClass = R.drawable.class;
			String emojiName = emojiStr.replace("[", "");
			emojiName = emojiName.replace("]", "");
			int resId = Integer.parseInt(drawableClass.getDeclaredField(emojiName).get(null).toString());// 通过上面匹配得到的字符串来生成图片资源id
			Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
			
			if (bmp != null) {
				int textSize = (int) tv_msg_mian_mq_msg.getTextSize() + 15;
				bmp = Bitmap.createScaledBitmap(bmp, textSize, textSize, true);// 压缩															
				ImageSpan imageSpan = new ImageSpan(mContext, bmp);
				spannableString.setSpan(imageSpan, start, start + emojiStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	tv_msg_mian_mq_msg.setText(spannableString);
	return spannableString;
}
/**
 * 解析表情并给名字上色，只返回结果，不设置到控件上
 * @param mContext
 * @param c
 * @param tv_msg_mian_mq_msg
 * @param name
 * @return
 */
public static SpannableString HandlerEmoji(Context mContext, String c, TextView tv_msg_mian_mq_msg ,String name ) {
	// The name is put in front of c and colored #fe8f00. The view is only read for its text size
	// and is never updated.
	SpannableString spannableString = getSpannable(mContext, name+c, name, Color.parseColor("#fe8f00"));
	
	String regex = "\\[([emoji_.*\\w])+\\]";
	Pattern p = Pattern.compile(regex);
	Matcher m = p.matcher(spannableString);
	while (m.find()) {
		try {
			String emojiStr = m.group();
			int start = m.start();
			Class<R.drawable> drawableClass = R.drawable.class;
			String emojiName = emojiStr.replace("[", "");
			emojiName = emojiName.replace("]", "");
			int resId = Integer.parseInt(drawableClass.getDeclaredField(emojiName).get(null).toString());// 通过上面匹配得到的字符串来生成图片资源id
			
			Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
			
			if (bmp != null) {
				int textSize = (int) tv_msg_mian_mq_msg.getTextSize() + 15;
				bmp = Bitmap.createScaledBitmap(bmp, textSize, textSize, true);// 压缩	
				ImageSpan imageSpan = new ImageSpan(mContext, bmp);
				spannableString.setSpan(imageSpan, start, start + emojiStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	return spannableString;
}
public static SpannableString getSpannable(Context context,CharSequence text, CharSequence keyword,
        int oColor) {
    if (text == null) {
        return new SpannableString("");
    }
    String textStr = text.toString();
    String keywordStr = keyword.toString();
    SpannableString spannableString = new SpannableString(text.toString());
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(
            oColor);
    // Colors the first occurrence of keyword; when the text begins with the keyword, as in
    // HandlerEmoji, the span starts at 0. SPAN_EXCLUSIVE_INCLUSIVE lets text added right after the
    // keyword take the same color.
    int index = textStr.indexOf(keywordStr);
    spannableString.setSpan(colorSpan, index, index
        + keywordStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
   
    return spannableString;
}


/**输入表情**/
public static void AddEmoji(Context mContext, String emoji, EditText etContent) {
		// Refuses the insert when the current length plus the tag and its two brackets reaches
		// 250; for example 240 + 9 ("emoji_vip") + 2 = 251 is refused.
		if((etContent.getText().toString().length()+emoji.length()+2)>=250)
		return;
		
					int index = etContent.getSelectionStart();// 获取光标所在位置
					CharSequence text = "[" + emoji + "]";
					Editable edit = etContent.getEditableText();// 获取EditText的文字
					// With the cursor at the end or no selection, the tag is appended; otherwise
					// it goes in at the cursor.
					if (index < 0 || index >= edit.length()) {
						edit.append(text);
					} else {
						edit.insert(index, text);// 光标所在位置插入文字
					}
					// Redraws the whole text, turning every tag into an icon, then puts the cursor
					// just after the new tag.
					HandlerEmoji(mContext, edit.toString() , etContent);
					// 设置新光标所在的位置
					etContent.setSelection(index + text.length());
			}
/**输入表情  带长度参数**/
public static void AddEmoji(Context mContext, String emoji, EditText etContent ,int len) {
	// Same as the other AddEmoji, with the limit len in place of 250.
	if((etContent.getText().toString().length()+emoji.length()+2)>=len)
	return;
	
				int index = etContent.getSelectionStart();// 获取光标所在位置
				CharSequence text = "[" + emoji + "]";
				Editable edit = etContent.getEditableText();// 获取EditText的文字
				if (index < 0 || index >= edit.length()) {
					edit.append(text);
				} else {
					edit.insert(index, text);// 光标所在位置插入文字
				}
				HandlerEmoji(mContext, edit.toString() , etContent);
				// 设置新光标所在的位置
				etContent.setSelection(index + text.length());
		}


/*************是否包含中文或表情符号******************/
public static boolean isContainChinese(String str) {

    // Returns true on the first match of any of these: a CJK ideograph in U+4E00 to U+9FA5, a
    // character from U+1F000 to U+1F7FF (written as two surrogate ranges), or a symbol in U+2600
    // to U+27FF.
    Pattern p = Pattern.compile("[\u4e00-\u9fa5]|[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");  
    Matcher m = p.matcher(str);  
    if (m.find()) {  
        return true;  
    }  
    return false;  
}


/*****************截图****************/
public static Bitmap capture(Activity con) { 
	// Turns on the decor view's drawing cache and returns that cache.
	con.getWindow().getDecorView().setDrawingCacheEnabled(true); 
	return con.getWindow().getDecorView().getDrawingCache(); 
	} 





/*****************截屏****************/
@SuppressLint("NewApi")
public static void  Screen(Activity con){
	View view = con.getWindow().getDecorView();
	view.setDrawingCacheEnabled(true);
	view.buildDrawingCache();
   //获取截屏
	Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
	
   if(null != bitmap)
   {
      try
      {
      	//保存图片  
          FileOutputStream out;
          
          // Overwrites screenshot.png at the root of external storage on each call. It then also
          // adds the bitmap to the MediaStore image library and broadcasts ACTION_MEDIA_MOUNTED.
          // Any exception is swallowed without logging.
          String filepath = Environment.getExternalStorageDirectory().getPath()+File.separator+"screenshot.png"; 
           //创建文件
           File file = new File(filepath);
          //FileOutputStream操作文件的类
          out = new FileOutputStream(file);
          //通过bitmap的compress方法压缩成图片，PNG格式，100%质量
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
          out.flush();
          //关闭文件流
          out.close();
          Log.d("a7888","存储完成"+filepath);
          MediaStore.Images.Media.insertImage(con.getContentResolver(), bitmap, "title", "description");
          
          con.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, 
          		Uri.parse("file://" + Environment.getExternalStorageDirectory())));
      }catch(Exception e){
       
      }
   }
}


public static  List<Film_Class>  JieXiAiqiyiJson (String s) {
	
	List<Film_Class> list = new ArrayList<Film_Class>();
	
	try {
		// Reads each docinfos entry that has an albumDocInfo object and builds one Film_Class from
		// whichever fields are present. A JSONException anywhere stops parsing and returns the
		// items kept so far.
		JSONObject jsonObject = new JSONObject(s);
		
		if (jsonObject.has("docinfos")) {
			
			
			JSONArray jsonArray = jsonObject.getJSONArray("docinfos");
		    for (int i = 0; i < jsonArray.length(); i++) {
		    	
		       JSONObject jsonObject2 = jsonArray.getJSONObject(i);
		        
		       if (!jsonObject2.has("albumDocInfo")) { continue;}
		       
		       final Film_Class fc = new Film_Class();//每个视频信息独立创建
		       
		       JSONObject albumDocInfo = jsonObject2.getJSONObject("albumDocInfo");
		       int    itemTotalNumber = 0;
		       String siteName = "" ;
		       String str_Type = "0";
		       String str = "0";
		       String hb  = "";
		       
		       if (albumDocInfo.has("albumTitle") ) { fc.setVideoName(albumDocInfo.getString("albumTitle"));}//标题
			   if (albumDocInfo.has("channel"))     {str_Type = albumDocInfo.getString("channel"); 
			   
			    // A channel such as "电视剧,2" gives the part before the comma as the channel name;
			    // the full string is still stored as the classify value.
			    String[] arr = str_Type.split(",");
			  
			   if (arr.length==2){ fc.setChannel(arr[0]);}
			   
			   fc.setClassify(str_Type);
			   };//类型
			    
			   if (albumDocInfo.has("region") )     { fc.setRegion(albumDocInfo.getString("region"));};//地区
			   if (albumDocInfo.has("director") )   { fc.setDirector(albumDocInfo.getString("director"));};//导演
			   if (albumDocInfo.has("star") )       { fc.setStar(albumDocInfo.getString("star"));};//演员
			   // Cover links have ".jpg" rewritten to "_195_260.webp".
			   if (albumDocInfo.has("albumVImage")) { fc.setCoverURL(albumDocInfo.getString("albumVImage").replace(".jpg", "_195_260.webp")); }//封面地址
			   if (albumDocInfo.has("albumLink"))   { str = albumDocInfo.getString("albumLink");  fc.setPath(str);  }//视频地址
			   if (albumDocInfo.has("albumId"))   {fc.setVideoID(albumDocInfo.getString("albumId"));  }
			   if (albumDocInfo.has("itemTotalNumber")){ itemTotalNumber = albumDocInfo.getInt("itemTotalNumber"); fc.setItemTotalNumber(itemTotalNumber);}//集数
			   if (albumDocInfo.has("siteName"))    { siteName = albumDocInfo.getString("siteName"); fc.setSiteName(siteName);}//来源
			   
			   
			   if (albumDocInfo.has("video_lib_meta")){ 
				   JSONObject json2 = albumDocInfo.getJSONObject("video_lib_meta");
				   if (json2.has("link")) { hb = json2.getString("link"); fc.setLink(hb);}
				   if (json2.has("description")){ fc.setDescription(json2.getString("description"));   }//简介
				   
			   }
			  
			   String aa = "视频标题：" + fc.getVideoName() + " 视频来源"   + siteName  + "  视频分类："
			    + str_Type + "  视频id："+fc.getVideoID()+ "  级数："+ itemTotalNumber
			    + "   来源："   + siteName  + " 视频地址：" + fc.getPath() + "  详情页地址：" + hb;
			   
			  
			    Log.d("影视信息", aa);
			   
			   //需要添加的视频类别
			    if ( str!=null) {
				    // An item is kept only if it has at least one episode and one of these holds:
				    // MyAppliction.PPString returns non-null for one of the listed words, the
				    // channel is exactly "电视剧,2", or it is "动漫,4" with the matching siteName.
				    if ( itemTotalNumber>0) {
						if (MyAppliction.PPString(str_Type,"资讯")!=null) {list.add(fc); }
						else if (MyAppliction.PPString(str_Type,"电影")!=null) {list.add(fc); }
						else if (MyAppliction.PPString(str_Type,"游戏")!=null) {list.add(fc); }
						else if (MyAppliction.PPString(str_Type,"综艺")!=null)  {list.add(fc);}
						else if (str_Type.equals("电视剧,2"))  {list.add(fc);}
						else if (str_Type.equals("动漫,4") && siteName.equals("爱奇艺") ){list.add(fc);}
						
					    }
			    }
			   
		    }
		  
		    
		}
		
	
	} catch (JSONException e) {
		
		Log.d("视频信息", "解析异常");
	}
	
	
		
	
	return list;
	
}

/*******解析网页数据*****************/
public static List<FilmMsg> AnalyisiFilm(String result) {
	List<FilmMsg> fms = new ArrayList<FilmMsg>();
	
	try{
		// Logs each albumDocInfo both raw and as parsed by fastjson into AlbumDocInfo, then logs
		// the size of ADI.
		JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.has("docinfos")) {
			
			List<AlbumDocInfo> ADI = new ArrayList<AlbumDocInfo>();
			
			JSONArray jsonArray = jsonObject.getJSONArray("docinfos");
			for (int i = 0; i < jsonArray.length(); i++) {
				
				   JSONObject DOCINFOS = jsonArray.getJSONObject(i);
				   if (DOCINFOS.has("albumDocInfo")) {
				
				   JSONObject albumDocInfo = DOCINFOS.getJSONObject("albumDocInfo");
				   Log.d("加载影视数据 JSON数据",albumDocInfo.toString());
				   Log.d("加载影视数据2222",  JSON.parseObject(albumDocInfo.toString(), AlbumDocInfo.class).getAlbumTitle());
				  
				 
			   }	
		    }
				
			Log.d("加载影视数据123",""+  ADI.size());
			
			
		
		}
		
	
	} catch (JSONException e) {
		
		Log.d("视频信息", "解析异常");
	}
	
	
	return fms;
}


public static void callPhone(Context con, String phone) {

		// ACTION_DIAL opens the dialer with the number filled in, without placing the call.
		// NEW_TASK lets a non-Activity context start it.
		Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		con.startActivity(in);
		

	
}

public static String Analysis(String s , String name) {
	
	String res = null;
	
	try {
		// Returns null when s is not valid JSON or has no such key. A non-string value comes back
		// as its string form.
		JSONObject obj = new JSONObject(s);
		if (obj.has(name)) {res = obj.getString(name);}
		
	} catch (JSONException e) {
		
		e.printStackTrace();
	}
	
	
	return res;
}



public static int Analysis_Int(String s , String name) {
	
	int res = 0;
	
	try {
		// Returns 0 when s is not valid JSON, lacks the key, or holds a value that cannot be read
		// as an int, so an error cannot be told apart from a real zero.
		JSONObject obj = new JSONObject(s);
		if (obj.has(name)) {res = obj.getInt(name);}
		
	} catch (JSONException e) {
		
		e.printStackTrace();
	}
	
	
	return res;
}

}
