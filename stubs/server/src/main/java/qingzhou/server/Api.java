/*
 * Serves every app call from in-memory state filled at construction. Both call and legacy pass
 * through answer, which resets the per-call fields raw, q and msg, first demotes pinned posts
 * whose time has run out, then runs the endpoint and wraps its result or Fail message in the
 * code/Succeed/Message/json envelope with the caller's unread count. Outside services are imitated
 * rather than used, except the RabbitMQ broker that pushes and chat go through: SMS codes go to
 * the log, payment orders are made without contacting WeChat Pay or Alipay, and storage keys are
 * random apart from the session token that cosToken checks.
 */
package qingzhou.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * State and endpoints of the QingZhou backend stand-in (see Server). All state lives in memory,
 * seeded from data/seed.json; the configuration reply and the server's own settings come from
 * data/config.json. Calls are answered one at a time.
 */
public class Api {
    /** Answers Succeed:false with a readable message. */
    static class Fail extends RuntimeException {
        Fail(String m) { super(m); }
    }

    /** A user: public fields are the UserMessage keys of the login reply, transient ones stay here. */
    public static class U {
        public int id, Gold, Integral, InformMsgCount;
        public String Name = "", neat_Name = "", age = "", qianming = "", Datum = "", Phone = "", Jibie = "0", socket = "",
                RealName = "", InviteID = "", Occupation = "", head_uri = "";
        public transient String pw = "", city = "";
        public transient boolean banned;
        public transient double lat, lon;
        public transient Set<Integer> black = new LinkedHashSet<>();
        public transient JSONArray borher = new JSONArray();
    }

    /** Top-up orders by out_trade_no. Only a payment provider's notice could set "status" to "paid"; none reaches this stand-in. */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    /** ThemeMessage keys as fastjson writes them; incoming posts are reduced to these. */
    static final String KEYS = "themeID,videoPath,city,form,linkman,titme,firmID,description,industry,locationName,endTimeC,taoLable,"
            + "firmIntro,imageCount,stick,stick_hint,messageForm,province,web,userID,titmeC,email,lat,lon,userName,firmName,mobile,title,"
            + "isVideo,pay,endTitmeC,audit,praiseCount,phone,content,district,isLocation,commentCount,isPraise,location,goldCount,"
            + "handleMsg,publicity,videoCoverPath,verify,behavior,head_uri,sele_Media";
    static final Map<String, String> CANON = new HashMap<>();
    static final String[] PUSH = {"", "", "", "官方公告", "系统通知", "支付助手"};
    static final Pattern TAG = Pattern.compile("\\[emoji_\\w+\\]");
    static final SecureRandom rnd = new SecureRandom();

    static {
        for (String k : KEYS.split(",")) CANON.put(norm(k), k);
    }

    final JSONObject save, rabbit, srv;
    final Set<String> admins = new HashSet<>(), featured = new HashSet<>(), bought = new HashSet<>();
    final Map<Integer, U> users = new LinkedHashMap<>();
    final Map<String, JSONObject> posts = new LinkedHashMap<>();
    final Map<String, Set<Integer>> praise = new HashMap<>();
    final Map<String, List<JSONObject>> comments = new HashMap<>();
    final List<JSONObject> reports = new ArrayList<>(), notices = new ArrayList<>(), informs = new ArrayList<>(),
            ledger = new ArrayList<>(), views = new ArrayList<>(), withdrawals = new ArrayList<>(), points = new ArrayList<>();
    final Map<Integer, JSONObject> real = new LinkedHashMap<>();
    final Map<String, Boolean> devices = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();
    /** Session tokens of the temporary storage keys handed out (op 2010), with their expiry in seconds. */
    final Map<String, Long> cosTokens = new java.util.concurrent.ConcurrentHashMap<>();
    int seq = 1;
    Channel ch;
    // the call being answered
    JSONObject raw;
    Map<String, Object> q;
    String msg;

    Api(JSONObject cfg, JSONObject seed) {
        save = cfg.getJSONObject("SaveJson");
        rabbit = cfg.getJSONObject("rabbitMQ_ini_msg");
        srv = cfg.getJSONObject("server");
        admins.addAll(seed.getJSONArray("admins").toJavaList(String.class));
        long t = now();
        for (Object o : seed.getJSONArray("users")) {
            U u = ((JSONObject) o).toJavaObject(U.class);
            u.city = ((JSONObject) o).getString("city");
            users.put(u.id, u);
        }
        for (Object o : seed.getJSONArray("posts")) {
            JSONObject p = post((JSONObject) o);
            long c = ago(t, (JSONObject) o);
            p.put("titmeC", c);
            p.put("titme", fmt(c));
            obj("audit", 1, "content", p.getString("description"), "commentCount", 0, "goldCount", 0, "imageCount", 0, "endTimeC", 0,
                    "handleMsg", "", "verify", new JSONArray()).forEach(p::putIfAbsent);
            posts.put(p.getString("themeID"), p);
        }
        featured.addAll(seed.getJSONArray("featured").toJavaList(String.class));
        for (Object o : seed.getJSONArray("comments")) {
            JSONObject j = (JSONObject) o;
            U a = users.get(j.getIntValue("aitUserID"));
            comment(users.get(j.getIntValue("userID")), posts.get(j.getString("themeID")), j.getString("content"), a, a == null ? "" : a.neat_Name + ":", ago(t, j));
        }
        for (Object o : seed.getJSONArray("notices")) {
            JSONObject j = (JSONObject) o;
            notices.add(0, obj("ID", "" + seq++, "Title", j.getString("Title"), "Content", j.getString("Content"), "TitmeC", ago(t, j)));
        }
        for (Object o : seed.getJSONArray("real")) {
            JSONObject r = (JSONObject) ((JSONObject) o).clone();
            r.put("TitmeC", ago(t, r));
            r.remove("ago");
            real.put(r.getIntValue("UserID"), r);
            if (r.getIntValue("State") == 1) users.get(r.getIntValue("UserID")).RealName = r.getString("Name");
        }
        for (Object o : seed.getJSONArray("withdrawals")) {
            JSONObject j = (JSONObject) o;
            withdrawals.add(0, withdrawal(users.get(j.getIntValue("UserID")), j.getIntValue("Count"), j.getString("Account"), j.getString("Name"), ago(t, j)));
        }
    }

    // ---------------------------------------------------------------- dispatch and envelope

    public synchronized String call(String ep, JSONObject p) {
        return answer(p, () -> route(ep)).toJSONString();
    }

    JSONObject answer(JSONObject p, Callable<Object> c) {
        raw = p;
        q = new HashMap<>();
        p.forEach((k, v) -> q.put(k.toLowerCase(), v));
        msg = "成功";
        for (JSONObject x : posts.values()) if (x.getIntValue("audit") == 2 && !pinned(x)) x.put("audit", 1);
        JSONObject e = new JSONObject(true);
        try {
            Object d = c.call();
            e.put("code", 200);
            e.put("Succeed", true);
            e.put("Message", msg);
            e.put("json", d == null ? "" : d instanceof String ? d : JSON.toJSONString(d));
        } catch (Exception x) {
            if (!(x instanceof Fail)) Server.log("error: " + x);
            e.put("code", 400);
            e.put("Succeed", false);
            e.put("Message", x instanceof Fail ? x.getMessage() : "服务器处理失败：" + x);
            e.put("json", "");
        }
        U u = users.get(i("userid", "user_id"));
        e.put("InformMsgCount", u == null ? 0 : unread(u));
        return e;
    }

    Object route(String ep) throws Exception {
        switch (ep) {
            case "admini/server_data": return obj("SaveJson", save.toJSONString(), "rabbitMQ_ini_msg", rabbit.toJSONString());
            case "user/record_phone_msg": return recordPhone();
            case "user/getnote": return getNote();
            case "user/login": return login();
            case "user/get_ass_user": { U u = user(i("userid")); return obj("Brief", u.qianming, "Name", u.neat_Name, "head_uri", u.head_uri, "user_jibie", u.Jibie); }
            case "user/up_user_data": return upUser();
            case "admini/user_handle": return userHandle();
            case "user/boloklist": return boloklist();
            case "user/get_boloklist": return page(user(i("user_id")).black.stream().map(users::get).map(this::pub), i("count"), 10);
            case "admini/getUserHomeData": return homeData();
            case "admini/issue_notice": return issueNotice();
            case "admini/set_version": return setVersion();
            case "Theme/getTheme": return getTheme();
            case "Theme/get_ass_user_theme": return userTheme();
            case "Theme/get_ass_ThemeMsg": return oneTheme();
            case "Theme/praise": return praise();
            case "Theme/report": return report();
            case "Theme/LookPhone": return lookPhone();
            case "big_data/user_call_p": view(i("userid"), theme(s("themeid")).getString("themeID"), "call"); return null;
            case "Theme/BehaviorMsg": return behavior();
            case "Theme/themeHandle": return themeHandle();
            case "Theme/Signature": return signature();
            case "Theme/issue_server": return issue();
            case "Theme/getComment": return page(comments.getOrDefault(s("themeid"), List.of()).stream(), i("commentcount"), 10);
            case "Theme/issueComment": return issueComment();
            case "Theme/deleteComment": return deleteComment();
            case "Theme/GetReportMsg": return reportList();
            case "Theme/HandleReportMsg": return handleReport();
            case "real/getreal": return getReal();
            case "real/apply": return applyReal();
            case "real/audit": return auditReal();
            case "notice/getNotice": return page(notices.stream(), Math.max(0, i("noticesize")), 20);
            case "notice/getinform": return informList(4);
            case "notice/get_pay_msg": return informList(5);
            case "user/get_user_gold": return obj("UserGold", user(i("userid")).Gold);
            case "user/gold_top_up": return topUp();
            case "user/pay_OK": return payOK();
            case "user/tixian": return tixian();
            case "user/borher_time": return user(i("userid")).borher;
            case "user/server_borher": return saveBorher();
            case "chat/send": return chatSend();
            default: throw new Fail("接口不存在：" + ep);
        }
    }

    // ---------------------------------------------------------------- request values (keys in any case)

    Object v(String... ks) {
        for (String k : ks) {
            Object o = q.get(k);
            if (o != null && !"".equals(o)) return o;
        }
        return null;
    }

    String s(String... ks) { Object o = v(ks); return o == null ? "" : o.toString(); }

    int i(String... ks) { try { Object o = v(ks); return o == null ? 0 : TypeUtils.castToInt(o); } catch (Exception e) { return 0; } }

    double d(String... ks) { try { Object o = v(ks); return o == null ? 0 : TypeUtils.castToDouble(o); } catch (Exception e) { return 0; } }

    boolean b(String... ks) { try { Object o = v(ks); return o != null && TypeUtils.castToBoolean(o); } catch (Exception e) { return false; } }

    // ---------------------------------------------------------------- users and sessions

    U user(int id) {
        U u = users.get(id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    U byPhone(String ph) {
        for (U u : users.values()) if (u.Phone.equals(ph)) return u;
        return null;
    }

    /** The caller, by its session token (the app sends it under several names). */
    U bySock() {
        String t = s("socket", "soken", "sokent", "user_socket", "admini_socket", "usersokent");
        for (U u : users.values()) if (!t.isEmpty() && t.equals(u.socket)) return u;
        throw new Fail("登录已失效，请重新登录");
    }

    /** The caller, whose token must match the user id sent with it. */
    U me() {
        U u = bySock();
        int id = i("userid", "user_id", "id");
        if (id != 0 && id != u.id) throw new Fail("登录已失效，请重新登录");
        return u;
    }

    U admin() {
        U u = bySock();
        if (!u.Jibie.equals("10")) throw new Fail("没有管理员权限");
        return u;
    }

    JSONObject pub(U u) {
        return obj("id", u.id, "Name", u.Name, "neat_Name", u.neat_Name, "qianming", u.qianming, "head_uri", u.head_uri, "Occupation", u.Occupation, "Jibie", u.Jibie);
    }

    Object recordPhone() {
        String a = s("uuid"), b = s("androidid");
        boolean in = Boolean.TRUE.equals(devices.get(a)) || Boolean.TRUE.equals(devices.get(b));
        devices.putIfAbsent(a, false);
        devices.putIfAbsent(b, false);
        return obj("ifLogin", in, "Q_Writing", srv.getString("Q_Writing"));
    }

    Object getNote() {
        String ph = s("phonenumber");
        if (!ph.matches("1\\d{10}")) throw new Fail("手机号码格式不正确");
        // The code is written to the server log and nowhere else. No text message is sent, so a
        // login by code needs that log line.
        String code = String.format("%06d", rnd.nextInt(1000000));
        sms.put(ph, new String[]{code, "" + (now() + 600000)});
        Server.log("SMS code for " + ph + ": " + code);
        msg = "验证码已发送，请注意查收";
        return null;
    }

    /** With RandomPassword: Password is the SMS code and RandomPassword becomes the password; without: Password is that password. */
    Object login() {
        String ph = s("phonenumber"), pw = s("password"), rp = s("randompassword"), city = s("city");
        U u = byPhone(ph);
        if (!rp.isEmpty()) {
            String[] c = sms.get(ph);
            if (c == null || !c[0].equals(pw) || Long.parseLong(c[1]) < now()) throw new Fail("验证码错误或已过期");
            sms.remove(ph);
            if (u == null) u = newUser(ph, s("yqm"));
            u.pw = rp;
        } else if (u == null || u.pw.isEmpty() || !u.pw.equals(pw)) throw new Fail("账号验证失败，请重新登录");
        if (u.banned) throw new Fail("该账号已被封禁");
        if (admins.contains(ph)) u.Jibie = "10";
        if (!city.isEmpty() && !city.equals("未知")) u.city = city(city);
        u.socket = md5((ph + now() + rnd.nextLong()).getBytes(UTF_8));
        devices.put(s("uuid"), true);
        devices.put(s("androidid"), true);
        u.InformMsgCount = unread(u);
        msg = "登录成功";
        return u;
    }

    U newUser(String ph, String yqm) {
        U u = new U();
        u.id = users.keySet().stream().max(Integer::compare).orElse(10000) + 1;
        u.Phone = ph;
        u.neat_Name = u.Name = "轻舟用户" + ph.substring(7);
        if (admins.contains(ph)) u.Name += "[emoji_gly]";
        String alnum = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        do {
            StringBuilder b = new StringBuilder();
            for (int k = 0; k < 6; k++) b.append(alnum.charAt(rnd.nextInt(alnum.length())));
            u.InviteID = b.toString();
        } while (users.values().stream().anyMatch(x -> x.InviteID.equals(u.InviteID)));
        for (U x : users.values())
            if (!yqm.isEmpty() && yqm.equalsIgnoreCase(x.InviteID)) {
                int pts = srv.getIntValue("invite_points");
                integral(x, pts, "推广奖励：" + u.neat_Name + " 通过你的推广码注册");
                inform(x, 4, "推广奖励", u.neat_Name + " 通过你的推广码注册了轻舟，奖励 " + pts + " 积分", "");
            }
        users.put(u.id, u);
        Server.log("new user " + u.id + " " + ph);
        try { // the broker outlives this server, which gives ids out again after a restart: a new account's queue starts empty
            channel().queueDelete(md5(String.valueOf(u.id).getBytes(UTF_8)));
        } catch (Exception e) {
            Server.log("queue of new user " + u.id + " not emptied: " + e);
        }
        return u;
    }

    /** Profile edit: Name, qianming, Occupation, head_uri (only the keys sent). */
    Object upUser() {
        U u = me();
        if (q.containsKey("name")) {
            String n = TAG.matcher(s("name")).replaceAll("").trim();
            if (n.isEmpty()) throw new Fail("昵称不能为空");
            StringBuilder tags = new StringBuilder();
            for (Matcher m = TAG.matcher(u.Name); m.find(); ) tags.append(m.group());
            u.neat_Name = n;
            u.Name = n + tags;
        }
        if (q.containsKey("qianming")) u.qianming = s("qianming");
        if (q.containsKey("occupation")) u.Occupation = s("occupation");
        if (q.containsKey("head_uri")) u.head_uri = s("head_uri");
        u.InformMsgCount = unread(u);
        msg = "资料已保存";
        return u;
    }

    Object userHandle() {
        admin();
        U u = user(i("handle_user_id"));
        u.banned = "1".equals(s("handle_number"));
        if (u.banned) u.socket = "";
        msg = u.banned ? "已封禁该用户" : "已解除封禁";
        return null;
    }

    Object boloklist() {
        U me = me();
        U b = user(i("black_user_id"));
        if (b == me) throw new Fail("不能将自己加入黑名单");
        boolean add = "1".equals(s("remove"));
        if (add) me.black.add(b.id); else me.black.remove(b.id);
        msg = add ? "已加入黑名单" : "已移出黑名单";
        return null;
    }

    Object saveBorher() {
        U u = me();
        Object b = q.get("borher");
        JSONArray a = b == null ? new JSONArray() : b instanceof String ? JSON.parseArray((String) b) : JSON.parseArray(JSON.toJSONString(b));
        int max = 0;
        for (Object o : a) max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        for (Object o : a) if (((JSONObject) o).getIntValue("id") == 0) ((JSONObject) o).put("id", ++max);
        u.borher = a;
        msg = "免打扰设置已保存";
        return null;
    }

    /** Who looked at posts (or phone numbers) on a day: all posts for an admin, the caller's own posts otherwise. */
    Object homeData() {
        U me = bySock();
        String day = s("time");
        Map<Integer, JSONObject> by = new LinkedHashMap<>();
        for (JSONObject v : views) {
            JSONObject p = posts.get(v.getString("themeID"));
            U u = users.get(v.getIntValue("userID"));
            if (u == null || !day(v.getLongValue("time")).equals(day) || !me.Jibie.equals("10") && (p == null || uid(p) != me.id)) continue;
            JSONObject r = by.computeIfAbsent(u.id, k -> obj("userID", "" + u.id, "userName", u.neat_Name, "phone", u.Phone,
                    "occupation", u.Occupation, "count", 0, "creaart", u.city, "lat", u.lat, "lon", u.lon));
            r.put("count", r.getIntValue("count") + 1);
        }
        return page(by.values().stream().sorted(Comparator.comparingInt(r -> -r.getIntValue("count"))), i("count"), 10);
    }

    // ---------------------------------------------------------------- posts

    static String norm(String k) { return k.toLowerCase().replace("_", "").replace("-", ""); }

    static JSONObject post(JSONObject in) {
        JSONObject p = new JSONObject(true);
        in.forEach((k, v) -> {
            String c = CANON.get(norm(k));
            if (c != null && v != null) p.put(c, v);
        });
        return p;
    }

    JSONObject theme(String id) {
        JSONObject p = posts.get(id);
        if (p == null) throw new Fail("信息不存在或已删除");
        return p;
    }

    static int uid(JSONObject p) { return p.getIntValue("userID"); }

    static String name(JSONObject p) {
        String t = p.getString("title");
        if (t == null || t.isEmpty()) t = Objects.toString(p.getString("description"), "");
        return t.length() > 16 ? t.substring(0, 16) + "…" : t;
    }

    /** Published, author not banned, and neither side has blacklisted the other. */
    boolean shown(JSONObject p, U v) {
        int a = p.getIntValue("audit");
        U w = users.get(uid(p));
        return (a == 1 || a == 2) && w != null && !w.banned && (v == null || !v.black.contains(w.id) && !w.black.contains(v.id));
    }

    static boolean pinned(JSONObject p) { return p.getIntValue("audit") == 2 && p.getLongValue("endTimeC") > now(); }

    JSONObject out(JSONObject p, U v) {
        JSONObject c = new JSONObject(true);
        c.putAll(p);
        U w = users.get(uid(p));
        if (w != null) { c.put("userName", w.Name); c.put("head_uri", w.head_uri); }
        if (p.getIntValue("audit") == 1 && featured.contains(p.getString("themeID"))) c.put("audit", 2); // 精选 mark
        Set<Integer> s = praise.get(p.getString("themeID"));
        c.put("praiseCount", s == null ? 0 : s.size());
        c.put("isPraise", v != null && s != null && s.contains(v.id) ? "1" : "0");
        return c;
    }

    static String city(String c) { return c == null ? "" : c.endsWith("市") ? c.substring(0, c.length() - 1) : c; }

    static boolean any(String s) { return s.isEmpty() || s.equals("不限") || s.equals("全部") || s.equals("全国"); }

    static Comparator<JSONObject> newest() {
        return Comparator.<JSONObject, Boolean>comparing(p -> !pinned(p)).thenComparingLong(p -> -p.getLongValue("titmeC"));
    }

    static double dist(JSONObject p, double la, double lo) {
        double a = p.getDoubleValue("lat"), o = p.getDoubleValue("lon"), r = Math.PI / 180;
        if (a == 0 && o == 0) return Double.MAX_VALUE;
        double x = Math.sin((la - a) * r / 2), y = Math.sin((lo - o) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(x * x + Math.cos(a * r) * Math.cos(la * r) * y * y));
    }

    /** Lists by city ("全国" = all, "审核" = every post, for the admin's review screen), category, industry, search, author; newest or nearest first. */
    Object getTheme() {
        U v = users.get(i("userid"));
        double la = d("lat"), lo = d("lon");
        if (v != null && la > 0 && lo > 0) { v.lat = la; v.lon = lo; }
        String form = s("messageform"), c = city(s("city")), f = s("form"), key = s("search"), ind = s("industry");
        int look = i("lookuserid");
        Stream<JSONObject> st = posts.values().stream().filter(p -> c.equals("审核") || shown(p, v));
        if (form.equals("社区")) {
            st = st.filter(p -> form.equals(p.getString("messageForm")));
            if (f.equals("精选")) st = st.filter(p -> featured.contains(p.getString("themeID")));
            else if (!any(f)) st = st.filter(p -> city(f).equals(city(p.getString("city"))));
        } else {
            st = st.filter(p -> !"社区".equals(p.getString("messageForm")));
            if (!any(form)) st = st.filter(p -> form.equals(p.getString("messageForm")));
            if (!any(c) && !c.equals("审核")) st = st.filter(p -> c.equals(city(p.getString("city"))));
        }
        if (!any(ind)) st = st.filter(p -> ind.equals(p.getString("industry")));
        if (look > 0) st = st.filter(p -> uid(p) == look);
        if (!key.isEmpty()) st = st.filter(p -> Stream.of("title", "content", "description", "firmName", "userName")
                .anyMatch(k -> Objects.toString(p.getString(k), "").contains(key)));
        Comparator<JSONObject> o = i("distance") == 1 && la > 0 && lo > 0 ? Comparator.comparingDouble(p -> dist(p, la, lo)) : newest();
        return obj("json", JSON.toJSONString(page(st.sorted(o).map(p -> out(p, v)), i("themecount"), 10)), "InformMsgCount", v == null ? 0 : unread(v));
    }

    /** One user's posts; the author also sees the ones not shown to others. */
    Object userTheme() {
        U v = users.get(i("userid"));
        int look = i("lookuserid");
        Stream<JSONObject> st = posts.values().stream().filter(p -> uid(p) == look && (v != null && v.id == look || shown(p, v)));
        if (i("sqmessage") == 0) st = st.filter(p -> !"社区".equals(p.getString("messageForm")));
        return page(st.sorted(newest()).map(p -> out(p, v)), i("themecount"), 10);
    }

    Object oneTheme() {
        JSONObject p = theme(s("themeid"));
        U v = users.get(i("userid"));
        if (!shown(p, v) && (v == null || v.id != uid(p) && !v.Jibie.equals("10"))) throw new Fail("该信息已下架或不可查看");
        return out(p, v);
    }

    Object praise() {
        String id = theme(s("themeid")).getString("themeID");
        int u = i("userid");
        if (b("ifsave")) {
            user(u);
            Set<Integer> s = praise.computeIfAbsent(id, k -> new HashSet<>());
            if ("1".equals(s("ispraise"))) s.add(u); else s.remove(u);
            posts.get(id).put("praiseCount", s.size());
        } else view(u, id, "view");
        return null;
    }

    void view(int u, String id, String kind) { views.add(obj("userID", u, "themeID", id, "time", now(), "kind", kind)); }

    Object report() {
        U me = me();
        String id = theme(s("themeid")).getString("themeID");
        if (reports.stream().anyMatch(r -> r.getIntValue("userID") == me.id && id.equals(r.getString("themeID")) && r.getIntValue("state") == 0))
            throw new Fail("您已举报过该信息，请等待处理");
        // the app sends the picked reasons as "A,B," (CustomDialog.Sele_Behavior)
        reports.add(obj("id", seq++, "userID", me.id, "themeID", id, "report", String.join("、", s("report").split(",")), "time", now(), "state", 0));
        msg = "举报成功，我们会尽快处理";
        return null;
    }

    /** Pay gold (config look_phone_gold) once per post to see its phone number. */
    Object lookPhone() {
        U u = byPhone(s("phone"));
        if (u == null || u.pw.isEmpty() || !u.pw.equals(s("password")) || u.banned) throw new Fail("账号验证失败，请重新登录");
        JSONObject p = theme(s("themeid"));
        String k = u.id + ":" + p.getString("themeID");
        if (uid(p) != u.id && !bought.contains(k)) {
            spend(u, srv.getIntValue("look_phone_gold"), "查看《" + name(p) + "》的联系电话", p.getString("themeID"));
            bought.add(k);
        }
        msg = "购买成功";
        return obj("UserGold", u.Gold);
    }

    void spend(U u, int g, String why, String themeID) {
        if (g <= 0) throw new Fail("金币数量不正确");
        if (u.Gold < g) throw new Fail("金币不足，请先充值");
        u.Gold -= g;
        ledger.add(obj("userID", u.id, "delta", -g, "reason", why, "time", now(), "balance", u.Gold));
        inform(u, 5, "金币支出", why + "，消耗 " + g + " 金币，余额 " + u.Gold + " 金币", themeID);
    }

    Object behavior() {
        JSONObject p = theme(s("themeid"));
        U u = user(i("userid"));
        JSONArray v = p.getJSONArray("verify");
        if (v == null) p.put("verify", v = new JSONArray());
        if (!v.contains("" + u.id)) v.add("" + u.id);
        p.put("handleMsg", "已有 " + v.size() + " 位工友证实，");
        msg = "证实成功";
        return null;
    }

    /** 1 refresh, 2 cancel, 3 republish, 4 delete, 10 pin (the Gold the map screen confirmed, else days × StickGold), 11 donate gold, 12 delete all comments. */
    Object themeHandle() {
        U me = me();
        JSONObject p = theme(s("themeid"));
        String id = p.getString("themeID");
        int h = i("handlenumber");
        boolean adm = me.Jibie.equals("10");
        if (h != 11 && uid(p) != me.id && !adm || h == 12 && !adm) throw new Fail("没有权限操作该信息");
        long t = now();
        switch (h) {
            case 1: p.put("titmeC", t); msg = "信息已刷新"; break;
            case 2:
                p.put("audit", 3);
                p.put("handleMsg", s("content").isEmpty() ? "信息已取消发布，不会展示给其他用户" : s("content"));
                msg = "信息已取消发布";
                break;
            case 3:
                if (p.getIntValue("audit") == 10 && !adm) throw new Fail("该信息已被管理员下架，不能重新发布");
                p.put("audit", 1);
                p.put("handleMsg", "");
                msg = "信息已重新发布";
                break;
            case 4:
                posts.remove(id);
                comments.remove(id);
                reports.removeIf(r -> id.equals(r.getString("themeID")));
                msg = "信息已删除";
                break;
            case 10: {
                int days = i("time");
                if (days <= 0) throw new Fail("请选择置顶天数");
                spend(me, q.containsKey("gold") ? i("gold") : days * save.getIntValue("StickGold"), "《" + name(p) + "》置顶 " + days + " 天", id);
                p.put("audit", 2);
                p.put("endTimeC", Math.max(t, p.getLongValue("endTimeC")) + days * 86400000L);
                msg = "置顶成功，到期时间 " + fmt(p.getLongValue("endTimeC"));
                break;
            }
            case 11: {
                int g = i("gold");
                spend(me, g, "劲享《" + name(p) + "》", id);
                p.put("goldCount", p.getIntValue("goldCount") + g);
                msg = "劲享成功";
                break;
            }
            case 12: comments.remove(id); p.put("commentCount", 0); msg = "评论已全部删除"; break;
            default: throw new Fail("未知操作：" + h);
        }
        return obj("HandleNum", h, "Message", msg, "UserGold", me.Gold);
    }

    /** A VOD client upload signature (base64 of HMAC-SHA1 + the signed text) and temporary COS keys (30 minutes). */
    Object signature() throws Exception {
        JSONObject g = srv.getJSONObject("signature");
        long t = now() / 1000;
        byte[] o = ("secretId=" + g.getString("secretId") + "&currentTimeStamp=" + t + "&expireTime=" + (t + 86400) + "&random="
                + rnd.nextInt(Integer.MAX_VALUE) + "&vodSubAppId=" + g.getIntValue("vodSubAppId")).getBytes(UTF_8);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(g.getString("secretKey").getBytes(UTF_8), "HmacSHA1"));
        byte[] h = mac.doFinal(o), all = Arrays.copyOf(h, h.length + o.length);
        System.arraycopy(o, 0, all, h.length, o.length);
        // Only this session token is ever checked, by cosToken. tmpSecretId and tmpSecretKey are
        // random and tied to no account, unlike temporary keys issued by Tencent Cloud's STS
        // service, which sign requests.
        String token = new java.math.BigInteger(160, rnd).toString(16);
        cosTokens.put(token, t + 1800);
        return obj("Signature", Base64.getEncoder().encodeToString(all), "tmpSecretId", "tmp" + new java.math.BigInteger(64, rnd).toString(16),
                "tmpSecretKey", new java.math.BigInteger(128, rnd).toString(16), "sessionToken", token, "startTime", t, "expiredTime", t + 1800);
    }

    /** Whether an upload carries the session token of temporary keys that are still valid. */
    boolean cosToken(String token) {
        Long end = token == null ? null : cosTokens.get(token);
        return end != null && end > now() / 1000;
    }

    /** Publish a post (the body is a ThemeMessage). Categories other than config real_free need an approved real-name. */
    Object issue() {
        JSONObject p = post(raw);
        U u = user(p.getIntValue("userID"));
        String form = Objects.toString(p.getString("messageForm"), ""), id = p.getString("themeID");
        JSONObject r = real.get(u.id);
        boolean adm = u.Jibie.equals("10");
        if (u.banned) throw new Fail("该账号已被封禁");
        if (form.isEmpty()) throw new Fail("请选择信息类型");
        if (!adm && !srv.getJSONArray("real_free").contains(form) && (r == null || r.getIntValue("State") != 1)) throw new Fail("发布该类信息需要先完成实名认证");
        if (id == null || id.isEmpty()) id = u.id + "_" + now();
        if (posts.containsKey(id)) throw new Fail("该信息已发布");
        if (Objects.toString(p.getString("content"), "").isEmpty()) p.put("content", Objects.toString(p.getString("description"), ""));
        JSONArray media = p.getJSONArray("sele_Media");
        if (p.getIntValue("isVideo") != 0) p.put("imageCount", 1);   // the video's one cell
        else if (p.getIntValue("imageCount") == 0 && media != null)
            p.put("imageCount", (int) media.stream().filter(m -> ((JSONObject) m).getIntValue("isVideo") == 0).count());
        long t = now();
        p.putAll(obj("themeID", id, "userID", "" + u.id, "titmeC", t, "titme", fmt(t), "audit", 1, "praiseCount", 0, "commentCount", 0,
                "goldCount", 0, "endTimeC", 0, "verify", new JSONArray(), "handleMsg", form.equals("黑厂曝光") ? "有待工友证实，" : ""));
        p.remove("isPraise");
        posts.put(id, p);
        msg = "发布成功";
        return obj("themeID", id);
    }

    // ---------------------------------------------------------------- comments and reports

    JSONObject comment(U me, JSONObject p, String c, U ait, String aitName, long t) {
        JSONObject cm = obj("id", seq++, "themeID", p.getString("themeID"), "userID", me.id, "userName", me.Name, "content", c, "titme", fmt(t),
                "titmeC", t, "aitUserID", ait == null ? 0 : ait.id, "aitUserName", ait == null ? "" : aitName, "user_head_uri", me.head_uri);
        List<JSONObject> l = comments.computeIfAbsent(p.getString("themeID"), k -> new ArrayList<>());
        l.add(0, cm);
        p.put("commentCount", l.size());
        return cm;
    }

    Object issueComment() {
        U me = me();
        JSONObject p = theme(s("themeid"));
        String c = s("content");
        if (c.trim().isEmpty()) throw new Fail("评论内容不能为空");
        U a = users.get(i("aituserid")), w = users.get(uid(p));
        JSONObject cm = comment(me, p, c, a, s("aitusername"), now());
        if (w != null && w != me) inform(w, 4, "新评论", me.neat_Name + " 评论了你的信息《" + name(p) + "》：" + c, p.getString("themeID"));
        if (a != null && a != me && a != w) inform(a, 4, "新回复", me.neat_Name + " 回复了你：" + c, p.getString("themeID"));
        msg = "评论成功";
        return obj("id", cm.get("id"));
    }

    Object deleteComment() {
        U me = me();
        JSONObject p = theme(s("themeid"));
        List<JSONObject> l = comments.getOrDefault(p.getString("themeID"), new ArrayList<>());
        int cid = i("id");
        JSONObject c = l.stream().filter(x -> x.getIntValue("id") == cid).findFirst()
                .orElseThrow(() -> new Fail("评论不存在"));
        if (c.getIntValue("userID") != me.id && uid(p) != me.id && !me.Jibie.equals("10")) throw new Fail("没有权限删除该评论");
        l.remove(c);
        p.put("commentCount", l.size());
        msg = "删除成功";
        return null;
    }

    Object reportList() {
        admin();
        Map<String, List<String>> by = new LinkedHashMap<>();
        for (JSONObject r : reports) if (r.getIntValue("state") == 0) by.computeIfAbsent(r.getString("themeID"), k -> new ArrayList<>()).add(r.getString("report"));
        JSONArray a = new JSONArray();
        by.forEach((id, rs) -> {
            JSONObject o = out(posts.get(id), null);
            o.put("handleMsg", "被举报 " + rs.size() + " 次：" + String.join("、", rs));
            a.add(o);
        });
        return a;
    }

    /** ss true: the report stands and the post is taken down (audit 10); false: the report is rejected. */
    Object handleReport() {
        admin();
        JSONObject p = theme(s("themeid"));
        String id = p.getString("themeID");
        boolean ok = b("ss");
        List<JSONObject> rs = reports.stream().filter(r -> id.equals(r.getString("themeID")) && r.getIntValue("state") == 0).collect(Collectors.toList());
        if (rs.isEmpty()) throw new Fail("没有待处理的举报");
        if (ok) {
            p.put("audit", 10);
            p.put("handleMsg", "该信息因被举报已下架");
            U w = users.get(uid(p));
            if (w != null) inform(w, 4, "信息下架", "你的信息《" + name(p) + "》因被举报已下架", id);
        }
        for (JSONObject r : rs) {
            r.put("state", ok ? 1 : 2);
            U u = users.get(r.getIntValue("userID"));
            if (u != null) inform(u, 4, "举报处理结果", "你举报的信息《" + name(p) + "》" + (ok ? "已下架，感谢你的反馈" : "经核实未发现违规"), "");
        }
        msg = ok ? "举报已通过，信息已下架" : "举报已驳回";
        return null;
    }

    // ---------------------------------------------------------------- real-name (publish permission)

    Object getReal() {
        U u = user(i("userid"));
        String form = s("messageform");
        JSONObject r = real.get(u.id);
        int st = u.Jibie.equals("10") || srv.getJSONArray("real_free").contains(form) ? 1 : r == null ? 0 : r.getIntValue("State");
        return obj("State", "" + st, "Hint_msg", srv.getJSONObject("real_hint").getString("" + st), "issue_msg_ini", srv.getJSONArray("issue_msg_ini").toJSONString(), "MessageForm", form);
    }

    /** An application with the keys of DataForm.RealName; State 2 until an admin decides. */
    Object applyReal() {
        U u = user(i("userid"));
        JSONObject r = real.get(u.id);
        if (r != null && r.getIntValue("State") == 1) throw new Fail("您已通过实名认证");
        if (s("name").trim().isEmpty() || s("idnumber").trim().isEmpty()) throw new Fail("请填写真实姓名和身份证号码");
        r = obj("UserID", "" + u.id, "UserName", s("username").isEmpty() ? u.neat_Name : s("username"), "State", 2, "TitmeC", now());
        for (String k : new String[]{"Name", "IDNumber", "PhoneNumber", "FiemName", "FirmPost"}) r.put(k, s(k.toLowerCase()));
        real.put(u.id, r);
        msg = "实名认证已提交，请等待审核";
        return null;
    }

    /** Admin decision: Socket, UserID, OK_NO "OK" (State 1) or "NO" (State 3). */
    Object auditReal() {
        admin();
        U u = user(i("userid"));
        JSONObject r = real.get(u.id);
        if (r == null || r.getIntValue("State") != 2) throw new Fail("没有待审核的实名申请");
        boolean ok = "OK".equalsIgnoreCase(s("ok_no"));
        r.put("State", ok ? 1 : 3);
        if (ok) u.RealName = r.getString("Name");
        inform(u, 4, "实名认证", ok ? "你的实名认证已通过，现在可以发布信息了" : "你的实名认证未通过审核，请核对资料后重新提交", "");
        msg = ok ? "已通过" : "已驳回";
        return null;
    }

    // ---------------------------------------------------------------- notices, informs, pushes

    Object issueNotice() {
        admin();
        String t = s("title"), c = s("content");
        if (c.isEmpty()) throw new Fail("公告内容不能为空");
        JSONObject n = obj("ID", "" + seq++, "Title", t, "Content", c, "TitmeC", now());
        notices.add(0, n);
        for (U u : users.values()) push(u, 3, t.isEmpty() ? c : t);
        msg = "公告已发布";
        return n;
    }

    /** Admin: offers a new app version in the config reply (new_Versions, VersionsMessage; the APK at VersionsSite_Android is stored as an upload). */
    Object setVersion() {
        admin();
        save.put("new_Versions", i("new_versions"));
        if (q.containsKey("versionsmessage")) save.put("VersionsMessage", s("versionsmessage"));
        msg = "版本信息已更新";
        return null;
    }

    /** A system (4) or payment (5) message for a user, kept for notice/getinform|get_pay_msg and pushed. */
    void inform(U u, int kind, String title, String content, String themeID) {
        informs.add(0, obj("uid", u.id, "kind", kind, "title", title, "content", content, "createTime", now(), "state", 0, "themeID", themeID));
        push(u, kind, title + "：" + content);
    }

    int unread(U u) { return (int) informs.stream().filter(m -> m.getIntValue("uid") == u.id && m.getIntValue("state") == 0).count(); }

    /** A page of the caller's messages of one kind, newest first; those listed are then read. */
    Object informList(int kind) {
        U me = me();
        JSONArray a = new JSONArray();
        informs.stream().filter(m -> m.getIntValue("uid") == me.id && m.getIntValue("kind") == kind).skip(Math.max(0, i("size"))).limit(20)
                .collect(Collectors.toList()).forEach(m -> {
                    JSONObject c = (JSONObject) m.clone();
                    c.remove("uid");
                    c.remove("kind");
                    a.add(c);
                    m.put("state", 1);
                });
        return a;
    }

    /** Pushes an entry of chatType 3/4/5 to the user's queue, unless a do-not-disturb period is on. */
    void push(U u, int type, String content) {
        if (dnd(u)) return;
        long t = now();
        JSONObject m = obj("msg_id", t + "_" + type + "_" + seq++, "from_id", "" + type, "from_name", PUSH[type], "from_avatar",
                saveSite() + "QingZhou/ico/inform" + type + ".png", "name_Color", "#000000", "to_id", "" + u.id, "to_name", u.neat_Name,
                "createTime", t, "msgType", 0, "chatType", type, "content", content, "state", 0, "source", 0);
        try {
            mq(u.id, m.toJSONString());
        } catch (Exception e) {
            Server.log("push to " + u.id + " not sent: " + e);
        }
    }

    boolean dnd(U u) {
        LocalTime n = LocalTime.now();
        int m = n.getHour() * 60 + n.getMinute();
        for (Object o : u.borher) {
            JSONObject d = (JSONObject) o;
            int a = d.getIntValue("startTime"), b = d.getIntValue("stopTime");
            if (d.getBooleanValue("select") && (a <= b ? m >= a && m < b : m >= a || m < b)) return true;
        }
        return false;
    }

    /** Publishes to the user's queue MD5(id), declared as the app declares it, on the default exchange. */
    void mq(int to, String body) throws Exception {
        String qn = md5(String.valueOf(to).getBytes(UTF_8));
        channel().queueDeclare(qn, false, false, false, null);
        ch.basicPublish("", qn, null, body.getBytes(UTF_8));
    }

    Channel channel() throws Exception {
        if (ch == null || !ch.isOpen()) {
            if (ch != null) ch.getConnection().abort();
            ConnectionFactory f = new ConnectionFactory();
            f.setHost(rabbit.getString("rabbitMQ_site"));
            f.setPort(rabbit.getIntValue("rabbitMQ_port"));
            f.setUsername(rabbit.getString("rabbit_user_name"));
            f.setPassword(rabbit.getString("rabbit_MQ_password"));
            f.setConnectionTimeout(3000);
            ch = f.newConnection("qingzhou-server").createChannel();
        }
        return ch;
    }

    /** The chat send URL: relays the app's MqMessage to the receiver's queue, unless the receiver blacklisted the sender. */
    Object chatSend() {
        U f = user(i("form_userid")), t = users.get(i("to_userid"));
        if (t == null) throw new Fail("对方用户不存在");
        if (f.banned) throw new Fail("该账号已被封禁");
        if (t.black.contains(f.id)) throw new Fail("对方已将你加入黑名单，消息未送达");
        JSONObject m = JSON.parseObject(s("mq_msg"));
        if (m == null) throw new Fail("消息内容为空");
        long now = now();
        m.put("createTime", now);
        m.put("from_id", "" + f.id);
        m.put("to_id", "" + t.id);
        if (m.getString("from_name") == null || m.getString("from_name").isEmpty()) m.put("from_name", f.neat_Name);
        if (m.getString("from_avatar") == null || m.getString("from_avatar").isEmpty()) m.put("from_avatar", saveSite() + f.head_uri);
        if (m.getString("name_Color") == null || !m.getString("name_Color").matches("#[0-9a-fA-F]{6}"))
            m.put("name_Color", f.Jibie.equals("10") ? "#ff6600" : f.Jibie.equals("1") ? "#FF0000" : "#000000");
        try {
            mq(t.id, m.toJSONString());
        } catch (Exception e) {
            Server.log("chat to " + t.id + " not sent: " + e);
            throw new Fail("消息服务器连接失败，请稍后重试");
        }
        msg = "发送成功";
        return obj("time", now);
    }

    // ---------------------------------------------------------------- gold, payment, points

    /** Makes an order; WeChat Pay / Alipay can't be had, so it stays unpaid. */
    Object topUp() throws Exception {
        U u = user(i("userid"));
        double yuan = d("paymoney");
        if (yuan <= 0 || yuan > 100000) throw new Fail("充值金额不正确");
        int alipay = i("ifalipay");
        long t = now();
        String no = "QZ" + t + seq++, amount = String.format("%.2f", yuan);
        JSONObject pay = srv.getJSONObject("pay");
        orders.put(no, obj("outtradeno", no, "userID", u.id, "PayMoney", amount, "gold", (int) Math.round(yuan * srv.getIntValue("gold_per_yuan")),
                "ifAlipay", alipay, "status", "unpaid", "credited", false, "time", t));
        JSONObject r = obj("outtradeno", no);
        if (alipay == 1) {
            String biz = obj("out_trade_no", no, "total_amount", amount, "subject", "轻舟金币充值", "product_code", "QUICK_MSECURITY_PAY").toJSONString();
            // Unlike a real Alipay order string, this one carries no sign or sign_type parameter
            // and is built without any call to Alipay.
            r.put("orderInfo", "app_id=" + pay.getString("alipay_app_id") + "&method=alipay.trade.app.pay&charset=utf-8&version=1.0&timestamp="
                    + URLEncoder.encode(fmt(t), "UTF-8") + "&biz_content=" + URLEncoder.encode(biz, "UTF-8"));
        } else {
            // prepayId is made here from an MD5 of the order number, whereas WeChat Pay hands out
            // prepay ids from its own order request, so no WeChat order stands behind it.
            String nonce = md5((no + rnd.nextLong()).getBytes(UTF_8)).substring(0, 16), prepay = "wx" + md5(no.getBytes(UTF_8)).substring(0, 24);
            r.putAll(obj("orderInfo", no, "appId", pay.getString("wx_app_id"), "partnerId", pay.getString("wx_mch_id"), "prepayId", prepay,
                    "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", "" + t / 1000));
            r.put("sign", md5(("appid=" + pay.getString("wx_app_id") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + pay.getString("wx_mch_id")
                    + "&prepayid=" + prepay + "&timestamp=" + t / 1000 + "&key=" + pay.getString("wx_key")).getBytes(UTF_8)).toUpperCase());
        }
        msg = "订单已创建";
        return r;
    }

    /** Credits an order's gold once, and only when the order has been paid. */
    Object payOK() {
        U u = user(i("userid"));
        String k = s("orderinfo");
        JSONObject o = orders.get(k);
        if (o == null) o = orders.values().stream().filter(x -> k.contains(x.getString("outtradeno"))).findFirst().orElse(null);
        if (o == null || o.getIntValue("userID") != u.id) throw new Fail("订单不存在");
        if ("paid".equals(o.getString("status")) && !o.getBooleanValue("credited")) {
            int g = o.getIntValue("gold");
            o.put("credited", true);
            u.Gold += g;
            ledger.add(obj("userID", u.id, "delta", g, "reason", "充值 " + o.getString("PayMoney") + " 元", "time", now(), "balance", u.Gold));
            inform(u, 5, "充值到账", "充值 " + o.getString("PayMoney") + " 元，到账 " + g + " 金币，余额 " + u.Gold + " 金币", "");
        }
        if (!o.getBooleanValue("credited")) throw new Fail("订单尚未支付，金币未到账");
        msg = "充值成功";
        return obj("UserGold", u.Gold);
    }

    JSONObject withdrawal(U u, int count, String account, String name, long t) {
        return obj("number", "" + seq++, "UserID", "" + u.id, "UserName", u.neat_Name, "Account", account, "Name", name, "Count", count,
                "Money", String.format("%.2f", count / (double) srv.getIntValue("points_per_yuan")), "Time", fmt(t));
    }

    /** A points withdrawal request to Alipay (UserID, Sokent, Count, Account, Name); listed for the admin by op 3001. */
    Object tixian() {
        U u = me();
        int c = i("count");
        if (c <= 0 || c > u.Integral) throw new Fail("积分不足");
        if (s("account").isEmpty() || s("name").isEmpty()) throw new Fail("请填写支付宝账号和姓名");
        integral(u, -c, "积分提现到支付宝 " + s("account"));
        withdrawals.add(0, withdrawal(u, c, s("account"), s("name"), now()));
        msg = "提现申请已提交，请等待处理";
        return obj("UserIntegral", u.Integral);
    }

    // ---------------------------------------------------------------- legacy socket (port 3999)

    /** "10000&{json}" (or bare JSON) by op Number, or "11024&count&socket"; replies as each caller parses them. */
    public synchronized String legacy(String req) {
        if (req.startsWith("11024&")) {
            String[] a = req.split("&", 3);
            JSONObject e = answer(obj("socket", a.length > 2 ? a[2] : "", "count", a.length > 1 ? a[1] : "0"), () -> {
                admin();
                return real.values().stream().filter(r -> r.getIntValue("State") == 2).skip(Math.max(0, i("count"))).limit(10)
                        .map(r -> "leng10#" + Stream.of("UserID", "UserName", "Name", "IDNumber", "PhoneNumber", "FiemName", "FirmPost", "TitmeC")
                                .map(k -> Objects.toString(r.get(k), "").replaceAll("[#\\r\\n]", " ")).collect(Collectors.joining("#")))
                        .collect(Collectors.joining("\n"));
            });
            String lines = e.getString("json");
            return e.getBooleanValue("Succeed") && !lines.isEmpty() ? lines : "NO";
        }
        JSONObject p;
        try {
            p = JSON.parseObject(req.startsWith("10000&") ? req.substring(6) : req);
        } catch (Exception x) {
            p = null;
        }
        if (p == null) p = new JSONObject();
        int n = p.getIntValue(p.containsKey("Number") ? "Number" : "number");
        if (n == 5001) return String.join(",", srv.getJSONArray("ad_holdup").toJavaList(String.class));
        JSONObject x = new JSONObject(true);
        JSONObject e = answer(p, () -> legacyOp(n, x));
        e.put("Number", n);
        e.putAll(x);
        return e.toJSONString();
    }

    Object legacyOp(int n, JSONObject x) {
        switch (n) {
            case 2005: // admin menu on the detail screen: HandleNumber 4 delete / 2 cancel
                x.put("Error", 0);
                x.put("HandleNum", i("handlenumber"));
                Object r = themeHandle();
                x.put("Error", 1);
                return r;
            case 4003: return themeHandle();
            case 2008: return ((JSONObject) getTheme()).getString("json");
            case 2035: { // community admin action
                admin();
                String id = theme(s("themeid")).getString("themeID"), h = s("handlem");
                if (h.equals("设为精选")) featured.add(id);
                else if (h.equals("取消精选")) featured.remove(id);
                else throw new Fail("未知操作：" + h);
                msg = h + "成功";
                return null;
            }
            case 2015: { U u = user(i("userid")); x.put("UserIntegral", u.Integral); x.put("InviteID", u.InviteID); return obj("UserIntegral", u.Integral, "InviteID", u.InviteID); }
            case 2032: case 2033: {
                U u = me();
                int c = i("count");
                x.put("Error", 1000);
                x.put("UserIntegral", u.Integral);
                if (c <= 0 || c > u.Integral) throw new Fail("积分不足");
                if (n == 2032) { // 1 point = 1 gold
                    integral(u, -c, "兑换 " + c + " 金币");
                    u.Gold += c;
                    ledger.add(obj("userID", u.id, "delta", c, "reason", c + " 积分兑换", "time", now(), "balance", u.Gold));
                    inform(u, 5, "积分兑换", c + " 积分兑换 " + c + " 金币，余额 " + u.Gold + " 金币", "");
                    x.put("Error", 1001);
                    x.put("UserIntegral", u.Integral);
                    msg = "兑换成功，获得 " + c + " 金币";
                    return null;
                }
                U t = byPhone(s("phone"));
                if (t == null) throw new Fail("该手机号还没有注册轻舟");
                if (t == u) throw new Fail("不能向自己转账");
                integral(u, -c, "转账给 " + t.neat_Name);
                integral(t, c, u.neat_Name + " 转入");
                inform(t, 4, "积分到账", u.neat_Name + " 向你转入 " + c + " 积分", "");
                x.put("Error", 1001);
                x.put("UserIntegral", u.Integral);
                msg = "转账成功";
                return null;
            }
            case 2003: { // pinned posts within Distance metres of lat/lon
                double la = d("lat"), lo = d("lon");
                int dd = i("distance");
                return page(posts.values().stream().filter(p -> shown(p, null) && pinned(p) && dist(p, la, lo) <= dd).map(p -> out(p, null)), 0, 100);
            }
            case 2030: { // the caller's points history, newest first
                indexed(x, List.of());
                U u = me();
                indexed(x, points.stream().filter(p -> p.getIntValue("uid") == u.id).skip(Math.max(0, i("count"))).limit(10).collect(Collectors.toList()));
                return null;
            }
            case 2031: { // a new invite code: 6 letters or digits, not taken
                U u = me();
                String c = s("inviteid").toUpperCase();
                if (!c.matches("[0-9A-Z]{6}")) throw new Fail("推广码只能由6位数字或字母组成");
                if (users.values().stream().anyMatch(o -> o != u && o.InviteID.equalsIgnoreCase(c))) throw new Fail("该推广码已被使用");
                u.InviteID = c;
                msg = "推广码已设置为 " + c;
                return null;
            }
            case 3001: // withdrawal requests (admin)
                indexed(x, List.of());
                admin();
                indexed(x, withdrawals.stream().skip(Math.max(0, i("count"))).limit(10).collect(Collectors.toList()));
                return null;
            case 3002: { // the admin has paid withdrawal request Num: it leaves the list, the user is told
                admin();
                JSONObject w = withdrawals.stream().filter(o -> o.getString("number").equals(s("num"))).findFirst().orElseThrow(() -> new Fail("该提现申请不存在或已处理"));
                withdrawals.remove(w);
                U u = user(w.getIntValue("UserID"));
                String paid = "积分提现 " + w.get("Count") + " 积分已支付 " + w.get("Money") + " 元到支付宝 " + w.get("Account");
                points.add(0, obj("uid", u.id, "InviteMessage", fmt(now()) + "  " + paid));
                inform(u, 4, "提现到账", paid, "");
                msg = "已处理：" + w.get("Money") + " 元已支付给 " + w.get("Name");
                return null;
            }
            case 2028: // community comments, old format
                indexed(x, comments.getOrDefault(s("themeid"), List.of()).stream().skip(Math.max(0, i("commentcount"))).limit(10)
                        .map(c -> obj("UserName", c.get("userName"), "UserID", "" + c.get("userID"), "PraiseCount", "0", "Content", c.get("content"),
                                "Titme", c.get("titme"), "TitmeC", "" + c.get("titmeC"))).collect(Collectors.toList()));
                return null;
            default: throw new Fail("未知操作：" + n);
        }
    }

    /** Changes the user's points and keeps the line for the points history (op 2030). */
    void integral(U u, int delta, String why) {
        u.Integral += delta;
        points.add(0, obj("uid", u.id, "InviteMessage", fmt(now()) + "  " + why + "  " + (delta > 0 ? "+" : "") + delta + " 积分"));
    }

    /** The old list format: DataCount, IsBeData and the rows under "0", "1", ... */
    static void indexed(JSONObject x, List<JSONObject> l) {
        x.put("DataCount", l.size());
        x.put("IsBeData", l.size() < 10 ? "NO" : "YES");
        for (int k = 0; k < l.size(); k++) x.put("" + k, l.get(k));
    }

    // ---------------------------------------------------------------- film list, search and episodes (third-party hosts)

    /** The films of data/films.json, each in the albumDocInfo shape the film screens parse. */
    List<JSONObject> films = new ArrayList<>();

    /**
     * GET /film/list?channel=&page= (9 a page) and /film/search?key= answer {"docinfos":[{"albumDocInfo":..}]} as
     * try{callback(..)}catch(e){}, the callback's "(" ending the first line (the app cuts "try.*\\(" off);
     * /h5/main/videoList/album/?albumId=&size=&page=&callback= answers one page of the album's episodes.
     */
    synchronized String film(String path, JSONObject p) {
        if (path.startsWith("/h5/")) {
            JSONObject f = films.stream().filter(x -> x.getString("albumId").equals(p.getString("albumId"))).findFirst().orElse(new JSONObject());
            int n = f.getIntValue("itemTotalNumber"), size = p.getIntValue("size"), from = (p.getIntValue("page") - 1) * size;
            JSONArray v = new JSONArray();
            for (int e = from + 1; e <= Math.min(n, from + size); e++)
                v.add(obj("shortTitle", f.getString("albumTitle") + "第" + e + "集", "pageUrl", "//m.iqiyi.com/v_" + f.getString("albumId") + "_" + e + ".html"));
            return p.getString("callback") + "(" + obj("code", "A00000", "data", obj("total", n, "videos", v)) + ")";
        }
        String key = p.getString("key"), channel = p.getString("channel") + ",";
        JSONArray d = new JSONArray();
        films.stream().filter(f -> key != null ? f.getString("albumTitle").contains(key) : f.getString("channel").startsWith(channel))
                .skip(Math.max(0, p.getIntValue("page") - 1) * 9L).limit(9).forEach(f -> d.add(obj("albumDocInfo", f)));
        return "try{callback(\n" + obj("docinfos", d) + ")}catch(e){}";
    }

    /** A film's episode page (/v_<albumId>[_<n>].html, as films.json and the episode lists name them): the film and episode; null for one not named. */
    synchronized String episode(String path) {
        Matcher m = Pattern.compile("/v_(\\d+)(?:_(\\d+))?\\.html").matcher(path);
        if (!m.matches()) return null;
        int e = m.group(2) == null ? 1 : Integer.parseInt(m.group(2));
        JSONObject f = films.stream().filter(x -> x.getString("albumId").equals(m.group(1))).findFirst().orElse(null);
        if (f == null || e < 1 || e > f.getIntValue("itemTotalNumber")) return null;
        String t = f.getString("albumTitle") + " 第" + e + "集";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t + "</h1><p>"
                + f.getJSONObject("video_lib_meta").getString("description") + "</p></body></html>";
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int k = 0; k < kv.length; k += 2) if (kv[k + 1] != null) o.put((String) kv[k], kv[k + 1]);
        return o;
    }

    static <T> JSONArray page(Stream<T> s, int off, int n) { return new JSONArray(s.skip(Math.max(0, off)).limit(n).collect(Collectors.toList())); }

    static long now() { return System.currentTimeMillis(); }

    static long ago(long t, JSONObject j) { return t - (long) (j.getDoubleValue("ago") * 3600000); }

    static String fmt(long t) { return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault())); }

    static String day(long t) { return fmt(t).substring(0, 10); }

    String saveSite() { return save.getString("SaveSite"); }

    static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
