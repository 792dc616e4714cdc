/*
 * Shows a list of phone numbers and dials one when tapped. Numbers come in as one string split on
 * the full-width semicolon "；". A tapped number is recorded under the key "Call_" plus the number
 * through MyAppliction.SaveData. On binding, that same key decides whether the number shows red
 * (already called) or grey.
 */
package com.example.qingzhou;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

import java.util.ArrayList;
import java.util.List;

public class Adapter_CallPhone extends RecyclerView.Adapter {
    private List<String> PhoneArr = new ArrayList<>();
    private Context mContext;
    public Adapter_CallPhone(Context mContext)
    {
        this.mContext = mContext;
    }
    public void RefrechData(String phoneNumber)
    {
        // A new list replaces the old one. "123；456" gives two rows, an ASCII ";" does not split,
        // and an empty string gives one empty row.
        PhoneArr = new ArrayList<>();
        String[] PhoneNumber = phoneNumber.split("；");
        for (int i=0;i<PhoneNumber.length;i++)
        {
            PhoneArr.add(PhoneNumber[i]);
        }
        notifyDataSetChanged(); //刷新数据
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_call_phone, parent, false);
        final ViewHolder holder = new Adapter_CallPhone.ViewHolder(view);

        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                String phone = PhoneArr.get(position);
                // The number is marked as called before dialing, so it stays marked even if the
                // call fails to start.
                MyAppliction.SaveData(mContext,"Call_"+phone,"YES");
                // The colour is set directly because this row is not rebound after the click.
                holder.tv_CallPhone.setTextColor(Color.RED);
                callPhone(phone);
            }
        });
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.getTv_CallPhone().setText(PhoneArr.get(position));
        String data = MyAppliction.ReadData(mContext,"Call_"+PhoneArr.get(position));
        // Any stored value other than "YES" leaves the number grey (0xff7C7C7C).
        if(data.equals("YES")){
            viewHolder.getTv_CallPhone().setTextColor(Color.RED);
        }
        else
        {
            viewHolder.getTv_CallPhone().setTextColor(0xff7C7C7C);
        }
    }

    @Override
    public int getItemCount() {
        Log.d("拨号","号码数量："+PhoneArr.size());
        return PhoneArr.size();
    }
    public void callPhone(String PhoneNum) {
        try {
            // ACTION_CALL dials at once without the dialer screen. Without the call permission,
            // startActivity throws SecurityException, which is caught below. Other exceptions are
            // not caught.
            Intent intent = new Intent(Intent.ACTION_CALL);
            //用intent启动拨打电话
            intent.setData(Uri.parse("tel:"+PhoneNum));
            mContext.startActivity(intent);
        }catch (SecurityException e)
        {
            e.printStackTrace();
            Toast.makeText(mContext,"拨号失败,可能没有权限或者被第三方程序拦截",Toast.LENGTH_LONG).show();
        }

    }
    class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        TextView tv_CallPhone;

        public ViewHolder(View view){
            super(view);
            fruitView = view;
            tv_CallPhone = (TextView)view.findViewById(R.id.tv_CallPhone);
        }

        public TextView getTv_CallPhone() {
            return tv_CallPhone;
        }

        public View getFruitView() {
            return fruitView;
        }
    }
}
