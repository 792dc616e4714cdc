/*
 * Lists the signed-in user's notices, or dispatch messages when built with a non-zero form, paged
 * 20 at a time by offset. Binding the last row fetches the next page while more may exist and
 * nothing is loading; once a short page arrives, the last row shows the hint instead. Clicking a
 * row marks it read, hides its new-marker and, when it names a theme, fetches that theme and opens
 * Activity_ThemeMinute with it. RefreshData swaps in an empty list and reloads, and replies meant
 * for the replaced list are ignored. The first reply to an empty list also sends a message with
 * arg1 100 to the supplied Handler.
 */
package com.example.qingzhou.Adapter;

import DataForm.UserMessage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.Activity_ThemeMinute;
import com.example.qingzhou.DataClass.InformMsg;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_User_Inform extends RecyclerView.Adapter {

    private List<InformMsg> allInformMsg = new ArrayList<>();
    private Context context;
    private UserMessage userMessage;//记录当前用户的消息

    /**
     * Selects the endpoint in GetNoticeMessage: 0 requests the notice list, and any other value
     * requests the dispatch list.
     */
    private int form = 0; //0为 通知消息 1为 派单消息

    private boolean IfData = true;//是否 有新的数据

    /**
     * Starts true, and the constructor's request sets it again. It stops a last-row bind from
     * starting a second request.
     */
    private boolean Uploding = true;//是否正在上传数据
    private Handler mHandler;

    /**
     * Time in milliseconds of the last accepted openTheme call; the starting value 0 lets the
     * first call through.
     */
    private long lastTimec = 0;

    public Adapter_User_Inform(Handler handler , Context mcontext){
        context = mcontext;
        userMessage = AppData.getUser(mcontext);
        mHandler = handler;
        GetNoticeMessage();
    }

    public Adapter_User_Inform(Handler handler , Context mcontext , int form1){
        context = mcontext;
        mHandler = handler;
        form = form1;
        userMessage = AppData.getUser(mcontext);
        GetNoticeMessage();
    }



    class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        TextView tv_Notice_Title;
        TextView tv_Notice_Text;
        TextView tv_time;
        ImageView img_inform_new;//消息是否 为新消息
        TextView tv_Hint;//加载 提示

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fruitView = itemView;
            // Overwrites the adapter's context with the view's context, which later requests and
            // openTheme then use.
            context = itemView.getContext();
            tv_Notice_Title = itemView.findViewById(R.id.tv_Notice_Title);
            tv_Notice_Text = itemView.findViewById(R.id.tv_Notice_Text);
            tv_time = itemView.findViewById(R.id.tv_time);
            img_inform_new = itemView.findViewById(R.id.img_inform_new);
            tv_Hint = itemView.findViewById(R.id.tv_Hint);
        }

        public TextView getTv_Hint() {
            return tv_Hint;
        }

        public ImageView getImg_inform_new() {
            return img_inform_new;
        }

        public TextView getTv_time() {
            return tv_time;
        }

        public TextView getTv_Notice_Text() {
            return tv_Notice_Text;
        }

        public TextView getTv_Notice_Title() {
            return tv_Notice_Title;
        }

        public View getFruitView() {
            return fruitView;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notice , parent , false);

        ViewHolder holder = new ViewHolder(view);

        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行 点击
                int position = holder.getAdapterPosition();
                // The position is read at click time rather than captured at creation because the
                // holder is reused for other rows. NO_POSITION means the row is not bound to an
                // item.
                if (position == RecyclerView.NO_POSITION) return;
                // State 1 marks the notice read, so the redraw below hides the new-marker shown
                // for state 0.
                allInformMsg.get(position).setState(1);
                // An empty ThemeID means the notice refers to no post, so nothing is opened.
                if (!allInformMsg.get(position).getThemeID().equals("")){
                    openTheme(allInformMsg.get(position).getThemeID());
                }

                notifyDataSetChanged();
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //对 不同数据 进行 处理
        ViewHolder viewHolder = (ViewHolder) holder;
        // Rows map one-to-one onto allInformMsg, with no header or footer row.
        InformMsg informMsg = allInformMsg.get(position);
        viewHolder.getTv_Notice_Title().setText(informMsg.getTitle());
        viewHolder.getTv_time().setText(Function_Gather.stringForTime(informMsg.getCreateTime()));
        Function_Gather.HandlerEmoji(context,informMsg.getContent(),viewHolder.getTv_Notice_Text());
        viewHolder.getImg_inform_new().setVisibility(informMsg.getState() == 0 ? View.VISIBLE : View.GONE);
        // The hint is hidden by default because a recycled last row may have shown it.
        viewHolder.getTv_Hint().setVisibility(View.GONE);
        // Only the last row drives paging. With 20 items, binding position 19 requests Size 20
        // when no load is running and more may exist; if the last page was short, it shows the end
        // hint instead.
        if (position == allInformMsg.size()-1 && !Uploding && IfData){
            //查找新的数据
            GetNoticeMessage();
        }else if (position == allInformMsg.size()-1 && !IfData){
            //查询完所有数据
            viewHolder.getTv_Hint().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return allInformMsg.size();
    }

    /**
     * 获取 通知 或者 派单
     *
     */
    public void GetNoticeMessage(){

        Uploding = true;
        IfData = true;

        String uri = form == 0?AppUri.getinform:AppUri.get_pay_msg;

        Map<String, Object> map = new HashMap<>();
        map.put("number",4009);
        // Size is the count already held, used as the server offset.
        map.put("Size",allInformMsg.size());
        map.put("userID",userMessage.getId());
        map.put("Socket",userMessage.getSocket());
        // A reply to a list that RefreshData has since replaced is dropped.
        final List<InformMsg> asked = allInformMsg;

        ApiClient.requestNetHandle(context, uri, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String info) {
                if (asked != allInformMsg) return;
                Log.d("通知信息",data);

                // This check runs before the page is added, so the Handler is told on the first
                // reply to an empty list even if that reply holds no items.
                if (allInformMsg.size() == 0){
                    Message message = Message.obtain();
                    message.arg1 = 100;
                    mHandler.sendMessage(message);
                }

                List<InformMsg> messages = JSON.parseArray(data, InformMsg.class);

                // 20 is the page size, and fewer means nothing is left; for example, a reply of 7
                // ends paging.
                if (messages.size()<20){
                    //没有多余的数据
                    IfData = false;
                }
                allInformMsg.addAll(messages);

                notifyDataSetChanged();
                // Loading is marked done only after the list grew, so a last-row bind in between
                // cannot request the same offset.
                Uploding = false;
            }

            @Override
            public void onFailure(String info) {
                if (asked != allInformMsg) return;
                // IfData stays true, so binding the last row again retries the same page.
                Uploding = false;
            }
        });
    }

    public void RefreshData(){
        IfData = true;
        // A new list, rather than clear(), lets in-flight replies see that their list was
        // replaced.
        allInformMsg = new ArrayList<>();
        // Redrawing empties the view before the reload from offset 0.
        notifyDataSetChanged();
        GetNoticeMessage();
    }

    /**
     * 通过 上下文 进行 open theme
     * @param themeID
     */
    public void openTheme(String themeID){

        //防止短时间快速跳转
        long time = System.currentTimeMillis();
        // Ignores calls within 1000 ms of the last accepted one. For example, calls at 5000, 5600
        // and 6100 ms open only at 5000 and 6100.
        if ((time - lastTimec) < 1000){
            return;
        }
        lastTimec = time;

        //开始 上传网络请求
        Map<String, Object> map = new HashMap<>();
        map.put("number",4010);
        map.put("ThemeID",themeID);
        map.put("userID",userMessage.getId());

        ApiClient.requestNetHandle(context,AppUri.get_ass_ThemeMsg,"",map,new ResultListener(){
            @Override
            public void onSuccess(String data, String info) {
                Intent intent = new Intent(context, Activity_ThemeMinute.class);
                // The raw reply is passed on unchanged as Theme_Msg, with preview set to 0.
                intent.putExtra("Theme_Msg",data);
                intent.putExtra("preview",0);
                context.startActivity(intent);
            }

            @Override
            public void onFailure(String data) {

                // The popup shows the failure text returned by the request.
                Function_Gather.PopupDownLoad(context,"失败",data,"确定");

            }
        });
    }

}
