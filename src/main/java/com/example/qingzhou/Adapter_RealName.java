/*
 * A RecyclerView adapter that inflates list_realname rows and, when a row is tapped, passes that
 * row's string from MessageArr to the Handler it was given. The row count is MessageArr's length,
 * RefreshData only asks RecyclerView to rebind, and onBindViewHolder leaves the row views as
 * inflated.
 */
package com.example.qingzhou;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

//实名认证适配器
public class Adapter_RealName extends RecyclerView.Adapter{

    //Activity传过来的Handle
    private Handler mHandle;
    /**
     * Starts as an empty array rather than null, so getItemCount can read its length directly; its
     * indices match adapter positions.
     */
    private String[] MessageArr=new String[0];

    public Adapter_RealName(Handler mHandle) {
        this.mHandle=mHandle;
    }

    public void RefreshData(){
        this.notifyDataSetChanged();
    }

    //组件初始化
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_realname,parent,false);
        ViewHolder holder=new ViewHolder(view);

        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, since a reused holder can sit at a different position from
                // the one it was created for.
                int position=holder.getAdapterPosition();
                Message message=Message.obtain();
                // arg1 100 tags the message for the receiving Handler; obj is the tapped row's
                // string.
                message.arg1=100;
                message.obj=MessageArr[position];
                mHandle.sendMessage(message);
            }
        });
        return holder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return MessageArr.length;
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        View fruitView;     //块
        TextView tv_RealName_Title;      //标题
        TextView tv_RealName_Countent;
        //构造方法
        public ViewHolder(View fruitView) {
            super(fruitView);
            this.fruitView = fruitView;
            tv_RealName_Title=(TextView)fruitView.findViewById(R.id.tv_RealName_Title);    //所有名字进行初始化
            tv_RealName_Countent=(TextView)fruitView.findViewById(R.id.tv_RealName_Countent);
        }

        public View getFruitView() {
            return fruitView;
        }

        public TextView getTv_RealName_Countent() {
            return tv_RealName_Countent;
        }

        public TextView getTv_RealName_Title() {
            return tv_RealName_Title;
        }
    }


}
