/*
 * Shows the comments of the theme in MyAppliction.Q_SelectedTheme as a paged list with a footer
 * row after the last comment. The constructor starts no fetch: binding the footer calls
 * GetCommentMessage, which sends the held count to the server on a worker thread and posts the
 * reply to the inner handler. HandleCommentMessage then appends the parsed comments and rebinds,
 * which brings the footer back for the next page until the server reports that none remain.
 * UplondData and IfData gate those footer-triggered requests, and AskCount drops replies sent
 * before a ReshrechData.
 */
package com.example.qingzhou;

import CustomView.RoundImageView;

import DataForm.CommentForm;
import DataForm.UserMessage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_UserThemeMessage;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//适配器
public class Adapter_SQ_Comment extends RecyclerView.Adapter{

    private Context mContext;
    private UserMessage userMessage;//我的个人信息
    /**
     * Avatar URL prefix; ShowCommentMessage appends the comment's getId() value and .jpg.
     */
    private String UserHeadSite="https://media.example/UserHead/";
    private boolean UplondData=false;					//是否正在刷新

    private boolean IfData=true;						//是否还有数据
    private List<CommentForm> AllComment=new ArrayList<>();	//所有的数据
    private int AskCount=0;     // 最近一次请求的序号

    public Adapter_SQ_Comment(Context context) {
        this.mContext=context;
        userMessage= AppData.getUser(mContext);

    }

    public void ReshrechData(){
        // A new empty list, with IfData reset in GetCommentMessage, restarts paging from zero held
        // comments.
        AllComment=new ArrayList<>();
        notifyDataSetChanged();
        GetCommentMessage();

    }

    //添加评论
    public void AddComment(CommentForm commentForm){
        // Inserts at the top without a fetch; the next page request then counts this comment among
        // those already held.
        AllComment.add(0,commentForm);
        notifyDataSetChanged();
    }

    //请求服务器评论数据
    public  void  GetCommentMessage(){
        // With no selected theme nothing is sent and the flags stay as they were.
        if(MyAppliction.Q_SelectedTheme==null){return;}
        // Set on the calling thread, so a footer bind before the worker runs sends no second
        // request. The number of comments already held is sent so the server can continue after
        // them.
        UplondData=true;
        IfData=true;
        final int CommentCount=AllComment.size();
        // A reply for a list that ReshrechData has since replaced is dropped by the handler.
        final int Ask=++AskCount;
        new Thread(){
            @Override
            public void run() {
                try {
                    JSONObject jsonObject=new JSONObject();
                    // Number 2028 identifies the request and is checked again in the reply; the
                    // JSON is sent behind a 10000& prefix.
                    jsonObject.put("Number",2028);
                    jsonObject.put("CommentCount",CommentCount);
                    jsonObject.put("ThemeID",MyAppliction.Q_SelectedTheme.getThemeID());
                    String SocketString="10000&"+jsonObject.toString();
                    String ss= MyAppliction.SendData(SocketString);

                    Message message=Message.obtain();
                    message.obj=ss;
                    // arg2 carries this request's sequence number for the handler's staleness
                    // check.
                    message.arg1=100;
                    message.arg2=Ask;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    Log.d("刷新帖子","异常");
                    e.printStackTrace();
                }
            }
        }.start();
    }


    //评论数据初始化
    public void HandleCommentMessage(String message){
        // Cleared first, so the footer may start another request after this reply even if parsing
        // below fails.
        UplondData=false;
        try {
            JSONObject jsonObject=new JSONObject(message);
            if (jsonObject.getInt("Number")==2028) {
                int NDCommentSize = jsonObject.getInt("DataCount");
                // Only a literal NO ends paging; IfData was set back to true when the request was
                // sent.
                if(jsonObject.getString("IsBeData").equals("NO")){
                    IfData=false;
                }
                if(NDCommentSize>0){
                    for(int i=0;i<NDCommentSize;i++){
                        // Comments arrive as objects keyed by their index as a string, "0" to
                        // DataCount-1; a missing key throws JSONException, which skips the
                        // remaining comments and the rebind while keeping those already added.
                        JSONObject json= jsonObject.getJSONObject(i+"");
                        CommentForm commentForm=AnalysisComment(json);
                        AllComment.add(commentForm);
                    }
                }
                notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //评论--解析
    public  CommentForm AnalysisComment(JSONObject json){

        // Each field is optional, so a missing key leaves the CommentForm default. Counts and
        // times are read with getString and then parsed, which accepts JSON strings and numbers
        // alike; a JSONException returns the form filled so far.
        CommentForm commentForm=new CommentForm();
        try {
            if(json.has("UserName")){
                commentForm.setUserName(json.getString("UserName"));
            }
            //UserID
            if(json.has("UserID")){
                commentForm.setUserID(json.getString("UserID"));
            }

            //PraiseCount
            if(json.has("PraiseCount")){
                commentForm.setPraise(Integer.parseInt(json.getString("PraiseCount")));
            }
            //Content
            if(json.has("Content")){
                commentForm.setContent(json.getString("Content"));
            }

            //Titme
            if(json.has("Titme")){
                commentForm.setIssueTime(json.getString("Titme"));
            }
            //TitmeC
            if(json.has("TitmeC")){
                commentForm.setIssueTimeC(Long.parseLong(json.getString("TitmeC")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commentForm;
    }

    //初始化
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_sq_comment,parent,false);
        ViewHolder holder=new ViewHolder(view);
        holder.Image_Comment_UserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=holder.getAdapterPosition();
                // The footer sits at AllComment.size(), so this bound check also excludes it.
                if(position<0||position>=AllComment.size()){return;}
                //跳转个人帖子
                Intent intent=new Intent(mContext, Activity_UserThemeMessage.class);
                intent.putExtra("UserName",AllComment.get(position).getName());
                intent.putExtra("UserID",AllComment.get(position).getId());
                mContext.startActivity(intent);
            }
        });

        return holder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder=(ViewHolder)holder;
        // The footer row hides the comment layout and uses only the hint text.
        if(AllComment.size()==position){
            viewHolder.getRelayout_Comment_Message().setVisibility(View.INVISIBLE);
            if(!IfData){
                viewHolder.getTv_Comment_Hint().setText("没有了.....");
            }else if(!UplondData){//表示放完评论了且数据不在刷新
                viewHolder.getTv_Comment_Hint().setText("加载中.....");
                // Binding the footer is what loads the next page; UplondData keeps repeated binds
                // from sending overlapping requests.
                GetCommentMessage();
            }
        }else{
            ShowCommentMessage(viewHolder,position);
        }
    }

    //显示具体的评论消息.
    public void ShowCommentMessage(ViewHolder holder,int position){

        //取出评论
        CommentForm commentForm=AllComment.get(position);
        // Set visible again because a recycled footer holder leaves it invisible.
        holder.getRelayout_Comment_Message().setVisibility(View.VISIBLE);
        //用户头像
        Glide.with(mContext).load(UserHeadSite+commentForm.getId()+".jpg").error(R.drawable.ico256).into(holder.getImage_Comment_UserHead());
        //评论内容
        Function_Gather.HandlerEmoji(mContext,commentForm.getContent(),holder.getTv_Comment_Message());
        //评论时间
        holder.getTv_Comment_Time().setText(Function_Gather.stringForTime2(commentForm.getIssueTimeC()));
        //个人昵称(带图标)
        Function_Gather.ShowName(mContext,commentForm.getName(),holder.getTv_Comment_UserName());

    }

    /**
     * 评论数量加一个底部提示项
     */
    @Override
    public int getItemCount() {
        // The extra item is the footer, so an empty list still has one row, and binding it starts
        // the first load.
        return AllComment.size()+1;
    }

    class ViewHolder extends  RecyclerView.ViewHolder{

        View fruitView;     //视图层
        RoundImageView Image_Comment_UserHead;	//用户头像
        TextView tv_Comment_UserName;			//用户名
        TextView tv_Comment_Time;				//评论时间
        TextView tv_Comment_Message;			//评论内容
        RelativeLayout Relayout_Comment_Message;//评论内容的布局
        TextView tv_Comment_Hint;				//提示加载评论
        //构造方法
        public ViewHolder(View fruitView) {
            super(fruitView);
            this.fruitView = fruitView;
            Image_Comment_UserHead=(RoundImageView) fruitView.findViewById(R.id.Image_UserHead);
            tv_Comment_UserName=(TextView)fruitView.findViewById(R.id.tv_Comment_UserName);
            tv_Comment_Time=(TextView)fruitView.findViewById(R.id.tv_Comment_Time);
            tv_Comment_Message=(TextView)fruitView.findViewById(R.id.tv_Comment_Message);
            Relayout_Comment_Message=(RelativeLayout)fruitView.findViewById(R.id.Relayout_Comment_Message);
            tv_Comment_Hint=(TextView)fruitView.findViewById(R.id.tv_Comment_Hint);
        }

        public TextView getTv_Comment_Hint() {
            return tv_Comment_Hint;
        }

        public RelativeLayout getRelayout_Comment_Message() {
            return Relayout_Comment_Message;
        }

        public TextView getTv_Comment_Message() {
            return tv_Comment_Message;
        }

        public TextView getTv_Comment_Time() {
            return tv_Comment_Time;
        }

        public TextView getTv_Comment_UserName() {
            return tv_Comment_UserName;
        }

        public RoundImageView getImage_Comment_UserHead() {
            return Image_Comment_UserHead;
        }

        public View getFruitView() {
            return fruitView;
        }
    }



    /**
     * Bound to the Looper of the thread that constructs the adapter, so AllComment and the flags
     * are changed there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only the reply to the newest request is handled; older replies leave UplondData
            // untouched.
            if(msg.arg1==100&&msg.arg2==AskCount){
                String ss=(String)msg.obj;
                HandleCommentMessage(ss);
            }
        }
    };


}
