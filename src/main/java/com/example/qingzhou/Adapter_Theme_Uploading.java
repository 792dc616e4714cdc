/*
 * Drives a list of editable fields for a theme being composed, where each Edit_Theme_Ini row's
 * form code picks how the row is drawn and what a tap does. The ThemeMessage in Edit_Theme is
 * turned into a JSONObject when row 0 binds, and the other rows read their text from that object
 * by node name. Dialog callbacks write the chosen value into the JSONObject, rebuild Edit_Theme
 * from it and call notifyDataSetChanged, so every row rebinds from the new data. Form 3 and form 6
 * taps go to the outside callback with codes 1 and 2, and form 6 rows show sele_Media in a
 * horizontal image strip.
 */
package com.example.qingzhou;

import CustomView.CustomDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Adapter.Adapter_Show_IMG;
import com.example.qingzhou.DataModel.Camere_Media_Msg;
import com.example.qingzhou.DataModel.Edit_Theme_Ini;
import com.example.qingzhou.Function.ThemeHandle;
import com.tencent.cos.xml.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

//青州社区 主题上传界面 适配器
public class Adapter_Theme_Uploading extends RecyclerView.Adapter{

    //列表项配置
    private List<Edit_Theme_Ini> edit_theme_inis;
    //上下文
    private Context mContext;
    //JSON数据
    private JSONObject Edit_Theme_json;
    //选择图片列表，传递个适配器
    public List<Camere_Media_Msg> sele_Media =new ArrayList<Camere_Media_Msg>();
    //正在编辑的主题数据
    public ThemeMessage Edit_Theme;
    //主题操作回调
    public ThemeHandle.Callback callback;

    //构造函数
    public Adapter_Theme_Uploading(Context context, List<Edit_Theme_Ini> edit_theme_inis)
    {
        mContext = context;
        // The list is kept by reference, so changes the caller makes to it show up after the next
        // notify.
        this.edit_theme_inis = edit_theme_inis;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_themeuploading,parent,false);
        final ViewHolder holder = new ViewHolder(view);

        holder.fruitView.setOnClickListener(new View.OnClickListener() {

            //点击选项
            @Override
            public void onClick(View v) {

                // The position is read at click time rather than captured here, because a holder
                // is reused for different rows.
                int position = holder.getAdapterPosition();
                Edit_Theme_Ini edit_theme_ini = edit_theme_inis.get(position);
                Click_Edit(edit_theme_ini);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1=(ViewHolder) holder;
        RecyclerView Recyc_ListPictrue = holder1.getRecyc_ListPictrue();

        Edit_Theme_Ini edit_theme_ini = edit_theme_inis.get(position);

        //设置列表名称
        String Title=edit_theme_ini.getTitle();
        holder1.getTv_ListUploading_Title().setText(Title);

        // The snapshot is rebuilt only when row 0 binds. After notifyDataSetChanged it reflects
        // the latest Edit_Theme. Edit_Theme must be set and row 0 bound before any other row binds
        // or is tapped, since both read Edit_Theme_json.
        if(position == 0){
            //成员变量JSON数据，主题数据转换成JSON数据
            Edit_Theme_json =  JSON.parseObject(JSON.toJSONString(Edit_Theme));
        }

        // Form 6 is the image row. It shows the strip and no text.
        if(edit_theme_ini.getForm() == 6){
            //显示图片列表
            Recyc_ListPictrue.setVisibility(View.VISIBLE);
            //设置右边文本框为空
            holder1.getTv_ListUploading_Countent().setText("");
            //显示选择图片列表
            holder1.getAdapter().camere_media_msgs=sele_Media;
            holder1.getAdapter().notifyDataSetChanged();

        }else{
            //隐藏图片列表
            Recyc_ListPictrue.setVisibility(View.INVISIBLE);
            //获取该项目字段名
            String node_name = edit_theme_ini.getNode_name();
            //从JSON中获得数据，并显示
            String JsonMsg = Edit_Theme_json.getString(node_name);
            holder1.getTv_ListUploading_Countent().setText(JsonMsg);
        }

    }

    @Override
    public int getItemCount() {
        return edit_theme_inis.size();
    }

    //内部类viewHolder
    class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Each holder builds its horizontal layout manager and image adapter once. Binding only
         * swaps the adapter's list.
         */
        View fruitView;
        TextView tv_ListUploading_Title;          //列表名称
        TextView tv_ListUploading_Countent;       //内容
        RecyclerView Recyc_ListPictrue;           //选择图片列表
        Adapter_Show_IMG adapter;       //适配器

        public ViewHolder(View view)
        {
            super(view);
            fruitView=view;
            tv_ListUploading_Title=view.findViewById(R.id.tv_ListUploading_Title);
            tv_ListUploading_Countent=view.findViewById(R.id.tv_ListUploading_Countent);
            Recyc_ListPictrue=view.findViewById(R.id.Recyc_ListPictrue);

            // 设置布局管理器
            LinearLayoutManager layoutManager= new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            Recyc_ListPictrue.setLayoutManager(layoutManager);
            adapter = new Adapter_Show_IMG(mContext);
            Recyc_ListPictrue.setAdapter(adapter);
        }

        public Adapter_Show_IMG getAdapter() {
            return adapter;
        }

        public RecyclerView getRecyc_ListPictrue() {
            return Recyc_ListPictrue;
        }

        public TextView getTv_ListUploading_Title() {
            return tv_ListUploading_Title;
        }
        public TextView getTv_ListUploading_Countent() {
            return tv_ListUploading_Countent;
        }
    }



    //选择不同选项
    private void Click_Edit(Edit_Theme_Ini edit_theme_ini){
        //获取数据标签(input  城市选择 行业选择 置顶框 图片框)
        int form = edit_theme_ini.getForm();
        // Forms 0, 1, 2 and 5 open a dialog here. Forms 3 and 6 are handed to callback, which must
        // be set before such a tap. Form 4 and any other value do nothing.
        switch (form)
        {
            case 0:
                showInputView( edit_theme_ini);
                break; //单行输入框
            case 1:
                selectCity();  //城市选择框
                break;
            case 2:
                selectIndutry();  //行业选择框
                break;
            case 3:
                // Action code 1 is passed with no message.
                callback.themeHandle(1,null);
                break;
            case 5:
                sele_stick();   //置顶框
                break;
            case 6:
                callback.themeHandle(2,null);     //图片选项
                break;
            default:
        }
    }

    //单行输入框
    public void showInputView(Edit_Theme_Ini edit_theme_ini)
    {
        //提示消息
        String Hint_Msg = edit_theme_ini.getHint_Msg();
        //输入框大小
        int fontLeng = edit_theme_ini.getFontLeng();
        //字段名称
        String node_name = edit_theme_ini.getNode_name();
        //JSON 内容
        String JsonMsg = Edit_Theme_json.getString(node_name);
        // The dialog is prefilled from the row's title, hint and input height before it is shown
        // to the user.
        CustomDialog.Theme_Input theme_input = new CustomDialog.Theme_Input(mContext);
        theme_input.create();
        theme_input.setTitle(edit_theme_ini.getTitle());   //标题
        theme_input.setHint(Hint_Msg);
        theme_input.setEdit_InputHeith(fontLeng);
        // The saved value is only copied into the box when it is non-empty, so the hint stays
        // visible otherwise.
        if(!StringUtils.isEmpty(JsonMsg))
        {
            theme_input.getEdit_Input().setText(JsonMsg);
        }

        //立即获得焦点
        theme_input.getEdit_Input().requestFocus();
        //立即开启键盘
        InputMethodManager inputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        inputMethodManager.showSoftInput(theme_input.getEdit_Input(), InputMethodManager.SHOW_IMPLICIT);


        //弹出框确定按钮
        theme_input.setClickOK(new CustomDialog.ClickOK() {
            @Override
            public void clickOK(String InputMsg) {
                //设置JSON
                Edit_Theme_json.put(node_name, InputMsg);
                //如果有摘要设置，内容显示
                if(node_name.equals("description")){
                    Edit_Theme_json.put("Content", InputMsg);
                }
                //将JSON数据转换成对象数据
                Edit_Theme = JSON.parseObject(JSON.toJSONString(Edit_Theme_json), ThemeMessage.class);
                //刷新数据
                notifyDataSetChanged();
            }
        });
    }

    //选择城市
    public void selectCity()
    {
        // On confirm, the chosen city is stored under "city" and the list refreshes.
        CustomDialog.Select_City select_city = new CustomDialog.Select_City(mContext,false);
        select_city.create();

        select_city.setClickOK(new CustomDialog.ClickOK() {
            @Override
            public void clickOK(String InputMsg) {
                //设置JSON
                Edit_Theme_json.put("city", InputMsg);
                //将JSON数据转换成对象数据
                Edit_Theme =  JSON.parseObject(JSON.toJSONString(Edit_Theme_json), ThemeMessage.class);
                notifyDataSetChanged();
            }
        });
    }

    //选择行业
    public void selectIndutry()
    {
        // On confirm, the chosen industry is stored under "industry", using the same JSON round
        // trip as the other dialogs.
        CustomDialog.Sele_Industry sele_industry = new CustomDialog.Sele_Industry(mContext,"行业");
        sele_industry.create();

        sele_industry.setClickOK(new CustomDialog.ClickOK() {
            @Override
            public void clickOK(String industry) {
                //设置JSON
                Edit_Theme_json.put("industry", industry);
                //将JSON数据转换成对象数据
                Edit_Theme = JSON.parseObject(JSON.toJSONString(Edit_Theme_json), ThemeMessage.class);
                notifyDataSetChanged();
            }
        });
    }

    //设置置顶框
    public void sele_stick(){
        // This local callback shadows the field of the same name, so the outer callback is not
        // called for form 5. Only days is used, and themeMessage is ignored.
        ThemeHandle.Callback callback = new ThemeHandle.Callback() {
            @Override
            public void themeHandle(int days, ThemeMessage themeMessage) {
                //设置JSON
                Edit_Theme_json.put("stick", days);
                // stick_hint gets a label for display. For example, days 0 keeps this fixed label,
                // and days 3 gives "3天".
                String Hint  = "不置顶";
                if(days != 0)
                {
                    Hint = days + "天";
                }
                Edit_Theme_json.put("stick_hint",Hint);
                //将JSON数据转换成对象数据
                Edit_Theme = JSON.parseObject(JSON.toJSONString(Edit_Theme_json), ThemeMessage.class);
                notifyDataSetChanged();
            }
        };
        CustomDialog.Theme_Sele_Stick stick_sele = new CustomDialog.Theme_Sele_Stick(mContext);
        stick_sele.setCallback(callback);
        // This dialog is created and shown here, and its result arrives through the local callback
        // above.
        stick_sele.create().show();
    }

}
