/*
 * Hosts a RecyclerView that lists phone-related entries for a chat. After the XML constructor
 * inflates the layout, setPhone hands a Chat_Obj and a ThemeMessage to Adapter_Show_Phone and
 * attaches it with a vertical LinearLayoutManager whose own scrolling is turned off.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Adapter.Adapter_Show_Phone;
import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;

//显示拨打电话的相关内容
public class ShowPhone_View extends LinearLayout {

    private Context context;
    private RecyclerView recyc_View;

    public ShowPhone_View(Context context) {
        super(context);
    }

    public ShowPhone_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ShowPhone_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.show_phone_view, this);
        recyc_View = view.findViewById(R.id.recyc_View);

    }

    /**
     * Each call builds a fresh adapter and layout manager, replacing whatever the list showed
     * before.
     */
    public void setPhone(Chat_Obj chat_obj, ThemeMessage themeMessage) {
        Adapter_Show_Phone phone = new Adapter_Show_Phone(context, chat_obj, themeMessage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                // Returning false stops the RecyclerView from scrolling vertically on its own.
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyc_View.setLayoutManager(layoutManager);
        recyc_View.setAdapter(phone);
    }

}
