/*
 * Shows a swipe-to-refresh list of posts with a filter dropdown (all, featured, and the saved city
 * when there is one) and a hidden admin popup whose actions apply to MyAppliction.Q_SelectedTheme.
 * The filter chosen in the dropdown is kept in HandleWhat_XC and passed to adapter.RefreshData,
 * both on selection and on pull-to-refresh. One Handler is given to the adapter and to the admin
 * calls, and all of them report back to it through arg1 codes. onCreateView must run first,
 * because it sets mContext and reads the location and user that InitializeView and the click paths
 * use.
 */
package com.example.qingzhou.Fragment;

import CustomView.XCDropDownListView;

import DataForm.UserMessage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.Activity_IssueSQMessage;
import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Adapter.Adapter_ShowFirm;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TabBar_Found extends Fragment implements View.OnClickListener{
    private Button bt_Issue_SheQu;
    private RelativeLayout Layout_Calss_SQ;
    private XCDropDownListView dropDownListView;
    private Adapter_ShowFirm adapter;
    private RecyclerView Recyc_Found;//展示圈子
    private SwipeRefreshLayout Srl_Found;
    private Location_Msg location_msg;
    private Button bt_Return_Top;//滚到顶部
    /**
     * Time in milliseconds of the last tap on bt_Return_Top that started a double-tap window; it
     * starts at 0, so the first tap only records a time.
     */
    private long mExitTime;//判断时间
    private XCDropDownListView XCD_VP_Handle;
    private UserMessage userMessage;

    /**
     * Built as a field, so it binds to the looper of the thread that constructs the fragment;
     * messages posted from worker threads such as AdministratorHandle are handled there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 selects the action: 100 stops the refresh spinner, 101 positions and opens the
            // admin popup, 200 toasts the reply's message in obj.
            switch (msg.arg1){
                case 100:
                    Srl_Found.setRefreshing(false);
                    break;
                case 101:

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) XCD_VP_Handle.getLayoutParams();
                    // Places the popup 40 pixels above the y position given in arg2, for example
                    // arg2 500 gives a top margin of 460.
                    params.topMargin=msg.arg2-40;
                    XCD_VP_Handle.setLayoutParams(params);
                    XCD_VP_Handle.showPopWindow();
                    break;
                case 200:
                    String string_return=(String)msg.obj;
                    // 服务器的回复 (JSON) 只显示其中的提示信息
                    if(string_return.startsWith("{")) string_return=JSON.parseObject(string_return).getString("Message");
                    Function_Gather.Toast(mContext,string_return);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Assigned in onCreateView from the inflated view; the handler and every click path rely on
     * it, so it is null until the view exists.
     */
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.activity_tab_bar__found, null);
        mContext=view.getContext();
        // Must be read before InitializeView, which builds the city entry of the filter list from
        // it.
        location_msg= AppData.read_Location_msg(mContext);//获取本地经纬度
        userMessage= AppData.getUser(mContext);
        InitializeView(view);
        return view;
    }

    /**
     * Current filter text sent to the adapter; it starts as the first dropdown item, which matches
     * the filter the adapter is created with.
     */
    private String HandleWhat_XC="全部";
    /**
     * 绑定各类
     * @param view 本地xml文件变量
     */
    public void InitializeView(View view){
        Recyc_Found=view.findViewById(R.id.Recyc_Found);
        Srl_Found=view.findViewById(R.id.Srl_Found);
        bt_Issue_SheQu=view.findViewById(R.id.bt_Issue_SheQu);
        bt_Return_Top=view.findViewById(R.id.bt_Return_Top);
        Layout_Calss_SQ=view.findViewById(R.id.Layout_Calss_SQ);
        Layout_Calss_SQ.setOnClickListener(this);
        bt_Issue_SheQu.setOnClickListener(this);
        bt_Return_Top.setOnClickListener(this);

        ArrayList<String> list=new ArrayList<>();
        list.add("全部");
        list.add("精选");
        // The city is added only when it is non-empty, so the list holds either two or three
        // items.
        if(!location_msg.getCity().equals("")){
            list.add(location_msg.getCity());
        }
        dropDownListView=view.findViewById(R.id.drop_down_list_view);
        dropDownListView.setItemsData(list);
        //设置文本颜色为白色
        dropDownListView.editText.setTextColor(Color.parseColor("#FFFFFF"));
        dropDownListView.imageView.setImageResource(R.drawable.bt_down_b);

        dropDownListView.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String itemData, int index) {
                HandleWhat_XC=itemData;//记录服务器查询对象
                adapter.RefreshData(HandleWhat_XC);//刷新页面显示适配器
            }
        });
        XCD_VP_Handle=view.findViewById(R.id.XCD_VP_Handle);
        // Entries are told apart by their text in the callback below, so the repeated delete-post
        // items all lead to the same action.
        ArrayList<String> list2=new ArrayList<>();
        list2.add("设为精选");
        list2.add("删除帖子");
        list2.add("删除评论");
        list2.add("删除帖子");
        list2.add("删除帖子");
        list2.add("删除帖子");
        XCD_VP_Handle.setItemsData(list2);
        //隐藏文本框与箭头
        XCD_VP_Handle.editText.setVisibility(View.INVISIBLE);
        XCD_VP_Handle.imageView.setVisibility(View.INVISIBLE);
        XCD_VP_Handle.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String itemData, int index) {
                // "删除评论" goes to deleteComment, every "删除帖子" deletes the selected theme, and
                // anything else (here only "设为精选") is sent to AdministratorHandle with its text as
                // the operation.
                if(itemData.equals("删除评论")){
                    deleteComment(mContext);
                }else if (itemData.equals("删除帖子")){
                    ThemeHandle.DeleteTheme(mContext,handler,MyAppliction.Q_SelectedTheme.getThemeID());
                }else {
                    AdministratorHandle(mContext,handler,itemData);
                }
            }
        });

        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        Recyc_Found.setLayoutManager(layoutManager);

        // The adapter gets the shared handler, so its messages reach handleMessage above.
        adapter = new Adapter_ShowFirm(getContext(),handler,"全部", 0);
        Recyc_Found.setAdapter(adapter);

        Srl_Found.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads with whatever filter was last chosen; the spinner stays on until a
                // message with arg1 100 reaches the handler.
                adapter.RefreshData(HandleWhat_XC);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_Issue_SheQu:
                // Re-read on each tap so that a login done after the fragment was created is seen;
                // an id of 0 counts as not logged in.
                userMessage=AppData.getUser(mContext);
                if(userMessage.getId()==0){
                    Toast.makeText(mContext,"您需要先登录才可以继续操作",Toast.LENGTH_LONG).show();
                    startActivity(new Intent(mContext,Activity_User_Landing.class));
                }else {
                    startActivity(new Intent(getContext(),Activity_IssueSQMessage.class));//跳转到发表圈子界面
                }
                break;
            case R.id.Layout_Calss_SQ:
                // Only hides the layout; nothing in this class makes it visible again.
                Layout_Calss_SQ.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Return_Top:
                // Two taps within 2000 ms scroll to the top: taps at 10000 and 11500 differ by
                // 1500, so the second scrolls. mExitTime is not updated on the scrolling tap, so a
                // third tap still inside the first window scrolls again.
                if (System.currentTimeMillis()-mExitTime>2000){
                    mExitTime=System.currentTimeMillis();
                }else {
                    Recyc_Found.scrollToPosition(0);
                }
                break;
            default:break;
        }
    }

    /**
     * 删除评论
     */
    public static void deleteComment(final Context mContext){
        // Static, so it depends only on the passed context, the selected theme and the stored user
        // token; both outcomes show the server text in the same popup.
        Map<String,Object> map=new HashMap<>();
        map.put("number",4003);
        map.put("TableName","a_qz_x_thememessage");
        map.put("HandleNumber",12);
        map.put("ThemeID",MyAppliction.Q_SelectedTheme.getThemeID());
        map.put("Soken",AppData.getUser(mContext).getSocket());
        AppConfig.sendData(JSON.toJSONString(map), new AppConfig.SaveCall_back() {
            @Override
            public void succeed(String data, String str) {
                Function_Gather.PopupDownLoad(mContext,"提示",str,"确定");
                return;
            }

            @Override
            public void failing(String str) {
                Function_Gather.PopupDownLoad(mContext,"提示",str,"确定");
                return;
            }
        });
    }

    /**
     * 点击后，实行管理员操作
     * @param itemData 选中的操作项
     */
    public static void AdministratorHandle(final Context mContext, final Handler handler, final String itemData){
        // The request and the wait for its reply run on a separate thread; the reply is handed to
        // handler in obj with arg1 200, which shows it.
        new Thread(){
            @Override
            public void run() {
                try {
                    JSONObject jsonObject_FS=new JSONObject();
                    jsonObject_FS.put("Number",2035);
                    jsonObject_FS.put("ThemeID", MyAppliction.Q_SelectedTheme.getThemeID());
                    jsonObject_FS.put("Sokent", AppData.getUser(mContext).getSocket());
                    jsonObject_FS.put("HandleM",itemData);
                    String str_return= MyAppliction.SendData("10000&" +jsonObject_FS.toString());
                    Message msg=Message.obtain();
                    msg.arg1=200;
                    msg.obj=str_return;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
