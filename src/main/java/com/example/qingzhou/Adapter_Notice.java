/*
 * Shows a paged list of notices, and asks for the first page as soon as it is constructed. Each
 * request posts number 2018 with the current size as NoticeSize to AppUri.getNotice. The reply is
 * parsed straight into NoticeMessage objects and appended, and a page of fewer than 20 ends
 * paging. There is no footer row: binding the last notice asks for the next page, or shows the
 * hint once no more data exists. RefreshData swaps in a new list, and replies meant for the old
 * list are dropped by an identity check.
 */
package com.example.qingzhou;

import DataForm.NoticeMessage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  公告列表
 */
public class Adapter_Notice extends RecyclerView.Adapter {
    private List<NoticeMessage> noticeMessages = new ArrayList<>();

    private Handler mHandler = null;
    private Context context;
    private boolean IfData = true;// 是否您还有数据
    /**
     * Starts true; the constructor starts a request at once in any case.
     */
    private boolean Uploding = true;// 是否正在上传数据，如果是，那么就不再次上传

    public Adapter_Notice(Handler handler, Context mContext) {
        this.context = mContext;
        this.mHandler = handler;
        // Requests during construction, so the handler passed in must be ready for the arg1 100
        // message from the first reply.
        GetNoticeMessage();
    }

    /**
     * 获取消息列表
     */
    public void GetNoticeMessage() {
        Uploding = true;
        // IfData is set back to true for every request, and only the reply can clear it.
        IfData = true;
        Map<String, Object> MapPaper = new HashMap<>();
        MapPaper.put("number", 2018);
        MapPaper.put("NoticeSize", noticeMessages.size());
        // A reply to a list that RefreshData has since replaced is dropped.
        final List<NoticeMessage> asked = noticeMessages;
        ApiClient.requestNetHandle(context, AppUri.getNotice, "", MapPaper, new ResultListener() {
            @Override
            public void onSuccess(String result, String tag) {
                if (asked != noticeMessages) return;
                Uploding = false;
                // Sent only for the first page, before the reply is parsed.
                if (noticeMessages.size() == 0) {
                    Message msg = Message.obtain();
                    msg.arg1 = 100;
                    mHandler.sendMessage(msg);
                }
                List<NoticeMessage> app = JSON.parseArray(result, NoticeMessage.class);
                // The page size is 20. For example, 20 notices keep paging, while 12 end it.
                if (app.size() < 20) IfData = false;
                noticeMessages.addAll(app);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                if (asked != noticeMessages) return;
                Uploding = false;
                // A failure ends paging, and the redraw shows the hint on the last row.
                IfData = false;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Replaces the list and requests the first page. The view is redrawn empty at once and again
     * when the reply arrives.
     */
    public void RefreshData() {
        // Uploding is not reset here; GetNoticeMessage sets it again in any case.
        IfData = true;
        noticeMessages = new ArrayList<>();
        notifyDataSetChanged();
        GetNoticeMessage();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView tv_Notice_Title;
        TextView tv_Notice_Text;
        TextView tv_time, tv_Hint;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            tv_Notice_Title = (TextView) view.findViewById(R.id.tv_Notice_Title);
            tv_Notice_Text = (TextView) view.findViewById(R.id.tv_Notice_Text);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_Hint = (TextView) view.findViewById(R.id.tv_Hint);
        }

        public TextView getTv_Hint() {
            return tv_Hint;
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
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_notice, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holders = (ViewHolder) holder;
        holders.getTv_Notice_Title().setText(noticeMessages.get(position).getTitle());
        holders.getTv_time().setText(Function_Gather.stringForTime(noticeMessages.get(position).getTitmeC()));
        holders.getTv_Notice_Text().setText(noticeMessages.get(position).getContent());
        // Hidden by default because holders are reused. Only the last row shows it again.
        holders.getTv_Hint().setVisibility(View.GONE);
        // For example, with 20 notices loaded, binding row 19 asks with NoticeSize 20. Uploding
        // keeps repeated binds from sending again. An empty list has no rows to bind, so only the
        // constructor and RefreshData load it.
        if (position == noticeMessages.size() - 1 && !Uploding && IfData) {
            GetNoticeMessage();
        } else if (position == noticeMessages.size() - 1 && !IfData) {
            holders.getTv_Hint().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return noticeMessages.size();
    }
}
