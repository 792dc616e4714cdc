/*
 * One activity serves four lists, chosen by the "Administrator" extra. The modes "32" and "33" are
 * reached when the admin list's callback starts this same activity again with that code. In the
 * withdrawal mode, the adapter and handler trade messages: 101 shows a confirmation, confirming
 * runs HandleTiXian on a new thread, and that thread posts 102 with the server reply, after which
 * the list is loaded again. In the other two modes, Adapter_Theme_Selected reports item taps to
 * callback, which opens pages, or web pages whose addresses come from the server config.
 */
package com.example.qingzhou;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.Activity_Exposure;
import com.example.qingzhou.Activity.Activity_Film;
import com.example.qingzhou.Activity.Activity_Report_Handle;
import com.example.qingzhou.Activity.Activity_WEB_Browse;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Adapter.Adapter_Statistics;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.ThemeHandle;

import java.util.HashMap;
import java.util.Map;

import CustomView.CustomDialog;
import DataForm.TiXianMessage;

/**
 * Administrator "NO": 关于我们, the server's AboutUS items; "OK": 管理员, the Set_Admini items;
 * "32" / "33": the withdrawal requests / visitor statistics that the admin items open.
 */
public class Activity_AboutUS extends AppCompatActivity {
    /**
     * Read once in onCreate; callback takes the user-deal, privacy and contact addresses from it.
     */
    private SerVer_Ini_Data serVer_ini_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Function_Gather.SetZhangTai(this);
        serVer_ini_data = AppData.Read_Server_Ini(this);
        RecyclerView recyc_View = findViewById(R.id.recyc_View);
        recyc_View.setLayoutManager(new LinearLayoutManager(this));
        // If the extra is missing, Administrator is null and the last branch runs, giving 关于我们.
        String Administrator = getIntent().getStringExtra("Administrator");
        if ("32".equals(Administrator)) {
            Function_Gather.setTitle(this, "提现申请");
            // adapter_TiXian is assigned only in this branch; the 102 handling uses it, and in
            // this activity 102 is posted only by HandleTiXian, which the 101 dialog starts.
            recyc_View.setAdapter(adapter_TiXian = new Adapter_AliTiXian(this, handler));
        } else if ("33".equals(Administrator)) {
            Function_Gather.setTitle(this, "访客统计");
            recyc_View.setAdapter(new Adapter_Statistics(this));
        } else {
            Function_Gather.setTitle(this, "OK".equals(Administrator) ? "管理员" : "关于我们");
            // The third argument is 7 for the admin list and 4 otherwise; the null first argument
            // and the meaning of these numbers rest with the adapter.
            Adapter_Theme_Selected adapter = new Adapter_Theme_Selected(null, this, "OK".equals(Administrator) ? 7 : 4);
            adapter.callback = callback;
            recyc_View.setAdapter(adapter);
        }
    }

    private Adapter_AliTiXian adapter_TiXian;
    /**
     * arg1 101 from the withdrawal list: 处理 asks to confirm the payout of MyAppliction.Q_SelectedTiXi;
     * 102: the server's reply (op 3002), shown, then the list is loaded again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 101) {
                // The request is read from the static selection when the message arrives and kept
                // as a final local, so the dialog's button acts on that same object.
                final TiXianMessage tiXian = MyAppliction.Q_SelectedTiXi;
                CustomDialog.Builder builder = new CustomDialog.Builder(Activity_AboutUS.this);
                builder.setTitle("处理提现");
                builder.setMessage("确认已向支付宝账号 " + tiXian.getAliAccount() + " (" + tiXian.getAliName() + ") 支付 " + tiXian.getMoney() + " 元?");
                // The button added through setNegativeButton carries the 确定 label and sends the
                // payout; the one added through setPositiveButton carries 取消 and only closes the
                // dialog.
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        HandleTiXian(tiXian);
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else if (msg.arg1 == 102) {
                String back = (String) msg.obj;   // "200" when the server can't be reached
                // A reply starting with "{" is parsed and its Message field is shown; any other
                // reply is shown as raw text, for example "200".
                if (back.startsWith("{")) back = JSON.parseObject(back).getString("Message");
                Function_Gather.PopupDownLoad(Activity_AboutUS.this, "提示", back, "确定");
                // The list is cleared and redrawn before it is fetched again, so old rows
                // disappear. This reload happens whether the payout succeeded or not.
                adapter_TiXian.tiXianMessages.clear();
                adapter_TiXian.notifyDataSetChanged();
                adapter_TiXian.GetTiXianMessage();
            }
        }
    };

    /** Tells the server (op 3002, over the socket as 3001) that the request has been paid. */
    public void HandleTiXian(final TiXianMessage tiXian) {
        // SendData runs on a new thread, and its return value goes back through handler, so the
        // dialog and list updates happen on the thread that created handler.
        new Thread() {
            public void run() {
                Map<String, Object> data = new HashMap<>();
                data.put("Number", 3002);
                data.put("Num", tiXian.getNum());
                // The admin's socket from the stored user is sent under the key UserSokent.
                data.put("UserSokent", AppData.getUser(Activity_AboutUS.this).getSocket());
                Message msg = Message.obtain();
                msg.arg1 = 102;
                // The payload is the "10000&" prefix followed by the JSON map.
                msg.obj = MyAppliction.SendData("10000&" + JSON.toJSONString(data));
                handler.sendMessage(msg);
            }
        }.start();
    }

    ThemeHandle.Callback callback = new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int Style, ThemeMessage message) {
            // Style is the code of the tapped item: 11 to 13 open web pages, 23, 24, 30 and 31
            // open their activities, and 32 and 33 reopen this activity.
            switch (Style) {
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
                    // Concatenating with "" turns 32 or 33 into the strings that onCreate compares
                    // against.
                    intent.putExtra("Administrator", "" + Style);
                    startActivity(intent);
                    break;
                // Any other code does nothing.
                default:
                    break;
            }
        }
    };

    /**
     * Hands the title and address to Activity_WEB_Browse as the extras "Title" and "WebSit".
     */
    public void ShowWeb(String Title, String WebSit) {
        Intent intent = new Intent(this, Activity_WEB_Browse.class);
        intent.putExtra("Title", Title);
        intent.putExtra("WebSit", WebSit);
        startActivity(intent);
    }
}
