/*
 * Shows image paths, or one video's thumbnail, in a RecyclerView grid whose column count and cell
 * size depend on which setImageData overload is called. Each overload stores the list and the
 * sizes in fields and then sets a fresh adapter, and each new holder reads those sizes when it is
 * created. Images load through Glide; in video mode every cell instead shows a frame of VideoPath
 * with a play marker, and a tap plays the video rather than opening the full-size viewer at the
 * tapped position.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_ShowBigImage;
import com.example.qingzhou.Function.VideoBitmap;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.List;

//图片列表显示，列数和图片尺寸按调用方式及图片数量决定

public class ListImage_View extends LinearLayout {
    private View view;
    private RecyclerView listView;
    private Context context;
    /**
     * The adapter reads this list through the field, so the list passed to setImageData is the one
     * shown and its size is the item count.
     */
    private List<String> imagePath=new ArrayList<String>();
    private int viewWidth=0;
    private int imageHeght=0;
    private int imageWidth=0;
    private int lieCount=3;
    private Adapter_showImage adapter;
    /**
     * Used only when isVideo is 1, both for the thumbnail at bind time and for playback on tap, so
     * it should be set before the data is bound.
     */
    private String VideoPath="";
    /**
     * 1 turns on video mode; the two-argument and one-argument overloads leave whatever value was
     * last stored.
     */
    private int isVideo=0;


    public ListImage_View(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public ListImage_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public ListImage_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }
    public  void initView(){
        view= LayoutInflater.from(context).inflate(R.layout.listimage_view,this);
        listView=findViewById(R.id.listView);
    }
    public void setVideoPath(String VideoPath){
        this.VideoPath=VideoPath;
    }

    public void setImageData(List<String> imagePath){
        this.imagePath=imagePath;
        // Three square cells across the screen's width.
        imageWidth=imageHeght=getResources().getDisplayMetrics().widthPixels/3;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter=new Adapter_showImage();
        listView.setAdapter(adapter);
    }

    /**
     * Four square cells across the given width, for example 400 px giving 100 by 100 cells.
     */
    public void setImageData(List<String> imagePath,int viewWidth){
        this.viewWidth=viewWidth;
        this.imagePath=imagePath;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        imageWidth=imageHeght=this.viewWidth/4;
        listView.setLayoutManager(layoutManager);
        adapter=new Adapter_showImage();
        listView.setAdapter(adapter);
    }

    /**
     * Width becomes the column width and height is enlarged per layout; with viewWidth 600: one
     * path gives a 450 by 600 cell, two to four give 300 by 350, five or more give 200 by 230.
     */
    public void setImageData(List<String> imagePath,int viewWidth, int isVideo){
        this.viewWidth=viewWidth;
        this.isVideo=isVideo;
        this.imagePath=imagePath;
        // This square quarter-width size is replaced in every branch below.
        imageWidth=imageHeght=this.viewWidth/4;
        StaggeredGridLayoutManager layoutManager;
        //图片高度和宽度
        if (imagePath.size()==1){
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            lieCount=1;
            imageWidth=(int)(this.viewWidth*0.75);
            imageHeght=this.viewWidth;
        }else if (imagePath.size()<5){
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            lieCount=2;
            imageWidth=this.viewWidth/2;
            imageHeght=imageWidth+50;
        } else {
            layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            imageWidth=this.viewWidth/3;
            imageHeght=imageWidth+30;
        }
        listView.setLayoutManager(layoutManager);
        adapter=new Adapter_showImage();
        listView.setAdapter(adapter);
    }
    public class Adapter_showImage extends RecyclerView.Adapter {
        class ViewHolder extends RecyclerView.ViewHolder {
            View fruitView;
            ImageView imageView;
            public ViewHolder(View itemView) {
                super(itemView);
                fruitView = itemView;
                imageView = itemView.findViewById(R.id.imageView);
                // Sizes are read from the fields when the holder is created, so they reflect the
                // setImageData call that set this adapter.
                Function_Gather.SetViewHight(imageView,imageHeght);
                Function_Gather.SetViewWidth(imageView,imageWidth);
                // The play marker is made visible only in video mode.
                if (isVideo==1) {
                    ImageView img_Video = itemView.findViewById(R.id.img_Video);
                    img_Video.setVisibility(VISIBLE);
                }
            }
            public ImageView getImageView() {
                return imageView;
            }

            public View getFruitView() {
                return fruitView;
            }


        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fruitView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_list_view, parent, false);
            final ViewHolder holder = new ViewHolder(fruitView);
            holder.fruitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isVideo==1){
                        Function_Gather.playVideo(context,VideoPath,"");
                    } else {
                        // Outside video mode, the tapped position and the whole path list are
                        // passed to Activity_ShowBigImage.init so the viewer can start at that
                        // image.
                        int position = holder.getAdapterPosition();
                        Activity_ShowBigImage image=new Activity_ShowBigImage();
                        image.init(context,imagePath,position);
                    }
                }
            });
            return holder;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder v = (ViewHolder) holder;
            if (isVideo==1) {
                // In video mode every cell shows the same VideoPath frame; the path at this
                // position is not loaded.
                VideoBitmap.getNetVideoBitmap(context,VideoPath,v.getImageView());
            }else {
                Glide.with(context).load(imagePath.get(position)).into(v.getImageView());
            }
            // The path at this position is logged on every bind, in both modes.
            Log.d("图片地址：",imagePath.get(position));
        }
        @Override
        public int getItemCount() {
            return imagePath.size();
        }
    }
}
