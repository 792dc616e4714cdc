/*
 * Builds the one-row content of a film category page: a rounded banner that advances on its own,
 * showing that category's films, and below it a three-column staggered grid run by an
 * Adapter_AiqiyiYingKu for the same category index. The constructor's index picks the banner list
 * from MyAppliction.film_Ini.film_class and the heading from getClassify(). Tapping a banner image
 * opens Activity_Film_Play. refresh() and the tv_jzgd text both call the inner grid adapter's
 * refreshData(), so refresh() only works after the row has been bound once.
 */
package com.example.qingzhou.Adapter;

import DataForm.GlideImageLoader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.Activity_Film_Play;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.Film_Class;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class Film_Adapter extends RecyclerView.Adapter {
    /**
     * Its order must match the URL list built in AddLB_Film, because banner click positions index
     * straight into this list.
     */
    private List<Film_Class> film_class;//轮播图片集合
    private int Number = 0;//影库分类代号
    /**
     * Stays null until onBindViewHolder runs and is replaced by a new instance on every bind, so
     * refresh() and the load-more click reach the grid bound most recently.
     */
    private Adapter_AiqiyiYingKu myAdapter;
    /**
     * Films parsed in mHandler are appended here on each message; nothing in this class clears it.
     */
    private List<Film_Class> aiqiyiVideoMessages =new ArrayList<>();

    private int YeMa = 0;
    public Film_Adapter(int i) {
        this.Number = i;
        film_class = MyAppliction.film_Ini.film_class.get(i);
    }

    //刷新
    public void refresh(){
        myAdapter.refreshData();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only messages tagged arg1 == 100 carry a response string; all others are ignored.
            if (msg.arg1 == 100) {
                String data = (String) msg.obj;
                // The response arrives wrapped as a try{...(json)}catch(e){} script call. This
                // line removes the text MyAppliction.PPString returns for the prefix pattern, and
                // the next removes the literal trailer, leaving JSON for
                // Function_Gather.JieXiAiqiyiJson.
                data = data.replace(MyAppliction.PPString(data, "try.*\\("), "");
                data = data.replace(")}catch(e){}", "");//去除爱奇艺json头尾杂质
                List<Film_Class> aiqiyi = Function_Gather.JieXiAiqiyiJson(data);
                // Recorded before appending so the notification starts at the first new item, e.g.
                // 20 stored films plus 10 parsed gives a start index of 20.
                int startindex = aiqiyiVideoMessages.size();
                int size1 = aiqiyi.size();
                //获取爱奇艺的内容
                if (size1 > 0) {
                    for (int a=0;a<size1;a++){
                        aiqiyiVideoMessages.add(aiqiyi.get(a));
                    }
                    notifyItemRangeChanged(startindex,aiqiyiVideoMessages.size());//通知刷新
                }
            }
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_film, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.getFruitView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
            }
        });
        holder.getTv_jzgd().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAdapter.refreshData();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Film_Adapter.ViewHolder holder1 = (ViewHolder) holder;
        //添加轮播图片
        AddLB_Film(holder1.getTbk_banner_dblb());
        //注入该分类的影库
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // A new three-column vertical staggered layout manager and a new grid adapter are attached
        // on every bind rather than reused.
        holder1.getRecyc_Film().setLayoutManager(layoutManager);
        myAdapter=new Adapter_AiqiyiYingKu(Number);
        holder1.getRecyc_Film().setAdapter(myAdapter);
        holder1.getTv_More().setText(MyAppliction.film_Ini.getClassify().get(Number) + "合集");
    }

    //添加轮播图片
    public void AddLB_Film(Banner tbk_banner) {
//设置图片剪裁
        tbk_banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rounds the banner corners with a 20-pixel radius; setClipToOutline below makes
                // the images follow this shape.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20);
            }
        });
        tbk_banner.setClipToOutline(true);
        List<String> stringList = new ArrayList<>();
        // Cover URLs are added in list order so banner page n shows film_class.get(n).
        for (int i = 0; i < film_class.size(); i++)
            stringList.add(film_class.get(i).getCoverURL());
        //设置图片加载器
        tbk_banner.setImageLoader(new GlideImageLoader());
        //设置轮播时间
        tbk_banner.setDelayTime(2000);
        tbk_banner.setImages(stringList);
        tbk_banner.start();
        final Context mContext;
        mContext = tbk_banner.getContext();
        tbk_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(mContext, Activity_Film_Play.class);
                // position is the banner's zero-based page index, e.g. tapping the third image
                // opens film_class.get(2).
                Film_Class film_class1 =film_class.get(position);
                intent.putExtra("Title", film_class1.getVideoName());
                intent.putExtra("PlayPath", film_class1.getPath());
                intent.putExtra("Link", film_class1.getLink());
                intent.putExtra("ID", film_class1.getVideoID());
                // Besides the separate fields, the whole film is passed as fastjson text under the
                // Film_Class key.
                intent.putExtra("Film_Class", JSON.toJSONString(film_class1));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always a single row, since the banner and grid layout hold all the content.
        return 1;
    }

    /**
     * 存储子项真实的View和对象缓存
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View fruitView;
        private Banner tbk_banner_dblb;
        private RecyclerView Recyc_Film;
        private TextView tv_More;
        private TextView tv_jzgd;

        public ViewHolder(View fruitView) {
            super(fruitView);
            this.fruitView = fruitView;
            tbk_banner_dblb = (Banner) fruitView.findViewById(R.id.tbk_banner_dblb);
            Recyc_Film = (RecyclerView) fruitView.findViewById(R.id.Recyc_Film);
            tv_More = (TextView) fruitView.findViewById(R.id.tv_More);
            tv_jzgd = (TextView) fruitView.findViewById(R.id.tv_jzgd);
        }

        public TextView getTv_jzgd() {
            return tv_jzgd;
        }

        public TextView getTv_More() {
            return tv_More;
        }

        public RecyclerView getRecyc_Film() {
            return Recyc_Film;
        }

        public Banner getTbk_banner_dblb() {
            return tbk_banner_dblb;
        }

        public View getFruitView() {
            return fruitView;
        }
    }


}
