/*
 * Reuses the parent's grouping of open cities and changes only how a click is handled: a province
 * tap is reported to the activity's handler, and a city tap ends the activity with the chosen
 * name.
 */
package com.example.qingzhou;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Activity_SelectedCity 的省份/城市列表: 与 Adapter_Class_SelectCity 同样列出开通的城市,
 * 点击省份发 arg1 100 (arg2 省份序号), 点击城市把城市名 ("City") 作为结果返回并关闭界面.
 */
public class Adapter_SelectedCity extends Adapter_Class_SelectCity {

    private Activity_SelectedCity activity;

    public Adapter_SelectedCity(boolean province, int provinceCode, Handler handler, Activity_SelectedCity activity) {
        // sele_qg is false, so there is no 全国 row and each position maps straight to a city.
        super(province, provinceCode, handler, activity, false);
        this.activity = activity;
    }

    @Override
    protected void ClickItem(int position) {
        if (province) {
            provinceCode = position;
            notifyDataSetChanged();
            Message message = Message.obtain();
            message.arg1 = 100;
            message.arg2 = position;
            handler.sendMessage(message);
        } else {
            Intent intent = new Intent();
            intent.putExtra("City", ShowData.get(position));
            // The owning activity is finished with RESULT_OK and the "City" extra directly,
            // instead of posting a handler message.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
