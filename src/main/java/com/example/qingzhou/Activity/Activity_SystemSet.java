/*
 * Settings screen: a RecyclerView filled by Adapter_Theme_Selected in mode 6, whose item taps come
 * back through the callback field with a function number. The callback opens the blacklist,
 * do-not-disturb, invite or account screen, or clears the cache and databases in place; any other
 * number does nothing.
 */
package com.example.qingzhou.Activity;

import CustomView.CacheClear;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity_Invite;
import com.example.qingzhou.Adapter_Theme_Selected;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;

/**
 * 系统设置: the server's Else_Set items; each item's function number opens its screen.
 */
public class Activity_SystemSet extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_set);
        Function_Gather.SetZhangTai(this);
        Function_Gather.setTitle(this, "系统设置");
        RecyclerView recyc_View = findViewById(R.id.recyc_View);
        recyc_View.setLayoutManager(new LinearLayoutManager(this));
        Adapter_Theme_Selected adapter = new Adapter_Theme_Selected(null, this, 6);
        // The adapter reports taps through its callback field, which is set before the adapter is
        // attached to the list.
        adapter.callback = callback;
        recyc_View.setAdapter(adapter);
    }

    /**
     * A field initialiser, so it already exists when onCreate hands it to the adapter.
     */
    ThemeHandle.Callback callback = new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int Style, ThemeMessage message) {
            switch (Style) {
                case 20://黑名单
                    startActivity(new Intent(Activity_SystemSet.this, Activity_Blacklist.class));
                    break;
                case 21://免打扰
                    startActivity(new Intent(Activity_SystemSet.this, Activity_Borher.class));
                    break;
                case 22://积分推广
                    startActivity(new Intent(Activity_SystemSet.this, Activity_Invite.class));
                    break;
                case 10://清除缓存
                    // Empties the cache folder and deletes every database the context lists, on
                    // the main thread; the toast shows once both calls return.
                    CacheClear.cleanInternalCache(Activity_SystemSet.this);
                    CacheClear.cleanDatabases(Activity_SystemSet.this);
                    Function_Gather.Toast(Activity_SystemSet.this, "清除完成");
                    break;
                case 14://账号切换
                    startActivity(new Intent(Activity_SystemSet.this, Activity_User_Landing.class));
                    break;
                default:
                    break;
            }
        }
    };
}
