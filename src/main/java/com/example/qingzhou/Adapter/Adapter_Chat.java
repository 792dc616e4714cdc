/*
 * Shows one conversation in a RecyclerView: refresh_msg loads every stored message for the current
 * Chat_Obj's user from the local database, getItemViewType folds sender and message kind into one
 * code that picks the layout, and onBindViewHolder fills the row through the show_* helper for
 * that kind. Taps on a row go through click_msg, which opens the map, the big-image screen or a
 * video player, or toggles voice playback. One MediaPlayer is shared by all rows, and
 * last_play_voice, last_img_voice and animationDrawable together track which voice message is
 * playing and which icon animates, so bind and click code must keep the three in step. The owner
 * assigns the public chat_input_view, chat_msg and transferManager before the user interacts with
 * the list.
 */
package com.example.qingzhou.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_ShowBigImage;
import com.example.qingzhou.Activity.Activity_UserThemeMessage;
import com.example.qingzhou.Activity_GdMap;
import com.example.qingzhou.Custom_View.Chat_Input_View;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.DataClass.SerVer_Ini_Data;
import com.example.qingzhou.DataModel.Chat_Obj;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.BufferHandle;
import com.example.qingzhou.Function.OverallData;
import com.example.qingzhou.Function.VideoBitmap;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.tool.Call_Back;
import com.example.qingzhou.tool.DB_Handle;
import com.tencent.cos.xml.transfer.TransferManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Adapter_Chat extends RecyclerView.Adapter {
    /**
     * Input panel whose emoji and media lists are hidden when the chat area is tapped; it must be
     * assigned before the first tap on a row.
     */
    public Chat_Input_View chat_input_view ;
    /**
     * Used by DownloadVoice and DownloadVideo; it must be set before a voice message that is not
     * yet cached is played.
     */
    public TransferManager transferManager;
    private SerVer_Ini_Data serVer_ini_data;
    private Chat_Obj chat_obj;
    /**
     * Icon of the row whose voice animation is running, compared by reference in show_voice_msg to
     * detect a recycled holder.
     */
    private ImageView last_img_voice;
    private TextView tv_no_msg;

    /**
     * Receiver of long-press events on a message bubble; it must be set before the first long
     * press.
     */
    public Call_Back.Chat_Msg_Call chat_msg ;

    public Adapter_Chat(Context context){
        this.context = context;
        // Identifies the other party; its user id selects the messages read in refresh_msg.
        chat_obj = Chat_Obj.get(context);//当前聊天内容
        mediaPlayer = new MediaPlayer();
        serVer_ini_data = AppData.Read_Server_Ini(context);//读取配置信息
        // Safe to call here because field initializers, including the empty all_msg list, run
        // before the constructor body.
        refresh_msg();//刷新信息列表
    }
    public void refresh_msg(){
        // Size before reloading; it is 0 on the call from the constructor, which is what lets the
        // service notice appear.
        int data_pos = all_msg.size();
        //通过数据库 读取对方用户id的所有聊天信息
        all_msg = DB_Handle.get(context).read_user_chat_msg(chat_obj.getUser_id());
        Log.d("刷新新信息"," - "+all_msg.size());

        //如果之前没有任何信息，并且对方是客服，展示客服公告
        if ( data_pos==0 && chat_obj.getUser_id().equals(serVer_ini_data.getService_msg().getChat_obj().getUser_id())){
            // This local shadows the field; this.chat_obj on the next line still refers to the
            // current conversation.
            Chat_Obj chat_obj = serVer_ini_data.getService_msg().getChat_obj();
            MqMessage msg = MqMessage.creatorTextMsg(this.chat_obj, chat_obj.getService_notice());

            // Type 9 marks the item as a notice: show_msg prints it in tv_time, and the progress
            // and failure icons are skipped for it.
            msg.setMsgType(9);
            all_msg.add(msg);
        }

        // A full refresh is used because the whole list object was replaced.
        notifyDataSetChanged();
    }
    //更新某条消息的状态
    public void up_msg(MqMessage message){
        // Matches by message id and updates only the first match; if no message has that id,
        // nothing changes.
        for (int i = 0; i < all_msg.size(); i++) {
            if (all_msg.get(i).getMsg_id().equals(message.getMsg_id())){
                all_msg.get(i).setState(message.getState());

                notifyItemChanged(i);
                break;
            }
        }
    }
    /**
     * Only appends; the caller must notify the adapter of the insertion itself.
     */
    public void add_msg(MqMessage message){//添加聊天信息
        all_msg.add(message);
    }
    private MediaPlayer mediaPlayer;
    /**
     * Replaced with the background of the tapped or rebound voice icon, so it always refers to the
     * icon currently animating.
     */
    private AnimationDrawable animationDrawable = new AnimationDrawable();//声音动画
    /**
     * Id of the voice message now playing; the empty string means nothing is playing.
     */
    private String last_play_voice = "";//最后播放的音频信息
    public List<MqMessage> all_msg = new ArrayList();
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = get_view_holder(parent,viewType);
        final ViewHolder holder = new ViewHolder(view);
        //聊天消息
        if (holder.layout_msg_bck != null){
            //点击消息
            holder.layout_msg_bck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("聊天信息","点击信息");
                    // The position is read at click time instead of being captured at bind time,
                    // so it stays correct after items are inserted above.
                    int click_pos = holder.getAdapterPosition();
                    click_msg(click_pos,holder);
                }
            });
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            holder.layout_msg_bck.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    chat_msg.long_click(v,all_msg.get(holder.getAdapterPosition()));
                    return true;
                }
            });
            // Only messages with source 1, from the other user, open that user's profile; tapping
            // your own avatar does nothing.
            holder.img_user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MqMessage msg =  all_msg.get(holder.getAdapterPosition());

                    if ( msg.getSource() ==  1){//如果是对方用户的发言
                        Intent intent = new Intent(context, Activity_UserThemeMessage.class);
                        intent.putExtra("UserName",msg.getFrom_name());
                        intent.putExtra("UserID",msg.getFrom_id());
                        context.startActivity(intent);
                    }

                }
            });
        }
        //点击聊天
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chat_input_view.recyc_Emoji.setVisibility(View.GONE);
                chat_input_view.recyc_Media.setVisibility(View.GONE);
                chat_input_view.hideInput((Activity) context);
            }
        });
        return holder;
    }

    @Override
    public int getItemViewType(int position) {

        MqMessage message = all_msg.get(position);
        // Sender times 100 plus kind, e.g. a received voice message is 1*100+1 = 101 and a sent
        // image is 0*100+2 = 2.
        return message.getSource()*100+message.getMsgType();
    }

    //根据类型返回视图
    public View get_view_holder(ViewGroup parent, int viewType){
        View view;
        // A notice yields source*100+9, which matches no case, so it falls to default and uses the
        // chat_hint layout, as does any unknown kind.
        switch (viewType){
            //0发送消息
            case 0://文本
                view = LayoutInflater.from(context).inflate(R.layout.chat_my_text, parent,false);
                break;
            case 1://声音
                view = LayoutInflater.from(context).inflate(R.layout.chat_my_voice, parent,false);
                break;
            case 2://图片
                view = LayoutInflater.from(context).inflate(R.layout.chat_my_img, parent,false);
                break;
            case 3://视频
                view = LayoutInflater.from(context).inflate(R.layout.chat_my_video, parent,false);
                break;
            case 4://位置信息
                view = LayoutInflater.from(context).inflate(R.layout.chat_my_location, parent,false);
                break;
            //1收到信息
            case 100://文本
                view = LayoutInflater.from(context).inflate(R.layout.chat_to_text, parent,false);
                break;
            case 101://声音
                view = LayoutInflater.from(context).inflate(R.layout.chat_to_voice, parent,false);
                break;
            case 102://图片
                view = LayoutInflater.from(context).inflate(R.layout.chat_to_img, parent,false);
                break;
            case 103://视频
                view = LayoutInflater.from(context).inflate(R.layout.chat_to_video, parent,false);
                break;
            case 104://位置信息
                view = LayoutInflater.from(context).inflate(R.layout.chat_to_location, parent,false);
                break;

            default:
                Log.d("加载信息","无法识别");
                view = LayoutInflater.from(context).inflate(R.layout.chat_hint, parent,false);
        }
        return view;
    }
    //点击对应的消息
    public void click_msg(int click_pos,ViewHolder holder){
        MqMessage msg = all_msg.get(click_pos);
        // Text messages (type 0) and notices have no case here, so tapping them does nothing.
        switch (msg.getMsgType()){
            case 4://点击位置信息
                Location_Msg location_msg = new Location_Msg();
                location_msg.setLon(msg.getLongitude());
                location_msg.setLat(msg.getLatitude());
                location_msg.setName(msg.getLocation_name());
                Intent intent = new Intent(context, Activity_GdMap.class);
                intent.putExtra("Location_Msg", JSON.toJSONString(location_msg));
                context.startActivity(intent);
                break;
            case 1://点击语音信息
                // Tapping the message already playing stops it; tapping any other voice message
                // stops the current one first and then plays the new one.
                if( last_play_voice.equals(msg.getMsg_id())){
                    //如果正在播放
                    stop_play_voice();
                }else{
                    stop_play_voice();
                    PlayVoice(msg);
                    last_img_voice = holder.img_voice;
                    last_play_voice = msg.getMsg_id();
                    // The animation is taken from the icon's background, so every voice layout
                    // must give img_voice an AnimationDrawable background.
                    animationDrawable = (AnimationDrawable) holder.img_voice.getBackground();//播放动画
                    animationDrawable.start();
                }

                break;
            case 2://点击展示大图
                List<String> img_lists = new ArrayList<>();
                // show_img_msg clears image_bd_url when the local file is missing, so this falls
                // back to the network URL for those images.
                img_lists.add(msg.getImage_bd_url()==null?msg.getImage_url():msg.getImage_bd_url());
                Activity_ShowBigImage bigImage = new Activity_ShowBigImage();
                bigImage.init(context,img_lists,0);
                break;
            case 3://点击视频信息
                play_video(msg);
                break;

        }
    }

    public void play_video(MqMessage msg){
        String fileName = msg.getMsg_id()+".mp4";
        Boolean file_is_exists;
        // Sent videos are looked up at their original device path; received ones at the cache
        // under "<msg_id>.mp4".
        if ( msg.getSource()==0){//如果是自己发送的消息，先检查本地视频是否存在
            file_is_exists = BufferHandle.fileIsExists(msg.getVideo_bd_path());
        }else{//如果是对方的信息，检查缓存中是否存在
            file_is_exists = BufferHandle.fileIsExists(context,fileName);
        }
        String castPath ;

        //先确定播放的文件
        if (file_is_exists){
            // Example: a received message with id m1 whose cached m1.mp4 exists plays
            // CachePath/m1.mp4.
            castPath = OverallData.CachePath+"/"+fileName;
        }else{
            castPath = msg.getVideo_path();
        }
        //在确定播放路径
        if (msg.getSource()==0 && file_is_exists){//如果是自己发送的视频信息，并且存在视频，就播放本地视频
            // For your own video the original file overrides the cache path set above.
            castPath = msg.getVideo_bd_path();
        }
        if (!file_is_exists){//本地不存在，播放网络地址
            Log.d("聊天信息","下载视频："+castPath);
        }
        Log.d("聊天信息","视频地址："+castPath);
        Function_Gather.playVideo(context,castPath,"");
    }

    //停止播放音频
    public void stop_play_voice(){
        // The animation is reset to frame 0 so the icon shows its still state, and last_play_voice
        // is cleared so the next tap on the same message plays it again.
        mediaPlayer.stop();
        animationDrawable.stop();
        last_play_voice = "";
        animationDrawable.selectDrawable(0);
    }
    private Context context;

    private void PlayVoice(MqMessage msg) {
        // A new player is made for every play, after the previous one is released, and the
        // started player is always the one held in the field.
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        String fileName = msg.getMsg_id()+".aac";
        // Voice audio is cached as "<msg_id>.aac"; if that file is missing, the remote URL is
        // streamed now while a download fills the cache for later plays.
        Boolean file_is_exists = BufferHandle.fileIsExists(context,fileName);
        String castPath;
        if (file_is_exists){
            castPath = OverallData.CachePath+"/"+fileName;
        }else{
            castPath = msg.getVoice_path();
        }
        if (!file_is_exists){
            DownloadVoice(msg.getVoice_path(),fileName);//下载语音文件
        }

        try {

            // Playback starts asynchronously in onPrepared; an IOException from setDataSource only
            // shows a toast, and the icon animation started by click_msg keeps running.
            mediaPlayer.setDataSource(context, Uri.parse(castPath));
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    Adapter_Chat.this.mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    Log.d("聊天信息","语音播放完成");
                    // Completion clears last_play_voice, so a later bind shows this message as
                    // stopped.
                    stop_play_voice();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Function_Gather.Toast(context,"播放语音文件失败 - 2");
        }
    }
    //下载语音
    public void DownloadVoice(String url , String fileName){

        // The remote object name is taken from the URL's last path segment with its extension
        // replaced by .aac, e.g. ".../abc.amr" becomes "QingZhou/Chat/voice/abc.aac"; a name
        // without a dot makes substring throw.
        File file = new File(url);
        String name = file.getName();

        String SON_name = name.substring(0,name.lastIndexOf("."))+".aac";
        String  CosPath = "QingZhou/Chat/voice/"+SON_name;
        String savePath = OverallData.CachePath;



        // The file is saved in CachePath under fileName, the same name PlayVoice checks for, so
        // the next play finds it.
        transferManager.download( context.getApplicationContext(),
                OverallData.bucket, CosPath, savePath,
                fileName);

    }
    //下载视频 -- 传入视频地址 和 文件名
    public void DownloadVideo(String url , String fileName){


        // Unlike voice, the remote key is built directly from the local file name.
        String CosPath = "QingZhou/Chat/video/"+fileName;
        String savePath = OverallData.CachePath;



        transferManager.download( context.getApplicationContext(),
                "example-bucket-1000000000", CosPath, savePath,
                fileName);

    }
    //绑定数据
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder)holder;

        MqMessage msg = all_msg.get(position);
        //头部信息
        viewHolder.tv_name.setTextColor(Color.parseColor( msg.getName_Color().equals("#000000")?"#757575":msg.getName_Color()));
        viewHolder.tv_name.setText(msg.getFrom_name());


        Glide.with(context).load(msg.getFrom_avatar()).error(R.drawable.ico256).into(viewHolder.img_user_head);//设置头像

        //设置时间
        if (position == 0 || (position > 0 && msg.getCreateTime() - all_msg.get(position-1).getCreateTime() > 1000*60*2)){
            viewHolder.tv_time.setText(Function_Gather.stringForTime_2(msg.getCreateTime()));
            viewHolder.tv_time.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_time.setVisibility(View.GONE);
        }

        // Runs after the time logic so that a notice can force tv_time visible again with its own
        // text.
        show_msg(viewHolder,msg);//展示信息

        //如果是自己发送的,根据状态展示进度条和失败图标
        if (msg.getSource() == 0 && msg.getMsgType() != 9){//进度条状态
            // Both views are set either way because holders are reused: state 2 shows the spinner,
            // state 4 the failure icon, and any other state hides both.
            viewHolder.progress.setVisibility(msg.getState()==2 ?View.VISIBLE:View.INVISIBLE);
            viewHolder.img_send_failing.setVisibility(msg.getState()==4 ?View.VISIBLE:View.INVISIBLE);
        }


    }
    @Override
    public int getItemCount() {
        return all_msg.size();
    }
    //将消息展示出来
    private void show_msg(ViewHolder holder,MqMessage msg){

        switch (msg.getMsgType()){
            case 9://展示公告信息
                // Notices reuse the time label to show their text.
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText(msg.getContent());
                break;
            case 0:
                show_text_msg(holder,msg);
                break;
            case 1:
                show_voice_msg(holder,msg);
                break;
            case 2:
                show_img_msg(holder,msg);
                break;
            case 3:
                show_video_msg(holder,msg);
                break;
            case 4:
                show_location_msg(holder,msg);
                Log.d("展示信息","位置信息"+msg.getLocation_name());
                break;
            default:
                Log.d("加载信息","无法识别----");
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText( "无法识别的信息");

        }
    }
    //文本
    private void show_text_msg(ViewHolder holder,MqMessage msg){
        Function_Gather.HandlerEmoji(context,msg.getContent(),holder.tv_Content);
    }
    //展示语音
    private void show_voice_msg(ViewHolder holder,MqMessage msg){
        // A recycled holder whose icon was animating but now shows another message has its
        // animation stopped and reset.
        if(holder.img_voice == last_img_voice && !msg.getMsg_id().equals(last_play_voice)){//布局被回收复用时，将播放动画暂停
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }else if (msg.getMsg_id().equals(last_play_voice)){//如果失去焦点 再回来，就还原状态
            animationDrawable.start();
        }
        //如果图标不同，并且已有动画在播放，将其控制回归
        if (holder.img_voice!=last_img_voice && (msg.getMsg_id().equals(last_play_voice))){
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            last_img_voice = holder.img_voice;
            animationDrawable = (AnimationDrawable) holder.img_voice.getBackground();//播放动画
            animationDrawable.start();
        }

        int  count = 0;
        int int_ico_count = msg.getVoice_leng() ;
        String  voice_ico_stri = "";

        // The bubble is padded with one space per unit of voice length, clamped to 10..40: 5 gives
        // 10 spaces, 25 gives 25, 60 gives 40.
        if (int_ico_count < 10){
            count = 10;
        }else if(int_ico_count >40){
            count = 40;
        }else{
            count = int_ico_count;
        }
        for (int i = 0; i < count; i++) {
            voice_ico_stri = voice_ico_stri+" ";
        }
        // The real length is printed on the outer side: before the padding for received messages
        // and after it for sent ones, e.g. "25''" followed by 25 spaces when received.
        voice_ico_stri = msg.getSource()==1?(msg.getVoice_leng())+"''"+voice_ico_stri:voice_ico_stri+msg.getVoice_leng()+"''";

        holder.tv_Content.setText(voice_ico_stri);

    }
    //展示图片
    private void show_img_msg(ViewHolder holder,MqMessage msg){
        // Your own image is loaded from the device file when that file still exists; otherwise the
        // network URL is used.
        if(msg.getSource() == 0 && msg.getImage_bd_url() != null && BufferHandle.fileIsExists(msg.getImage_bd_url())){
            Glide.with(context).load(msg.getImage_bd_url()).error(R.drawable.ico256).into(holder.img_view);
        }else{
            Glide.with(context).load(msg.getImage_url()).error(R.drawable.ico256).into(holder.img_view);
            // Clearing the device path makes click_msg open the network URL from now on.
            msg.setImage_bd_url(null);
        }

        // 600 is the height used when the image size is unknown and also the upper cap.
        int max_het = 600;

        if(msg.getImg_height()>0&&msg.getImg_width()>0){
            int maxWidth = 450 ;//分辨率最大宽度
            // The ratio is height/width.
            int bl_height = msg.getImg_height() ;
            int bl_width = msg.getImg_width() ;
            // The height is scaled to a 450 width, e.g. a 600x800 (width x height) image gives
            // 800/600*450 = 600, and a 1000x500 one gives 225; anything taller is capped at 600.
            int imgHeight  = (int)(((double)bl_height/(double)bl_width)*maxWidth);
            max_het = imgHeight>600?600:imgHeight;
        }

        Function_Gather.SetViewHight(holder.img_view,max_het);
        Log.d("图片信息","宽高："+msg.getImg_width()+" - "+msg.getImg_height());
    }
    //展示视频
    private void show_video_msg(ViewHolder holder,MqMessage msg){
        // Messages with an empty video path are left untouched here.
        if (Function_Gather.isEmpty(msg.getVideo_path())){
            return;
        }

        int max_het = 600;

        // Same sizing rule as show_img_msg: the height is the aspect ratio times 450, capped at
        // 600.
        if(msg.getImg_height()>0&&msg.getImg_width()>0){
            int maxWidth = 450 ;//分辨率最大宽度
            int bl_height = msg.getImg_height() ;
            int bl_width = msg.getImg_width() ;
            int imgHeight  = (int)(((double)bl_height/(double)bl_width)*maxWidth);
            max_het = imgHeight>600?600:imgHeight;
        }


        Function_Gather.SetViewHight(holder.img_view,max_het);


        // Your own video's thumbnail comes from the device file through Glide; otherwise the first
        // frame is fetched from the network address.
        if (msg.getSource() == 0 && msg.getVideo_bd_path()!=null && BufferHandle.fileIsExists(msg.getVideo_bd_path())){//从自己手机读取视频

            File file = new File(msg.getVideo_bd_path());
            Glide.with(context).load(file).into(holder.img_view);

            Log.d("显示视频信息","状态："+msg.getState()+" - ");
        }else{//获取网络视频首帧图片
            VideoBitmap.getNetVideoBitmap(context,msg.getVideo_path(),holder.img_view);
        }

    }
    //展示位置
    private void show_location_msg(ViewHolder holder,MqMessage msg){
        // The location name goes in the main text and the address in the second line; click_msg
        // opens the map from the coordinates.
        holder.tv_Content.setText(msg.getLocation_name());
        holder.tv_location.setText(msg.getLocation_adds());
    }
    /**
     * Holds the views of any of the chat layouts; ids absent from the inflated layout leave their
     * field null, which is why onCreateViewHolder checks layout_msg_bck before adding listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        View fruitView;
        ImageView img_user_head;
        TextView tv_name;
        TextView tv_time;
        TextView tv_Content;
        ImageView img_view;
        ImageView img_voice;
        TextView tv_location;
        RelativeLayout layout_msg_bck;
        ImageView img_send_failing;
        ProgressBar progress;
        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            img_user_head = view.findViewById(R.id.img_user_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_time = view.findViewById(R.id.tv_time);
            tv_Content = view.findViewById(R.id.tv_Content);
            img_view = view.findViewById(R.id.img_view);
            img_voice = view.findViewById(R.id.img_voice);
            tv_location = view.findViewById(R.id.tv_location);
            img_send_failing = view.findViewById(R.id.img_send_failing);
            progress = view.findViewById(R.id.progress);
            layout_msg_bck = view.findViewById(R.id.layout_msg_bck);
        }
    }
}
