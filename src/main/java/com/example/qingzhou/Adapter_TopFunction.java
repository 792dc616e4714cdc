/*
 * Shows the home page's top function entries from server configuration. The constructor reads that
 * configuration once through AppData.Read_Server_Ini and keeps the save-site base and the
 * Top_Function list. Each row shows a title and an icon that Glide loads from the base joined to
 * the icon path. Tapping a row opens Acticity_MessageClass with that entry's title as the "Title"
 * extra.
 */
package com.example.qingzhou;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Acticity_MessageClass;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataModel.Top_Function;
import com.example.qingzhou.Function.AppData;

import java.util.List;

//青州社区主页顶部功能
public class Adapter_TopFunction extends RecyclerView.Adapter {
    private Context mContext;

    //顶部功能提示列表
    private List<Top_Function> top_functions;
    //保存信息根网址
    private String SaveSite;

    //构造函数
    public Adapter_TopFunction(Context context)  {

        // The configuration is read only at construction, so later changes to it are not seen by
        // this adapter.
        SerVer_Ini_Data serVer_ini_data = AppData.Read_Server_Ini(context);

        SaveSite=serVer_ini_data.getSaveSite();
        top_functions = serVer_ini_data.getTop_Function();
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_top_function,parent,false);
        final ViewHolder holder = new ViewHolder(view);

        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            //点击选项
            @Override
            public void onClick(View v) {
                // The position is taken at click time because holders are reused across rows.
                int position = holder.getAdapterPosition();

                Intent intent = new Intent(mContext, Acticity_MessageClass.class);
                // Only the title is passed on. The opened screen receives nothing else about the
                // entry.
                intent.putExtra("Title",top_functions.get(position).getTitle());
                mContext.startActivity(intent);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1=(ViewHolder) holder;

        //设置列表标题
        holder1.getTv_List_Top_Title().setText(top_functions.get(position).getTitle());

        //设置图片
        String IcoUrl = SaveSite + top_functions.get(position).getIco();

        // If the load fails, the bt_collect drawable is shown in its place.
        Glide.with(mContext).load(IcoUrl)//图片地址
                .error(R.drawable.bt_collect) //错误加图
                .into(holder1.getList_Top_Image());          //imageView
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the configured list.
        return top_functions.size();
    }

    //内部类viewHolder
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View fruitView;
        TextView tv_List_Top_Title;
        private ImageView List_Top_Image;       //图片

        public ViewHolder(View view)
        {
            super(view);
            fruitView=view;
            tv_List_Top_Title=(TextView) view.findViewById(R.id.tv_List_Top_Title);
            List_Top_Image=(ImageView) view.findViewById(R.id.List_Top_Image);
        }
        public ImageView getList_Top_Image() {
            return List_Top_Image;
        }
        public TextView getTv_List_Top_Title() {
            return tv_List_Top_Title;
        }
        public View getFruitView() {
            return fruitView;
        }
    }

}
