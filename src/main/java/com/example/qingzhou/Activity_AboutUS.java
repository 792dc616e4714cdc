package com.example.qingzhou;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.Activity_Exposure;
import com.example.qingzhou.Activity.Activity_Film;
import com.example.qingzhou.Activity.Activity_Report_Handle;
import com.example.qingzhou.Activity.Activity_WEB_Browse;
import com.example.qingzhou.Adapter.Adapter_Statistics;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.ThemeHandle;

/**
 * Administrator "NO": 关于我们, the server's AboutUS items; "OK": 管理员, the Set_Admini items;
 * "32" / "33": the withdrawal requests / visitor statistics that the admin items open.
 */
public class Activity_AboutUS extends AppCompatActivity {
    private SerVer_Ini_Data serVer_ini_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Function_Gather.SetZhangTai(this);
        serVer_ini_data = AppData.Read_Server_Ini(this);
        RecyclerView recyc_View = findViewById(R.id.recyc_View);
        recyc_View.setLayoutManager(new LinearLayoutManager(this));
        String Administrator = getIntent().getStringExtra("Administrator");
        if ("32".equals(Administrator)) {
            Function_Gather.setTitle(this, "提现申请");
            recyc_View.setAdapter(new Adapter_AliTiXian(this, new Handler()));
        } else if ("33".equals(Administrator)) {
            Function_Gather.setTitle(this, "访客统计");
            recyc_View.setAdapter(new Adapter_Statistics(this));
        } else {
            Function_Gather.setTitle(this, "OK".equals(Administrator) ? "管理员" : "关于我们");
            Adapter_Theme_Selected adapter = new Adapter_Theme_Selected(null, this, "OK".equals(Administrator) ? 7 : 4);
            adapter.callback = callback;
            recyc_View.setAdapter(adapter);
        }
    }

    ThemeHandle.Callback callback = new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int Style, ThemeMessage message) {
            switch (Style) {
                case 4://检查更新
                    Function_Gather.PopupDownLoad(Activity_AboutUS.this, "版本更新", serVer_ini_data.getNew_Versions() > 400
                            ? serVer_ini_data.getVersionsMessage() : "当前已是最新版本了!", "确定");
                    break;
                case 11://用户协议
                    ShowWeb("用户协议", serVer_ini_data.getUser_deal_uri());
                    break;
                case 12://隐私政策
                    ShowWeb("隐私政策", serVer_ini_data.getPrivacy_uri());
                    break;
                case 13://联系我们
                    ShowWeb("联系我们", serVer_ini_data.getContact_uri());
                    break;
                case 23://黑厂曝光
                    startActivity(new Intent(Activity_AboutUS.this, Activity_Exposure.class));
                    break;
                case 24://影视
                    startActivity(new Intent(Activity_AboutUS.this, Activity_Film.class));
                    break;
                case 30://信息审核
                    startActivity(new Intent(Activity_AboutUS.this, Activity_Theme_ShenHe.class));
                    break;
                case 31://举报处理
                    startActivity(new Intent(Activity_AboutUS.this, Activity_Report_Handle.class));
                    break;
                case 32://提现申请
                case 33://访客统计
                    Intent intent = new Intent(Activity_AboutUS.this, Activity_AboutUS.class);
                    intent.putExtra("Administrator", "" + Style);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    public void ShowWeb(String Title, String WebSit) {
        Intent intent = new Intent(this, Activity_WEB_Browse.class);
        intent.putExtra("Title", Title);
        intent.putExtra("WebSit", WebSit);
        startActivity(intent);
    }
}
