/*
 * Lists posts awaiting a report decision and lets the user accept or reject each one. The
 * constructor loads the whole list in one request, whose reply replaces the list. Each row shows
 * the post in a ThemeMessage_View with two buttons. Either button sends the decision for that
 * post's ID, and only a successful reply removes the post from the list and redraws.
 */
package com.example.qingzhou.Adapter;

import DataForm.UserMessage;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Custom_View.ThemeMessage_View;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_report extends RecyclerView.Adapter {

    /**
     * Replaced as a whole by each successful load, not appended to.
     */
    private List<ThemeMessage> themeMessage = new ArrayList<>();

    private UserMessage userMessage;

    private boolean UplondData = false; //对 当前数据是否 还在上传

    private boolean IfData = true; //对 当前数据是否 还有多余的

    private boolean getFinling = false; //是否 得到过一次完整的 帖子数据

    private Handler Ahandler = null; //设置父 handler

    private ThemeScreen themeScreen; //记录 数据的 过滤器

    private Context mContext;

    public Adapter_report(Context context){
        mContext = context;
        userMessage = AppData.getUser(mContext);
        GetThemeMessage();
    }

    public void GetThemeMessage(){
        UplondData = true;
        IfData = true;
        getFinling = false;

        Map<String, Object> map = new HashMap<>();
        map.put("number",4011);
        // Only Socket is sent, with no offset, so no paging happens here.
        map.put("Socket",userMessage.getSocket());

        ApiClient.requestNetHandle(mContext, AppUri.GetReportMsg, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String info) {
                UplondData = false;
                // Assigning the parsed list drops every row from an earlier load.
                themeMessage = JSON.parseArray(data,ThemeMessage.class);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String info) {
                // On failure only a toast is shown, and the list keeps its contents.
                Function_Gather.Toast(mContext,"获取信息失败");
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;

        ThemeMessage_View Theme_View;

        Button bt_NO;

        Button bt_OK;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Replaces the adapter's context with the row's context, which HandleMsg and its
            // toasts then use.
            mContext = itemView.getContext();
            fruitView = itemView;

            Theme_View = itemView.findViewById(R.id.Theme_View);

            bt_NO = itemView.findViewById(R.id.bt_NO);

            bt_OK = itemView.findViewById(R.id.bt_OK);
        }

        public View getFruitView() {
            return fruitView;
        }

        public ThemeMessage_View getTheme_View() {
            return Theme_View;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_report_theme , parent , false);
        ViewHolder holder = new ViewHolder(view);

        holder.bt_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // The position is read at click time because holders are recycled. NO_POSITION
                // means the row is no longer bound to an item.
                if (position == RecyclerView.NO_POSITION) return;
                ThemeMessage themeMessage1 = themeMessage.get(position);
                // bt_NO sends ss as false and bt_OK sends it as true, each for the post bound to
                // this row.
                HandleMsg(false,themeMessage1);
            }
        });

        holder.bt_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                ThemeMessage themeMessage1 = themeMessage.get(position);
                HandleMsg(true,themeMessage1);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.getTheme_View().setTheme(themeMessage.get(position));
    }

    @Override
    public int getItemCount() {
        return themeMessage.size();
    }

    /**
     * 处理 举报 信息
     * @param ss
     * @param theme
     */
    public void HandleMsg(boolean ss, ThemeMessage theme){
        // The post object is captured rather than its position, so removal finds the right entry
        // even if rows shifted while the request ran.
        Map<String, Object> map = new HashMap<>();
        map.put("Socket",userMessage.getSocket());
        map.put("number",4012);
        map.put("ss",ss);
        map.put("themeID",theme.getThemeID());

        ApiClient.requestNetHandle(mContext,AppUri.HandleReportMsg,"",map,new ResultListener(){
            @Override
            public void onSuccess(String data, String info) {

                // remove(Object) matches by equals. If a reload replaced the list meanwhile and
                // the post is no longer in it, nothing is removed.
                themeMessage.remove(theme);

                notifyDataSetChanged();

                Function_Gather.Toast(mContext,"成功");
            }

            @Override
            public void onFailure(String data) {
                // The server's failure text is appended so the toast shows the reason.
                Function_Gather.Toast(mContext,"处理失败 : "+data);
            }
        });

    }

}
