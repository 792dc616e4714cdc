/*
 * Shows a list of posts in the exposure category. onCreate reads the stored user, then initView
 * gives the shared ThemeScreen its form and passes it, with the handler, to Adapter_MessageClass.
 * The nested Adapter pages posts from the server by itself: it always reports one extra footer
 * row, and binding that row starts the next request while more data is expected and none is in
 * flight. Each request sends the current list size, replies are appended, and a reply of fewer
 * than 10 posts ends paging. Two flags, UplondData and IfData, decide when the footer may ask for
 * more.
 */
package com.example.qingzhou.Activity;

import DataForm.UserMessage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Adapter_MessageClass;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑厂曝光界面
 */
public class Activity_Exposure extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyc_View;
    private ImageView img_Exit;
    private TextView tv_Title;

    private Context mContext;
    /**
     * Filled in onCreate and read by Adapter.TrimAskData for UserID, so it must be set before any
     * Adapter is built, since the Adapter constructor sends a request at once.
     */
    private UserMessage userMessage;

    /**
     * Has no handleMessage override; it is only handed to Adapter_MessageClass.
     */
    private Handler handler = new Handler() {
    };

    /**
     * initView sets its form before the adapter receives it, so the adapter sees the form already
     * in place.
     */
    private ThemeScreen themeScreen = new ThemeScreen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exposure);

        Function_Gather.SetZhangTai(this);
        // userMessage and mContext are assigned before initView because initView builds the layout
        // manager and the adapter with mContext.
        userMessage = AppData.getUser(this);
        mContext = this;

        initView();
    }

    /**
     * 初始化布局组件
     */
    public void initView() {

        tv_Title = findViewById(R.id.tv_Title);
        tv_Title.setText("黑厂曝光");

        recyc_View = findViewById(R.id.recyc_View);
        img_Exit = findViewById(R.id.img_Exit);
        img_Exit.setOnClickListener(this);

        themeScreen.setForm("黑厂曝光");

        /**
         * 创建适配部分
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyc_View.setLayoutManager(linearLayoutManager);
        Adapter_MessageClass amc = new Adapter_MessageClass(mContext, handler, themeScreen);
        recyc_View.setAdapter(amc);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_Exit) {
            finish();
        }
    }

    /**
     * Keeps the loaded posts plus two flags: UplondData is true while a request is in flight, and
     * IfData turns false once the server returns a short page or the request fails.
     */
    public class Adapter extends RecyclerView.Adapter {
        private List<ThemeMessage> themeMessage = new ArrayList<>();

        private boolean UplondData = false;
        private boolean IfData = true;

        /**
         * Maps action codes to list edits: 1 moves the post to the top with the current time, 2
         * and 4 remove it, and 10 moves it to the top with audit 2 and the current time. The post
         * is removed before it is re-added, so it is not listed twice. Any other code leaves the
         * list unchanged but still redraws.
         */
        private ThemeHandle.Callback callback = new ThemeHandle.Callback() {
            @Override
            public void themeHandle(int position, ThemeMessage themeMessage) {
                switch (position) {
                    case 1:
                        Adapter.this.themeMessage.remove(themeMessage);
                        themeMessage.setTitmeC(System.currentTimeMillis());
                        Adapter.this.themeMessage.add(0, themeMessage);
                        break;
                    case 2:
                    case 4:
                        Adapter.this.themeMessage.remove(themeMessage);
                        break;
                    case 10:
                        Adapter.this.themeMessage.remove(themeMessage);
                        themeMessage.setAudit(2);
                        themeMessage.setTitmeC(System.currentTimeMillis());
                        Adapter.this.themeMessage.add(0, themeMessage);
                        break;
                    default:

                        break;
                }
                notifyDataSetChanged();
            }
        };
        private long lastTimec = 0;

        /**
         * The first page is requested as soon as the adapter exists.
         */
        public Adapter() {
            GetThemeMessage();
        }

        public void RefreshData(ThemeScreen themeScreen) {

            IfData = true;
            UplondData = false;
            // A new list object, not a cleared one, is assigned so that the reference check in
            // GetThemeMessage's callbacks drops replies to the old list.
            themeMessage = new ArrayList<>();
            notifyDataSetChanged();
            GetThemeMessage();
        }

        public void GetThemeMessage() {
            // Set before sending, so a footer bound while the request is pending does not start a
            // second request.
            UplondData = true;
            IfData = true;
            String SendJson = TrimAskData();
            // A reply for a list that RefreshData has since replaced is dropped.
            final List<ThemeMessage> asked = themeMessage;
            AppConfig.sendData(SendJson, new AppConfig.SaveCall_back() {
                @Override
                public void succeed(String ResultData, String msg) {
                    if (asked != themeMessage) return;

                    UplondData = false;

                    List<ThemeMessage> list = JSON.parseArray(ResultData, ThemeMessage.class);
                    // For example, 7 posts returned ends paging and the footer shows the no-more
                    // text. Exactly 10 lets the footer ask again, and a later empty reply stops
                    // it.
                    if (list.size() < 10) {
                        IfData = false;
                    }
                    themeMessage.addAll(list);

                    notifyDataSetChanged();
                }

                @Override
                public void failing(String error) {
                    if (asked != themeMessage) return;
                    UplondData = false;
                    // A failure also stops paging until RefreshData resets the flags.
                    IfData = false;
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * @return 拼接发送到服务器的JSON数据
         */
        public String TrimAskData() {
            // The server receives the number of posts already held; with 20 loaded, the next
            // request carries ThemeCount 20.
            int ThemeCount = themeMessage.size();


            JSONObject object = new JSONObject();
            try {
                object.put("number", 2008);
                object.put("ThemeCount", ThemeCount);
                object.put("City", "全国");
                object.put("MessageForm", "黑厂曝光");
                object.put("Industry", "不限");
                object.put("Search", "");
                object.put("lon", 0.0);
                object.put("lat", 0.0);
                object.put("UserID", userMessage.getId());
                object.put("Version", 400);
                object.put("Distance", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return object.toString();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_exposure, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;

            Log.d("展示数据", themeMessage.size() + "--" + position + " -- " + IfData + " -- " + UplondData);
            // Positions below the list size are posts, and the single position equal to the size
            // is the footer. With 10 posts, rows 0 to 9 show posts and row 10 is the footer.
            if (themeMessage.size() > position) {

                viewHolder.getTv_UploadClass().setVisibility(View.GONE);
                viewHolder.getLl_showMsg().setVisibility(View.VISIBLE);

                viewHolder.getTv_Title().setText(themeMessage.get(position).getTitle());
                viewHolder.getTv_Content().setText(themeMessage.get(position).getContent());

            } else {
                viewHolder.getLl_showMsg().setVisibility(View.GONE);
                viewHolder.getTv_UploadClass().setVisibility(View.VISIBLE);

                // Binding the footer is what drives paging. The UplondData check keeps this from
                // issuing a request while one is already pending.
                if (IfData && !UplondData) {
                    viewHolder.getTv_UploadClass().setText("正在努力加载数据......");
                    GetThemeMessage();
                } else {
                    viewHolder.getTv_UploadClass().setText("没有更多数据了.");
                }

            }
        }


        @Override
        public int getItemCount() {
            // The extra row is the footer and is present even when the list is empty, so an empty
            // list still shows one row.
            return themeMessage.size() + 1;
        }

        /**
         * Each row inflates both the footer text and the post block; onBindViewHolder shows one
         * and hides the other.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_UploadClass;

            LinearLayout ll_showMsg;

            TextView tv_Title;

            TextView tv_Content;

            View fruitView;

            public ViewHolder(View view) {
                super(view);
                fruitView = view;
                tv_UploadClass = (TextView) view.findViewById(R.id.tv_UploadClass);
                ll_showMsg = view.findViewById(R.id.ll_showMsg);


                tv_Title = view.findViewById(R.id.tv_Title);
                tv_Content = view.findViewById(R.id.tv_Content);

            }

            public TextView getTv_Content() {
                return tv_Content;
            }

            public TextView getTv_Title() {
                return tv_Title;
            }

            public LinearLayout getLl_showMsg() {
                return ll_showMsg;
            }

            public TextView getTv_UploadClass() {
                return tv_UploadClass;
            }

            public View getFruitView() {
                return fruitView;
            }
        }
    }

}
