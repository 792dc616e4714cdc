/*
 * Multi-select picker for tags built once from the server-configured Msg_Career list, leaving out
 * "不限". Selected tags are held only in this adapter's SeleLable list. A tap sets the row colour
 * directly and then toggles the tag's membership. Binding recolours each row from that membership,
 * so recycled rows show the right state.
 */
package com.example.qingzhou;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择类-适配器
 */
public class Adapter_SelectTaoLable extends RecyclerView.Adapter{
    /**
     * Filled once in the constructor, so later changes to the server config are not picked up by
     * this adapter.
     */
    List<String> TaoLable = new ArrayList<>();
    /**
     * Kept in the order the tags were tapped.
     */
    List<String> SeleLable = new ArrayList<>();//已选择的标签

    //可选的标签: 服务器配置的工种 (Msg_Career), "不限"不是标签
    public Adapter_SelectTaoLable() {
        for (String lable : MyAppliction.serVer_ini_data.getMsg_Career()) {
            // For example, ["不限","电工","木工"] becomes ["电工","木工"].
            if (!lable.equals("不限")) TaoLable.add(lable);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView tv_TaoLable;//标签名
        public ViewHolder(View itemView) {
            super(itemView);
            fruitView=itemView;
            //设置字体大小类似12dp
            tv_TaoLable=(TextView) itemView.findViewById(R.id.tv_ScreenMessage);
            // The single-argument setTextSize takes scaled pixels; setMaxEms(4) limits the row to
            // about four characters wide.
            tv_TaoLable.setTextSize(12);
            tv_TaoLable.setMaxEms(4);
        }
        public TextView getTv_TaoLable() {
            return tv_TaoLable;
        }
        public View getFruitView() {
            return fruitView;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_screenmessage,parent,false);
        final Adapter_SelectTaoLable.ViewHolder holder=new Adapter_SelectTaoLable.ViewHolder(view);

        //监听事件点击
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position= holder.getAdapterPosition();

                // The check runs before SelectLable, so it sees the old state: a tag that is
                // already selected turns grey and is then removed.
                if (ifSelected(TaoLable.get(position))){//已经被选择，取消选择，字体颜色变灰
                    holder.tv_TaoLable.setTextColor(Color.parseColor("#7c7c7c"));
                }else {
                    holder.tv_TaoLable.setTextColor(Color.parseColor("#3478f6"));//变蓝
                }

                // No notifyDataSetChanged is needed here because only this row's colour changed,
                // and it was set just above.
                SelectLable(TaoLable.get(position));
            }
        });
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Adapter_SelectTaoLable.ViewHolder view_holder=(Adapter_SelectTaoLable.ViewHolder)holder;
        //配置
        view_holder.getTv_TaoLable().setText(TaoLable.get(position));
        // Colour is reset on every bind because holders are reused for other tags.
        if (ifSelected(TaoLable.get(position))){//已经被选择了
            //字体颜色变蓝
            view_holder.getTv_TaoLable().setTextColor(Color.parseColor("#3478f6"));
        }else {
            view_holder.getTv_TaoLable().setTextColor(Color.parseColor("#7c7c7c"));//变灰
        }

    }
    @Override
    public int getItemCount() {
        return TaoLable.size();
    }

    public  void SelectLable(String la){
        // The contains check keeps each tag in the list at most once, so a single remove is enough
        // to clear it.
        if (SeleLable.contains(la)) SeleLable.remove(la);
        else SeleLable.add(la);
    }

    public boolean ifSelected(String str){
        return SeleLable.contains(str);//是否被选择
    }
}
