/*
 * Lists themes that can be pinned, each row showing the title, the author name and the distance
 * from a given location. RefreShData swaps in a new list and redraws the rows. A tap on a row
 * posts a Message with arg1 = 102 and the tapped ThemeMessage to the Handler given at
 * construction, leaving the caller to act on it. stringForTime is a standalone static date
 * formatter.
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

import com.example.qingzhou.Custom_View.ThemeMessage_View;
import com.example.qingzhou.DataClass.Location_Msg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Adapter_StickTheme extends RecyclerView.Adapter {
    /**
     * Starts empty, so the list shows no rows until RefreShData is called.
     */
    List<ThemeMessage> themeMessages = new ArrayList<>();
    private Handler handler;
    private Location_Msg center; // 要置顶的信息的位置, 距离由此算起
    public Adapter_StickTheme(Handler ha, Location_Msg center) {
        handler = ha;
        this.center = center;
    }


    /**
     * Keeps a reference to the caller's list, so later edits to that list by the caller show only
     * after another notify call.
     */
    public void RefreShData(List<ThemeMessage> themes) {
        themeMessages = themes;
        notifyDataSetChanged();
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_sticktheme,viewGroup,false);
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // Message.obtain reuses a pooled Message instead of allocating a new one per tap.
                Message message = Message.obtain();
                // arg1 = 102 marks the message type for the receiving handler, and obj carries the
                // theme at the current adapter position.
                message.arg1 = 102;
                message.obj = themeMessages.get(position);
                handler.sendMessage(message);
            }
        });

        return holder;
    }




    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ThemeMessage theme = themeMessages.get(i);
        holder.tv_Stick_Theme_Title.setText(theme.getTitle());
        holder.tv_Stick_Theme_User.setText(theme.getUserName());
        // The distance text comes from ThemeMessage_View.GetDistance, measured from center.
        holder.tv_Stick_Theme_Distance.setText(ThemeMessage_View.GetDistance(theme, center));
    }

    @Override
    public int getItemCount() {
        return themeMessages.size();
    }

    /**
     * Formats a millisecond timestamp to day precision as yyyy-MM-dd in the device's default time
     * zone. A new SimpleDateFormat is built on each call, so calls from several threads never
     * share one formatter.
     */
    public static String stringForTime(long timeMs) {
        Date date = new Date(timeMs);
        SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
        return mFormatter.format(date);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView tv_Stick_Theme_Title,tv_Stick_Theme_Distance,tv_Stick_Theme_User;
        public ViewHolder(View view){
            super(view);
            fruitView  = view;
            tv_Stick_Theme_Title =(TextView)view.findViewById(R.id.tv_Stick_Theme_Title);
            tv_Stick_Theme_Distance =(TextView)view.findViewById(R.id.tv_Stick_Theme_Distance);
            tv_Stick_Theme_User =(TextView)view.findViewById(R.id.tv_Stick_Theme_User);

        }

        public TextView getTv_Stick_Theme_User() {
            return tv_Stick_Theme_User;
        }

        public TextView getTv_Stick_Theme_Distance() {
            return tv_Stick_Theme_Distance;
        }

        public TextView getTv_Stick_Theme_Title() {
            return tv_Stick_Theme_Title;
        }

        public View getFruitView() {
            return fruitView;
        }
    }

}
