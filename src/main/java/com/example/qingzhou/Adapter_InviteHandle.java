/*
 * Shows a fixed menu of nine invite and points actions as cells of equal size, three across the
 * screen width stored in Phone_Msg. onBindViewHolder picks each cell's text and icon from its
 * label. The click listener maps the label to an action. The Handler from the constructor receives
 * the actions that this adapter does not handle itself.
 */
package com.example.qingzhou;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.Function.AppData;

public class Adapter_InviteHandle extends RecyclerView.Adapter{

    private Context mContext;
    private Phone_Msg phone_msg;
    /**
     * Array order is display order. The labels are also the keys of the switch statements in both
     * the click listener and onBindViewHolder, so renaming one means changing those cases too.
     */
    private String[] HandleArr={"积分明细","我的推广码","设置推广码","积分转账","积分提现","兑换金币","推广规则","积分用途","立即推广"};
    private Handler mHandle;
    public Adapter_InviteHandle(Context context, Handler handler) {
        mContext=context;
        mHandle=handler;
        // Read once here; the inner ViewHolder takes the screen width from it to size every cell.
        phone_msg= AppData.Read_Phone_Msg(mContext);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_invitehandle, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=holder.getAdapterPosition();
                Message msg=Message.obtain();
                // Stays -1 if the label matches no case, and then the second switch does nothing.
                int id=-1;
                // Action ids do not follow array order. "积分转账" at index 3 maps to id 4, and "兑换金币"
                // at index 5 maps to id 3.
                switch (HandleArr[position]){
                    case "积分明细":id=0;break;
                    case "我的推广码":id=1;break;
                    case "设置推广码":id=2;break;
                    case "兑换金币":id=3;break;
                    case "积分转账":id=4;break;
                    case "积分提现":id=5;break;
                    case "立即推广":id=6;break;
                    case "推广规则":id=7;break;
                    case "积分用途":id=8;break;
                }
                // Only id 0 starts an activity and id 1 shows the user's own code. Ids 2–6 send
                // arg1 102 with the label text as obj, so the receiver switches on that text. Ids
                // 7 and 8 do nothing.
                switch (id){
                    case 0:

                        //积分明细
                        Intent intent=new Intent(mContext,Activity_Invite_Detail.class);
                        mContext.startActivity(intent);
                        break;
                    case 1://我的推广码
                        // Shows a popup with the current user's invite ID and a single confirm
                        // button.
                        Function_Gather.PopupDownLoad(mContext, "我的推广码", "您的推广码: " + AppData.getUser(mContext).getInviteID(), "确定");
                        break;
                    case 2: //设置推广码
                        msg.arg1=102;
                        msg.obj="设置推广码";
                        mHandle.sendMessage(msg);
                        break;
                    case 3://兑换金币
                        msg.arg1=102;
                        msg.obj="兑换金币";
                        mHandle.sendMessage(msg);
                        break;
                    case 4://积分转账
                        msg.arg1=102;
                        msg.obj="积分转账";
                        mHandle.sendMessage(msg);
                        break;
                    case 5://积分提现
                        msg.arg1=102;
                        msg.obj="积分提现";
                        mHandle.sendMessage(msg);
                        break;
                    case 6://立即推广
                        msg.arg1=102;
                        msg.obj="立即推广";
                        mHandle.sendMessage(msg);
                        break;
                    case 7://推广规则
                        break;
                    case 8://积分用途
                        break;
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //设置操作项显示
        ViewHolder viewHolder=(ViewHolder)holder;
        String TextMessage=HandleArr[position];
        viewHolder.getTv_Invite_List_Handle().setText(TextMessage);

        // Hides the right-side view of the last cell in each row of three: positions 2, 5 and 8
        // give (p+1)%3 == 0.
        if((position+1)%3==0)viewHolder.getTv_Right().setVisibility(View.INVISIBLE);
        else viewHolder.getTv_Right().setVisibility(View.VISIBLE);
        ImageView imageView= viewHolder.getImage_List_tb();
        int id=-1;
        // These icon ids are a separate mapping from the click ids. For example "积分明细" is action 0
        // but icon 6 (invite_mx).
        switch (TextMessage){
            case "积分明细":id=6;break;
            case "我的推广码":id=0;break;
            case "设置推广码":id=1;break;
            case "兑换金币":id=2;break;
            case "积分转账":id=8;break;
            case "积分提现":id=5;break;
            case "立即推广":id=9;break;
            case "推广规则":id=4;break;
            case "积分用途":id=7;break;
            case "我的推广":id=3;break;
        }
        // Every label in HandleArr matches a case above, so a recycled cell always gets its icon
        // replaced.
        switch (id){
            case 0:imageView.setImageResource(R.drawable.invite_tgid);break;
            case 1:imageView.setImageResource(R.drawable.invite_set);break;
            case 2:imageView.setImageResource(R.drawable.invite_dh);break;
            case 3:imageView.setImageResource(R.drawable.invite_tg);break;
            case 4:imageView.setImageResource(R.drawable.invite_gz);break;
            case 5:imageView.setImageResource(R.drawable.invite_txx);break;
            case 6:imageView.setImageResource(R.drawable.invite_mx);break;
            // Uses the same drawable as case 3.
            case 7:imageView.setImageResource(R.drawable.invite_tg);break;
            case 8:imageView.setImageResource(R.drawable.invite_zz);break;
            case 9:imageView.setImageResource(R.drawable.invite_fx);break;

        }
    }
    @Override
    public int getItemCount() {
        return HandleArr.length;
    }
    //自定义ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_Invite_List_Handle;
        ImageView Image_List_tb;
        RelativeLayout Relayout_Invite_List;
        TextView tv_Right;
        View fruitView;
        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            //初始化时，控件要有大小
            tv_Right=(TextView) view.findViewById(R.id.tv_Right);
            Relayout_Invite_List=(RelativeLayout) view.findViewById(R.id.Relayout_Invite_List);
            tv_Invite_List_Handle=(TextView)view.findViewById(R.id.tv_Invite_List_Handle);
            Image_List_tb=(ImageView) view.findViewById(R.id.Image_List_tb);

            // A third of the screen width less 20, using integer division. With a width of 1080
            // this gives (1080-20)/3 = 353 for the width and 293 for the height passed below.
            int Width=(phone_msg.getScreet_Width()-20)/3;
            Function_Gather.SetViewWidth(Relayout_Invite_List,Width);
            Function_Gather.SetViewHight(Relayout_Invite_List,Width-60);

        }
        public ImageView getImage_List_tb() {
            return Image_List_tb;
        }
        public TextView getTv_Right() {
            return tv_Right;
        }
        public TextView getTv_Invite_List_Handle() {
            return tv_Invite_List_Handle;
        }
        public RelativeLayout getRelayout_Invite_List() {
            return Relayout_Invite_List;
        }
        public View getFruitView() {
            return fruitView;
        }
    }

}
