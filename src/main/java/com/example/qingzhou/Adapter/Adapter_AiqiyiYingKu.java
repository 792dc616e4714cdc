/*
 * RecyclerView adapter that loads film entries page by page from a remote endpoint and shows each
 * one with a cover image and a name, opening the play screen on tap. The constructor picks a URL
 * template from MyAppliction.film_Ini by index and requests the first page at once. GetFilmMessage
 * fills in the page number, fetches through AppConfig.Okhttp and hands the body to HandleFileMsg,
 * which strips a try/catch wrapper, parses the entries and appends them with a range-insert
 * notification. refreshData asks for the next page rather than reloading, because YeMa only grows.
 */
package com.example.qingzhou.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_Film_Play;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.Film_Class;
import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter_AiqiyiYingKu extends RecyclerView.Adapter {
    /**
     * Only grows: pages are appended, and nothing is cleared or replaced.
     */
    private List<Film_Class> aiqiyiVideoMessages = new ArrayList<>();
    /**
     * Index into film_Ini.getAQY_JieKou(), fixed for the life of the adapter.
     */
    private int Number;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 100:  //爱奇艺影库
                    String Data = (String) msg.obj;
                    String MatchSiteString = MyAppliction.PPString(Data, "try.*\\(");
                    Data = Data.replace(MatchSiteString, "");
                    Data = Data.replace(")}catch(e){}", "");
                    List<Film_Class> aiqiyi = Function_Gather.JieXiAiqiyiJson(Data);
                    int size_old = aiqiyiVideoMessages.size();
                    int size_new = aiqiyi.size();
                    Log.d("影视信息", size_new + "--");
                    if (size_new > 0) {
                        for (int i = 0; i < size_new; i++) {
                            aiqiyiVideoMessages.add(aiqiyi.get(i));
                        }
                        notifyItemRangeInserted(size_old, size_new);
                    }
                    break;
            }
        }
    };
    /**
     * Next page to request. It starts at 1 and is advanced when a request is sent, not when it
     * completes.
     */
    private int YeMa = 1;
    /**
     * Set while a request is in flight, and cleared only in the success callback.
     */
    private boolean IfJiaZai = false;


    public Adapter_AiqiyiYingKu(int number) {
        Number = number;
        GetFilmMessage();
    }

    public void GetFilmMessage() {
        IfJiaZai = true;
        // Every occurrence of the literal "页码" marker in the template is replaced with the current
        // page number.
        String SiteUrl = MyAppliction.film_Ini.getAQY_JieKou().get(Number);
        SiteUrl = SiteUrl.replace("页码", YeMa + "");
        AppConfig.Okhttp(SiteUrl, new AppConfig.SaveCall_back() {
            @Override
            public void succeed(String Data, String Reason) {
                Log.d("获取数据", Data);
                HandleFileMsg(Data);
                IfJiaZai = false;
            }

            @Override
            public void failing(String Reason) {

            }
        });
        // Incremented once AppConfig.Okhttp returns, whatever the outcome, so two quick calls ask
        // for consecutive pages.
        YeMa += 1;
    }

    public void HandleFileMsg(String Data) {
        // The body arrives inside a try/catch wrapper. The last match of "try.*\\(" and the
        // literal ")}catch(e){}" are removed, and what remains is what JieXiAiqiyiJson parses.
        String MatchSiteString = MyAppliction.PPString(Data, "try.*\\(");
        Data = Data.replace(MatchSiteString, "");
        Data = Data.replace(")}catch(e){}", "");

        // The old size is taken before appending so that notifyItemRangeInserted reports exactly
        // the new rows; for example, 20 old rows plus 10 new ones notify positions 20 to 29.
        int size_old = aiqiyiVideoMessages.size();
        List<Film_Class> aiqiyi = Function_Gather.JieXiAiqiyiJson(Data);
        int size_New = aiqiyi.size();
        Log.d("加载影视数据",""+size_New);

        if (size_New > 0) {
            for (int i = 0; i < size_New; i++) {
                aiqiyiVideoMessages.add(aiqiyi.get(i));
            }
            notifyItemRangeInserted(size_old, size_New);
        }

    }

    public void refreshData()
    {
        GetFilmMessage();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_aiqiyiyingku, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder and reads the position at click time, so it
        // stays correct after rows are recycled or inserted.
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                Context context = view.getContext();
                Film_Class aiqiyiVideoMessage = aiqiyiVideoMessages.get(position);
                Intent intent = new Intent(context, Activity_Film_Play.class);
                intent.putExtra("Title", aiqiyiVideoMessage.getVideoName());
                intent.putExtra("PlayPath", aiqiyiVideoMessage.getPath());
                intent.putExtra("Link", aiqiyiVideoMessage.getLink());
                intent.putExtra("ID", aiqiyiVideoMessage.getVideoID());
                // Besides the separate fields, the whole item is also sent as fastjson text in one
                // extra.
                intent.putExtra("Film_Class",JSON.toJSONString(aiqiyiVideoMessage));
                context.startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {

        ViewHolder viewHolder = (ViewHolder) holder;
        TextView tv_FilmName = viewHolder.getTv_FilmName();
        ImageView im_FilmImage = viewHolder.getIm_FilmImage();

        // Glide cancels any earlier request on the same ImageView, so a recycled row does not end
        // up showing the cover of its previous item.
        String coverURL = aiqiyiVideoMessages.get(position).getCoverURL();
        Glide.with(viewHolder.getFruitView().getContext())
                .load(coverURL)
                .into(im_FilmImage);

        tv_FilmName.setText(aiqiyiVideoMessages.get(position).getVideoName());
        Log.d("加载影视数据", "展示数据：" + aiqiyiVideoMessages.size() + "  --  " + position + "  --  " + aiqiyiVideoMessages.get(position).getVideoName());



        
    }

    @Override
    public int getItemCount() {
         return aiqiyiVideoMessages.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        View fruitView;
        TextView tv_FilmName;
        ImageView im_FilmImage;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            im_FilmImage = (ImageView) view.findViewById(R.id.iv_aiqiyi_image);
            tv_FilmName = (TextView) view.findViewById(R.id.tv_aiqiyi_filmname);
        }

        public View getFruitView() {
            return fruitView;
        }

        public ImageView getIm_FilmImage() {
            return im_FilmImage;
        }

        public TextView getTv_FilmName() {
            return tv_FilmName;
        }
    }

}
