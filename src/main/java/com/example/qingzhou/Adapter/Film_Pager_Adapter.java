/*
 * Supplies one ViewPager page per category name, each a vertical list holding a Film_Adapter for
 * that page's index. Pages are inflated once and cached in lieView, so returning to a page reuses
 * its view and adapter. A scroll listener on each page's NestedScrollView calls that adapter's
 * refresh() when the page reaches the bottom.
 */
package com.example.qingzhou.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.example.qingzhou.R;

import java.util.List;

public class Film_Pager_Adapter extends PagerAdapter {
    private List<String> mData;
    private Context mContext;
    /**
     * Sized from the data list at construction, so the list must not grow afterwards or
     * instantiateItem would index past the array's end.
     */
    private View[] lieView;
    private RecyclerView recyclerView;
    public Film_Pager_Adapter(Context context, List<String> data){
        lieView=new View[data.size()];
        mContext=context;
        mData=data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    //创建实例调用
    @Override
    public Object instantiateItem(ViewGroup container, int position){

        View view=null;
        if(lieView[position]==null) {
            view = View.inflate(mContext, R.layout.list_film_pager, null);
            recyclerView=(RecyclerView) view.findViewById(R.id.Recyc_Film_Pager);
            LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            lieView[position]=view;
            final Film_Adapter filmAdapter = new Film_Adapter(position);
            recyclerView.setAdapter(filmAdapter);
            //添加滑动监听器
            NestedScrollView scrollView=(NestedScrollView) view.findViewById(R.id.scrollView);
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Fires only when scrollY equals the exact bottom offset, e.g. content 3000 px
                    // tall in an 1800 px viewport triggers at 1200.
                    if(scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())){//滑动到底部加载下一页
                        filmAdapter.refresh();
                    }
                }
            });
        }else {
            // Cached view from an earlier call; destroyItem only detaches it from the container,
            // so it can be added again.
            view =lieView[position];
        }
        container.addView(view);
        return view;
    }

    public static boolean isSlideToBottom(RecyclerView recyclerView)
    {
        if (recyclerView == null)
            return false;
        // Extent plus offset reaching the range means no content remains below; a null view counts
        // as not at the bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    //销毁实例
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    //判定返回的是否为此次创建的View
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
