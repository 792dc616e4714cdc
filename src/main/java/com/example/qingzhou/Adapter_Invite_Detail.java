/*
 * Shows a paged list of invite detail texts followed by one footer row that drives loading.
 * Binding the footer calls GetInviteDetail when more data may exist and no request is running.
 * That starts a thread which sends a 2030 request through MyAppliction.SendData, using the current
 * list size as the offset, and posts the reply string to the handler. The handler parses the
 * reply, puts the user name into each message, appends the messages and redraws. UplondData and
 * IfData are shared by these steps and decide what the footer shows.
 */
package com.example.qingzhou;

import DataForm.UserMessage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  邀请详情列表
 */
public class Adapter_Invite_Detail extends RecyclerView.Adapter {
    /**
     * Built without a Looper argument, so it runs on the thread that constructs the adapter. The
     * parsing and notifyDataSetChanged therefore run there, not on the worker thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.arg1) {
                case 100: {// 成功
                    // Cleared before parsing, so a later footer bind can ask again even when the
                    // reply cannot be read.
                    UplondData = false;
                    String result = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONObject jsonobject = null;
                        String number = "";
                        String UserName = "";
                        int DataCount = 0;
                        number = json.getInt("Number") + "";
                        // Only a reply whose Number is 2030 changes the list. Any other reply
                        // still clears UplondData.
                        if (number.equals(2030 + "")) {
                            DataCount = json.getInt("DataCount");
                            String IsBeData = json.getString("IsBeData");
                            // "NO" marks the last page. Nothing in this class sets IfData back to
                            // true, so from then on the footer shows 没有了 and sends no more
                            // requests.
                            if(IsBeData.equals("NO")){
                                IfData = false;
                            }
                            if (DataCount > 0) {
                                for (int i = 0; i < DataCount; i++) {
                                    // Entries are keyed by their index as a string, "0" up to
                                    // DataCount-1.
                                    jsonobject = json.getJSONObject(i + "");
                                    if (jsonobject.has("UserName")) {
                                        UserName = jsonobject
                                                .getString("UserName");
                                    } else {
                                        // Reset for each entry so a missing name does not carry
                                        // over the previous entry's name.
                                        UserName = "";
                                    }
                                    String InviteMessage = jsonobject.getString("InviteMessage");
                                    // Every occurrence is replaced. For example, "[用户昵称]" with
                                    // UserName "A" becomes "用户昵称：A".
                                    if(InviteMessage.indexOf("[用户昵称]")>=0){
                                        InviteMessage = InviteMessage.replace("[用户昵称]","用户昵称："+UserName);
                                    }
                                    DetailMessage.add(InviteMessage);
                                }
                            }
                            notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };
    private boolean UplondData = false;// 是否正在上传数据，上传中的时候不再重复请求数据
    private boolean IfData = true;// 是否还有数据，每次下拉时请求一次；
    private List<String> DetailMessage = new ArrayList<>();
    private UserMessage userMessage;

    public Adapter_Invite_Detail(Context context) {
        userMessage = AppData.getUser(context);
    }

    /**
     * Asks for the next page of the user's points history (2030) on a new thread; the reply goes to
     * the handler as arg1 100.
     */
    public void GetInviteDetail() {
        UplondData = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject();
                    data.put("Number", 2030);
                    // The offset is the number of messages already loaded. For example, with 20
                    // loaded the server is asked for entries from 20 on.
                    data.put("Count", DetailMessage.size());
                    data.put("UserID", "" + userMessage.getId());
                    data.put("Sokent", userMessage.getSocket());
                    Message message = Message.obtain();
                    // SendData runs on this worker thread. Its result travels as obj, and the
                    // handler casts it to String.
                    message.obj = MyAppliction.SendData("10000&" + data.toString());
                    message.arg1 = 100;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    // When this fails no message is posted, so UplondData stays true and the
                    // footer keeps showing 加载中 without asking again.
                    e.printStackTrace();
                }
            }
        }.start();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView tv_Invite_Detail, tv_UpdataHint;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            tv_Invite_Detail = (TextView) view.findViewById(R.id.tv_Invite_Detail);
            tv_UpdataHint = (TextView) view.findViewById(R.id.tv_UpdataHint);
        }

        public TextView getTv_UpdataHint() {
            return tv_UpdataHint;
        }

        public TextView getTv_Invite_Detail() {
            return tv_Invite_Detail;
        }

        public View getFruitView() {
            return fruitView;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_invite_detail, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holders = (ViewHolder) holder;
        // Positions below the list size are entries. The single extra position counted by
        // getItemCount is the footer.
        if (position < DetailMessage.size()) {
            holders.getTv_UpdataHint().setText("");
            holders.getTv_Invite_Detail().setText(DetailMessage.get(position));
        } else {
            // The footer may reuse a holder that showed an entry.
            holders.getTv_Invite_Detail().setText("");
            if (!IfData) {
                holders.getTv_UpdataHint().setText("没有了");
            }else if(IfData&&!UplondData){
                // 之后加载
                holders.getTv_UpdataHint().setText("加载中.....");
                // GetInviteDetail sets UplondData before its thread starts, so binding the footer
                // again before the reply arrives takes the plain loading branch below.
                GetInviteDetail();
            } else {
                holders.getTv_UpdataHint().setText("加载中.....");
            }
        }
    }

    @Override
    public int getItemCount() {
        // With an empty list only the footer exists, and binding it starts the first load.
        return DetailMessage.size() + 1;
    }
}
