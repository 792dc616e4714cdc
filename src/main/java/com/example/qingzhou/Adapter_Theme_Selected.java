/*
 * Shows a list of function items, each an icon and a title, taken from the server configuration
 * that AppData has stored. The group of items is chosen by the aim passed to the constructor. In
 * group 0, a tap asks the server whether the user may post that kind of message, then opens the
 * upload screen or a dialog depending on the returned State. In every other group, a tap hands the
 * item's function number to the public callback, which must be set before the first tap. Icons
 * load with Glide from the configured save site plus each item's icon path.
 */
package com.example.qingzhou;

import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_Theme_Uploading;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataModel.Function_Sele;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Theme_Selected extends RecyclerView.Adapter{
    /**
     * Base address that each item's relative icon path is appended to.
     */
    private String SaveSite;
    private List<Function_Sele> function_seles = new ArrayList<>();
    private Context mContext;
    /**
     * Holds aim, which selects both the click path and the icon size used in ViewHolder.
     */
    private int Number;
    private Handler mHandler;
    private UserMessage userMessage;
    //aim 决定显示服务器配置中的哪一组功能项
    public Adapter_Theme_Selected(Handler handler, Context context, int aim) {
        super();
        mContext = context;
        Number = aim;
        mHandler = handler;
        userMessage = AppData.getUser(context);
        SerVer_Ini_Data serVer_ini_data = AppData.Read_Server_Ini(context);
        SaveSite = serVer_ini_data.getSaveSite();

        // Any aim other than 0, 1, 4, 6 and 7 leaves the list empty, so no rows show.
        if (aim ==0){
            function_seles = serVer_ini_data.getNeed_form_select();
        }else if (aim ==1) {
            // A positive ID with level "10" gets the logged-in items with any existing "管理员" entry
            // dropped and a new one added at the end, using function 100 and a fixed icon. If no
            // such entry exists, admin stays null and remove(null) changes nothing unless the list
            // holds a null.
            if (userMessage.getId() >0 && userMessage.getJibie().equals("10")){
                function_seles = serVer_ini_data.getMineItem_OK();
                Function_Sele admin = null;
                for (Function_Sele sele : function_seles) {
                    if(sele.getTitle().equals("管理员")){
                        admin = sele;
                        break;
                    }
                }
                function_seles.remove(admin);
                Function_Sele sele = new Function_Sele();
                sele.setFunction_num(100);
                sele.setTitle("管理员");
                sele.setIco("QingZhou/ico/gly.png");
                function_seles.add(sele);
                Log.d("用户信息", JSON.toJSONString(function_seles));


            }else if(userMessage.getId() >0) {
                // Any other positive ID gets the plain logged-in items; a zero or negative ID
                // falls to the logged-out set in the else below.
                function_seles = serVer_ini_data.getMineItem_OK();
            }else {
                function_seles = serVer_ini_data.getMineItem_NO();
            }
        }else if (aim ==4){
            function_seles = serVer_ini_data.getAboutUS();
        }else if (aim ==6){
            function_seles = serVer_ini_data.getElse_Set();
        }else if (aim ==7){
            function_seles = serVer_ini_data.getSet_Admini();
        }




    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_theme_selectedform,viewGroup,false);
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (Number==0){
                    // In group 0 the item's title is also the message form sent to the server.
                    String MessageForm = function_seles.get(position).getTitle();
                    RequestName(MessageForm);
                }else {
                    Log.d("功能编号" , function_seles.get(position).getFunction_num()+"");
                    // Passes only the function number; the second argument is always null here.
                    callback.themeHandle(function_seles.get(position).getFunction_num(),null);
                }





            }
        });
        return holder;
    }

    /**
     * Public and never set by this class, so the owner must assign it; a tap outside group 0 while
     * it is null throws NullPointerException.
     */
    public ThemeHandle.Callback callback;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder)viewHolder;
        // The badge is hidden on every bind, so a recycled row never shows a stale count.
        holder.getTv_inform_count().setVisibility(View.GONE);
        String title = function_seles.get(i).getTitle();

        holder.getTv_ListSelectForm().setText(title);
        String way = SaveSite + function_seles.get(i).getIco();
        Glide.with(mContext)
                .load(way)
                .error(R.drawable.bt_collect)
                .into(holder.getImage_ListSelectForm());
    }


    @Override
    public int getItemCount() {
        return function_seles.size();
    }

    /**
     * Posts number 2013, the form name and the user ID as a string to AppUri.real, then parses the
     * success result as a JSON object. On failure, msg is shown as a toast.
     */
    public void RequestName(final String MessageForm){
        Map<String, Object> map = new HashMap<>();
        map.put("number",2013);
        map.put("MessageForm",MessageForm);
        map.put("UserID",userMessage.getId()+"");
        ApiClient.requestNetHandle(mContext, AppUri.real, "", map, new ResultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                try {
                    JSONObject object = new JSONObject(result);
                    String state = object.getString("State");
                    // State 0 shows the real-name prompt. State 1 starts Activity_Theme_Uploading
                    // with the server's issue_msg_ini and the form name. States 2 and 3 show the
                    // hint in a plain dialog, and any other value does nothing. A JSONException,
                    // such as one from a missing field, is only printed.
                    if(state.equals("0")){
                        PopupRealName(object.getString("Hint_msg"));
                    }else if (state.equals("1")){
                        Intent intent = new Intent(mContext, Activity_Theme_Uploading.class);
                        intent.putExtra("issue_msg_ini", object.getString("issue_msg_ini"));
                        intent.putExtra("MessageForm", MessageForm);
                        mContext.startActivity(intent);

                    }else if (state.equals("2")){
                        PopupCheck(object.getString("Hint_msg"));

                    }else if (state.equals("3")){
                        PopupCheck(object.getString("Hint_msg"));

                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String msg) {
                Function_Gather.Toast(mContext,msg);
            }
        });
    }

    /**
     * Shows msg in a dialog whose two buttons both just dismiss it.
     */
    public void PopupCheck(String msg){
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.create().show();
    }

    /**
     * Shows msg with one button that opens Activity_RealName before dismissing and another that
     * only dismisses.
     */
    public void PopupRealName(String msg){
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setNegativeButton("立即认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, Activity_RealName.class);
                mContext.startActivity(intent);
                dialog.dismiss();

            }
        });

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        ImageView Image_ListSelectForm;
        TextView tv_ListSelectForm,tv_inform_count;
        public ViewHolder(View view){
            super(view);
            fruitView  = view;
            Image_ListSelectForm =(ImageView) view.findViewById(R.id.Image_ListSelectForm);
            tv_ListSelectForm =(TextView)view.findViewById(R.id.tv_ListSelectForm);
            tv_inform_count = (TextView) view.findViewById(R.id.tv_inform_count);
            // Sizes are raw pixels: group 1 uses a 60 px wide icon and a 60 px tall title, and
            // every other group uses a 90 px wide icon.
            if (Number ==1){
                Image_ListSelectForm.getLayoutParams().width = 60;
                tv_ListSelectForm.getLayoutParams().height = 60;
            }else {
                Image_ListSelectForm.getLayoutParams().width = 90;
            }
        }

        public TextView getTv_inform_count() {
            return tv_inform_count;
        }

        public TextView getTv_ListSelectForm() {
            return tv_ListSelectForm;
        }

        public ImageView getImage_ListSelectForm() {
            return Image_ListSelectForm;
        }
    }
}
