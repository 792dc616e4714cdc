/*
 * RecyclerView adapter for the local user's block list, with paged loading and a trailing status
 * row. The constructor loads the user and the server settings through AppData and fetches the
 * first page. get_Black_User sends the current list size as the offset, appends what comes back
 * and keeps three flags for loading, more data and failure. getItemCount always adds one footer
 * row, whose view type picks between loading, no more data and a retry prompt. Binding that footer
 * while more data remains and nothing is loading fetches the next page. Tapping delete on a row
 * asks for confirmation and, when the server succeeds, drops that user from the list.
 */
package com.example.qingzhou.Adapter;

import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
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

public class Adapter_BlackList extends RecyclerView.Adapter{
    private List<UserMessage> all_Black_User = new ArrayList<>();

    private Context mContext;
    private SerVer_Ini_Data serVer_ini_data;    // 服务器信息
    private UserMessage userMessage;    // 本地用户信息
    private boolean UplondData=false;   // 网络请求时为true
    private boolean IfData=true;        // 是否还有数据：是
    /**
     * True after the last request failed; it turns the footer into a retry row (type 4).
     */
    private boolean getFinling=false;

    public Adapter_BlackList( Context context) {
        mContext=context;
        userMessage= AppData.getUser(mContext);
        serVer_ini_data=AppData.Read_Server_Ini(mContext);
        get_Black_User();
    }

    /**
     * 获取黑名单用户
     */
    public void get_Black_User(){
        // All three flags are reset before sending, so a retry clears the failure state at once.
        UplondData=true;
        IfData=true;
        getFinling=false;
        Map<String,Object> map=new HashMap<>();
        map.put("user_id",userMessage.getId());
        // The current list size is the offset, so each call asks for the rows after those already
        // shown.
        map.put("count" ,all_Black_User.size());
        ApiClient.requestNetHandle(mContext, AppUri.get_boloklist, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String message) {
                List<UserMessage> Server_ORM_Data = JSON.parseArray(data,UserMessage.class);
                all_Black_User.addAll(Server_ORM_Data);
                UplondData=false;
                // A page of fewer than 10 rows marks the end; for example, 7 rows turn the footer
                // into "没有更多数据了".
                if(Server_ORM_Data.size()<10)
                {
                    IfData=false;
                }
                // A full refresh rather than a range insert, because the footer's view type can
                // change along with the new rows.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                UplondData=false;
                IfData=false;
                getFinling=true;
                // Handler() binds to the looper of the thread running this callback, and the
                // refresh is deferred to a later message rather than run inside the callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =get_view_holder(parent,viewType);
        final ViewHolder holder = new ViewHolder(view);

        // Text and listeners are set once per holder by view type; this holds because RecyclerView
        // only reuses a holder for the same view type.
        if (viewType==1) {
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boloklist(all_Black_User.get(holder.getAdapterPosition()));
                }
            });
        }else if(viewType==2||viewType==3){
            // Types 2 and 3 show only status text, and the retry button stays hidden.
            holder.tv_NoData_Hint.setText(viewType==3?"没有更多数据了":"数据加载中...");
            holder.tv_Retry.setVisibility(View.GONE);
        }
        else if (viewType==4) {
            holder.tv_Retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches this holder to loading text at once; get_Black_User clears
                    // getFinling, so later binds no longer treat the footer as a failure.
                    holder.tv_NoData_Hint.setText("数据加载中....");
                    holder.tv_Retry.setVisibility(View.GONE);
                    get_Black_User();
                }
            });
        }
        return holder;
    }

    /**
     * 生成视图holder
     * @param parent
     * @param viewType
     * @return
     */
    public View get_view_holder(@NonNull ViewGroup parent, int viewType)
    {
        View view ;
        if(viewType==1)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_black, parent, false);
        }else{
            view = LayoutInflater.from(mContext).inflate(R.layout.list_no_data_hint, parent, false);
        }
        return view;
    }


    @Override
    public int getItemViewType(int position) {
        int Return_Int;
        // Example with 3 users: positions 0 to 2 are type 1 and position 3 is the footer. The
        // footer is type 4 after a failure, 2 while more data may come, and 3 once a short page
        // has arrived. With no users, position 0 is the footer.
        if (getFinling&&position==all_Black_User.size()) {
            //4代表加载失败，显示重试
            Return_Int = 4;
        }else {
            if ((all_Black_User.size() > 0 && position == all_Black_User.size())||(all_Black_User.size()==0&&position==0)) {
                //显示没有更多数据了，或者数据加载中
                Return_Int = IfData?2:3;
            }else{
                //1代表显示黑名单用户
                Return_Int = 1;
            }
        }
        return Return_Int;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // 加载头像,名字,签名
        ViewHolder viewHolder = (ViewHolder) holder;
        // Binding the footer also triggers load-more. It fetches only when more data is expected
        // and no request is running, and UplondData is set at once, so repeated binds do not send
        // duplicate requests.
        if(position<all_Black_User.size()) {
            show_data(viewHolder, all_Black_User.get(position));
        }else if(IfData&&!UplondData){
            get_Black_User();
        }else if(getFinling){
            viewHolder.tv_NoData_Hint.setText("获取数据失败,请检查网络是否正常");
            viewHolder.tv_Retry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return all_Black_User.size()+1;    // 多出的一项用于显示加载提示
    }


    /**
     * 展示黑名单用户的基本信息
     */
    private void show_data(final ViewHolder viewHolder, final UserMessage black_user) {
        // The avatar URL is the server's save-site prefix joined to the user's head path; a failed
        // load shows ico256.
        Glide.with(mContext)
                .load(serVer_ini_data.getSaveSite()+black_user.getHead_uri())
                .error(R.drawable.ico256)
                .into(viewHolder.img_user_head);
        Function_Gather.ShowName(mContext,black_user.getName(),viewHolder.tv_name,"#FF0000","#000000");
        viewHolder.tv_Content.setText(black_user.getQianming());
    }


    /**
     * 解除黑名单询问
     */
    public void Boloklist(final UserMessage black_user) {
        String dialog_content="确定要将用户 《"+black_user.getNeat_Name()+"》移出黑名单列表吗";
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(dialog_content);
        builder.setTitle("移除黑名单");
        // The confirm action sits on the negative-button slot and cancel on the positive one; only
        // the 确定 button sends the removal.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Boloklist_ASK(black_user);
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
     * 解除黑名单将结果提交服务器
     */
    public void Boloklist_ASK(final UserMessage black_user) {
        Map<String,Object> map=new HashMap<>();
        map.put("user_id",userMessage.getId());
        map.put("user_socket",userMessage.getSocket());
        map.put("black_user_id",black_user.getId());
        // Sent with remove set to "0", and the user's socket value is included alongside both ids.
        map.put("remove","0");
        ApiClient.requestNetHandle(mContext, AppUri.boloklist, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String message) {
                Function_Gather.Toast(mContext,message);
                // Removal goes through equals, and the object passed in is the one taken from
                // all_Black_User, so the tapped row is found. A full refresh follows because the
                // positions after it shift.
                all_Black_User.remove(black_user);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                Function_Gather.Toast(mContext,message);
            }
        });
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder serves both layouts; findViewById gives null for ids the inflated layout
         * lacks, so only the fields for the holder's view type are used.
         */
        TextView  tv_NoData_Hint,tv_Retry,tv_delete;
        TextView tv_name, tv_Content;   // 姓名，因为名字是可变的
        ImageView img_user_head;
        View fruitView;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            img_user_head = (ImageView) view.findViewById(R.id.img_user_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_Content=(TextView) view.findViewById(R.id.tv_Content);

            tv_NoData_Hint=(TextView) view.findViewById(R.id.tv_NoData_Hint);
            tv_Retry=(TextView) view.findViewById(R.id.tv_Retry);
            tv_delete=(TextView) view.findViewById(R.id.tv_delete);
        }
    }

}
