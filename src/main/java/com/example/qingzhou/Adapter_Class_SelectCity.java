/*
 * Groups the open cities from the server config by province and shows either the province names or
 * one province's cities. Each instance does its own grouping from the same config, so a province
 * index sent by the province column picks the matching list in the city column. Clicks become
 * handler messages; the province column also moves its highlight.
 */
package com.example.qingzhou;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Function.AppData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市-适配器 (CustomDialog.Select_City 的左右两列).
 * 列出服务器配置里开通的城市 (open_city), 按省份分组: province 为 true 时是省份列, 点击发 arg1 103、
 * arg2 省份序号; 为 false 时是该省份开通的城市列 (sele_qg 时第一项为"全国"), 点击发 arg1 104、obj 城市名.
 */
public class Adapter_Class_SelectCity extends RecyclerView.Adapter {

    /**
     * 省份与其地级城市 (不带"市", 与 open_city 的写法一致), 只用来给开通的城市分组;
     * 表里没有的开通城市归入"其他".
     */
    static final String[] PROVINCE_CITY = {
            "北京:北京", "天津:天津", "上海:上海", "重庆:重庆",
            "河北:石家庄,唐山,秦皇岛,邯郸,邢台,保定,张家口,承德,沧州,廊坊,衡水",
            "山西:太原,大同,阳泉,长治,晋城,朔州,晋中,运城,忻州,临汾,吕梁",
            "内蒙古:呼和浩特,包头,乌海,赤峰,通辽,鄂尔多斯,呼伦贝尔,巴彦淖尔,乌兰察布,兴安盟,锡林郭勒盟,阿拉善盟",
            "辽宁:沈阳,大连,鞍山,抚顺,本溪,丹东,锦州,营口,阜新,辽阳,盘锦,铁岭,朝阳,葫芦岛",
            "吉林:长春,吉林,四平,辽源,通化,白山,松原,白城,延边朝鲜族自治州",
            "黑龙江:哈尔滨,齐齐哈尔,鸡西,鹤岗,双鸭山,大庆,伊春,佳木斯,七台河,牡丹江,黑河,绥化,大兴安岭地区",
            "江苏:南京,无锡,徐州,常州,苏州,南通,连云港,淮安,盐城,扬州,镇江,泰州,宿迁",
            "浙江:杭州,宁波,温州,嘉兴,湖州,绍兴,金华,衢州,舟山,台州,丽水",
            "安徽:合肥,芜湖,蚌埠,淮南,马鞍山,淮北,铜陵,安庆,黄山,滁州,阜阳,宿州,六安,亳州,池州,宣城",
            "福建:福州,厦门,莆田,三明,泉州,漳州,南平,龙岩,宁德",
            "江西:南昌,景德镇,萍乡,九江,新余,鹰潭,赣州,吉安,宜春,抚州,上饶",
            "山东:济南,青岛,淄博,枣庄,东营,烟台,潍坊,济宁,泰安,威海,日照,临沂,德州,聊城,滨州,菏泽",
            "河南:郑州,开封,洛阳,平顶山,安阳,鹤壁,新乡,焦作,濮阳,许昌,漯河,三门峡,南阳,商丘,信阳,周口,驻马店,济源",
            "湖北:武汉,黄石,十堰,宜昌,襄阳,鄂州,荆门,孝感,荆州,黄冈,咸宁,随州,恩施土家族苗族自治州,仙桃,潜江,天门,神农架林区",
            "湖南:长沙,株洲,湘潭,衡阳,邵阳,岳阳,常德,张家界,益阳,郴州,永州,怀化,娄底,湘西土家族苗族自治州",
            "广东:广州,韶关,深圳,珠海,汕头,佛山,江门,湛江,茂名,肇庆,惠州,梅州,汕尾,河源,阳江,清远,东莞,中山,潮州,揭阳,云浮",
            "广西:南宁,柳州,桂林,梧州,北海,防城港,钦州,贵港,玉林,百色,贺州,河池,来宾,崇左",
            "海南:海口,三亚,三沙,儋州",
            "四川:成都,自贡,攀枝花,泸州,德阳,绵阳,广元,遂宁,内江,乐山,南充,眉山,宜宾,广安,达州,雅安,巴中,资阳,阿坝藏族羌族自治州,甘孜藏族自治州,凉山彝族自治州",
            "贵州:贵阳,六盘水,遵义,安顺,毕节,铜仁,黔西南布依族苗族自治州,黔东南苗族侗族自治州,黔南布依族苗族自治州",
            "云南:昆明,曲靖,玉溪,保山,昭通,丽江,普洱,临沧,楚雄彝族自治州,红河哈尼族彝族自治州,文山壮族苗族自治州,西双版纳傣族自治州,大理白族自治州,德宏傣族景颇族自治州,怒江傈僳族自治州,迪庆藏族自治州",
            "西藏:拉萨,日喀则,昌都,林芝,山南,那曲,阿里地区",
            "陕西:西安,铜川,宝鸡,咸阳,渭南,延安,汉中,榆林,安康,商洛",
            "甘肃:兰州,嘉峪关,金昌,白银,天水,武威,张掖,平凉,酒泉,庆阳,定西,陇南,临夏回族自治州,甘南藏族自治州",
            "青海:西宁,海东,海北藏族自治州,黄南藏族自治州,海南藏族自治州,果洛藏族自治州,玉树藏族自治州,海西蒙古族藏族自治州",
            "宁夏:银川,石嘴山,吴忠,固原,中卫",
            "新疆:乌鲁木齐,克拉玛依,吐鲁番,哈密,昌吉回族自治州,博尔塔拉蒙古自治州,巴音郭楞蒙古自治州,阿克苏地区,克孜勒苏柯尔克孜自治州,喀什地区,和田地区,伊犁哈萨克自治州,塔城地区,阿勒泰地区",
            "台湾:台北,新北,桃园,台中,台南,高雄,基隆,新竹,嘉义",
            "香港:香港", "澳门:澳门"
    };

    protected boolean province;
    /**
     * Index into provinces and citys: in the province column it marks the highlighted row, and in
     * the city column it selects which cities are listed.
     */
    protected int provinceCode;
    protected Handler handler;
    protected Context context;
    private boolean sele_qg;
    /**
     * provinces and citys are parallel lists, so index i of each describes the same province.
     */
    private List<String> provinces = new ArrayList<>();//有开通城市的省份
    private List<List<String>> citys = new ArrayList<>();//各省份开通的城市
    /**
     * Rows shown at present; SetShowData rebuilds it.
     */
    protected List<String> ShowData = new ArrayList<>();

    public Adapter_Class_SelectCity(boolean province, int provinceCode, Handler handler, Context context, boolean sele_qg) {
        this.province = province;
        this.provinceCode = provinceCode;
        this.handler = handler;
        this.context = context;
        this.sele_qg = sele_qg;
        GroupOpenCity();
        SetShowData();
    }

    /**
     * 按开通城市在配置里的先后次序把它们分到省份下
     */
    private void GroupOpenCity() {
        // Provinces are ordered by the first open city found in each. For example, open_city {成都,
        // 广州, 绵阳, 雄安} gives provinces [四川, 广东, 其他] and citys [[成都, 绵阳], [广州], [雄安]].
        String[] open_city = AppData.Read_Server_Ini(context).getOpen_city();
        List<String> other = new ArrayList<>();
        for (String city : open_city) {
            String name = FindProvince(city);
            if (name == null) {
                other.add(city);
                continue;
            }
            int i = provinces.indexOf(name);
            if (i < 0) {
                provinces.add(name);
                citys.add(new ArrayList<String>());
                i = provinces.size() - 1;
            }
            citys.get(i).add(city);
        }
        // 其他 is added only when something failed to match, and it always comes last.
        if (other.size() > 0) {
            provinces.add("其他");
            citys.add(other);
        }
    }

    /**
     * An exact-match linear scan over the table, returning the first province whose list holds the
     * name. A name written with 市, such as 成都市, matches nothing and falls into 其他.
     */
    private String FindProvince(String city) {
        for (String s : PROVINCE_CITY) {
            String[] pc = s.split(":");
            for (String c : pc[1].split(",")) {
                if (c.equals(city)) return pc[0];
            }
        }
        return null;
    }

    private void SetShowData() {
        // A new list is built on every call, so a refresh leaves no rows from the previous
        // province.
        ShowData = new ArrayList<>();
        if (province) {
            ShowData.addAll(provinces);
        } else {
            // With sele_qg, 全国 takes row 0 and moves every city down one row; a click on it sends
            // "全国" as the city name.
            if (sele_qg) ShowData.add("全国");
            // A provinceCode past the end lists no cities, leaving only 全国 or nothing; with no
            // open cities and code 0, the list is empty.
            if (provinceCode < citys.size()) ShowData.addAll(citys.get(provinceCode));
        }
    }

    /**
     * 城市列: 换成另一个省份的城市
     */
    public void RefreshData(int provinceCode) {
        // Used by the city column to follow the province chosen in the other column.
        this.provinceCode = provinceCode;
        SetShowData();
        notifyDataSetChanged();
    }

    /**
     * 点击了一项: 省份列发 103 (arg2 省份序号), 城市列发 104 (obj 城市名)
     */
    protected void ClickItem(int position) {
        Message message = Message.obtain();
        if (province) {
            // In the province column, updating provinceCode and redrawing every row moves the
            // highlight to the tapped province.
            provinceCode = position;
            notifyDataSetChanged();
            message.arg1 = 103;
            message.arg2 = position;
        } else {
            message.arg1 = 104;
            message.obj = ShowData.get(position);
        }
        handler.sendMessage(message);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView tv_CityName;
        public ViewHolder(View itemView) {
            super(itemView);
            fruitView = itemView;
            tv_CityName = itemView.findViewById(R.id.tv_CityName);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_select_city_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it matches the row as it is now and not
                // as it was when the holder was created.
                ClickItem(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_CityName.setText(ShowData.get(position));
        // 省份列里选中的省份为白底蓝字
        boolean seleProvince = province && position == provinceCode;
        // Province column: the selected row is white and the others are grey. City column: every
        // row is white. Only the selected province gets blue text.
        viewHolder.fruitView.setBackgroundColor(Color.parseColor(seleProvince || !province ? "#FFFFFF" : "#F2F2F2"));
        viewHolder.tv_CityName.setTextColor(Color.parseColor(seleProvince ? "#3478F6" : "#333333"));
    }

    @Override
    public int getItemCount() {
        return ShowData.size();
    }
}
