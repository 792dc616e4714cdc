/*
 * Shows one theme's comments in a list that always ends with one extra footer row, which reads
 * "加载中....." or "没有了.....". Paging is driven by binding: when the footer is bound while no request
 * is in flight and more data may exist, GetCommentMessage posts the current list size as the
 * offset and appends whatever the server returns. The AllComment, UplondData and IfData fields
 * hold the shared state for this, and ReshrechData restarts it from empty. Taps on a row send a
 * Handler message carrying the author's name and id, taps on an avatar or a highlighted name open
 * a profile screen, and delete asks for confirmation before it removes the comment locally and on
 * the server.
 */
package com.example.qingzhou.Adapter;

import CustomView.CircleImageView;
import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_SQ_UserMessage;
import com.example.qingzhou.Activity.Activity_UserThemeMessage;
import com.example.qingzhou.DataClass.Comment_msg;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类适配器类作用 显示评论列表
 */
public class Adapter_Comment extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The reference itself matters: GetCommentMessage compares reply targets by identity, so a
     * reset must assign a new list rather than clear this one.
     */
    private List<Comment_msg> AllComment = new ArrayList<>();               //保存所有的评论数据
    private Handler mHandle;
    private UserMessage userMessage;
    private SerVer_Ini_Data serVer_ini_data;
    private ThemeMessage SelectedTheme;                                     //当前主题的数据
    /**
     * True while a page request is pending; onBindViewHolder reads it so that rebinding the footer
     * does not send the same request twice.
     */
    private boolean UplondData = false;                                     //判断一次是否只申请一次数据
    /**
     * Set to false when a page comes back with fewer than 10 items, when a request fails, or when
     * the legacy reply says "NO". The footer then shows the end text and stops requesting. Each
     * new GetCommentMessage call sets it back to true.
     */
    private boolean IfData = true;                                          //显示如果没有数据显示 没数据了

    /**
     * User and server settings are read once here, and the fields are not reloaded anywhere else
     * in this class.
     */
    public Adapter_Comment(Context context, Handler handler, ThemeMessage selectedTheme) {
        this.mContext = context;
        this.userMessage = AppData.getUser(mContext);
        this.serVer_ini_data = AppData.Read_Server_Ini(mContext);
        this.SelectedTheme = selectedTheme;
        this.mHandle = handler;
    }

    /**
     * Assigning a fresh list makes any reply still pending for the old list fail the identity
     * check and be dropped. The empty list then loads again from offset 0.
     */
    public void ReshrechData() {
        AllComment = new ArrayList<>();
        notifyDataSetChanged();
        GetCommentMessage();
    }

    /**
     * The newest comment goes to the top. Since the list size is the paging offset, the next page
     * request asks from one position further on.
     */
    public void AddComment(Comment_msg pm) {
        AllComment.add(0, pm);
        notifyDataSetChanged();
    }

    /**
     * Example: with 20 comments loaded it sends commentCount 20. If 7 come back they are appended
     * and IfData becomes false, so the footer shows the end text.
     */
    public void GetCommentMessage() {                                                              //获取评论数据
        if (SelectedTheme == null) {
            return;
        }
        // Set before sending so that a footer rebind during the request does not start a second
        // one.
        UplondData = true;
        IfData = true;
        // The number already loaded works as the server-side offset for the next page.
        int Comment_itemCount = AllComment.size();
        Map<String, Object> map = new HashMap<>();
        map.put("number", 4001);
        map.put("commentCount", Comment_itemCount);
        map.put("themeID", SelectedTheme.getThemeID());
        // A reply for a list that ReshrechData has since replaced is dropped.
        final List<Comment_msg> asked = AllComment;
        ApiClient.requestNetHandle(mContext, AppUri.getComment, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                if (asked != AllComment) return;
                UplondData = false;
                List<Comment_msg> comments = JSON.parseArray(data, Comment_msg.class);
                // A page shorter than 10 is taken as the last one.
                if (comments.size() < 10) {
                    IfData = false;
                }
                AllComment.addAll(comments);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                if (asked != AllComment) return;
                // On failure the footer stops retrying. Only a new GetCommentMessage call, for
                // example through ReshrechData, makes loading possible again.
                UplondData = false;
                IfData = false;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Parses a reply in another format, where comments sit under the keys "0" to "count-1". For
     * count 2 it reads "0" and "1" and appends them. Only number 4001 is handled. A JSONException
     * is printed and the list is left as it was, with UplondData already cleared.
     */
    public void HandleCommentMessage(String replyMessage) {
        UplondData = false;
        try {
            JSONObject onelevel = new JSONObject(replyMessage);
            int number = onelevel.getInt("number");
            switch (number) {
                case 4001:
                    int ToCount = onelevel.getInt("count");
                    // "NO" means the server has nothing after this page.
                    if (onelevel.getString("IsBeData").equals("NO")) {
                        IfData = false;
                    }
                    if (ToCount > 0) {
                        for (int i = 0; i < ToCount; i++) {
                            String Data = onelevel.getJSONObject(i + "").toString();
                            Comment_msg comment_msg = JSON.parseObject(Data, Comment_msg.class);
                            AllComment.add(comment_msg);
                        }
                    }
                    notifyDataSetChanged();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 声明每项创建绑定对象方法
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        CircleImageView Image_UserHead;
        TextView tv_Comment_UserName;                  //每个条目都包含这些东西
        TextView tv_Comment_Time;
        TextView tv_Comment_Message;
        RelativeLayout Relayout_Comment_Message;
        TextView tv_Comment_Hint;
        TextView tv_zz;
        TextView tv_system;
        TextView tv_delete;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            Image_UserHead = (CircleImageView) view.findViewById(R.id.Image_UserHead);
            tv_Comment_UserName = (TextView) view.findViewById(R.id.tv_Comment_UserName);
            tv_Comment_Time = (TextView) view.findViewById(R.id.tv_Comment_Time);
            tv_Comment_Message = view.findViewById(R.id.tv_Comment_Message);
            Relayout_Comment_Message = (RelativeLayout) view.findViewById(R.id.Relayout_Comment_Message);
            // Hidden at creation. onBindViewHolder shows it for user comments, and it stays hidden
            // for the footer and for system messages.
            Relayout_Comment_Message.setVisibility(View.GONE);
            tv_Comment_Hint = (TextView) view.findViewById(R.id.tv_Comment_Hint);
            tv_zz = view.findViewById(R.id.tv_zz);
            tv_system = view.findViewById(R.id.tv_system);
            tv_delete = view.findViewById(R.id.tv_delete);
        }

        public CircleImageView getImage_UserHead() {
            return Image_UserHead;
        }

        public TextView getTv_zz() {
            return tv_zz;
        }

        public TextView getTv_Comment_Hint() {
            return tv_Comment_Hint;
        }

        public RelativeLayout getRelayout_Comment_Message() {
            return Relayout_Comment_Message;
        }

        public TextView getTv_Comment_Message() {
            return tv_Comment_Message;
        }

        public TextView getTv_Comment_Time() {
            return tv_Comment_Time;
        }

        public TextView getTv_Comment_UserName() {
            return tv_Comment_UserName;
        }

        /**
         * Returns the same view as getImage_UserHead.
         */
        public CircleImageView getImage_Comment_UserHead() {
            return Image_UserHead;
        }

        public View getFruitView() {
            return fruitView;
        }
    }

    /**
     * 创建并绑定ViewHolder并点击事件
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_sq_comment, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
        // Tapping the row of another user's comment sends arg1 105, obj the author's name and arg2
        // the author's id to the handler. Tapping your own comment sends nothing.
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives -1 while the holder is not bound to a position, and the
                // check below rejects that too.
                int position = holder.getAdapterPosition();
                // 底部提示条目没有对应的评论
                if (position < 0 || position >= AllComment.size()) {
                    return;
                }
                if (AllComment.get(position).getUserID() != userMessage.getId()) {
                    Message message = Message.obtain();
                    message.obj = AllComment.get(position).getUserName();
                    message.arg1 = 105;
                    message.arg2 = AllComment.get(position).getUserID();
                    mHandle.sendMessage(message);
                }
            }
        });
        // Tapping the message text does the same as tapping the row, because the text view
        // consumes its own taps.
        holder.tv_Comment_Message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0 || position >= AllComment.size()) {
                    return;
                }
                if (AllComment.get(position).getUserID() != userMessage.getId()) {
                    Message message = Message.obtain();
                    message.obj = AllComment.get(position).getUserName();
                    message.arg1 = 105;
                    message.arg2 = AllComment.get(position).getUserID();
                    mHandle.sendMessage(message);
                }
            }
        });
        // Tapping an avatar opens the author's profile through goIntoUserzy, even for your own
        // comment.
        holder.Image_UserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0 || position >= AllComment.size()) {
                    return;
                }
                goIntoUserzy(AllComment.get(position).getUserName(), AllComment.get(position).getUserID() + "");
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("您确定要删除这条评论吗？");
                builder.setTitle("删除评论");
                // The confirming "确定" action sits in the negative slot and "取消" sits in the
                // positive slot.
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is read when the user confirms, not when delete was tapped.
                        // The server request is sent first, and the row is removed at once without
                        // waiting for the reply, which only shows a toast.
                        int position1 = holder.getAdapterPosition();
                        deleteComment(AllComment.get(position1));
                        AllComment.remove(position1);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        return holder;
    }

    /**
     * 设置每项的显示内容
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder myViewHolder = (ViewHolder) viewHolder;
        // An index equal to the list size is the footer row. With an empty list that is index 0,
        // so the very first bind starts the initial load.
        if (AllComment.size() == i) {
            myViewHolder.getTv_Comment_Hint().setVisibility(View.VISIBLE);
            myViewHolder.getRelayout_Comment_Message().setVisibility(View.GONE);
            myViewHolder.tv_system.setVisibility(View.GONE);
            if (IfData == false) {
                myViewHolder.getTv_Comment_Hint().setText("没有了.....");
                return;
            }
            // If a request is already pending, the hint text is left as it was.
            if (UplondData == false) {
                myViewHolder.getTv_Comment_Hint().setText("加载中.....");
                GetCommentMessage();
            }
        } else {
            Comment_msg comment_msg = AllComment.get(i);
            // Author id 1 marks a system message. It is drawn in tv_system and gets no avatar,
            // time or delete button.
            if (comment_msg.getUserID() == 1) {
                myViewHolder.tv_system.setVisibility(View.VISIBLE);
                myViewHolder.Relayout_Comment_Message.setVisibility(View.GONE);
                showSystemMsg(myViewHolder, comment_msg);
            } else {
                myViewHolder.tv_system.setVisibility(View.GONE);
                myViewHolder.Relayout_Comment_Message.setVisibility(View.VISIBLE);
                ShowCommentMessage(myViewHolder, comment_msg);
                showDeleteTV(myViewHolder, comment_msg);
            }
            myViewHolder.getTv_Comment_Hint().setVisibility(View.GONE);
        }
    }

    /**
     * The delete button is shown when the user's level is "10", when the comment is the user's
     * own, or when the user owns the theme. Example: if the theme owner id is "25" and the current
     * user id is 25, every comment shows delete. The owner id is a String, so the int id is turned
     * into text before comparing.
     */
    public void showDeleteTV(ViewHolder myViewHolder, Comment_msg comment_msg) {
        String Jibie = userMessage.getJibie();
        int MyUserID = userMessage.getId();
        Log.d("显示删除", MyUserID + " - " + comment_msg.getUserID() + " - " + Jibie);
        if (Jibie.equals("10") || comment_msg.getUserID() == MyUserID || SelectedTheme.getUserID().equals("" + userMessage.getId())) {
            myViewHolder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tv_delete.setVisibility(View.GONE);
        }
    }

    public void ShowCommentMessage(ViewHolder myViewHolder, Comment_msg commentForm) {
        // The avatar URL is the server's SaveSite prefix followed by the comment's head path. If
        // loading fails, ico256 is shown instead.
        Glide.with(mContext).load(serVer_ini_data.getSaveSite() + commentForm.getUser_head_uri()).
                error(R.drawable.ico256).
                into(myViewHolder.getImage_Comment_UserHead());                                                            //加载当前评论用户的头像
        String message = commentForm.getContent();
        TextView tv_Message = myViewHolder.getTv_Comment_Message();
        // A reply names its target. The text is built with "@" plus that name, and "@name" becomes
        // a span that opens that user's page.
        if (!commentForm.getAitUserName().equals("")) {
            String name = commentForm.getAitUserName();
            SpannableString spannableString = Function_Gather.HandlerEmoji(mContext, message, tv_Message, "@" + name);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#fe8f00"));
                    //去掉下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    goIntoUserzy(commentForm.getAitUserName(), commentForm.getAitUserID() + "");
                }
            };
            // The end index name.length() + 1 covers the "@" plus the name. For the name "abc" the
            // span covers characters 0 to 3 of "@abc".
            spannableString.setSpan(clickableSpan, 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the ClickableSpan would draw but would not receive taps.
            tv_Message.setMovementMethod(LinkMovementMethod.getInstance());                                                 //添加事件
            tv_Message.setText(spannableString);
        } else {
            Function_Gather.HandlerEmoji(mContext, message, tv_Message);
        }
        myViewHolder.getTv_Comment_Time().setText(Function_Gather.stringForTime(commentForm.getTitmeC()));                  //设置评论的时间
        Function_Gather.ShowName(mContext, commentForm.getUserName(), myViewHolder.getTv_Comment_UserName());               //设置用户名
        // The tv_zz badge marks comments whose author is the theme's owner.
        if (SelectedTheme.getUserID().equals(commentForm.getUserID() + "")) {
            myViewHolder.getTv_zz().setVisibility(View.VISIBLE);
        } else {
            myViewHolder.getTv_zz().setVisibility(View.GONE);
        }
    }

    /**
     * Unlike replies, the highlighted name is passed without "@", so the span ends at
     * name.length().
     */
    public void showSystemMsg(ViewHolder myViewHolder, Comment_msg commentForm) {
        TextView tv_Message = myViewHolder.tv_system;
        String name = commentForm.getAitUserName();
        String message = commentForm.getContent();
        SpannableString spannableString = Function_Gather.HandlerEmoji(mContext, message, tv_Message, name);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#fe8f00"));
                //去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                goIntoUserzy(commentForm.getAitUserName(), commentForm.getAitUserID() + "");
            }
        };
        spannableString.setSpan(clickableSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_Message.setMovementMethod(LinkMovementMethod.getInstance());                                                 //添加事件
        tv_Message.setText(spannableString);
    }

    /**
     * Themes whose message form is "社区-不进社区" open Activity_SQ_UserMessage, and all others open
     * Activity_UserThemeMessage. The id is passed as a String extra.
     */
    public void goIntoUserzy(String UserName, String UserId) {
        Intent intent;
        if (SelectedTheme.getMessageForm().equals("社区-不进社区")) {
            intent = new Intent(mContext, Activity_SQ_UserMessage.class);
        } else {
            intent = new Intent(mContext, Activity_UserThemeMessage.class);
        }                                                                             //登录到用户的个人主页
        intent.putExtra("UserName", UserName);
        intent.putExtra("UserID", UserId);
        mContext.startActivity(intent);
    }

    /**
     * Sends number 4015 with the theme id, the current user's id, the value of getSocket under
     * "sokent", and the comment's id. The result is only shown as a toast and does not touch the
     * list.
     */
    public void deleteComment(Comment_msg comment_msg) {                                                                  //删除评论
        Map<String, Object> map = new HashMap<>();
        map.put("number", 4015);
        map.put("themeID", SelectedTheme.getThemeID());
        map.put("userID", userMessage.getId());
        map.put("sokent", userMessage.getSocket());
        map.put("id", comment_msg.getId());
        ApiClient.requestNetHandle(mContext, AppUri.deleteComment, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                Function_Gather.Toast(mContext, "删除成功");
            }

            @Override
            public void onFailure(String msg) {
                Function_Gather.Toast(mContext, "删除失败");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, so an empty list still has one row.
        return AllComment.size() + 1;
    }

}
