/*
 * Holds a list of firm records for a RecyclerView, each row showing ID and name, linkman and
 * phone. A private Handler parses firm data sent with arg1 100 into the list. It answers a reply
 * sent with arg1 101 by passing the selected record to the outer Handler, or by dropping it. Each
 * row's delete button removes a record by ID. Its second button only records which position is the
 * current selection.
 */
package com.example.qingzhou;

import DataForm.FirmMessage;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

//自定义消息列表适配器
public class Adapter_FirmMessage extends RecyclerView.Adapter {
    /**
     * Changed from the internal handler and from click listeners; every change is followed by
     * notifyDataSetChanged.
     */
    private List<FirmMessage> firmMessages=new ArrayList<>();

    private boolean UplondData=false;

    /**
     * Index into firmMessages set by the bt_Firm_Bo click and used by case 101. It starts at 0.
     */
    private int Selected=0;
    public Adapter_FirmMessage(Handler fandle ) {
        Fhandle=fandle;
    }
    /**
     * Field initializers run before the constructor body whatever their position in the source, so
     * this null is replaced by the handler passed to the constructor.
     */
    private Handler Fhandle=null;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * adapter, so the cases below run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.arg1){
                case 100:
                    //公司信息加载
                    String []ArrF=((String)msg.obj).split("\n");
                    for(int i=0;i<ArrF.length;i++){
                        String []Arr=ArrF[i].split("#");
                        FirmMessage firmMessage=new FirmMessage();
                        Log.d("公司信息查看","长度："+Arr.length+"   ---"+ArrF[i]);
                        // A line is taken only if its first field is "leng7" and it has at least
                        // five fields, indices 0 to 4. Other lines are skipped silently.
                        if(Arr[0].equals("leng7")&&Arr.length>4) {
                            firmMessage.setID(Arr[1]);
                            firmMessage.setFirmName(Arr[2]);
                            firmMessage.setLinkman(Arr[3]);
                            firmMessage.setPhone(Arr[4]);
                            // A sixth field is treated as a second phone and joined with a
                            // full-width semicolon, but only when the first phone is non-empty.
                            if(Arr.length>5&&!Arr[4].equals(""))firmMessage.setPhone(Arr[4]+"；"+Arr[5]);
                            firmMessages.add(firmMessage);
                        }
                    }
                    Log.d("公司信息查看",firmMessages.size()+"");
                    notifyDataSetChanged();
                    break;
                case 101:
                    String FD=(String)msg.obj;
                    Message fMessage=Message.obtain();
                    String []FAR=FD.split("#");
                    // The reply counts as accepted only with exactly two fields and "YES" second;
                    // anything else, including "x#YES#z", takes the removal branch.
                    if(FAR.length==2&&FAR[1].equals("YES")){
                        fMessage.arg1=100;
                        // Selected must be a valid index into firmMessages at this point,
                        // otherwise get throws.
                        fMessage.obj=firmMessages.get(Selected);
                    }else{
                        fMessage.arg1=101;
                        // remove(int) removes by index, not by object.
                        firmMessages.remove(Selected);
                        notifyDataSetChanged();
                    }
                    // The message is sent in both branches; on removal its obj is left null and
                    // only arg1 101 tells the receiver what happened.
                    Fhandle.sendMessage(fMessage);
                    break;
            }
        };
    };




    //重写RecycleViewAdapter适配器中的方法
    //最常使用的ViewHolder等
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_firmmessage, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.bt_Firm_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=holder.getAdapterPosition();
                if(position==RecyclerView.NO_POSITION) return;
                // Deletion matches by ID, not by position. Setting i to the list size ends the
                // loop, so only the first record with that ID is removed. With IDs [7, 9, 7],
                // deleting at position 2 removes the record at index 0.
                String F_ID=firmMessages.get(position).getID();
                for(int i=0;i<firmMessages.size();i++)
                    if(firmMessages.get(i).getID().equals(F_ID)){
                        firmMessages.remove(i);
                        i=firmMessages.size();
                    }
                   notifyDataSetChanged();
            }
        });

        holder.bt_Firm_Bo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=holder.getAdapterPosition();
                if(position==RecyclerView.NO_POSITION) return;
                // Only stores the position; the row's look does not change.
                Selected=position;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        //给RecycleViewAdapter适配器中填充要显示的数据
        ViewHolder viewHolder=(ViewHolder) holder;
        FirmMessage firmMessage=firmMessages.get(position);
        // Shown as ID and name joined by "---", for example "12---A".
        viewHolder.getTv_FirmName().setText(firmMessage.getID()+"---"+firmMessage.getFirmName());
        viewHolder.getTv_FirmLinkman().setText(firmMessage.getLinkman());
        viewHolder.getTv_FirmPhone().setText(firmMessage.getPhone());
        if(position==firmMessages.size()-1&&!UplondData){
            //此处加载更多的消息数据
        }


    }

    @Override
    public int getItemCount() {
        return firmMessages.size();
    }

    //自定义ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_FirmName;
        TextView tv_FirmLinkman;
        TextView tv_FirmPhone;
        Button bt_Firm_Delete;
        Button bt_Firm_Bo;
        View fruitView;
        public ViewHolder( View view) {
            super(view);
            fruitView = view;
            tv_FirmName = (TextView) view.findViewById(R.id.tv_FirmName);
            tv_FirmLinkman = (TextView) view.findViewById(R.id.tv_FirmLinkman);
            tv_FirmPhone = (TextView) view.findViewById(R.id.tv_FirmPhone);
            bt_Firm_Delete = (Button) view.findViewById(R.id.bt_Firm_Delete);
            bt_Firm_Bo=(Button) view.findViewById(R.id.bt_Firm_Bo);
        }

        public Button getBt_Firm_Bo() {
            return bt_Firm_Bo;
        }

        public Button getBt_Firm_Delete() {
            return bt_Firm_Delete;
        }

        public TextView getTv_FirmLinkman() {
            return tv_FirmLinkman;
        }

        public TextView getTv_FirmName() {
            return tv_FirmName;
        }

        public TextView getTv_FirmPhone() {
            return tv_FirmPhone;
        }

        public View getFruitView() {
            return fruitView;
        }
    }

}
