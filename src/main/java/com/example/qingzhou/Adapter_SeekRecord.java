/*
 * Lists saved search keywords and passes a tapped keyword back to the owning page through the
 * Handler given to the constructor. RefreshData swaps in a new keyword list and redraws. A click
 * sends a Message whose arg1 is 101 and whose obj is the keyword string.
 */
package com.example.qingzhou;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息页面点击查询，历史记录过滤筛选功能
 */
public class Adapter_SeekRecord extends RecyclerView.Adapter {

    /**
     * Starts empty, so the list shows no rows until RefreshData is called.
     */
    private List<String> SeekText = new ArrayList<>();
    private Handler handler;

    public  Adapter_SeekRecord(Handler hand){
        handler = hand;
    }
    public void RefreshData(List<String> txt){//刷新
        // The caller's list is kept by reference, so edits the caller makes later appear on the
        // next bind or refresh.
        SeekText = txt;
        notifyDataSetChanged();
    }
    //内部类，相当于把RecyclerView要显示的内容，构造成一个类
    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView tv_SeekRecord;// 历史记录项目
        public ViewHolder(View itemView) {
            super(itemView);
            fruitView=itemView;
            // Reuses the tv_ScreenMessage view from list_screenmessage, the same row layout the
            // filter adapters use.
            tv_SeekRecord =(TextView) itemView.findViewById(R.id.tv_ScreenMessage);

        }
        public View getFruitView() {
            return fruitView;
        }
        public TextView getTv_SeekRecord() {
            return tv_SeekRecord;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_screenmessage,parent,false);
        final ViewHolder holder=new ViewHolder(view);
        //监听事件点击
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position= holder.getAdapterPosition();
                //通知那个查询页面，刷新数据
                Message message=Message.obtain();
                // The receiving Handler gets arg1 set to 101 and the tapped keyword as a String in
                // obj.
                message.arg1 =101;
                message.obj =SeekText.get(position);
                // The message is queued on the Handler's looper, so the page handles it after this
                // click returns.
                handler.sendMessage(message);
            }
        });
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder view_holder=(ViewHolder)holder;
        //搜索用关键字
        view_holder.getTv_SeekRecord().setText(SeekText.get(position));
    }
    @Override
    public int getItemCount() {
        return SeekText.size();
    }
}
