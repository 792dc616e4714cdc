package com.example.qingzhou.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_Chat;
import com.example.qingzhou.Activity_Inform;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.tool.Call_Back;
import com.example.qingzhou.tool.DB_Handle;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists message conversations from all_msg, which refresh_msg and delete_all_msg replace as a
 * whole rather than edit in place.
 */
public class Adapter_MQ_MSG extends RecyclerView.Adapter {

    private Context context;
    private TextView tv_no_msg;
    public List<MqMessage> all_msg = new ArrayList<>();//留言

    public Adapter_MQ_MSG(Context context, TextView tv_no_msg) {
        this.context = context;
        this.tv_no_msg = tv_no_msg;
    }

    /**
     * With this constructor tv_no_msg stays null, so every empty-state toggle below is skipped.
     */
    public Adapter_MQ_MSG(Context context) {
        this.context = context;
    }

    public Call_Back.Chat_Msg_Call chat_msg_call;

    /**
     * Reloads every conversation from DB_Handle and redraws the whole list, since no per-item
     * change is known.
     */
    public void refresh_msg() {
        all_msg = DB_Handle.get(context).readNewMessage();
        notifyDataSetChanged();

        if (tv_no_msg != null) {
            if (all_msg.size() == 0) {
                tv_no_msg.setVisibility(View.VISIBLE);
            } else {
                tv_no_msg.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Only the in-memory list is emptied here; nothing is written through DB_Handle, so the next
     * refresh_msg reloads whatever the database still holds.
     */
    public void delete_all_msg() {
        all_msg = new ArrayList<>();
        notifyDataSetChanged();
        if (tv_no_msg != null) {
            tv_no_msg.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        ImageView img_user_head;
        TextView tv_msg_count;
        TextView tv_time;
        TextView tv_name;
        TextView tv_Content;


        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            img_user_head = (ImageView) view.findViewById(R.id.img_user_head);
            tv_msg_count = (TextView) view.findViewById(R.id.tv_msg_count);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_Content = (TextView) view.findViewById(R.id.tv_Content);


        }
    }

    @Override
    public int getItemCount() {
        return all_msg.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_mq_msg, parent, false);

        final ViewHolder holder = new ViewHolder(view);
        //点击
        holder.fruitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int position = holder.getAdapterPosition();
                MqMessage message = all_msg.get(position);

                // Clears the unread count in the database and on the item itself, so the badge is
                // gone when the list rebinds.
                DB_Handle.get(context).upUnreadMsg(message.getChat_obj().getUser_id());
                message.setNewMsgCount(0);
                notifyDataSetChanged();


                int type = message.getChatType();
                // Types 3, 4 and 5 open Activity_Inform and differ only in the title extra; every
                // other type is treated as a chat.
                switch (type) {
                    case 3:

                        //官方公告
                        Intent intent = new Intent(context, Activity_Inform.class);
                        intent.putExtra("Title", "官方公告");
                        context.startActivity(intent);
                        break;
                    case 4:

                        //系统通知

                        intent = new Intent(context, Activity_Inform.class);
                        intent.putExtra("Title", "系统通知");
                        context.startActivity(intent);

                        break;
                    case 5:
                        //支付助手

                        intent = new Intent(context, Activity_Inform.class);
                        intent.putExtra("Title", "支付助手");
                        context.startActivity(intent);

                        break;
                    default:
                        //其他
                        Chat_Obj chat_obj = message.getChat_obj();


                        // The chat target is handed over through save_chat_objc, not intent
                        // extras, so it is saved before Activity_Chat starts.
                        Chat_Obj.save_chat_objc(context, chat_obj);
                        Log.d("聊天对象", chat_obj.user_id + " - " + chat_obj.user_name);
                        context.startActivity(new Intent(context, Activity_Chat.class));
                        break;
                }
            }
        });

        holder.fruitView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                MqMessage message = all_msg.get(position);
                //只有聊天对象响应长按
                if (message.getChatType() < 3) {

                    chat_msg_call.long_click(v, message);


                    return true;
                } else {
                    return false;
                }
            }
        });


        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder hd = (ViewHolder) holder;

        MqMessage message = all_msg.get(position);
        //未读消息
        int unread = message.getNewMsgCount();


        //消息对象名称
        show_Name(message, hd.tv_name);

        //时间
        hd.tv_time.setText(Function_Gather.stringForTime(message.getCreateTime()));
        //内容


        Function_Gather.HandlerEmoji(context, message.getContent(), hd.tv_Content);

        //头像
        Glide.with(context)
                .load(message.getChat_obj().user_head)
                .error(R.drawable.ico256)
                .into(hd.img_user_head);

        //未读消息
        if (unread == 0) {
            hd.tv_msg_count.setVisibility(View.GONE);
        } else {
            // Caps the badge text, e.g. 7 shows "7" and 150 shows "99+".
            String msgCount = unread > 99 ? "99+" : unread + "";
            hd.tv_msg_count.setText(msgCount);
            hd.tv_msg_count.setVisibility(View.VISIBLE);
        }
    }


    /**
     * name_Color must be a string Color.parseColor accepts, such as "#RRGGBB"; anything else
     * throws IllegalArgumentException.
     */
    public static void show_Name(MqMessage message, TextView tv_Name) {
        tv_Name.setTextColor(Color.parseColor(message.getChat_obj().name_Color));
        tv_Name.setText(message.getChat_obj().user_name);


    }


}
