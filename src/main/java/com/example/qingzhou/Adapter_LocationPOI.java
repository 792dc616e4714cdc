/*
 * Lists PoiItem search results, showing each title and "area-snippet", with a check image on the
 * selected one. The caller fills Arr_PoiItem and sets callback. Tapping a row stores that item in
 * SelectedPOI and reports its position through callback with a null message. Rows match the
 * selection by POI id.
 */
package com.example.qingzhou;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.example.qingzhou.Function.ThemeHandle;

import java.util.ArrayList;

/**
 * 列表展示poi数据
 *
 */
public class Adapter_LocationPOI extends RecyclerView.Adapter {
    /**
     * Must be set before any row can be tapped, because the click handler calls it directly.
     */
    public ThemeHandle.Callback callback;
    /**
     * Filled by the caller. Under RecyclerView's rules, each change must be followed by a notify
     * call before rows are bound again.
     */
    public ArrayList<PoiItem> Arr_PoiItem = new ArrayList<>();
    public PoiItem SelectedPOI = null;// 当前已经选择了的


    public Adapter_LocationPOI(Handler handler) {
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView tv_listPOI_Name, tv_ListPOI_Location;
        ImageView Image_ListPOI_dui;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            tv_listPOI_Name = (TextView) view.findViewById(R.id.tv_listPOI_Name);
            tv_ListPOI_Location = (TextView) view.findViewById(R.id.tv_ListPOI_Location);
            Image_ListPOI_dui = (ImageView) view.findViewById(R.id.Image_ListPOI_dui);
        }

        public ImageView getImage_ListPOI_dui() {
            return Image_ListPOI_dui;
        }

        public TextView getTv_ListPOI_Location() {
            return tv_ListPOI_Location;
        }

        public TextView getTv_listPOI_Name() {
            return tv_listPOI_Name;
        }

        public View getFruitView() {
            return fruitView;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_showpoi, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // No redraw is triggered here, so the check mark moves only when the rows are next
                // rebound.
                SelectedPOI = Arr_PoiItem.get(position);
                // 在这里回调
                callback.themeHandle(position,null);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holders = (ViewHolder) holder;
        PoiItem POIHandle = Arr_PoiItem.get(position);
        // A null entry leaves whatever the reused holder showed before.
        if (POIHandle != null) {
            String Text = POIHandle.getTitle();
            // The match is by id rather than by reference, so a new result object with the same id
            // stays marked. A selection whose id is null never matches.
            if (SelectedPOI != null && SelectedPOI.getPoiId() != null
                    && SelectedPOI.getPoiId().equals(POIHandle.getPoiId())) {
                holders.getImage_ListPOI_dui().setImageResource(R.drawable.iamge_dui);
            }else{
                // Cleared explicitly because a reused holder may still show an earlier check mark.
                holders.getImage_ListPOI_dui().setImageDrawable(null);
            }
            holders.getTv_listPOI_Name().setText(Text);
            // For example, adName "X" and snippet "Y" show as "X-Y".
            holders.getTv_ListPOI_Location().setText(POIHandle.getAdName() + "-" + POIHandle.getSnippet());
        }
    }

    @Override
    public int getItemCount() {
        return Arr_PoiItem.size();
    }
}
