/*
 * Turns a comma-separated tag string into a list and shows one text row per tag, with no click
 * handling.
 */
package com.example.qingzhou;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

//标签列表适配器
public class Adapter_taoLable extends RecyclerView.Adapter{

    //标签列表
    List<String> TaoLable = new ArrayList<String>();

    //构造函数，按逗号拆分标签
    public Adapter_taoLable(String tag)
    {
        // For example, "a,b,c" gives three tags and "a,,b" gives three with an empty middle one.
        // Trailing empty pieces are dropped by String.split, and "" yields one empty tag. The tag
        // string must not be null.
        String[] ids = tag.split(",");
        for (int i = 0; i < ids.length; i++) {
            this.TaoLable.add(ids[i]);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_taolable,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1=(ViewHolder) holder;
        // Each row simply shows the tag at its position.
        holder1.getTv_TaoLable().setText(TaoLable.get(position));
    }

    @Override
    public int getItemCount() {
        return TaoLable.size();
    }

    //内部类viewHolder
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View fruitView;
        TextView tv_TaoLable;
        public ViewHolder(View view)
        {
            super(view);
            fruitView=view;
            tv_TaoLable=view.findViewById(R.id.tv_TaoLable);
        }
        public TextView getTv_TaoLable() {
            return tv_TaoLable;
        }
        public View getFruitView() {
            return fruitView;
        }
    }

}
