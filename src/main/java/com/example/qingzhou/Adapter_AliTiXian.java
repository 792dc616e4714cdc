/*
 * Lists withdrawal requests for an admin. The constructor starts a worker thread that sends
 * request 3001 with the current item count and the user's socket through MyAppliction.SendData.
 * The raw reply is posted to this adapter's own handler, which parses it, appends the items and
 * refreshes the list. Pressing a row's handle button stores that request in
 * MyAppliction.Q_SelectedTiXi and sends the button's on-screen Y position to the caller's handler.
 */
package com.example.qingzhou;

import DataForm.TiXianMessage;
import DataForm.UserMessage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_AliTiXian extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the constructing
     * thread's Looper. Parsing and notifyDataSetChanged therefore run on that thread rather than
     * on the worker.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 100)
            {
                String Msg = (String)msg.obj;
                AnalysisTiXianMessage(Msg);
            }
        }
    };
    /**
     * Only ever appended to, and each load adds its items to the end.
     */
    List<TiXianMessage> tiXianMessages = new ArrayList<>();
    private Handler mHandle;
    public Adapter_AliTiXian(Context mContext,Handler handler)
    {
        this.mContext = mContext;
        mHandle = handler;
        // Loading starts as soon as the adapter is constructed.
        GetTiXianMessage();
    }
    public void GetTiXianMessage()
    {
        new Thread(){
            public void run() {
                try {
                    UserMessage user = AppData.getUser(mContext);

                    // Sends how many items are already held, e.g. after a first load of 10 items a
                    // second call sends Count 10.
                    int count = tiXianMessages.size();
                    JSONObject data = new JSONObject();
                    data.put("Number",3001);
                    data.put("Count",count);
                    data.put("UserSokent",user.getSocket());
                    // The request is the prefix "10000&" followed by the JSON text.
                    String s = 10000+"&"+data.toString();
                    String MsgBack = MyAppliction.SendData(s);
                    Message msg  = Message.obtain();
                    msg.obj = MsgBack;
                    msg.arg1 = 100;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    Log.d("刷新帖子","异常");
                    e.printStackTrace();
                }
            }
        }.start();
    }
    public void AnalysisTiXianMessage(String msg){
        try {
            JSONObject data = new JSONObject(msg);
            int number = data.getInt("Number");
            // Replies with any other Number are ignored.
            if (number == 3001)
            {
                int DataCount = data.getInt("DataCount");
                String IsBeData = data.getString("IsBeData");
                if (DataCount > 0)
                {
                    // Items sit under keys "0" to DataCount-1, e.g. DataCount 2 reads "0" and "1".
                    // A missing key throws into the catch below after earlier items were added,
                    // and notifyDataSetChanged is then skipped.
                    for (int i=0;i<DataCount;i++)
                    {
                        JSONObject object = data.getJSONObject(""+i);
                        TiXianMessage tiXianMessage = AnalysisTiXian(object);
                        tiXianMessages.add(tiXianMessage);
                    }
                    notifyDataSetChanged(); //刷新数据
                }
                else
                {
                    // The toast appears only when DataCount is 0 or less and IsBeData is "NO".
                    // Otherwise an empty reply changes nothing.
                    if(IsBeData.equals("NO"))
                    {
                        Toast.makeText(mContext,"没有提现申请信息",Toast.LENGTH_LONG).show();
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Each field is copied only if its key is present, so absent keys leave TiXianMessage's
     * defaults. "Name" and "Account" fill the Ali fields, and lowercase "number" fills Num.
     */
    public TiXianMessage AnalysisTiXian(JSONObject data){
        TiXianMessage tiXianMessage = new TiXianMessage();
        try {
            if(data.has("UserName"))
            {
                tiXianMessage.setUserName(data.getString("UserName"));
            }
            if(data.has("UserID"))
            {
                tiXianMessage.setUserID(data.getString("UserID"));
            }
            if(data.has("Money"))
            {
                tiXianMessage.setMoney(data.getString("Money"));
            }
            if(data.has("Time"))
            {
                tiXianMessage.setTime(data.getString("Time"));
            }
            if(data.has("Name"))
            {
                tiXianMessage.setAliName(data.getString("Name"));
            }
            if(data.has("Account"))
            {
                tiXianMessage.setAliAccount(data.getString("Account"));
            }
            if(data.has("number"))
            {
                tiXianMessage.setNum(data.getString("number"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tiXianMessage;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_alitixian, parent, false);
        final ViewHolder holder = new Adapter_AliTiXian.ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //整体点击事件
                int position = holder.getAdapterPosition();
            }
        });
        holder.bt_TiXian_Handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //处理提现
                int position = holder.getAdapterPosition();
                // Stores the chosen request globally before notifying the caller, so the caller's
                // code 101 handling can read it.
                MyAppliction.Q_SelectedTiXi = tiXianMessages.get(position);
                int[] xy = new int[2];
                view.getLocationInWindow(xy);
                //下面是获取的在屏幕中的位置：数据是xy中的数据
                view.getLocationOnScreen(xy);
                Message msg = Message.obtain();
                msg.arg1 = 101;
                msg.arg2 = xy[1];
                mHandle.sendMessage(msg);   //回传界面Y轴的距离
            }
        });

        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        TiXianMessage tiXianMessage = tiXianMessages.get(position);
        // Each row shows the account, name, time and amount, each after a fixed label.
        viewHolder.getTv_AliAccount().setText("账号:"+tiXianMessage.getAliAccount());
        viewHolder.getTv_AliName().setText("户名:"+tiXianMessage.getAliName());
        viewHolder.getTv_Ali_Time().setText("时间:"+tiXianMessage.getTime());
        viewHolder.getTv_Ali_Money().setText("金额:"+tiXianMessage.getMoney());
    }

    @Override
    public int getItemCount() {
        return tiXianMessages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        TextView tv_AliAccount;
        TextView tv_AliName;
        TextView tv_Ali_Time;
        TextView tv_Ali_Money;
        Button bt_TiXian_Handle;

        public ViewHolder(View view){
            super(view);
            fruitView = view;

            tv_AliAccount = (TextView) view.findViewById(R.id.tv_AliAccount);
            tv_AliName = (TextView)view.findViewById(R.id.tv_AliName);
            tv_Ali_Time = (TextView)view.findViewById(R.id.tv_Ali_Time);
            tv_Ali_Money = (TextView)view.findViewById(R.id.tv_Ali_Money);
            bt_TiXian_Handle =(Button)view.findViewById(R.id.bt_TiXian_Handle);

        }

        public Button getBt_TiXian_Handle() {
            return bt_TiXian_Handle;
        }

        public TextView getTv_Ali_Money() {
            return tv_Ali_Money;
        }

        public TextView getTv_Ali_Time() {
            return tv_Ali_Time;
        }

        public TextView getTv_AliAccount() {
            return tv_AliAccount;
        }

        public TextView getTv_AliName() {
            return tv_AliName;
        }

        public View getFruitView() {
            return fruitView;
        }
    }

}
