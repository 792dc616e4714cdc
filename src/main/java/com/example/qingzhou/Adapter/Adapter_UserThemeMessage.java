/*
 * Shows one user's profile and that user's posts in a RecyclerView. Row 0 is the profile header,
 * rows 1 to n are the posts, and one trailing footer row shows loading, end-of-data or failure
 * text. Posts arrive from the server in pages. Binding the footer requests the next page, with the
 * current list size as the offset, unless a request is already running or the last page came back
 * short. For a user other than the signed-in one, the brief is fetched first, and the post list is
 * requested from its reply. ThemeMessage_View rows report edits through the shared callback, which
 * reorders or removes entries and redraws.
 */
package com.example.qingzhou.Adapter;

import DataForm.UserMessage;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Custom_View.ThemeMessage_View;
import com.example.qingzhou.Custom_View.UserTop_View;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_UserThemeMessage extends RecyclerView.Adapter {

    /**
     * Posts in display order. Entry i is drawn at adapter position i + 1 because position 0 is the
     * header, and the list size is sent as the paging offset.
     */
    private List<ThemeMessage> themeMessage = new ArrayList<>();

    /**
     * User drawn in the header. It is replaced by the locally stored user when the IDs match;
     * otherwise it receives the fetched brief.
     */
    private UserMessage userMessage;

    private boolean UplondData = false; //对 当前数据是否 还在上传

    private boolean IfData = true; //对 当前数据是否 还有多余的

    private boolean getFinling = false; //最近一次请求是否失败

    private Context context;

    /**
     * 直接设置当前 用户的数据
     * @param userMessage
     */
    public Adapter_UserThemeMessage(Context context,UserMessage userMessage, Handler mHandler){
        this.userMessage = userMessage;
        this.context = context;
        // Comparing with the signed-in user picks the path. For the own profile the stored user
        // already holds everything, so posts load at once. For anyone else the brief is fetched,
        // and getBrief starts the post load.
        UserMessage localUser = AppData.getUser(context);
        if (userMessage.getId() == localUser.getId()){
            this.userMessage = localUser;
            //获取自己的帖子
            GetThemeMessage();
        }else {
            getBrief();//获取数据帖子的数据
        }
    }

    /**
     * 获取当前 用户的 简介 并不进行 handle 处理
     */
    public void getBrief(){
        // Marks a request as running, so a footer bind does not start a post load while the brief
        // is pending.
        UplondData = true;

        Map<String, Object> map = new HashMap<>();
        map.put("number",4004);
        map.put("userID",userMessage.getId());

        ApiClient.requestNetHandle(context, AppUri.get_ass_user, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String info) {
                UplondData = false;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Posts are requested here only when the reply has a Brief field. The brief is
                    // stored on the shown user, so the header shows it when next bound.
                    if (jsonObject.has("Brief")){
                        Log.d("用户简介",jsonObject.getString("Brief"));
                        userMessage.setQianming(jsonObject.getString("Brief"));
                        GetThemeMessage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String info) {
                Function_Gather.Toast(context,"获取数据失败");
                // Clearing the flag lets the footer start a post request the next time it is
                // bound.
                UplondData = false;
            }
        });

    }


    /**
     * 获取帖子的函数
     */
    public void GetThemeMessage(){
        // A new request resets all three flags, because the footer reads them to choose between
        // loading, end and failure text.
        UplondData = true;
        IfData = true;
        getFinling = false;

        Map<String, Object> map = new HashMap<>();
        map.put("number",2009);
        // Offset paging: ThemeCount is the number of posts already held. For example, after two
        // full pages of 10 the next request sends 20.
        map.put("ThemeCount",themeMessage.size());
        map.put("UserID",userMessage.getId());
        map.put("SqMessage",0);
        map.put("LookUserID",userMessage.getId());

        ApiClient.requestNetHandle(context, AppUri.get_ass_user_theme, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String info) {
                List<ThemeMessage> message = JSON.parseArray(data, ThemeMessage.class);
                // A page shorter than 10 means the server has no more. A reply of 10 keeps IfData
                // true so the footer fetches again, while a reply of 4 makes the footer show the
                // no-more text.
                if (message.size() < 10){
                    IfData = false;
                }
                themeMessage.addAll(message);
                notifyDataSetChanged();
                // UplondData is cleared only after the page is added, so a footer bind cannot
                // request the same offset twice.
                UplondData = false;
            }

            @Override
            public void onFailure(String info) {
                UplondData = false;
                // IfData is cleared, so the redraw shows the failure on the footer instead of
                // binding it into another request.
                IfData = false;
                // getFinling makes the footer show the network-failure text instead of the
                // end-of-data text.
                getFinling = true;
                notifyDataSetChanged();
            }
        });

    }

    //回调函数 进行 帖子的处理
    private ThemeHandle.Callback callback = new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int opcodes, ThemeMessage themeMessage1) {
            // Opcodes come from ThemeMessage_View. 1 and 3 move the post to the top with its
            // handle message cleared and its time set to now. 10 does the same but sets audit to
            // 2. 2 and 4 drop the post, and any other value only redraws. The break inside case
            // 10's block ends the switch, so it does not fall into the removal cases.
            switch (opcodes){
                case 1://更改管理
                case 3:
                {
                    // remove(Object) matches by equals. Removing before inserting at index 0 keeps
                    // the post from appearing twice.
                    themeMessage.remove(themeMessage1);
                    themeMessage1.setHandleMsg("");
                    themeMessage1.setTitmeC(System.currentTimeMillis());
                    themeMessage.add(0,themeMessage1);
                    notifyDataSetChanged();
                    break;
                }
                case 10:{
                    {
                        themeMessage.remove(themeMessage1);
                        themeMessage1.setAudit(2);
                        themeMessage1.setTitmeC(System.currentTimeMillis());
                        themeMessage.add(0,themeMessage1);
                        notifyDataSetChanged();
                        break;
                    }
                }
                case 2://删除帖子
                case 4:
                    themeMessage.remove(themeMessage1);
                    notifyDataSetChanged();
                    break;
                default:
                    notifyDataSetChanged();
            }
        }
    };


    /**
     * Every row inflates all three views, and onBindViewHolder shows one of them by position. Rows
     * are recycled between header, post and footer roles, so the binding branches set the
     * visibility of each view they use.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        UserTop_View Top_User_View;

        ThemeMessage_View Theme_View;

        TextView tv_NoData_Hint;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fruitView = itemView;
            Top_User_View = itemView.findViewById(R.id.Top_User_View);
            // The header starts hidden; only position 0 shows it.
            Top_User_View.setVisibility(View.GONE);
            Theme_View = itemView.findViewById(R.id.Theme_View);
            tv_NoData_Hint = itemView.findViewById(R.id.tv_NoData_Hint);
        }

        public TextView getTv_NoData_Hint() {
            return tv_NoData_Hint;
        }

        public View getFruitView() {
            return fruitView;
        }

        public UserTop_View getTop_User_View() {
            return Top_User_View;
        }

        public ThemeMessage_View getTheme_View() {
            return Theme_View;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_usertheme , parent , false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Position mapping, e.g. with 3 posts: getItemCount is 5, position 0 is the header,
        // positions 1 to 3 show posts 0 to 2, and position 4 is the footer.
        if (position == 0){
            //头布局
            viewHolder.getTop_User_View().RefreshData(userMessage);
            viewHolder.getTop_User_View().setVisibility(View.VISIBLE);
            viewHolder.getTheme_View().setVisibility(View.GONE);
            viewHolder.getTv_NoData_Hint().setVisibility(View.GONE);
        }else {
            // size >= position holds for post rows; the first position past them is the footer.
            if (themeMessage.size()>= position){
                viewHolder.getTheme_View().setVisibility(View.VISIBLE);
                viewHolder.getTv_NoData_Hint().setVisibility(View.GONE);
                viewHolder.getTop_User_View().setVisibility(View.GONE);
                viewHolder.getTheme_View().setTheme(themeMessage.get(position-1));
                // The shared callback lets the view report edits back to this list.
                viewHolder.getTheme_View().setCallback(callback);
                viewHolder.getTheme_View().setBanHead(true);
            }else {
                // The footer starts the next page only when more data may exist and no request is
                // running, which stops repeated binds from sending duplicates. When IfData is
                // false it shows the end or failure text instead.
                if (IfData && !UplondData){
                    viewHolder.getTheme_View().setVisibility(View.GONE);
                    viewHolder.getTop_User_View().setVisibility(View.GONE);
                    viewHolder.getTv_NoData_Hint().setVisibility(View.VISIBLE);
                    GetThemeMessage();//获取数据
                    viewHolder.getTv_NoData_Hint().setText("数据加载中....");
                }else if (!IfData){
                    viewHolder.getTheme_View().setVisibility(View.GONE);
                    viewHolder.getTop_User_View().setVisibility(View.GONE);
                    viewHolder.getTv_NoData_Hint().setVisibility(View.VISIBLE);
                    viewHolder.getTv_NoData_Hint().setText(getFinling ? "获取数据失败,请检查网络是否正常" : "没有更多数据了.");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and the footer. With no posts, the footer sits at
        // position 1 and its bind can start a load.
        return themeMessage.size()+2;
    }

    /**
     * 设定当前 帖子的状态
     * @param tv_theme_state
     * @param themeMessage1
     */
    public void ThemeState(TextView tv_theme_state,ThemeMessage themeMessage1){
    }

    public void RefreshData(ThemeMessage themeMessage1,int size){

    }

}
