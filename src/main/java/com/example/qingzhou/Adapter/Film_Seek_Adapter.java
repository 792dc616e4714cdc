/*
 * Lists film search results, each row showing a cover, title, a channel/region/site line,
 * director, cast and description. refresh() swaps in a new result list and redraws every row.
 * Tapping a row looks up that film by adapter position and opens Activity_Film_Play with its
 * title, play path, link, ID and the full record as fastjson text.
 */
package com.example.qingzhou.Adapter;

import CustomView.RoundImageView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_Film_Play;
import com.example.qingzhou.DataClass.Film_Class;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.List;

public class Film_Seek_Adapter extends RecyclerView.Adapter {

    /**
     * Starts empty so getItemCount is 0 before the first search.
     */
    private List<Film_Class> allFilm=new ArrayList<>();
    //添加搜索出来的影视

    public void refresh(List<Film_Class> filmList){
        // A null result clears the list instead of storing null; otherwise the caller's list
        // object itself is kept, so later changes to it show up here.
        if (filmList == null)
            allFilm = new ArrayList<>();
        else
            allFilm=filmList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_seek_film, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.getFruitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time rather than captured at creation, because the
                // holder is reused for different rows.
                int position = holder.getAdapterPosition();
                Context mContext = view.getContext();
                Film_Class film_class =allFilm.get(position);
                Intent intent = new Intent(mContext, Activity_Film_Play.class);
                intent.putExtra("Title", film_class.getVideoName());
                intent.putExtra("PlayPath", film_class.getPath());
                intent.putExtra("Link", film_class.getLink());
                intent.putExtra("ID", film_class.getVideoID());
                intent.putExtra("Film_Class", JSON.toJSONString(film_class));
                mContext.startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Film_Seek_Adapter.ViewHolder holder1 = (ViewHolder) holder;
        Film_Class  film_class = allFilm.get(position);
        // Glide loads the cover URL into the rounded image asynchronously.
        Glide.with(holder1.getFruitView().getContext()).load(film_class.getCoverURL()).into(holder1.getImg_film());
        holder1.getTv_Title().setText(film_class.getVideoName());

        // Joined with slashes, e.g. channel Movie, region US and site SiteA give Movie/US/SiteA.
        holder1.getTv_Types().setText(film_class.getChannel() + "/" + film_class.getRegion() + "/" + film_class.getSiteName());
        // Semicolon-separated names are shown with full-width commas, e.g. A;B becomes A，B; the
        // cast line below does the same.
        holder1.getTv_director().setText("导演:"+film_class.getDirector().replace(";","，"));
        holder1.getTv_star().setText("主演:"+film_class.getStar().replace(";","，"));
        holder1.getTv_Intro().setText("简介：" + film_class.getDescription());
    }

    @Override
    public int getItemCount() {
        // The count follows the current list, so it is 0 after refresh(null).
        return allFilm.size();
    }

    /**
     * 存储子项真实的View和对象缓存
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private View fruitView;
        private RoundImageView img_film;
        private TextView tv_Title;
        private TextView tv_Types;
        private TextView tv_Intro;
        private TextView tv_director;
        private TextView tv_star;

        public ViewHolder(View fruitView){
            super(fruitView);
            this.fruitView=fruitView;
            img_film =fruitView.findViewById(R.id.img_film);
            tv_Title =fruitView.findViewById(R.id.tv_Title);
            tv_Types =fruitView.findViewById(R.id.tv_Types);
            tv_Intro =fruitView.findViewById(R.id.tv_Intro);
            tv_director=fruitView.findViewById(R.id.tv_director);
            tv_star=fruitView.findViewById(R.id.tv_star);
        }

        public TextView getTv_director() {
            return tv_director;
        }

        public TextView getTv_star() {
            return tv_star;
        }

        public RoundImageView getImg_film() {
            return img_film;
        }

        public TextView getTv_Intro() {
            return tv_Intro;
        }

        public TextView getTv_Title() {
            return tv_Title;
        }

        public TextView getTv_Types() {
            return tv_Types;
        }

        public View getFruitView() {
            return fruitView;
        }
    }

}
