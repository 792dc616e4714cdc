/*
 * Plays one film or series episode in a web view through a chosen parsing line, and lets the user
 * switch lines and episodes. On create it restores the last line and episode, then downloads the
 * list of lines into the shared MyAppliction.filmAnalyisiJKS. It then resolves the play page
 * addresses for the film or every episode, by paged JSON requests or by scraping site pages, into
 * film_Data's play path list. When the addresses are ready, Cut_Circuit fills the line drop-down
 * and calls startPlay, which loads the page and saves the choice. A background socket request can
 * fetch a block list that the web view client uses to return empty responses.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;
import CustomView.X5WebView;
import CustomView.XCDropDownListView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Adapter.Adapter_ThemeMessage;
import com.example.qingzhou.Adapter.VideoJuji_Adapter;
import com.example.qingzhou.DataClass.FilmAnalyisiJK;
import com.example.qingzhou.DataClass.Film_Class;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.DataModel.Phone_Msg;
import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most network callbacks here end in startPlay, which needs both filmAnalyisiJKS and film_Data's
 * play paths to be filled first.
 */
public class Activity_Film_Play extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private X5WebView webView;
    private RelativeLayout Film_Title;
    private RelativeLayout Layout_Top;
    private LinearLayout Layout_Bottom;
    private XCDropDownListView XCD_Distance;
    private LinearLayout layout_Amini;
    private EditText et_ip;
    private Button bt_Refresh;
    private Button bt_Exit;
    private RecyclerView Recyc_Juji;
    private RecyclerView Recyc_Theme;
    private TextView tv_FilmName;
    private TextView tv_Notice_Class;

    //--获取到的影视相关信息
    private String PlaPath;
    /**
     * Detail page address from the launching intent; it is only logged here, and
     * film_Data.getLink() is used for scraping.
     */
    private String Link;
    private String FilmID;
    private Phone_Msg phone_msg;

    /**
     * The line currently in use, set by startPlay; IfLanJie reads its block list for every web
     * request.
     */
    private FilmAnalyisiJK SelejieKou;

    /**
     * Dispatches on msg.arg1: 101 shows a failure toast, 102 is an episode picked in the episode
     * adapter (index in arg2), 200 and 201 restart address loading or line setup, and 300 carries
     * the block list read by refreshAD's thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 101:
                    Toast.makeText(context, "获取视频播放线路失败", Toast.LENGTH_LONG).show();
                    break;
                case 102://选集
                    Selected_JJ = msg.arg2;
                    startPlay();
                    UpTheme();
                    break;
                case 200:
                    GetTeleplayJuji();
                    break;
                case 201:
                    Cut_Circuit();
                    VideoJuji_Adapter ANL_adapter = new VideoJuji_Adapter(film_Data, handler, Selected_JJ);
                    Recyc_Juji.setAdapter(ANL_adapter);

                    // Centres the selected episode in the horizontal list with integer steps, e.g.
                    // width 1080 gives 1080/3=360, 360/45=8, 8/2=4, so episode 10 scrolls to
                    // position 10-4+1=7.
                    int L_item = ((phone_msg.getScreet_Width() / 3) / 45) / 2;
                    if (Selected_JJ > L_item) {
                        Recyc_Juji.scrollToPosition(Selected_JJ - L_item + 1);
                    }
                    Layout_Bottom.setVisibility(View.VISIBLE);
                    break;
                case 300://接收拦截广告
                    // Quotes are dropped before splitting, e.g. "\"a.com\",\"b.com\"" becomes
                    // a.com,b.com and then the entries a.com and b.com.
                    String str_adLj = ((String) msg.obj).replace("\"", "");
                    //分割为具体地址
                    String[] mctm = str_adLj.split(",");
                    List<String> adList = new ArrayList<String>();
                    for (String tm : mctm) {
                        adList.add(tm);
                    }
                    // Before the first startPlay no line is chosen yet, so there is nothing to update.
                    if (SelejieKou == null) break;
                    SelejieKou.setAdHoldup(adList);
                    EditText et_adlj = findViewById(R.id.et_adlj);
                    et_adlj.setText(str_adLj);
                    // Reloading applies the new list to the page that is already playing.
                    startPlay();
                    Log.d("拦截白名单", JSON.toJSONString(SelejieKou.getAdHoldup()));
                    break;
            }
        }
    };
    /**
     * Replaced in onCreate by the object parsed from the intent's Film_Class extra; the
     * GetTeleplayJuji branches append the resolved play addresses to its play path list.
     */
    private Film_Class film_Data = new Film_Class();//播放数据
    /**
     * Index into MyAppliction.filmAnalyisiJKS; it is stored under one app-wide key, so the last
     * line chosen carries over to every film.
     */
    private int Selected_XL = 0;//播放线路
    /**
     * Index into film_Data's play paths; it is stored per film by SaveFilm and restored by
     * ReadFilm.
     */
    private int Selected_JJ = 0;//播放级数
    /**
     * Next page for GetTelePlay; it starts at 1 and only grows.
     */
    private int page = 1;//电视剧剧集请求页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_play);
        context = this;
        Function_Gather.SetZhangTai(this);
        phone_msg = AppData.Read_Phone_Msg(context);

        /***获取初始数据***/
        InitView();
        InitWebView();
        Intent intent = getIntent();
        String Title = intent.getStringExtra("Title");
        PlaPath = intent.getStringExtra("PlayPath");
        Link = intent.getStringExtra("Link");
        FilmID = intent.getStringExtra("ID");
        // film_Data must be parsed before ReadFilm, because the saved record key is built from its
        // video name.
        film_Data = JSON.parseObject(intent.getStringExtra("Film_Class"), Film_Class.class);

        Log.d("影视播放", "播放地址：" + PlaPath + " 详情页地址：" + Link + "电影id：" + FilmID + "  Title:" + Title);
        // ReadFilm must restore Selected_XL and Selected_JJ before GetAnalyisi_JK starts the chain
        // that ends in startPlay.
        ReadFilm();
        GetAnalyisi_JK();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void GetAnalyisi_JK() {
        // The line list is decoded as gb2312 and stored statically, so every later step reads it
        // from MyAppliction instead of holding its own copy.
        AppConfig.httpask("https://cdn.example/QingZhou/ServerData/Film_Analyisi.txt", "gb2312", new AppConfig.SaveCall_back() {
            @Override
            public void succeed(String json, String message) {
                MyAppliction.filmAnalyisiJKS = JSON.parseArray(json, FilmAnalyisiJK.class);
                GetTeleplayJuji();
            }

            @Override
            public void failing(String error) {
                LinkFailing();
            }
        });
    }

    //***连接服务器失败***
    public void LinkFailing() {
        // Retry repeats the whole line-list request; cancel closes the player, since nothing can
        // play without lines.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("连接服务器失败，请检查网络是否正常");
        builder.setTitle("失败");
        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                GetAnalyisi_JK();
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.create().show();
    }

    //*****繁忙线路更替*****
    public void Cut_Circuit() {
        // Drop-down items keep the order of filmAnalyisiJKS, so the position the callback returns
        // is used directly as Selected_XL.
        ArrayList<String> itemTitle = new ArrayList<>();
        for (int i = 0; i < MyAppliction.filmAnalyisiJKS.size(); i++) {
            itemTitle.add(MyAppliction.filmAnalyisiJKS.get(i).getName());
        }
        XCD_Distance.setItemsData(itemTitle);
        XCD_Distance.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String btnChang, int position) {//选线
                // Picking the line that is already active does not reload the page.
                if (Selected_XL != position) {
                    Selected_XL = position;
                    startPlay();
                }
            }
        });
        // A saved line index past the end of a shorter new list leaves the drop-down text unset.
        if (MyAppliction.filmAnalyisiJKS.size() > Selected_XL) {
            XCD_Distance.editText.setText(MyAppliction.filmAnalyisiJKS.get(Selected_XL).getName());
        }
        startPlay();
    }

    /**
     * 获取影视数据
     */

    public void GetTeleplayJuji() {
        // Chooses how addresses are found: for the site named here, a film uses the intent's
        // PlayPath directly and a series is paged through JSON; for other sites, a film or a
        // series page is scraped.
        if (film_Data.getSiteName().equals("爱奇艺")) {
            if (film_Data.getChannel().equals("电影")) {
                film_Data.getPlayPath().add(PlaPath);
                getPlayMsgFinish();
            } else {
                GetTelePlay();
            }
        } else {
            if (film_Data.getChannel().equals("电影")) {
                getFilmMsg(film_Data.getPath(), 0);
            } else {
                getTelePlayMsg();
            }
        }

    }

    /***分页请求爱奇艺电视剧剧集数据***/

    public void GetTelePlay() {

        long epoch = System.currentTimeMillis();
        // The callback parameter carries the current time in milliseconds, so each request gets a
        // distinct JSONP wrapper name.
        AppConfig.Okhttp("https://pub.m.iqiyi.com/h5/main/videoList/album/?albumId=" + FilmID + "&size=10&page=" + page + "&needPrevue=true&needVipPrevue=false&callback=__jp" + epoch, new AppConfig.SaveCall_back() {
            @Override
            public void succeed(String json, String message) {
                // The pattern keeps the span from the first { to the last }, dropping the JSONP
                // wrapper so JieXiTeleplay gets plain JSON.
                String teleplay = MyAppliction.PPString(json, "\\{.*\\}");
                JieXiTeleplay(teleplay);
                Log.d("爱奇艺电视剧解析", "开始获取播放地址：" + page + " - 总级数：" + film_Data.getItemTotalNumber() + "  已获取：" + film_Data.getPlayPath().size());
                // Stops paging once the collected addresses reach the item total, or once page has
                // gone past 5.
                if (film_Data.getPlayPath().size() < film_Data.getItemTotalNumber() && page <= 5) {
                    GetTelePlay();
                } else {
                    getPlayMsgFinish();
                }
            }

            @Override
            public void failing(String error) {
                Function_Gather.Toast(context, "获取播放地址失败");
            }
        });


        // page is advanced as soon as the request has been issued, so the next GetTelePlay call
        // asks for the following page of ten.
        page++;
    }

    public void getTelePlayMsg() {//解析其他站点电视剧
        String p_Path = film_Data.getLink();
        Log.d("获取影视信息", "获取其他站点电视剧播放地址：" + p_Path);
        AppConfig.Okhttp(p_Path.replace("www.iqiyi.com", "m.iqiyi.com").replaceFirst("^http:", "https:"), new AppConfig.SaveCall_back() {
            @Override
            public void succeed(String json, String message) {
                // Each match is one episode anchor on the mobile page; its href is then cut out by
                // the lookbehind and lookahead pattern.
                List teleplayList = MyAppliction.ZhenZePiPe(json, "title=\".*\".*href=.*target.*大头部播放.*data-is-pay=");
                Log.d("获取影视信息", "获取其他站点电视剧播放地址11：" + JSON.toJSONString(teleplayList));
                for (int i = 0; i < teleplayList.size(); i++) {
                    String playPath = MyAppliction.PPString((String) teleplayList.get(i), "(?<=href=\").*(?=\" target=)");
                    Log.d("获取影视信息", "获取其他站点电视剧播放地址22：" + playPath);
                    // The page address is added first so that index i exists; getFilmMsg later
                    // overwrites it with the resolved address.
                    film_Data.getPlayPath().add(playPath);
                    getFilmMsg(playPath, i);
                }
            }

            @Override
            public void failing(String error) {
                Log.d("获取影视信息", "获取其他站点电影播放地址 失败");
            }
        });
    }

    /**
     * 请求播放数据完成
     */

    public void getPlayMsgFinish() {//获取影视播放信息完成
        Log.d("获取影视播放信息完成", JSON.toJSONString(film_Data));
        Cut_Circuit();

        // Same centring arithmetic as message 201, e.g. L_item is 4 on a 1080-wide screen.
        int L_item = ((phone_msg.getScreet_Width() / 3) / 45) / 2;
        if (Selected_JJ > L_item) {
            Recyc_Juji.scrollToPosition(Selected_JJ - L_item + 1);
        }
        // A single address (a film) gets no episode list, since there is nothing to choose.
        if (film_Data.getPlayPath().size() > 1) {
            VideoJuji_Adapter ANL_adapter = new VideoJuji_Adapter(film_Data, handler, Selected_JJ);
            Recyc_Juji.setAdapter(ANL_adapter);
        }
        Layout_Bottom.setVisibility(View.VISIBLE);
    }


    /**
     * 获取电影详情数据
     */

    public void getFilmMsg(String p_Path, int n) {
        AppConfig.Okhttp(p_Path.replace("www.iqiyi.com", "m.iqiyi.com").replaceFirst("^http:", "https:"), new AppConfig.SaveCall_back() {
            @Override
            public void succeed(String json, String message) {
                // Takes the text between URL=' and the closing quote in the fetched page as the
                // real play address.
                String teleplay = MyAppliction.PPString(json, "(?<=URL=').*(?=')");
                Log.d("获取影视信息", "获取其他站点电影播放地址：" + teleplay);
                if (film_Data.getChannel().equals("电影")) {
                    film_Data.getPlayPath().add(teleplay);
                    getPlayMsgFinish();
                } else {
                    // For series the n-th slot is replaced in place, so episode order holds
                    // whatever order the responses arrive in.
                    film_Data.getPlayPath().set(n, teleplay);
                    teleplayC++;
                    // Playback setup runs once, when the count of resolved episodes reaches the
                    // item total.
                    if (teleplayC == film_Data.getItemTotalNumber()) {
                        getPlayMsgFinish();
                    }
                }

            }

            @Override
            public void failing(String error) {
                Log.d("获取影视信息", "获取其他站点电影播放地址 失败");
            }
        });
    }

    /**
     * Count of episode pages resolved by getFilmMsg across all requests; it is never reset.
     */
    private int teleplayC = 0;

    /**
     * 解析电视剧数据
     */

    private int UpitemTotalNumber = 0;//更新的级数

    public void JieXiTeleplay(String json) {
        try {
            JSONObject root = new JSONObject(json);
            if (root.has("data")) {
                System.out.println("data");
                JSONObject jsondata = root.getJSONObject("data");
                // Only the first response with a total sets the limit, because the check requires
                // the field to still be 0.
                if (jsondata.has("total") && UpitemTotalNumber == 0) {
                    UpitemTotalNumber = jsondata.getInt("total");
                    Log.d("爱奇艺电视剧解析", "已更新级数：" + UpitemTotalNumber);
                }

                if (jsondata.has("sets")) {
                    Log.d("爱奇艺电视剧解析", "总级数：" + jsondata.getInt("sets"));
                }
                JSONArray jsonArray1 = jsondata.getJSONArray("videos");
                for (int i = 0; i < jsonArray1.length(); i++) {
                    System.out.println("videos" + i);
                    JSONObject jsondata1 = jsonArray1.getJSONObject(i);
                    String Title = null;
                    String playPath = null;
                    if (jsondata1.has("shortTitle")) {
                        Title = jsondata1.getString("shortTitle");
                        // Strips the show's own title from the episode title, so only the episode
                        // part is shown.
                        Title = Title.replace(film_Data.getTitle_Dan(), "");
                    }
                    if (jsondata1.has("pageUrl")) {
                        // pageUrl is used as a scheme-relative address, so https: is prefixed.
                        playPath = "https:" + jsondata1.getString("pageUrl");
                    }
                    // Entries missing either a title or an address are skipped, so the path and
                    // title lists stay the same length.
                    if (playPath != null && Title != null) {
                        film_Data.getPlayPath().add(playPath);
                        film_Data.getTitle().add(Title);
                        Log.d("影视播放-解析电视剧数据", "剧集标题：" + Title);
                        Log.d("影视播放-解析电视剧数据", "播放地址：" + playPath);
                        Log.d("影视播放-解析电视剧数据", "总的级数：" + UpitemTotalNumber);
                    } else {
                        continue;
                    }

                    // Stops reading this page once the collected addresses reach the total, e.g.
                    // with a total of 12, only two of the second page's ten videos are added.
                    if (film_Data.getPlayPath().size() >= UpitemTotalNumber) {
                        return;
                    }
                }
            }

        } catch (JSONException e) {
            // A parse error keeps the episodes added before it, and paging continues from the
            // caller.
            System.out.println("解析异常");
        }
    }


    /**
     * 常规事件处理
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bt_Exit://退出
                finish();
                break;
            case R.id.bt_Refresh://刷新
                // Saves the typed address and requests a new block list from it.
                refreshAD();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    public boolean IfLanJie(String path) {//拦截
        boolean l = false;
        for (int i = 0; i < SelejieKou.getAdHoldup().size(); i++) {
            if (path.contains(SelejieKou.getAdHoldup().get(i))) {
                l = true;
            }
        }
        return l;
    }


    /**
     * 开始播放
     */

    private void startPlay() {
        // Both indexes are used as they stand, so the line list and play path list must already
        // hold those positions.
        SelejieKou = MyAppliction.filmAnalyisiJKS.get(Selected_XL);
        String path = film_Data.getPlayPath().get(Selected_JJ);
        tv_FilmName.setText(film_Data.getVideoName());
        // 链接线路直接播放剧集页面，其他线路把页面地址交给线路的解析站点
        webView.loadUrl(SelejieKou.getIsLinkPlay() ? path : SelejieKou.getSite() + path);
        // Saving on every start records each line or episode change as it happens.
        SaveFilm();
    }

    public void InitView() {//初始化控件
        bt_Exit = findViewById(R.id.bt_Exit);
        bt_Refresh = findViewById(R.id.bt_Refresh);
        et_ip = findViewById(R.id.et_ip);
        tv_FilmName = findViewById(R.id.tv_FilmName);
        Layout_Bottom = findViewById(R.id.Layout_Bottom);
        XCD_Distance = findViewById(R.id.XCD_Distance);
        Recyc_Juji = findViewById(R.id.Recyc_Juji);
        Recyc_Theme = findViewById(R.id.Recyc_Theme);
        bt_Exit.setOnClickListener(this);
        bt_Refresh.setOnClickListener(this);
        // Restores the block-list server address saved by refreshAD.
        et_ip.setText(MyAppliction.ReadData(context, "ipSite"));
        Recyc_Juji.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        Recyc_Theme.setLayoutManager(new LinearLayoutManager(context));
        UpTheme();
    }

    public void UpTheme() {
        ThemeScreen themeScreen = new ThemeScreen();
        // Screening passed to the theme adapter, which shows the themes beneath the player.
        themeScreen.setNumber(3);
        Adapter_ThemeMessage adapter_themeMessage = new Adapter_ThemeMessage(this, themeScreen);
        // 列表每次加载完都会回调; 播放页没有要收起的加载提示
        adapter_themeMessage.callback_2 = new ThemeHandle.Callback() {
            @Override
            public void themeHandle(int HandleNum, ThemeMessage themeMessage) {
            }
        };
        Recyc_Theme.setAdapter(adapter_themeMessage);

    }


    /***保存数据***/
    public void SaveFilm() {
        // The line index is saved under one global key, while the episode goes into a record keyed
        // by video name, e.g. Film_Data_ followed by the film name.
        MyAppliction.SaveData(this, "Selected_XL", Selected_XL + "");

        JSONObject filmRecord = new JSONObject();
        try {
            filmRecord.put("Selected_JJ", Selected_JJ);
            filmRecord.put("Selected_XL", Selected_XL);
            filmRecord.put("VideoID", film_Data.getVideoID());
            filmRecord.put("Title_Dan", film_Data.getTitle_Dan());
            filmRecord.put("Path", film_Data.getPath());
            MyAppliction.SaveData(this, "Film_Data_" + film_Data.getVideoName(), filmRecord.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***读取数据***/
    public void ReadFilm() {
        String LOG_onceXL = MyAppliction.ReadData(this, "Selected_XL");
        // An empty or missing saved line keeps the default of 0.
        if (LOG_onceXL != null && !LOG_onceXL.equals(""))
            Selected_XL = Integer.parseInt(LOG_onceXL);

        if (film_Data != null) {
            String onceGet = MyAppliction.ReadData(this, "Film_Data_" + film_Data.getVideoName());
            // A film with no saved record starts from episode 0.
            if (onceGet == null) {
                Log.d("影视记录", String.valueOf(onceGet));
                return;
            }
            JSONObject filmRecord;
            try {
                filmRecord = new JSONObject(onceGet);
                // Only the episode index is read back; the other saved fields stay unused here.
                Selected_JJ = filmRecord.getInt("Selected_JJ");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("影视记录", onceGet);

        }

    }


    /**
     * 请求拦截地址
     */
    public void refreshAD() {

        String ipSite = et_ip.getText().toString();
        MyAppliction.SaveData(context, "ipSite", ipSite);
        // The socket work runs off the main thread; the result is passed back through handler, so
        // the views are only touched in handleMessage.
        new Thread() {
            public void run() {
                Message msgSocket = Message.obtain();
                try {
                    Socket socket = new Socket(ipSite, 3999);
                    // The request is a fixed JSON object, and the reply is read until the server
                    // closes the stream.
                    byte[] request = "{\"number\":5001}".getBytes("utf-8");
                    socket.getOutputStream().write(request);
                    InputStream in = socket.getInputStream();
                    byte[] b = new byte[100 * 1024];
                    int count = 0;
                    int off = 0;
                    // Reads in chunks of at most 1024 bytes until end of stream or until the 100
                    // KB buffer is full; longer replies are cut at that size.
                    while (off < b.length && (count = in.read(b, off, Math.min(1024, b.length - off))) >= 0) {
                        off += count;
                    }
                    String str = new String(b, 0, off, "utf-8");
                    socket.close();
                    msgSocket.arg1 = 300;
                    msgSocket.obj = str;
                    handler.sendMessage(msgSocket);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void InitWebView() {
        webView = findViewById(R.id.webView);
        // Every resource the page loads passes through this client, so the block list applies to
        // the players' own requests too.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // 拦截列表里的地址回空内容
                if (IfLanJie(url)) {
                    return new WebResourceResponse("text/plain", "utf-8", null);
                }
                // Addresses not on the list load normally.
                return super.shouldInterceptRequest(view, url);
            }
        });
    }


}
