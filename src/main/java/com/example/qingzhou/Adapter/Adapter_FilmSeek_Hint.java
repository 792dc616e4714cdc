/*
 * Shows the saved search hints as a tappable list. The constructor reads them once from the
 * comma-separated value stored under "Film_Seek_Hint", and tapping one sends its text to the
 * handler with arg1 105.
 */
package com.example.qingzhou.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter_FilmSeek_Hint extends RecyclerView.Adapter{

    private Handler handler;
    private List<String> SeekHint = new ArrayList<>();
    public Adapter_FilmSeek_Hint(Handler handle, Context context){
        handler = handle;
        String HintList = MyAppliction.ReadData(context,"Film_Seek_Hint");
        String[] hint = HintList.split(",");
        // Empty pieces, as between the two commas in "a,,b", are skipped. The break runs after
        // index i is handled, so only pieces 0 to 11 are examined and at most 12 hints are kept.
        for (int i=0;i<hint.length;i++){
            if (hint[i].length()>0){
                SeekHint.add(hint[i]);
            }
            if (i>10){
                break;
            }
        }
    }

    /**
     * 声明每项创建绑定对象方法
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView tv_tb_SeekHint;
        public ViewHolder (View view){
            super(view);
            fruitView = view;
            tv_tb_SeekHint = (TextView) view.findViewById(R.id.tv_tb_SeekHint);
        }

        public TextView getTv_tb_SeekHint() {
            return tv_tb_SeekHint;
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
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_tb_seekhint, viewGroup, false);
        final Adapter_FilmSeek_Hint.ViewHolder holder = new Adapter_FilmSeek_Hint.ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is looked up by the holder's current position, so the message carries
                // the hint that is shown in that row.
                int position = holder.getAdapterPosition();
                Message message = Message.obtain();
                message.arg1 = 105;
                message.obj = SeekHint.get(position);
                handler.sendMessage(message);
            }
        });
        return holder;
    }

    /**
     * 设置每项的显示内容
     */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Adapter_FilmSeek_Hint.ViewHolder myViewHolder = (Adapter_FilmSeek_Hint.ViewHolder) viewHolder;
        String SeekMessage = SeekHint.get(i);
        myViewHolder.getTv_tb_SeekHint().setText(SeekMessage);
    }

    @Override
    public int getItemCount() {
        return SeekHint.size();
    }


}
