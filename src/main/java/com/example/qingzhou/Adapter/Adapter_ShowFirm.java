/*
 * Shows a paged feed of community posts in a RecyclerView and handles the actions on each row.
 * When a user id above zero is given, the adapter first fetches that user's profile for a header
 * on row 0, and only then requests posts. Otherwise it requests posts straight away. Binding the
 * last row requests the next page, using the current list size as the offset. handleMsg appends
 * each reply and treats a page of fewer than 10 posts as the end. Row clicks change the in-memory
 * ThemeMessage and send requests. The host Handler gets arg1 100 once the first page arrives or
 * fails, and arg1 101 for the admin menu.
 */
package com.example.qingzhou.Adapter;

import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_Issue_Comment;
import com.example.qingzhou.Activity.Activity_SQ_UserMessage;
import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Activity_GdMap;
import com.example.qingzhou.Custom_View.ListImage_View;
import com.example.qingzhou.Custom_View.UserTop_View;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_ShowFirm extends RecyclerView.Adapter {
    private Context mContext;
    private Handler mHandle;
    /**
     * Backing list for getItemCount and every click handler. RefreshData swaps in a new instance,
     * and GetThemeMessage uses that identity to drop replies meant for the old list.
     */
    private List<ThemeMessage> ThemeArr = new ArrayList<ThemeMessage>();
    /**
     * True while a page request is in flight, so that rebinding the last row does not start a
     * second request for the same offset.
     */
    private boolean UplondData = false;
    /**
     * False once the server returns a short page. Binding the last row then shows the end hint
     * instead of loading.
     */
    private boolean IfData = true;
    private Phone_Msg phone_msg;
    private UserMessage userMessage;
    private SerVer_Ini_Data serVer_ini_data;
    private Location_Msg location_msg;
    /**
     * Cleared when a page request starts and set when it fails. Nothing shown here reads it.
     */
    private boolean getFinling = false;
    /**
     * Header data for the profile row. Only its id is known until getBrief fills in the rest.
     */
    private UserMessage LookUser = new UserMessage();
    /**
     * Sent as the Form filter on each page request. RefreshData replaces it.
     */
    private String MessageForm="全部";
    /**
     * Above zero means the feed shows one user's posts with a profile header. It also disables the
     * avatar click, which would open that same user.
     */
    private int LookUserID;

    public Adapter_ShowFirm(Context context, Handler Handle,String MessageName,int LookUserID) {
        mHandle = Handle;
        mContext = context;
        this.MessageForm = MessageName;
        this.LookUserID=LookUserID;

        // Cached phone, user, server and location data. Later requests and bindings read these
        // fields directly.
        phone_msg = AppData.Read_Phone_Msg(mContext);
        userMessage = AppData.getUser(mContext);
        serVer_ini_data = AppData.Read_Server_Ini(mContext);
        location_msg = AppData.read_Location_msg(context);

        if (LookUserID>0) {
            LookUser.setId(LookUserID);
            getBrief();
        } else
            GetThemeMessage();
    }

    /**
     * Fetches the viewed user's brief, name and avatar into LookUser, then chains into the first
     * page request. If the reply has no Brief key, or a later key is missing and getString throws,
     * no posts are requested.
     */
    public void getBrief() {
        Map<String, Object> Param = new HashMap<String, Object>();
        Param.put("number", 4004);
        Param.put("userID", LookUserID);

        ApiClient.requestNetHandle(mContext, AppUri.get_ass_user, "", Param, new ResultListener() {
            @Override
            public void onSuccess(String data, String jsonData) {
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.has("Brief")) {
                        LookUser.setQianming(object.getString("Brief"));
                        LookUser.setName(object.getString("Name"));
                        LookUser.setHead_uri(object.getString("head_uri"));

                        GetThemeMessage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Function_Gather.Toast(mContext, "获取数据失败");
            }
        });
    }

    /**
     * Restarts the feed with a new Form filter. The old list is replaced rather than cleared, so a
     * reply still in flight for it fails the identity check in GetThemeMessage and is ignored.
     * Notifying before the request empties the view at once.
     */
    public void RefreshData(String MessageName) {
        IfData = true;
        ThemeArr = new ArrayList<ThemeMessage>();

        this.MessageForm = MessageName;
        this.notifyDataSetChanged();
        GetThemeMessage();
    }

    /**
     * Requests one page of posts. ThemeCount is the number already held and serves as the offset:
     * with 20 posts loaded it sends 20. Resetting IfData here means a retry after an earlier short
     * page is still allowed.
     */
    public void GetThemeMessage() {
        UplondData = true;
        IfData = true;
        getFinling = false;
        Map<String, Object> Param = new HashMap<String, Object>();
        Param.put("number", 2008);
        Param.put("ThemeCount", ThemeArr.size());
        Param.put("MessageForm", "社区");
        Param.put("Form", MessageForm);
        Param.put("Industry", "不限");
        Param.put("Search", "");
        Param.put("lon", location_msg.getLon());
        Param.put("lat", location_msg.getLat());
        Param.put("City", location_msg.getCity());
        Param.put("UserID", userMessage.getId());
        Param.put("Version", 400);
        Param.put("LookUserID", LookUserID);
        Param.put("Distance", 0);
        // A reply for a list that RefreshData has since replaced is dropped.
        final List<ThemeMessage> asked = ThemeArr;
        ApiClient.requestNetHandle(mContext, AppUri.gettheme, "", Param, new ResultListener() {
            @Override
            public void onSuccess(String data, String jsonData) {
                if (asked == ThemeArr) handleMsg(data);
            }
            @Override
            public void onFailure(String errorMsg) {
                if (asked != ThemeArr) return;
                // UplondData is cleared, so a later bind of the last row asks for the page again.
                UplondData = false;
                getFinling = true;
                // Only an empty list reports the failure to the host. A failed later page leaves
                // the loaded posts as they are.
                if (ThemeArr.size()==0) {
                    if (mHandle != null) {
                        Message msgs = Message.obtain();
                        msgs.arg1 = 100;
                        mHandle.sendMessage(msgs);
                        Function_Gather.Toast(mContext, "获取信息失败，请检查网络连接是否正常");
                    }
                }
            }
        });
    }

    /**
     * Parses a page reply, then appends it. An InformMsgCount above zero is stored on the user and
     * broadcast so other screens can update. The empty-list check runs before appending, so
     * message 100 goes to the host only for the first page. A reply without a json key throws
     * JSONException and is only logged, but UplondData has already been cleared, so a later bind
     * can retry.
     */
    public void handleMsg(String data) {
        try {
            JSONObject object = new JSONObject(data);

            if (object.has("InformMsgCount")) {
                if (object.getInt("InformMsgCount")>0) {
                    userMessage.setInformMsgCount(object.getInt("InformMsgCount"));
                    Intent intent = new Intent(MyAppliction.BROADCAST_Communication);
                    mContext.sendBroadcast(intent);
                }
            }

            UplondData = false;

            if (ThemeArr.size()<=0) {
                if (mHandle != null) {
                    Message msgs = Message.obtain();
                    msgs.arg1 = 100;
                    mHandle.sendMessage(msgs);
                }
            }

            // fastjson maps the json array onto ThemeMessage objects. A page of 7 posts sets
            // IfData to false, and the last row then shows the end hint.
            List<ThemeMessage> theme= JSON.parseArray(object.get("json").toString(), ThemeMessage.class);
            if (theme.size() < 10) {
                IfData = false;
            }
            ThemeArr.addAll(theme);
            notifyDataSetChanged();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Holds the views of one list_showfirm row, looked up once in the constructor. The getters
     * give onBindViewHolder and ShowTheme access to them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        ImageView Image_ListFirmLog;
        TextView tv_ListFirmName;
        TextView tv_ListFirmBrief;
        LinearLayout Relative_FirmMessage;
        TextView tv_ShowFirm_Hint;
        TextView tv_issueTime;
        Button bt_SQ_Praise;
        Button bt_SQ_Comment;
        ImageView Image_SQ_Praise_I;
        TextView tv_SQ_Praise_Count;
        TextView tv_SQ_Comment_Count;
        TextView tv_SQ_Delete;
        TextView tv_SQ_HandleHint;
        ImageView Image_SQ_JX;
        TextView tv_SQ_UserName;
        Button bt_gly_Handle;
        UserTop_View usertop_View;
        ListImage_View listImage_View;

        public UserTop_View getUsertop_View() {
            return usertop_View;
        }

        public ListImage_View getListImage_View() {
            return listImage_View;
        }

        public Button getBt_gly_Handle() {
            return bt_gly_Handle;
        }

        TextView tv_SQ_LocationName;
        public TextView getTv_SQ_UserName() {
            return tv_SQ_UserName;
        }
        public ImageView getImage_SQ_JX() {
            return Image_SQ_JX;
        }

        public TextView getTv_SQ_HandleHint() {
            return tv_SQ_HandleHint;
        }

        public TextView getTv_SQ_Delete() {
            return tv_SQ_Delete;
        }

        public TextView getTv_SQ_LocationName() {
            return tv_SQ_LocationName;
        }

        public TextView getTv_SQ_Comment_Count() {
            return tv_SQ_Comment_Count;
        }

        public TextView getTv_SQ_Praise_Count() {
            return tv_SQ_Praise_Count;
        }

        public ImageView getImage_SQ_Praise_I() {
            return Image_SQ_Praise_I;
        }

        public Button getBt_SQ_Comment() {
            return bt_SQ_Comment;
        }

        public Button getBt_SQ_Praise() {
            return bt_SQ_Praise;
        }

        public TextView getTv_issueTime() {
            return tv_issueTime;
        }

        public TextView getTv_ShowFirm_Hint() {
            return tv_ShowFirm_Hint;
        }

        public LinearLayout getRelative_FirmMessage() {
            return Relative_FirmMessage;
        }

        public TextView getTv_ListFirmBrief() {
            return tv_ListFirmBrief;
        }

        public TextView getTv_ListFirmName() {
            return tv_ListFirmName;
        }

        public View getFruitView() {
            return fruitView;
        }

        public ImageView getImage_ListFirmLog() {
            return Image_ListFirmLog;
        }

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            Image_ListFirmLog = (ImageView) view.findViewById(R.id.Image_ListFirmLog);
            tv_ListFirmName = (TextView) view.findViewById(R.id.tv_ListFirmName);
            tv_ListFirmBrief = (TextView) view.findViewById(R.id.tv_ListFirmBrief);
            Relative_FirmMessage = (LinearLayout) view.findViewById(R.id.Relative_FirmMessage);
            tv_ShowFirm_Hint = (TextView) view.findViewById(R.id.tv_ShowFirm_Hint);
            tv_issueTime = (TextView) view.findViewById(R.id.tv_issueTime);
            bt_SQ_Praise = (Button) view.findViewById(R.id.bt_SQ_Praise);
            bt_SQ_Comment = (Button) view.findViewById(R.id.bt_SQ_Comment);
            Image_SQ_Praise_I = (ImageView) view.findViewById(R.id.Image_SQ_Praise_I);
            tv_SQ_Praise_Count = (TextView) view.findViewById(R.id.tv_SQ_Praise_Count);
            tv_SQ_Comment_Count = (TextView) view.findViewById(R.id.tv_SQ_Comment_Count);
            tv_SQ_LocationName = (TextView) view.findViewById(R.id.tv_SQ_LocationName);
            tv_SQ_Delete = (TextView) view.findViewById(R.id.tv_SQ_Delete);
            tv_SQ_HandleHint = (TextView) view.findViewById(R.id.tv_SQ_HandleHint);
            Image_SQ_JX = (ImageView) view.findViewById(R.id.Image_SQ_JX);
            tv_SQ_UserName = (TextView) view.findViewById(R.id.tv_SQ_UserName);
            bt_gly_Handle = (Button) view.findViewById(R.id.bt_gly_Handle);
            usertop_View = (UserTop_View) view.findViewById(R.id.usertop_View);
            listImage_View = (ListImage_View) view.findViewById(R.id.listImage_View);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Click listeners are attached once per holder, not on each bind. Each one reads
        // holder.getAdapterPosition() when clicked, so it acts on the post the row shows now, even
        // after rows were removed or the holder was recycled.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_showfirm, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        // Opens the poster's profile by name and id. The handler does nothing on a single user's
        // page.
        holder.Image_ListFirmLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LookUserID!=0)
                    return;

                int position = holder.getAdapterPosition();
                Intent intent = new Intent(mContext, Activity_SQ_UserMessage.class);
                intent.putExtra("UserName",ThemeArr.get(position).getUserName());
                intent.putExtra("UserID",ThemeArr.get(position).getUserID());
                mContext.startActivity(intent);
            }
        });
        // Toggles the praise state locally before the server hears of it. Example: a post with 5
        // praises and IsPraise "1" becomes "0" with 4. The icon and count change on this holder
        // directly, without a rebind.
        holder.bt_SQ_Praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if(!UserIsLoading()){
                    return;
                }
                if (!UserIsLoading()) {
                    return;
                }
                ThemeMessage theme = ThemeArr.get(position);
                int PraiseCount = theme.getPraiseCount();
                if (theme.getIsPraise().equals("1")) {
                    holder.Image_SQ_Praise_I.setImageResource(R.drawable.praise);
                    theme.setIsPraise("0");
                    PraiseCount--;
                } else {
                    holder.Image_SQ_Praise_I.setImageResource(R.drawable.praise_h);
                    theme.setIsPraise("1");
                    PraiseCount++;
                }
                holder.tv_SQ_Praise_Count.setText(PraiseCount + "");
                theme.setPraiseCount(PraiseCount);
                SendPraise(theme,true);
            }
        });

        // Passes the whole post to the comment screen as a fastjson string. Login is required.
        holder.bt_SQ_Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if(!UserIsLoading()){
                    return;
                }
                Intent intent = new Intent(mContext, Activity_Issue_Comment.class);
                intent.putExtra("Theme_Msg",JSON.toJSONString(ThemeArr.get(position)));
                mContext.startActivity(intent);
            }
        });
        // Builds a Location_Msg from the post's coordinates and place name and hands it to the map
        // screen as JSON.
        holder.tv_SQ_LocationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                ThemeMessage theme = ThemeArr.get(position);

                Location_Msg msg = new Location_Msg();
                msg.setLon(theme.getLon());
                msg.setLat(theme.getLat());
                msg.setName(theme.getLocationName());
                Intent intent = new Intent(mContext, Activity_GdMap.class);
                intent.putExtra("Location_Msg", JSON.toJSONString(msg));
                mContext.startActivity(intent);
            }
        });

        // Always opens the confirm dialog. ShowTheme leaves the Delete text empty on posts by
        // other users.
        holder.tv_SQ_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                DeleteMessage(ThemeArr.get(position));
            }
        });

        // The host reads the post from MyAppliction.Q_SelectedTheme and gets the button's vertical
        // screen position in arg2, so the popup can be placed next to the row.
        holder.bt_gly_Handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                MyAppliction.Q_SelectedTheme = ThemeArr.get(position);
                int[] location = new int[2];
                v.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标

                Message message = Message.obtain();
                message.arg1 = 101;
                message.arg2 = location[1];
                if (mHandle != null) mHandle.sendMessage(message);//成员页面没有管理弹窗
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder2 = (ViewHolder) holder;
        if (LookUserID>0) {
            // On a single user's page, only row 0 carries the profile header above its post.
            if (position==0) {
                holder2.getUsertop_View().setVisibility(View.VISIBLE);
                holder2.getUsertop_View().RefreshData(LookUser);
            } else{
                holder2.getUsertop_View().setVisibility(View.GONE);
            }
        } else{
            holder2.getUsertop_View().setVisibility(View.GONE);
        }
        holder2.getTv_ShowFirm_Hint().setVisibility(View.GONE);
        ShowTheme(holder2, position);

        // Reaching the last row drives paging. Example: with 20 posts, binding position 19 shows
        // the hint and requests offset 20, unless a request is already running or the end was
        // reached.
        if (ThemeArr.size() == (position + 1)) {
            holder2.getTv_ShowFirm_Hint().setVisibility(View.VISIBLE);
            if (IfData) {
                if (!UplondData) {
                    GetThemeMessage();
                    holder2.getTv_ShowFirm_Hint().setText("数据加载中....");
                }
            } else {
                holder2.getTv_ShowFirm_Hint().setText("没有更多数据了...");
            }
        }
    }

    /**
     * Fills one row from ThemeArr at the given position. Each view with state is set on every bind
     * so a recycled row keeps nothing from its previous post.
     */
    public void ShowTheme(ViewHolder holder, int position) {
        ThemeMessage theme = ThemeArr.get(position);
        if (theme.getIsPraise().equals("1")) {
            holder.getImage_SQ_Praise_I().setImageResource(R.drawable.praise_h);
        } else {
            holder.getImage_SQ_Praise_I().setImageResource(R.drawable.praise);
        }

        // The admin handle button is shown when the user's Jibie is "10".
        if (userMessage.getJibie().equals("10")) {
            holder.getBt_gly_Handle().setVisibility(View.VISIBLE);
        }

        // Audit value 2 shows the JX badge. INVISIBLE keeps its space in the layout.
        if (theme.getAudit() == 2) {
            holder.getImage_SQ_JX().setVisibility(View.VISIBLE);
        } else {
            holder.getImage_SQ_JX().setVisibility(View.INVISIBLE);
        }

        if (theme.getIsLocation() == 1) {
            holder.getTv_SQ_LocationName().setText(theme.getCity() + "·" + theme.getLocationName());
        } else {
            holder.getTv_SQ_LocationName().setText("");
        }

        // The post's UserID is a string, so the current id is turned into a string before
        // comparing.
        if (theme.getUserID().equals("" + userMessage.getId())) {
            holder.getTv_SQ_Delete().setText("删除");
        } else {
            holder.getTv_SQ_Delete().setText("");
        }
        holder.getTv_SQ_HandleHint().setText(theme.getHandleMsg());
        holder.getTv_issueTime().setText(Function_Gather.stringForTime(theme.getTitmeC()));
        Function_Gather.HandlerEmoji(mContext, theme.getContent(), holder.getTv_ListFirmBrief());
        Function_Gather.ShowName(mContext, theme.getUserName(), holder.getTv_ListFirmName());
        holder.getTv_SQ_Praise_Count().setText(theme.getPraiseCount() + "");
        holder.getTv_SQ_Comment_Count().setText(theme.getCommentCount() + "");
        // The avatar URL is the server's save site joined to the post's relative head_uri. ico256
        // is shown if loading fails.
        Glide.with(mContext).load(serVer_ini_data.getSaveSite() + theme.getHead_uri()).error(R.drawable.ico256).into(holder.getImage_ListFirmLog());
        Log.d("帖子信息",JSON.toJSONString(theme));
        // Image URLs are built from ThemeID. A video post gets one cover URL plus its video path.
        // Otherwise ImageCount gives one URL per index: a count of 3 yields suffixes _0, _1 and
        // _2. The image strip's width is the screen width minus 240.
        if (theme.getImageCount()>0) {
            List<String> images = new ArrayList<>();
            if (theme.getIsVideo()==1) {
                images.add("https://media-bucket.cos.example/QingZhou/ThemeImage/"+theme.getThemeID()+".jpg");
                holder.getListImage_View().setVideoPath(theme.getVideoPath());
            }else {
                for (int i = 0; i < theme.getImageCount(); i++) {
                    images.add("https://media-bucket.cos.example/QingZhou/ThemeImage/"+theme.getThemeID() + "_" + i + ".jpg");
                }
            }

            holder.getListImage_View().setVisibility(View.VISIBLE);
            holder.getListImage_View().setImageData(images, phone_msg.getScreet_Width()-240,theme.getIsVideo());
        } else {
            holder.getListImage_View().setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return ThemeArr.size();
    }

    /**
     * Rereads the stored user each call, which also refreshes the userMessage field later used by
     * SendPraise. An id of 0 counts as logged out: it shows a toast, opens the login screen and
     * returns false, so callers stop.
     */
    public boolean UserIsLoading() {
        userMessage = AppData.getUser(mContext);
        if (userMessage.getId() == 0) {
            Toast.makeText(mContext, "您需要先登录才可以继续操作", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(mContext, Activity_User_Landing.class);
            mContext.startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Asks for confirmation first. The delete runs from the negative-button slot and Cancel sits
     * in the positive slot, so the callbacks, not the slot names, decide what each button does.
     */
    public void DeleteMessage(final ThemeMessage theme) {
        CustomDialog.Builder CustomBuilder = new CustomDialog.Builder(mContext);
        CustomBuilder.setMessage("您确定要删除这条信息吗？删除后无法恢复！");
        CustomBuilder.setTitle("提示");
        CustomBuilder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SenDeleteMessage(theme);
                dialog.dismiss();
            }
        });
        CustomBuilder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomBuilder.create().show();
    }

    /**
     * Sends the delete request with the stored user's Socket value as Soken. On success the post
     * is removed from ThemeArr by object identity and the whole list is refreshed. On failure the
     * server's message appears in a popup.
     */
    public void SenDeleteMessage(final ThemeMessage theme) {
        Message.obtain();
        UserMessage userMsg = AppData.getUser(mContext);

        Map<String, Object> Param = new HashMap<String, Object>();
        Param.put("number", 4003);
        Param.put("TableName", "a_qz_x_thememessage");
        Param.put("HandleNumber", 4);
        Param.put("ThemeID", theme.getThemeID());
        Param.put("Soken", userMsg.getSocket());
        Param.put("UserID", userMsg.getId());

        ApiClient.requestNetHandle(mContext, AppUri.themeHandle, "", Param, new ResultListener() {
            @Override
            public void onSuccess(String data, String jsonData) {
                ThemeArr.remove(theme);
                notifyDataSetChanged();
            }
            @Override
            public void onFailure(String errorMsg) {
                Function_Gather.PopupDownLoad(mContext, "提示", errorMsg, "确定");
            }
        });
    }

    /**
     * Sends the post's IsPraise, which the click handler has already toggled, so the server gets
     * the new state. No result is handled here, and the row already shows the change.
     */
    public void SendPraise(final ThemeMessage theme, boolean IfZan) {
        Map<String, Object> Param = new HashMap<String, Object>();
        Param.put("number", 4002);
        Param.put("ThemeID", theme.getThemeID());
        Param.put("IsPraise", theme.getIsPraise());
        Param.put("IfSave", IfZan);
        Param.put("UserID", userMessage.getId());
        ApiClient.requestNetHandle(mContext, AppUri.praise, Param);
    }
}
