/*
 * Builds the app's custom dialogs and popups, each as a static nested class. A nested class is
 * configured through its constructor and setters, and then its create() method (the Upload
 * constructor for Upload) inflates a layout, wires listeners and either shows a full-screen
 * PopupWindow or returns a themed CustomDialog. Some create() methods already call show(); the
 * others leave that to the caller. Results go back through the ClickOK, TransferClick, onSetBorher
 * and ThemeHandle.Callback interfaces, or go to the server through ApiClient. Theme_Donate and
 * Theme_Stick read the user's gold balance from AppData, prompt through the nested Builder, and
 * store the new balance the server returns.
 */
package CustomView;

import DataForm.UserMessage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Activity_GoldManage;
import com.example.qingzhou.Adapter_Class_SelectCity;
import com.example.qingzhou.Custom_View.SeleTimeView;
import com.example.qingzhou.DataClass.DorherMsg;
import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog subclass that every nested builder instantiates, always through the themed constructor
 * with R.style.Dialog, so all of these dialogs share that style.
 */
public class CustomDialog extends Dialog {
    /**
     * Used by each nested create() method; themeResId picks the window style the dialog is drawn
     * with.
     */
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * Plain constructor with the default dialog theme; none of the nested builders shown here call
     * it.
     */
    public CustomDialog(Context context) {
        super(context);
    }
    /**
     * Full-screen popup that shows a hint text and appears as soon as it is constructed; the
     * caller keeps the instance to update the text or to dismiss the popup later.
     */
    public static class Upload {
        PopupWindow popupWindow;
        Phone_Msg phone_msg;
        TextView tv_Hint;
        /**
         * Screen metrics come from AppData, so the popup width follows the stored screen width
         * rather than being measured here; showHint becomes the initial text of tv_Hint.
         */
        public Upload(Activity activity,String showHint,Context context){
            phone_msg = AppData.Read_Phone_Msg(context);
            LayoutInflater layoutInflater= (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view=layoutInflater.inflate(R.layout.custom_view_load,null,false);
            // Width is the stored screen width. MATCH_PARENT makes the popup fill the height.
            popupWindow=new PopupWindow(view, phone_msg.getScreet_Width(),ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setFocusable(true);
            // 设置点击窗口外边窗口消失
            popupWindow.setOutsideTouchable(true);
            //设置窗口显示的位置
            popupWindow.showAsDropDown(view);
            // tv_Hint is looked up after the popup is shown, so setHint can change the text while
            // the popup stays on screen.
            tv_Hint = view.findViewById(R.id.tv_Hint);
            tv_Hint.setText(showHint);
        }
        /**
         * Callers need this handle to dismiss the popup, because the class itself never closes it.
         */
        public PopupWindow getPopupWindow(){
            return popupWindow;
        }
        /**
         * Replaces the hint text while the popup is showing; it relies on the constructor having
         * looked up tv_Hint.
         */
        public void setHint(String s){
            tv_Hint.setText(s);
        }
    }
    /**
     * Popup with three actions for a theme's phone number: call it, copy it, or share the theme.
     * It is its own click listener, and every handled click also closes the popup.
     */
    public static class CallPhone implements View.OnClickListener{
        private PopupWindow popupWindow;
        private Context context;
        private ThemeMessage theme;
        private String phone;
        /**
         * Only stores its arguments; nothing is inflated or shown until create() runs, so create()
         * must come before any click can reach onClick.
         */
        public CallPhone(Context context, ThemeMessage theme, String phone){
            this.context = context;
            this.theme = theme;
            this.phone = phone;
        }

        /**
         * Inflates dialog_call_phone into a popup as wide as the stored screen width and as tall
         * as its parent, shows it, and routes the background and all three text actions to this
         * listener.
         */
        public void create(){
            Phone_Msg phone_msg = AppData.Read_Phone_Msg(context);
            LayoutInflater layoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view=layoutInflater.inflate(R.layout.dialog_call_phone,null,false);
            popupWindow=new PopupWindow(view,phone_msg.getScreet_Width(),ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setFocusable(true);
            // 设置点击窗口外边窗口消失
            popupWindow.setOutsideTouchable(true);
            //设置窗口显示的位置
            popupWindow.showAsDropDown(view);
            // The root RelativeLayout also gets this listener, so a tap on the backdrop is handled
            // by onClick and closes the popup.
            RelativeLayout relativeLayout= view.findViewById(R.id.RelativeLayout);
            relativeLayout.setOnClickListener(this);
            TextView tv_Call=view.findViewById(R.id.tv_Call);
            TextView tv_Cope=view.findViewById(R.id.tv_Cope);
            TextView tv_Share=view.findViewById(R.id.tv_Share);
            tv_Share.setOnClickListener(this);
            tv_Call.setOnClickListener(this);
            tv_Cope.setOnClickListener(this);
        }

        /**
         * Dispatches on the clicked view's id. A call also reports the call to the server after
         * the dialer is started, a copy confirms with a toast, and a share opens a VX_Share dialog
         * built from the theme before the popup is closed.
         */
        @Override
        public void onClick(View view) {

            switch (view.getId()){

                case R.id.RelativeLayout:
                    popupWindow.dismiss();
                    break;
                // The call is reported through sendCallPhone only after Function_Gather.callPhone
                // has run and the popup is gone, so a report is sent for each tap on tv_Call.
                case R.id.tv_Call:
                    Function_Gather.callPhone(context,phone);
                    popupWindow.dismiss();
                    sendCallPhone();
                    break;
                case R.id.tv_Cope:
                    Function_Gather.CopyString(context,phone);
                    popupWindow.dismiss();
                    Toast.makeText(context, "信息复制成功", Toast.LENGTH_LONG).show();
                    break;
                // The share text uses theme.getMobile() rather than the phone field passed to the
                // constructor, so the shared number follows the theme object.
                case R.id.tv_Share:
                    VX_Share vx_share = new VX_Share(context);
                    vx_share.setTitle(theme.getTitle());
                    vx_share.setThemeContent(theme.getContent());
                    vx_share.setPhone(theme.getMobile());
                    CustomDialog dialog =  vx_share.create();
                    dialog.show();
                    popupWindow.dismiss();
                    break;
            }
        }
        /**
         * Sends a fire-and-forget request with no result listener. The user id is turned into a
         * string by concatenation, and the theme id comes from the theme given to the constructor.
         */
        public void sendCallPhone(){
            UserMessage userMessage = AppData.getUser(context);
            Map<String, Object> prams = new HashMap<>();
            prams.put("number", 4101);
            prams.put("UserID", ""+userMessage.getId());
            prams.put("ThemeID",theme.getThemeID());
            ApiClient.requestNetHandle(context, AppUri.user_call,prams);
        }
    }
    /**
     * Dialog that lets the user donate gold to a theme. It checks the typed amount against the
     * locally stored balance, then either offers a top-up or sends the donation request with
     * handle code 11.
     */
    public static class Theme_Donate{
        private UserMessage userMessage;
        private Context context;
        private ThemeMessage theme;
        /**
         * SeleTime is never changed in this class, so every donation request carries Time = 1.
         */
        private int SeleTime = 1;
        /**
         * Holds the last parsed amount; the click handler sets it before Donate() reads it.
         */
        private int gold;
        private ThemeHandle.Callback callback;
        public Theme_Donate(Context context){
            this.context =context;
            userMessage = AppData.getUser(context);
        }
        public void setTheme(ThemeMessage theme) {
            this.theme = theme;
        }
        /**
         * setTheme must come before a donation is confirmed, because Donate() reads
         * theme.getThemeID(). The dialog is returned unshown, and the hint text comes from the
         * server configuration.
         */
        public CustomDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_theme_donate, null);
            TextView tv_StickHint = layout.findViewById(R.id.tv_StickHint);
            tv_StickHint.setText(MyAppliction.serVer_ini_data.getDonateHint());
            EditText et_goldCount = layout.findViewById(R.id.et_goldCount);
            Button bt_Cancel_Donate = layout.findViewById(R.id.bt_Cancel);
            bt_Cancel_Donate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            Button bt_Affirm_Donate = layout.findViewById(R.id.bt_OK);
            bt_Affirm_Donate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty field only shows a toast and returns, so the dialog stays open for
                    // another try.
                    String s = et_goldCount.getText().toString();
                    if(Function_Gather.isEmpty(s)){
                        Function_Gather.Toast(context, "请输入金币数量");
                        return;
                    }
                    // Example: the user types 30 while userMessage.getGold() is 20; 20 < 30 routes
                    // to GoldNot(), and a balance of 50 would route to Donate().
                    gold = Integer.parseInt(s);
                    if(userMessage.getGold()<gold){
                        GoldNot();
                    }else {
                        Donate();
                    }
                    // The donate dialog closes on both branches, so the top-up prompt or the
                    // network result is what the user sees next.
                    dialog.dismiss();
                }
            });
            // The layout is attached with addContentView and then installed again through
            // setContentView, so it ends up as the dialog's whole content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Shows a shortage prompt through the nested Builder. The "充值" action sits in the negative
         * slot and opens Activity_GoldManage; the positive slot only closes the prompt.
         */
        public void GoldNot(){
            Builder builder = new Builder(context);
            builder.setMessage("您当前账户余额不足,请充值...");
            builder.setTitle("金币不足");
            builder.setNegativeButton("充值", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(context, Activity_GoldManage.class);
                    context.startActivity(i);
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

        public void setCallback(ThemeHandle.Callback callback) {
            this.callback = callback;
        }
        /**
         * Posts the donation to AppUri.themeHandle. On success the callback, if set, gets code 11
         * with the same theme, and the local balance is replaced by the UserGold value parsed from
         * the response.
         */
        public void Donate(){

            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("number", 4003);
            stringObjectMap.put("TableName", "a_qz_x_thememessage");
            // HandleNumber 11 is the same code later passed to callback.themeHandle, so listeners
            // can tell a donation result apart from a stick result (10).
            stringObjectMap.put("HandleNumber", 11);
            stringObjectMap.put("ThemeID", theme.getThemeID());
            stringObjectMap.put("Soken", userMessage.getSocket());
            stringObjectMap.put("Time", SeleTime);
            stringObjectMap.put("gold", gold);
            stringObjectMap.put("UserID",userMessage.getId());
            ApiClient.requestNetHandle(context, AppUri.themeHandle,"",stringObjectMap, new ResultListener() {
                @Override
                public void onSuccess(String s, String hintMsg) {
                    if(callback!=null){
                        callback.themeHandle(11,theme);
                    }
                    // The balance is taken from the server response instead of being computed
                    // locally by subtracting gold, so the stored figure matches the server.
                    userMessage.setGold(Function_Gather.Analysis_Int(s,"UserGold"));
                    Function_Gather.PopupDownLoad(context,"成功",hintMsg,"确定");
                }

                @Override
                public void onFailure(String showMsg) {
                    Function_Gather.PopupDownLoad(context,"提示",showMsg,"确定");
                }
            });
        }
    }

    /**
     * Popup for picking a start and stop time of day, stored as minutes since midnight. Confirming
     * writes both values into the DorherMsg given to setTime and hands it to onSetBorher.
     */
    public static class BorherView implements View.OnClickListener{
        private Context context;
        private Phone_Msg phone_msg;
        /**
         * The defaults give startTime 12*60+30 = 750 and stopTime 14*60+30 = 870; field
         * initialisers run in order, so startH and startM are set before startTime is computed.
         */
        private int startH = 12;
        private int startM = 30;
        private int stopH = 14;
        private int stopM = 30;
        private int startTime = startH*60+startM;
        private int stopTime = stopH*60+stopM;
        private PopupWindow popupWindow;
        private DorherMsg dorherMsg;
        /**
         * Optional listener; when it is null, confirming only validates the range and closes the
         * popup.
         */
        private onSetBorher onSetBorher;
        public BorherView(Context context) {
            this.context = context;
            phone_msg = AppData.Read_Phone_Msg(context);
        }
        /**
         * Builds the popup and four wheel pickers. The pickers open on startH, startM, stopH and
         * stopM, so setTime must be called before create() for a stored range to appear
         * preselected.
         */
        public void create(){
            LayoutInflater layoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view=layoutInflater.inflate(R.layout.dialog_borherview,null,false);
            popupWindow=new PopupWindow(view,phone_msg.getScreet_Width(),ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setFocusable(true);
            // 设置点击窗口外边窗口消失
            popupWindow.setOutsideTouchable(true);
            //设置窗口显示的位置
            popupWindow.showAsDropDown(view);
            Button bt_Cancel= view.findViewById(R.id.bt_Cancel);
            Button bt_Affirm= view.findViewById(R.id.bt_Affirm);
            bt_Affirm.setOnClickListener(this);
            bt_Cancel.setOnClickListener(this);
            RelativeLayout relativeLayout=  view.findViewById(R.id.relayout);
            LinearLayout linearLayout = view.findViewById(R.id.linearlayout);
            linearLayout.setOnClickListener(this);
            relativeLayout.setOnClickListener(this);


            SeleTimeView startHView = view.findViewById(R.id.start_h);
            SeleTimeView startMView = view.findViewById(R.id.start_m);
            SeleTimeView stopHView = view.findViewById(R.id.stop_h);
            SeleTimeView stopMView = view.findViewById(R.id.stop_m);
            // Labels are zero-padded to two digits, so index i holds the text for i (index 7 is
            // "07"), which lets setSelected take the hour or minute value as an index.
            List<String>dataH = new ArrayList<>();
            List<String>dataM = new ArrayList<>();
            for(int i=0;i<24;i++){
                if(i<10) dataH.add("0"+i);
                else    dataH.add(""+i);
            }
            for(int i=0;i<60;i++){
                if(i<10) dataM.add("0"+i);
                else    dataM.add(""+i);
            }
            startHView.setData(dataH);
            startHView.setSelected(startH);
            startMView.setData(dataM);
            startMView.setSelected(startM);

            stopHView.setData(dataH);
            stopHView.setSelected(stopH);
            stopMView.setData(dataM);
            stopMView.setSelected(stopM);

            // Each picker listener parses the label back to a number and rebuilds only its own
            // total. Example: choosing "09" on startHView with startM 30 gives startTime 9*60+30 =
            // 570.
            startHView.setOnSelectListener(new SeleTimeView.onSelectListener() {
                @Override
                public void onSelect(String text, int index) {
                    startH = Integer.parseInt(text);
                    startTime = startH*60+startM;
                }
            });
            startMView.setOnSelectListener(new SeleTimeView.onSelectListener() {
                @Override
                public void onSelect(String text, int index) {
                    startM = Integer.parseInt(text);
                    startTime = startH*60+startM;
                }
            });
            stopHView.setOnSelectListener(new SeleTimeView.onSelectListener() {
                @Override
                public void onSelect(String text, int index) {
                    stopH = Integer.parseInt(text);
                    stopTime = stopH*60+stopM;
                }
            });
            stopMView.setOnSelectListener(new SeleTimeView.onSelectListener() {
                @Override
                public void onSelect(String text, int index) {
                    stopM = Integer.parseInt(text);
                    stopTime = stopH*60+stopM;
                }
            });
        }

        /**
         * Splits stored minute totals into hours and minutes for the pickers. Example:
         * getStartTime() 750 gives 750/60 = 12 and 750%60 = 30. It keeps dorherMsg so that
         * confirming can write into the same object.
         */
        public void setTime(DorherMsg dorherMsg){
            startH = dorherMsg.getStartTime()/60;
            startM = dorherMsg.getStartTime()%60;
            stopH = dorherMsg.getStopTime()/60;
            stopM = dorherMsg.getStopTime()%60;
            startTime = dorherMsg.getStartTime();
            stopTime = dorherMsg.getStopTime();
            this.dorherMsg = dorherMsg;
        }
        public void setOnSetBorher(CustomDialog.onSetBorher onSetBorher) {
            this.onSetBorher = onSetBorher;
        }

        /**
         * Every click falls through to the dismiss at the end unless a case returns early. Cancel
         * and the outer relayout close the popup; an invalid range and taps on the inner
         * linearlayout keep it open.
         */
        @Override
        public void onClick(View view) {

            switch (view.getId()){
                case R.id.bt_Cancel:
                    break;
                // stopTime equal to startTime passes the check, because only a strictly earlier
                // stop (for example start 870, stop 750) is rejected, and the popup stays open
                // after the error.
                case R.id.bt_Affirm:
                    Log.d("选择时间","开始时间："+startTime+" -- 结束时间:"+stopTime);
                    if(stopTime<startTime){
                        Function_Gather.PopupDownLoad2(context, "失败", "设置时间失败，开始时间不能大于结束时间！", "确定");
                        return;
                    }
                    // dorherMsg is only written when a listener is set, so the listener gets the
                    // updated object rather than a copy.
                    if(onSetBorher!=null){
                        dorherMsg.setStartTime(startTime);
                        dorherMsg.setStopTime(stopTime);
                        onSetBorher.onsetBorher(dorherMsg);
                    }
                    break;
                // The inner panel has its own listener so that taps inside it return here and do
                // not reach the dismiss below, which is kept for the surrounding relayout
                // backdrop.
                case R.id.linearlayout:
                    return;
            }
            popupWindow.dismiss();
        }
    }
    /**
     * Callback for BorherView; it receives the same DorherMsg passed to setTime, with the chosen
     * start and stop minutes written in.
     */
    public interface onSetBorher{
        void onsetBorher(DorherMsg dorherMsg);
    }

    /**
     * Dialog that pins a theme for a chosen number of days. The cost is the day count times the
     * server's per-day stick price, checked against the local balance before a confirmation prompt
     * and then the request with handle code 10.
     */
    public static class Theme_Stick{
        private Context context;
        private ThemeMessage theme;
        private int SeleTime = 1;
        private ThemeHandle.Callback callback;
        private UserMessage userMessage;
        public Theme_Stick(Context context){
            this.context = context;
            userMessage = AppData.getUser(context);
        }
        public void setTheme(ThemeMessage theme) {
            this.theme = theme;
        }

        /**
         * setTheme must come first, because the end-time label reads theme.getEndTimeC() and
         * getAudit(). The dialog is returned unshown.
         */
        public CustomDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_theme_stick, null);

            long currentTime = System.currentTimeMillis();
            TextView tv_Stick_Endtime = layout.findViewById(R.id.tv_Stick_Endtime);
            // The current expiry is shown only when it is still in the future and the audit value
            // is 2; otherwise the label takes no space (GONE).
            if(theme.getEndTimeC()>currentTime && theme.getAudit()==2){
                tv_Stick_Endtime.setText("置顶到期时间:"+Function_Gather.stringForTime3(theme.getEndTimeC()));
                tv_Stick_Endtime.setVisibility(View.VISIBLE);
            }else {
                tv_Stick_Endtime.setVisibility(View.GONE);
            }


            TextView tv_StickHint = layout.findViewById(R.id.tv_StickHint);
            // The server hint contains the placeholder "<收费标准>", which is replaced by the per-day
            // stick price, so the shown price follows the server configuration.
            tv_StickHint.setText(MyAppliction.serVer_ini_data.getStickHint().replace("<收费标准>",String.valueOf(MyAppliction.serVer_ini_data.getStickGold())));

            XCDropDownListView xc = layout.findViewById(R.id.xcd_Time);
            // The visible "1天" matches the default SeleTime of 1, so confirming without touching
            // the dropdown pins for one day.
            xc.editText.setText("1天");
            ArrayList<String> list = new ArrayList();
            list.add("1天");
            list.add("2天");
            list.add("5天");
            list.add("10天");
            list.add("20天");
            xc.setItemsData(list);
            xc.setiCallback(new XCDropDownListView.ICallback() {
                @Override
                public void callback(String s,int position) {
                    // Parses the day count from the label. Example: "10天" has "天" removed, giving
                    // "10" and SeleTime 10.
                    SeleTime = Integer.parseInt(s.replace("天", ""));
                }
            });

            Button bt_Cancel_Stick = layout.findViewById(R.id.bt_Cancel);
            bt_Cancel_Stick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            Button bt_Affirm_Stick = layout.findViewById(R.id.bt_OK);
            bt_Affirm_Stick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: with a price of 5 gold per day and 10 days chosen, the cost is 50,
                    // so a balance of 40 routes to GoldNot() and 60 routes to Affirm().
                    int gold = MyAppliction.serVer_ini_data.getStickGold();
                    if(userMessage.getGold()<SeleTime*gold){
                        GoldNot();
                    }else {
                        Affirm();
                    }
                    dialog.dismiss();
                }
            });
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Recomputes the same cost as the click handler and shows it next to the current balance;
         * the "充值" action in the negative slot opens Activity_GoldManage.
         */
        public void GoldNot(){
            int gold = SeleTime * MyAppliction.serVer_ini_data.getStickGold();
            String message = "本次操作需要支付："+gold+"金币,您当前账户金币余额:" + userMessage.getGold()+",请充值...";
            Builder builder = new Builder(context);
            builder.setMessage(message);
            builder.setTitle("金币不足");
            builder.setNegativeButton("充值", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(context, Activity_GoldManage.class);
                    context.startActivity(i);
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
        /**
         * Second confirmation step. The request is only sent when "确定" (placed in the negative
         * slot) is pressed, and the positive "取消" just closes the prompt.
         */
        public void Affirm(){
            int gold = SeleTime * MyAppliction.serVer_ini_data.getStickGold();
            String message = "本次操作需要支付："+gold+"金币,您当前账户金币余额:" + userMessage.getGold()+",是否确认支付并置顶信息";
            Builder builder = new Builder(context);
            builder.setMessage(message);
            builder.setTitle("信息置顶");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SendStick();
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
        public void setCallback(ThemeHandle.Callback callback) {
            this.callback = callback;
        }
        /**
         * Posts the stick request to AppUri.themeHandle with the chosen day count. On success it
         * extends the theme's local end time only when a callback is registered, then stores the
         * balance returned by the server.
         */
        public void SendStick(){
            Message.obtain();
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("number", 4003);
            stringObjectMap.put("TableName", "a_qz_x_thememessage");
            // HandleNumber 10 is the code later passed to callback.themeHandle, which
            // distinguishes a stick result from a donation (11).
            stringObjectMap.put("HandleNumber", 10);
            stringObjectMap.put("ThemeID", theme.getThemeID());
            stringObjectMap.put("Soken", userMessage.getSocket());
            stringObjectMap.put("UserID",userMessage.getId());
            stringObjectMap.put("Time", SeleTime);
            ApiClient.requestNetHandle(context, AppUri.themeHandle,"",stringObjectMap, new ResultListener() {
                @Override
                public void onSuccess(String s, String hintMsg) {
                    Log.d("置顶成功",hintMsg);

                    if(callback!=null){
                        Log.d("置顶成功22",hintMsg);
                        long newTime = System.currentTimeMillis();
                        long oldTime = theme.getEndTimeC();
                        long EndTime;
                        // 已过期则从现在起算，否则在原到期时间上顺延
                        if(newTime>oldTime){
                            // The day count is multiplied in int and only the final factor is
                            // long. Example: 5 days gives 5*24*3600 = 432000, times 1000L =
                            // 432,000,000 ms added to the chosen base.
                            EndTime = newTime + SeleTime*24*3600*1000L;
                        }else {
                            EndTime = oldTime + SeleTime*24*3600*1000L;
                        }
                        theme.setEndTimeC(EndTime);
                        callback.themeHandle(10,theme);
                    }
                    // The balance is replaced with the UserGold value parsed from the server
                    // response, whether or not a callback exists.
                    userMessage.setGold(Function_Gather.Analysis_Int(s,"UserGold"));
                    Function_Gather.PopupDownLoad(context,"成功",hintMsg,"确定");
                }
                @Override
                public void onFailure(String showMsg) {
                    Function_Gather.PopupDownLoad(context,"提示",showMsg,"确定");
                }
            });
        }
    }
    /**
     * Day picker that reuses the stick layout without any gold check or network call; it only
     * reports the chosen day count through the callback.
     */
    public static class Theme_Sele_Stick{
        private Context context;
        private int SeleTime = 1;
        private ThemeHandle.Callback callback;
        public Theme_Sele_Stick(Context context){
            this.context = context;
        }

        public CustomDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
            // Uses the same dialog_theme_stick layout as Theme_Stick, so the same ids exist, but
            // the expiry label is always hidden because no theme is involved.
            View layout = inflater.inflate(R.layout.dialog_theme_stick, null);
            long currentTime = System.currentTimeMillis();
            TextView tv_Stick_Endtime = layout.findViewById(R.id.tv_Stick_Endtime);
            tv_Stick_Endtime.setVisibility(View.GONE);


            TextView tv_StickHint = layout.findViewById(R.id.tv_StickHint);
            tv_StickHint.setText(MyAppliction.serVer_ini_data.getStickHint().replace("<收费标准>",String.valueOf(MyAppliction.serVer_ini_data.getStickGold())));

            XCDropDownListView xc = layout.findViewById(R.id.xcd_Time);
            xc.editText.setText("1天");
            ArrayList<String> list = new ArrayList();
            list.add("1天");
            list.add("2天");
            list.add("5天");
            list.add("10天");
            list.add("20天");
            xc.setItemsData(list);
            xc.setiCallback(new XCDropDownListView.ICallback() {
                @Override
                public void callback(String s, int position) {
                    SeleTime = Integer.parseInt(s.replace("天", ""));
                }
            });

            Button bt_Cancel_Stick = layout.findViewById(R.id.bt_Cancel);
            bt_Cancel_Stick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel reports 0 as the day count with a null theme, so callers tell a
                    // cancel apart from a choice by the zero; setCallback must have been called
                    // before either button is pressed.
                    callback.themeHandle(0,null);
                    dialog.dismiss();
                }
            });
            Button bt_Affirm_Stick = layout.findViewById(R.id.bt_OK);
            bt_Affirm_Stick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports SeleTime, which is 1 unless the dropdown changed it, with a null
                    // theme in place of a ThemeMessage.
                    callback.themeHandle(SeleTime,null);
                    dialog.dismiss();
                }
            });
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            return dialog;
        }

        public void setCallback(ThemeHandle.Callback callback) {
            this.callback = callback;
        }

    }


    /**
     * Dialog showing a top title plus title and content, with two share buttons that differ only
     * in the type passed to the share helper (0 or 1).
     */
    public static class InviteBehavior {
        private Context context;
        private TextView tv_Invite_Content;
        private String Title;
        private String Content;
        private String TopTitle;
        public InviteBehavior(Context context){
            this.context = context;
        }

        public void setTopTitle(String topTitle) {
            TopTitle = topTitle;
        }

        public void setContent(String content) {
            Content = content;
        }

        public void setTitle(String title) {
            Title = title;
        }

        /**
         * The setters must run before create(), because the texts are copied into the views here;
         * a field still null appears as "null" through string concatenation.
         */
        public CustomDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.vx_share_view, null);
            TextView Image_Invite_Top = layout.findViewById(R.id.Image_Invite_Top);
            Image_Invite_Top.setText(TopTitle);
            tv_Invite_Content = layout.findViewById(R.id.tv_Invite_Content);
            // tv_Invite_Content shows the title and content on separate lines, the same two lines
            // that startShare sends.
            tv_Invite_Content.setText(Title + "\n" + Content);

            Button bt_Invite_share_py = layout.findViewById(R.id.bt_Invite_share_py);
            bt_Invite_share_py.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This button closes the dialog before sharing, while the other button shares
                    // first; both end with the dialog closed.
                    dialog.dismiss();
                    startShare(0);
                }
            });
            Button bt_Invite_share_pyq = layout.findViewById(R.id.bt_Invite_share_pyq);
            bt_Invite_share_pyq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startShare(1);
                    dialog.dismiss();
                }
            });
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            return dialog;
        }
        /**
         * Appends a fixed attribution line to the title and content; type is passed through
         * unchanged (0 from the first button, 1 from the second).
         */
        public void startShare(int type){
            Function_Gather.WX_Share_Text(context, Title + "\n" + Content + "\n信息来自 轻舟APP", type);
        }

    }

    /**
     * Share dialog for a theme; it uses the same vx_share_view layout as InviteBehavior but sends
     * the content and phone number rather than the title.
     */
    public static class VX_Share {
        private Context context;
        private TextView tv_Invite_Content;
        private String Content;
        private String Phone;
        private String Title;
        public VX_Share(Context context){
            this.context = context;
        }

        public void setThemeContent(String themeContent) {
            Content = themeContent;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public void setTitle(String title) {
            Title = title;
        }

        /**
         * The display shows Title and Content, while both buttons share Content plus a "联系电话:"
         * phone line and the attribution line, so the title is shown but never shared.
         */
        public CustomDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.vx_share_view, null);
            tv_Invite_Content = layout.findViewById(R.id.tv_Invite_Content);
            tv_Invite_Content.setText(Title + "\n" + Content);

            Button bt_Invite_share_py = layout.findViewById(R.id.bt_Invite_share_py);
            bt_Invite_share_py.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // view.getContext() is used rather than the stored context; the two buttons
                    // differ only in the share type, 0 or 1.
                    Function_Gather.WX_Share_Text(view.getContext(), Content + "\n联系电话:" + Phone + "\n信息来自 轻舟APP", 0);
                    dialog.dismiss();
                }
            });
            Button bt_Invite_share_pyq = layout.findViewById(R.id.bt_Invite_share_pyq);
            bt_Invite_share_pyq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Function_Gather.WX_Share_Text(view.getContext(), Content + "\n联系电话:" + Phone+ "\n信息来自 轻舟APP", 1);
                    dialog.dismiss();
                }
            });
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            return dialog;
        }
    }

    /**
     * Text-entry dialog with a clear button. Its view fields are only assigned inside create(), so
     * setHint, setTitle, getEdit_Input and setEdit_InputHeith work only after create() has run.
     */
    public static class Theme_Input implements View.OnClickListener{
        private Context context;
        private TextView tv_Input_Title;
        private TextView tv_Input_Hint;
        private EditText Edit_Input;
        private ImageView img_deleteEdit;
        private Button bt_Input_NO;
        private Button bt_Input_OK;
        private ClickOK clickOK;
        private CustomDialog dialog;
        private String message;
        private String title;

        public void setClickOK(CustomDialog.ClickOK clickOK) {
            this.clickOK = clickOK;
        }

        public Theme_Input(Context context){
            this.context = context;
        }

        /**
         * Relies on Edit_Input having been looked up by create().
         */
        public void setHint(String h){
            Edit_Input.setHint(h);
        }
        public void setTitle(String title){
            tv_Input_Title.setText(title);
        }
        public EditText getEdit_Input() {
            return Edit_Input;
        }
        /**
         * Picks one of two heights. Example: 250 is above 200, so the field gets 400; 200 or less
         * gives 200.
         */
        public void setEdit_InputHeith(int i){
            if(i>200){
                Function_Gather.SetViewHight(Edit_Input,400);
            }else {
                Function_Gather.SetViewHight(Edit_Input,200);
            }

        }
        /**
         * Shows the dialog immediately and keeps it in the dialog field, so onClick can dismiss
         * the same instance.
         */
        public CustomDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             dialog = new CustomDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_theme_input, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // These lookups go through the dialog, so they depend on addContentView having
            // attached the layout just before.
            bt_Input_NO = dialog.findViewById(R.id.bt_Input_NO);
            bt_Input_OK = dialog.findViewById(R.id.bt_Input_OK);
            Edit_Input = dialog.findViewById(R.id.Edit_Input);
            tv_Input_Hint = dialog.findViewById(R.id.tv_Input_Hint);
            tv_Input_Title = dialog.findViewById(R.id.tv_Input_Title);
            img_deleteEdit = dialog.findViewById(R.id.img_deleteEdit);
            img_deleteEdit.setOnClickListener(this);
            bt_Input_OK.setOnClickListener(this);
            bt_Input_NO.setOnClickListener(this);
            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }

        /**
         * OK passes the current text to clickOK and closes the dialog, so setClickOK must have
         * been called. Cancel only closes it, and the delete icon clears the field while leaving
         * the dialog open.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.bt_Input_OK:
                    clickOK.clickOK(Edit_Input.getText().toString());
                    dialog.dismiss();
                    break;
                case R.id.bt_Input_NO:
                    dialog.dismiss();
                    break;
                case R.id.img_deleteEdit:
                    Edit_Input.setText("");
                    break;
            }
        }
    }

    /**
     * Two-list city picker. A province adapter and a city adapter post messages to the shared
     * handler: code 103 reloads the city list for a province, and code 104 returns the chosen city
     * through clickOK and closes the dialog.
     */
    public static class Select_City{
        private Context context;
        private ClickOK clickOK;
        private CustomDialog dialog;
        private RecyclerView recyc_city;
        private Adapter_Class_SelectCity adapter_selectCity;
        private RecyclerView recyc_Province;
        /**
         * Passed only to the city-list adapter; the province adapter always receives false.
         */
        private boolean sele_qg = false;
        /**
         * The no-argument Handler constructor binds to the looper of the thread that builds this
         * object, so Select_City has to be created on a thread with a looper, such as the main
         * thread.
         */
        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // 103：选中省份，刷新城市列表；104：选中城市，回传结果
                switch (msg.arg1){
                    case 103:
                        // arg2 carries the province code. The city list scrolls back to the top
                        // before the refresh, so the new list does not start at the old scroll
                        // offset.
                        int provinceCode = msg.arg2;
                        recyc_city.scrollToPosition(0);
                        adapter_selectCity.RefreshData(provinceCode);
                        break;
                    // obj must hold a String. clickOK must be set by now, and the dialog field is
                    // the one create() stored.
                    case 104:
                        String city = (String) msg.obj;
                        clickOK.clickOK(city);
                        dialog.dismiss();
                }
            }
        };
        /**
         * sele_qg is kept for InitRecycView, which hands it to the city-list adapter.
         */
        public Select_City(Context context,boolean sele_qg){
            this.context = context;
            this.sele_qg = sele_qg;
        }

        public void setClickOK(CustomDialog.ClickOK clickOK) {
            this.clickOK = clickOK;
        }
        public CustomDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             dialog = new CustomDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_select_city, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            recyc_city = dialog.findViewById(R.id.recyc_city);
            recyc_Province = dialog.findViewById(R.id.recyc_Province);

            // InitRecycView runs after both RecyclerViews are looked up, since it sets their
            // layout managers and adapters.
            InitRecycView();
            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }
        public void InitRecycView(){

            // Both adapters get the same handler, which is how a province tap reaches the city
            // list without the two adapters referencing each other.
            Adapter_Class_SelectCity adapter_selectProvince = new Adapter_Class_SelectCity(true,0,handler,context,false);
            LinearLayoutManager Manager = new LinearLayoutManager(context);
            Manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyc_Province.setLayoutManager(Manager);
            recyc_Province.setAdapter(adapter_selectProvince);

            adapter_selectCity = new Adapter_Class_SelectCity(false,0,handler,context,sele_qg);
            LinearLayoutManager Manager2 = new LinearLayoutManager(context);
            Manager2.setOrientation(LinearLayoutManager.VERTICAL);
            recyc_city.setLayoutManager(Manager2);
            recyc_city.setAdapter(adapter_selectCity);
        }
    }

    /**
     * Single-choice list dialog. Tapping a row returns that row's string through clickOK and
     * closes the dialog.
     */
    public static class Sele_Industry{
    private Industry_Adapter adapter;
    private Context context;
    private CustomDialog dialog;
    private ClickOK clickOK;
    private String Form;
    private RecyclerView recyc_sele_Industry;
    private String[] ShowData;

        public void setClickOK(ClickOK clickOK) {
            this.clickOK = clickOK;
        }

        /**
         * The list comes from the server's industry configuration held in
         * MyAppliction.serVer_ini_data.
         */
        public Sele_Industry(Context context,String form){
            this.context = context;
            Form = form;
            ShowData = MyAppliction.serVer_ini_data.getIndustry();
        }
        /**
         * Uses the caller's array as the list, so the same dialog can show any set of strings.
         */
        public Sele_Industry(Context context,String[] Data){
            this.context = context;
            ShowData = Data;
        }

        public CustomDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new CustomDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_sele_industry, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            recyc_sele_Industry = dialog.findViewById(R.id.recyc_sele_Industry);
            InitRecycView();
            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }
        /**
         * The array is handed to the adapter before setAdapter, because getItemCount reads
         * ShowData.length as soon as the list lays out.
         */
        public void InitRecycView(){
            adapter = new Industry_Adapter();
            adapter.ShowData = ShowData;
            LinearLayoutManager Manager = new LinearLayoutManager(context);
            Manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyc_sele_Industry.setLayoutManager(Manager);
            recyc_sele_Industry.setAdapter(adapter);
        }

        /**
         * Inner (non-static) adapter, so its click handler can reach the outer clickOK and dialog
         * fields.
         */
        public class Industry_Adapter extends RecyclerView.Adapter{
            private String[] ShowData;
            private int Selected = 0;
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sele_indutry,parent,false);
                final ViewHolder holder=new ViewHolder(view);
                holder.fruitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens rather than captured at bind
                        // time, so a recycled holder reports the row it currently shows.
                        int position=holder.getAdapterPosition();
                        clickOK.clickOK(ShowData[position]);
                        dialog.dismiss();
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.gettv_ScreenMessage().setText(ShowData[position]);
            }

            @Override
            public int getItemCount() {
                return ShowData.length;
            }

            class ViewHolder extends RecyclerView.ViewHolder{
                View fruitView;
                TextView tv_ScreenMessage;
                public ViewHolder(View itemView) {
                    super(itemView);
                    this.fruitView=itemView;
                    tv_ScreenMessage=fruitView.findViewById(R.id.tv_ScreenMessage);
                }
                public View getFruitView() {
                    return fruitView;
                }
                public TextView gettv_ScreenMessage(){
                    return tv_ScreenMessage;
                }
            }
        }
    }

    /**
     * Multi-select list with Cancel and Ensure. Row taps toggle flags, and Ensure passes the
     * selected labels joined with commas to clickOK.
     */
    public static class Sele_Behavior implements View.OnClickListener{
        private RecyclerView recyc_View;
        /**
         * Starts empty, so Ensure with nothing ticked passes "" to clickOK.
         */
        private String SeleMsg = "";
        private ClickOK clickOK;
        private CustomDialog dialog;
        private Button bt_Cancel;
        private Button bt_Ensure;
        private TextView tv_Title;
        private String[] behavior;
        private String Title;
        private Context context;


        public void setClickOK(ClickOK clickOK) {
            this.clickOK = clickOK;
        }

        /**
         * data supplies both the row labels and the size of the adapter's flag array.
         */
        public Sele_Behavior(Context context,String[] data,String title){
            this.context = context;
            this.behavior = data;
            Title = title;
        }

        public CustomDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new CustomDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_sele_behavior, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bt_Cancel = dialog.findViewById(R.id.bt_Cancel);
            bt_Ensure = dialog.findViewById(R.id.bt_Ensure);
            recyc_View = dialog.findViewById(R.id.recyc_View);
            tv_Title = dialog.findViewById(R.id.tv_Title);
            bt_Ensure.setOnClickListener(this);
            bt_Cancel.setOnClickListener(this);
            tv_Title.setText(Title);

            InitRecycView();
            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }

        /**
         * A new Adapter sizes its flag array from behavior when it is constructed, so behavior
         * must be set, as the constructor does, before create() runs.
         */
        public void InitRecycView(){
            Adapter adapter = new Adapter();
            LinearLayoutManager Manager = new LinearLayoutManager(context);
            Manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyc_View.setLayoutManager(Manager);
            recyc_View.setAdapter(adapter);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.bt_Cancel:
                    dialog.dismiss();
                    break;
                case R.id.bt_Ensure:
                    clickOK.clickOK(SeleMsg);
                    dialog.dismiss();
                    break;
            }
        }

        /**
         * Holds one flag per row, 1 for selected and 0 otherwise; the flags index the same
         * positions as behavior.
         */
        public class Adapter extends RecyclerView.Adapter{
            private int[] select = new int[behavior.length];

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sele_behavior,parent,false);
                final ViewHolder holder=new ViewHolder(view);
                holder.fruitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position=holder.getAdapterPosition();
                        // Flips the tapped row's flag, so a second tap on the same row clears it.
                        if(select[position] == 1){
                            select[position] = 0;
                        }else {
                            select[position] = 1;
                        }
                        // SeleMsg is rebuilt from every flag on each tap, so it always matches the
                        // current selection and no separate add or remove is needed.
                        setSeleMsg();
                        // Rebinds all rows so each row's check image follows its flag.
                        notifyDataSetChanged();
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.getTv_title().setText(behavior[position]);
                if(select[position] == 1){
                    viewHolder.getImg_Select().setBackgroundResource(R.drawable.select_yes);
                }else {
                    viewHolder.getImg_Select().setBackgroundResource(R.drawable.select_no);
                }
            }

            @Override
            public int getItemCount() {
                return behavior.length;
            }
            /**
             * Example: labels {"A","B","C"} with flags {1,0,1} give "A,C,". The trailing comma is
             * kept, and with no flags set the result is "".
             */
            public void setSeleMsg(){
                SeleMsg = "";
                for(int i=0;i<behavior.length;i++){
                    if(select[i] == 1){
                        SeleMsg+= behavior[i]+",";
                    }
                }
            }
            class ViewHolder extends RecyclerView.ViewHolder{
                View fruitView;
                ImageView img_Select;
                TextView tv_title;
                public ViewHolder(View itemView) {
                    super(itemView);
                    this.fruitView=itemView;
                    tv_title=fruitView.findViewById(R.id.tv_title);
                    img_Select = fruitView.findViewById(R.id.img_Select);
                }
                public View getFruitView() {
                    return fruitView;
                }

                public ImageView getImg_Select() {
                    return img_Select;
                }

                public TextView getTv_title() {
                    return tv_title;
                }
            }
        }
    }


    /**
     * Transfer dialog with a phone field and a count field. OK checks only that the count is
     * filled in, then hands both values to the TransferClick listener.
     */
    public static class Transfer {
        private Context context;
        private TransferClick click;
        private TextView tv_Title;
        private TextView tv_Content;
        private String Title = "";
        private String Content = "";
        public Transfer(Context context ){
            this.context = context;
        }
        public void setContent(String content) {
            Content = content;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public void setClick(TransferClick click) {
            this.click = click;
        }

        /**
         * Title and Content must be set before create(), because they are copied into the views
         * here; the dialog is shown before it is returned.
         */
        public CustomDialog create(){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_transfer, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_Title = layout.findViewById(R.id.tv_Title);
            tv_Content = layout.findViewById(R.id.tv_Content);
            Log.d("转账调试",Content+" -- "+Title);
            tv_Content.setText(Content);
            tv_Title.setText(Title);
            EditText Edit_Phone = layout.findViewById(R.id.Edit_Phone);
            EditText Edit_Count = layout.findViewById(R.id.Edit_Count);
            // The buttons are found through the dialog, which works because addContentView has
            // already attached the layout.
            Button bt_NO = dialog.findViewById(R.id.bt_NO);
            bt_NO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            Button bt_OK = dialog.findViewById(R.id.bt_OK);
            bt_OK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty count only shows a toast and keeps the dialog open; the phone field
                    // is not checked here.
                    String CountS = Edit_Count.getText().toString();
                    if(Function_Gather.isEmpty(CountS)){
                        Function_Gather.Toast(context,"转账数量不能为空");
                        return;
                    }

                    // The dialog closes before the listener runs. The count text is parsed to int
                    // for the callback, while the phone text is passed as typed; setClick must
                    // have been called first.
                    dialog.dismiss();
                    click.ontransfer_OK(Edit_Phone.getText().toString(),Integer.parseInt(CountS));
                }
            });

            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }
    }

    /**
     * Single-string result callback shared by Theme_Input, Select_City, Sele_Industry and
     * Sele_Behavior.
     */
    public interface ClickOK{
        void clickOK(String msg);
    }

    /**
     * Receives the raw phone text and the parsed count from the Transfer dialog.
     */
    public interface TransferClick{
        void ontransfer_OK(String phone,int Count);
    }
    /**
     * General message dialog builder with optional positive and negative buttons, an optional
     * hidden edit field and an optional custom content view. The setters return this for chaining,
     * and create() applies whatever has been set.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private View contentView;
        private EditText ed_dialog_Edit;
        /**
         * Only its sign is used: any value above 0 makes ed_dialog_Edit visible, and the number
         * itself is never applied as a height.
         */
        private int EditHight = 0;
        private TextView tv_HineMessage;

        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Sets the value that create() checks to decide whether the edit field is shown.
         */
        public Builder setEditHight(int editHight) {
            EditHight = editHight;
            return this;
        }

        /**
         * Resolves the resource id to text right away through context.getText, so the context must
         * be able to resolve it when this is called.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }
        public EditText getEd_dialog_Edit() {
            return ed_dialog_Edit;
        }

        public TextView getTv_HineMessage() {
            return tv_HineMessage;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * A button with no text is hidden. A button with text but no listener is shown and does
         * nothing when tapped. A message takes priority over a content view, which only replaces
         * the body when message is null. Listeners receive this dialog and must dismiss it
         * themselves.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            // The lookups below go through layout, so they do not depend on this call, but the
            // layout is still installed as the whole content by setContentView at the end.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            ed_dialog_Edit = layout.findViewById(R.id.ed_dialog_Edit);
            tv_HineMessage = layout.findViewById(R.id.message);
            // The edit field stays as the layout defines it unless a positive EditHight was set.
            if(EditHight>0){
                ed_dialog_Edit.setVisibility(View.VISIBLE);
            }
            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Passes the dialog and BUTTON_POSITIVE, so a DialogInterface
                                    // listener works the same as it would with a platform dialog.
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The dialog is returned unshown; callers such as GoldNot and Affirm call show()
            // themselves.
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
