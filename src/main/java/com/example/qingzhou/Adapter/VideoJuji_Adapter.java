/*
 * Shows a numbered button for each play path of one film and highlights the chosen episode in
 * green. A tap on a different episode updates the selection and tells the owning screen through
 * the supplied Handler, with arg1 102 and the zero-based episode in arg2. It then redraws all
 * buttons.
 */
package com.example.qingzhou.Adapter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.DataClass.Film_Class;
import com.example.qingzhou.R;

import java.util.List;

public class VideoJuji_Adapter extends RecyclerView.Adapter {

    private TextView sctextview = null;
    /**
     * Static, so every instance shares the selection, and SetJujiTitle can change it from outside;
     * each constructor call overwrites it with the starting episode.
     */
    private static int select;
    private Film_Class film_class;
    private Handler handler;
    public VideoJuji_Adapter(Film_Class film, Handler handler, int Play) {
        this.film_class=film;
        this.handler = handler;
        select=Play;
    }

    public static void SetJujiTitle(List<String> PlayPath,int select_jp){
        // Only the index is used; the PlayPath argument is ignored. No redraw happens here, so
        // visible highlights change only on the next bind.
        select = select_jp;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_juji, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Tapping the episode that is already selected does nothing.
                if (position != select) {
                    select = position;
                        Message message=Message.obtain();
                        message.arg1=102;
                        message.arg2=position;
                        handler.sendMessage(message);
                        // A full redraw is needed because both the old and the new highlighted
                        // buttons change colour.
                        notifyDataSetChanged();
                }
            }
        });
        return holder;
    }

    //绑定ViewHolder
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //获取该位置的数据
        ViewHolder holder1 = (ViewHolder) holder;
        TextView textView = holder1.getTextView();
        // Labels are one-based, e.g. position 0 shows 1.
        textView.setText(String.valueOf((position + 1)));
        //设置剧集颜色
        if (select == position) {
            textView.setTextColor(Color.parseColor("#0baa2a"));
        } else {
            textView.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {
        return film_class.getPlayPath().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private View fruitView;
        private TextView textView;
        public ViewHolder(View fruitView){
            super(fruitView);
            this.fruitView=fruitView;
            textView=(TextView) fruitView.findViewById(R.id.tv_list_juji);
        }

        public TextView getTextView() {
            return textView;
        }

    }
}
