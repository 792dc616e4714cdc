/*
 * Shows one column of filter options taken from the shared server config: message types when sel
 * is 0, industries for any other value. Tapping an option writes its text into the shared
 * getScreenMessage() array at index Selected. It then redraws every row, so the stored choice is
 * shown in blue and the rest in grey. RefreshData can switch the same adapter to the other option
 * list.
 */
package com.example.qingzhou;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

/**
 * 信息页面顶栏，筛选功能
 */
public class Adapter_ScreenMessage extends RecyclerView.Adapter {
    private String[] ShowData ;//信息筛选框的字符串数组
    /**
     * Also the index into getScreenMessage(), so slot 0 holds the chosen message type and slot 1
     * the chosen industry; any non-zero sel loads the industry list but is still used as the index
     * as is.
     */
    private int Selected = 0;//选择的是哪个筛选，0-信息类型，1-行业

    public Adapter_ScreenMessage(int sel) {
        Selected = sel;
        if (sel == 0) {
            ShowData = MyAppliction.serVer_ini_data.getMsg_Form();
        }else {
            ShowData = MyAppliction.serVer_ini_data.getIndustry();
        }
        Log.d("信息筛选",ShowData.length+"----"+sel);
    }
    public void RefreshData(int sel){//刷新
        Selected = sel;
        if (sel == 0) {
            ShowData = MyAppliction.serVer_ini_data.getMsg_Form();
        }else {
            ShowData = MyAppliction.serVer_ini_data.getIndustry();
        }
        // A full redraw is used because the new array may differ in both length and content.
        notifyDataSetChanged();
    }
    //内部类，相当于把RecyclerView要显示的内容，构造成一个类
    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView tv_ScreenMessage;
        public ViewHolder(View itemView) {
            super(itemView);
            fruitView=itemView;
            tv_ScreenMessage =(TextView) itemView.findViewById(R.id.tv_ScreenMessage);
        }
        public View getFruitView() {
            return fruitView;
        }
        public TextView gettv_ScreenMessage() {
            return tv_ScreenMessage;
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
                //记录下选择的数据
                MyAppliction.serVer_ini_data.getScreenMessage()[Selected] = ShowData[position];
                // Every row must redraw, not just the tapped one, so the previous choice loses its
                // blue; e.g. tapping row 2 after row 0 recolours both rows.
                notifyDataSetChanged();//刷新更改
            }
        });
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView txt = ((ViewHolder)holder).gettv_ScreenMessage();
        txt.setText(ShowData[position]);
        // Highlighting compares text, so any entries with equal strings would all turn blue.
        if (ShowData[position].equals(MyAppliction.serVer_ini_data.getScreenMessage()[Selected])) {
            //如果是当前已经被选择的，字体颜色换个
            txt.setTextColor(Color.parseColor("#005cf5"));
        }else {
            txt.setTextColor(Color.parseColor("#7b7b7b"));
        }
    }
    @Override
    public int getItemCount() {
        return ShowData.length;
    }
}
