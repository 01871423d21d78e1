// A small working replacement for the app's HTTP backend (the maker's server cannot be had): state in memory, data from backend.json.
package cn.tellanor.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POST form (m, a, logintoken, deviceid, ...) to "/" → JSON {ret, msg, ...}; GET /speed?kb=N → N KB.
 */
public class Backend implements HttpHandler {

    static final long MONTH = 31L * 24 * 60 * 60;
    static final String[] VIP_LISTS = {"vip_chargepoint_arr", "update_vip_chargepoint_arr", "svip_chargepoint_arr"};
    /** Actions that need a known logintoken (account/verify_code and server/list do not). */
    static final List<String> LOGIN_ACTIONS = Arrays.asList("account/unbind", "money/vip_info", "money/purchase",
            "money/single_gamepack_info_ex_137", "payment/get_order_data", "payment/order_status",
            "XiaomiPay/get_xmapp_info", "XiaomiPay/get_order_data", "lineup/join", "lineup/exit");

    static class User {
        String userid, logintoken, account = "", phone = "", email = "", nickname, avatar = "";
        int gold, coin, exp, level = 1;
        long vipValidTime, svipValidTime;
    }

    private final JSONObject data;
    private final List<User> users = new ArrayList<User>();
    private final Map<String, String> codes = new HashMap<String, String>();     // "u:<userid>" / "a:<account>" → code
    private final Map<String, String> lastCodes = new HashMap<String, String>(); // account → last code sent to it
    private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    private final Map<Integer, List<String>> slots = new HashMap<Integer, List<String>>();  // region → userids playing
    private final Map<Integer, List<String>> queues = new HashMap<Integer, List<String>>(); // region → userids waiting
    private final Random random = new Random();
    private int nextUserId = 10001, nextOrder = 1;
    private HttpServer server;
    private ExecutorService pool;

    private Backend(JSONObject data) {
        this.data = data;
    }

    public static Backend start(int port) {
        try {
            Backend b = new Backend(load());
            // Listens on the loopback address only, so only clients on the same machine can reach
            // it; the service it imitates is reached over the network.
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            b.server.createContext("/", b);
            b.pool = Executors.newCachedThreadPool();
            b.server.setExecutor(b.pool);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend running at " + b.url());
    }

    // ---- test-facing helpers ----

    /** The last verification code sent to this phone number or e-mail (null if none). */
    public synchronized String lastCode(String account) {
        return lastCodes.get(account);
    }

    /** Marks an order paid (the only way an order gets paid) and credits its charge point's gold to the buyer. */
    public synchronized void markPaid(String outTradeNo) {
        JSONObject order = orders.get(outTradeNo);
        if (order == null) throw new IllegalArgumentException("no order " + outTradeNo);
        if (order.getIntValue("paid") == 1) return;
        order.put("paid", 1);
        User u = byId(order.getString("userid"));
        if (u != null && order.getIntValue("gold") > 0) u.gold += order.getIntValue("gold");
    }

    /** A logged-in user bound to this phone/e-mail (made if new) with the given gold; returns its "account" object. */
    public synchronized JSONObject createUser(String account, int gold) {
        User u = find(account);
        if (u == null) u = newUser(account);
        u.gold = gold;
        u.logintoken = newToken();
        return account(u);
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = params(ex);
            if (ex.getRequestURI().getPath().startsWith("/speed")) {
                speed(ex, Integer.parseInt(p.get("kb")));
                return;
            }
            JSONObject reply;
            try {
                synchronized (this) {
                    reply = dispatch(p);
                }
            } catch (RuntimeException e) {
                reply = err(9, "请求参数有误: " + e);
            }
            byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private void speed(HttpExchange ex, int kb) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, kb * 1024L);
        byte[] chunk = new byte[1024];
        OutputStream out = ex.getResponseBody();
        for (int i = 0; i < kb; i++) out.write(chunk);
    }

    private JSONObject dispatch(Map<String, String> p) {
        String action = p.get("m") + "/" + p.get("a");
        User u = byToken(p.get("logintoken"));
        if ("account/verify_code".equals(action)) return verifyCode(p, u);
        if ("server/list".equals(action)) return serverList();
        if (!LOGIN_ACTIONS.contains(action)) return err(9, "未知请求: " + action);
        if (u == null) return err(1001, "登录已失效，请重新登录");
        if ("account/unbind".equals(action)) return unbind(u, "phone".equals(p.get("type")));
        if ("money/vip_info".equals(action)) return vipInfo(u);
        if ("money/purchase".equals(action)) return purchase(u, Integer.parseInt(p.get("chargepointid")), p.get("money"));
        if ("money/single_gamepack_info_ex_137".equals(action)) {
            JSONArray cps = data.getJSONObject("games").getJSONArray(p.get("gameid"));
            if (cps == null) return err(5, "该游戏没有计费点");
            return ok().fluentPut("single_info", new JSONObject(true).fluentPut("gameid", p.get("gameid"))
                    .fluentPut("chargepoints", cps));
        }
        if ("payment/get_order_data".equals(action) || "XiaomiPay/get_order_data".equals(action)) {
            JSONObject cp = chargePoint(p.get("chargepoint_id"));
            if (cp == null) return err(5, "没有这个计费点");
            boolean xiaomi = action.startsWith("XiaomiPay");
            // Xiaomi: total_fee = the price sent (yuan, e.g. "6.0") × 100; otherwise yuan as the app shows it ("%s元"):
            // the charge point's rmb (hundredths) / 100, e.g. 3000 → "30.0".
            Object fee = xiaomi ? Math.round(Float.parseFloat(p.get("price")) * 100)
                    : String.valueOf(cp.getIntValue("rmb") / 100f);
            JSONObject order = newOrder(u, cp, fee);
            if (xiaomi) return ok().fluentPut("xiaomipay", order);
            return ok().fluentPut("pay_data", new JSONObject(true).fluentPut("pay_config",
                    new JSONObject(true).fluentPut("coocaa", order)));
        }
        if ("payment/order_status".equals(action)) {
            JSONObject order = orders.get(p.get("out_trade_no"));
            if (order == null || !u.userid.equals(order.getString("userid"))) return err(5, "没有这个订单");
            return ok().fluentPut("paid", order.getIntValue("paid")).fluentPut("account", account(u));
        }
        if ("XiaomiPay/get_xmapp_info".equals(action)) return ok().fluentPut("xiaomi_config", data.getJSONObject("xiaomi_config"));
        if ("lineup/join".equals(action)) return join(u, Integer.parseInt(p.get("regionid")));
        for (String id : p.get("regionids").split(",")) {  // lineup/exit
            list(slots, Integer.parseInt(id)).remove(u.userid);
            list(queues, Integer.parseInt(id)).remove(u.userid);
        }
        return ok();
    }

    // ---- actions ----

    private JSONObject verifyCode(Map<String, String> p, User u) {
        String account = p.containsKey("account") ? p.get("account").trim() : "", code = p.get("code");
        boolean phone = account.matches("1\\d{10}");
        if (!phone && !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err(2, "请输入正确的手机号或邮箱");
        // A known token binds the account to its user (authtype 2 is a plain login); otherwise log in or register.
        boolean bind = u != null && !"2".equals(p.get("authtype"));
        String key = bind ? "u:" + u.userid : "a:" + account;
        if (code == null || code.isEmpty()) {
            // The new six-digit code is only printed to standard output and kept in lastCodes for
            // tests. No SMS or e-mail is sent, unlike the service this imitates, which delivers
            // the code to the phone or mailbox.
            String c = String.format("%06d", random.nextInt(1000000));
            codes.put(key, c);
            lastCodes.put(account, c);
            System.out.println("[backend] 验证码 " + account + " : " + c);
            return ok();
        }
        if (!code.equals(codes.get(key))) return err(1, "验证码错误");
        codes.remove(key);
        User owner = find(account);
        if (bind) {
            if (owner != null && owner != u) return err(3, "该账号已绑定其他用户");
            String old = phone ? u.phone : u.email;
            if (phone) u.phone = account; else u.email = account;
            if (u.account.isEmpty() || u.account.equals(old)) u.account = account;
        } else {
            u = owner != null ? owner : newUser(account);
            u.logintoken = newToken();
        }
        return ok().fluentPut("account", account(u));
    }

    private JSONObject unbind(User u, boolean byPhone) {
        if (u.phone.isEmpty() || u.email.isEmpty()) return err(-1, "这是唯一的绑定方式，请先绑定另一种");
        String old = byPhone ? u.phone : u.email;
        if (byPhone) u.phone = ""; else u.email = "";
        if (u.account.equals(old)) u.account = byPhone ? u.email : u.phone;
        return ok().fluentPut("account", account(u));
    }

    private JSONObject vipInfo(User u) {
        JSONObject lists = data.getJSONObject("vip_info");
        int vipDays = remainDays(u.vipValidTime), svipDays = remainDays(u.svipValidTime);
        // Upgrades are offered only with more than 31 VIP days beyond the SVIP time (as BuyVipFragment guesses).
        boolean upgrade = vipDays > 31 && vipDays - svipDays > 31;
        return ok().fluentPut("vip_info", new JSONObject(true)
                .fluentPut(VIP_LISTS[0], lists.getJSONArray(VIP_LISTS[0]))
                .fluentPut(VIP_LISTS[1], upgrade ? lists.getJSONArray(VIP_LISTS[1]) : new JSONArray())
                .fluentPut(VIP_LISTS[2], lists.getJSONArray(VIP_LISTS[2])));
    }

    private JSONObject purchase(User u, int chargePointId, String money) {
        if (!"gold".equals(money)) return err(6, "只支持金币购买");
        for (String list : VIP_LISTS) {
            for (Object o : data.getJSONObject("vip_info").getJSONArray(list)) {
                JSONObject cp = (JSONObject) o;
                if (cp.getIntValue("chargepoint_id") != chargePointId) continue;
                int price = cp.getIntValue("gold");
                if (u.gold < price) return err(4, "金币不足：需要" + price + "金币，余额" + u.gold + "金币");
                u.gold -= price;
                long seconds = cp.getIntValue("month_num") != 0 ? cp.getIntValue("month_num") * MONTH
                        : cp.getLongValue("deadline_time_increase");
                long now = now();
                if (list.equals(VIP_LISTS[0])) u.vipValidTime = Math.max(now, u.vipValidTime) + seconds;
                else u.svipValidTime = Math.max(now, u.svipValidTime) + seconds;
                // Super VIP includes VIP: buying it carries VIP up to at least the new super-VIP time (an upgrade does not).
                if (list.equals(VIP_LISTS[2])) u.vipValidTime = Math.max(u.vipValidTime, u.svipValidTime);
                return ok().fluentPut("account", account(u));
            }
        }
        return err(5, "没有这个计费点");
    }

    private JSONObject serverList() {
        JSONArray servers = new JSONArray();
        for (Object o : data.getJSONArray("regions")) {
            JSONObject r = (JSONObject) o;
            // Every region reports this backend's own loopback address and HTTP port as its game
            // server, instead of a separate streaming server per region. join hands out the same
            // address once a slot is granted.
            servers.add(new JSONObject(true).fluentPut("id", r.getIntValue("id")).fluentPut("name", r.getString("name"))
                    .fluentPut("ip", "127.0.0.1").fluentPut("port", port()));
        }
        return ok().fluentPut("servers", servers);
    }

    /** Free slot (and nobody ahead in the queue) → ready with the server; else queued with a 1-based position. */
    private JSONObject join(User u, int regionId) {
        JSONObject region = null;
        for (Object o : data.getJSONArray("regions")) {
            JSONObject r = (JSONObject) o;
            // Region 0 (none chosen yet): the first region with a free slot, else the first one.
            if (regionId > 0 ? r.getIntValue("id") == regionId : region == null || !hasFree(region) && hasFree(r)) region = r;
        }
        if (region == null) return err(5, "没有这个区");
        int rid = region.getIntValue("id");
        for (int other : new ArrayList<Integer>(slots.keySet())) if (other != rid) slots.get(other).remove(u.userid);
        for (int other : new ArrayList<Integer>(queues.keySet())) if (other != rid) queues.get(other).remove(u.userid);
        List<String> held = list(slots, rid), queue = list(queues, rid);
        if (!held.contains(u.userid)) {
            if (hasFree(region) && (queue.isEmpty() || queue.get(0).equals(u.userid))) {
                queue.remove(u.userid);
                held.add(u.userid);
            } else {
                if (!queue.contains(u.userid)) queue.add(u.userid);
                return ok().fluentPut("position", queue.indexOf(u.userid) + 1).fluentPut("regionid", rid);
            }
        }
        return ok().fluentPut("position", 0).fluentPut("regionid", rid).fluentPut("ip", "127.0.0.1").fluentPut("port", port());
    }

    // ---- state helpers ----

    private boolean hasFree(JSONObject region) {
        return list(slots, region.getIntValue("id")).size() < region.getIntValue("slots");
    }

    private static List<String> list(Map<Integer, List<String>> map, int regionId) {
        if (!map.containsKey(regionId)) map.put(regionId, new ArrayList<String>());
        return map.get(regionId);
    }

    private JSONObject chargePoint(String id) {
        for (Object game : data.getJSONObject("games").values())
            for (Object o : (JSONArray) game)
                if (String.valueOf(((JSONObject) o).getIntValue("chargepoint_id")).equals(id)) return (JSONObject) o;
        return null;
    }

    private JSONObject newOrder(User u, JSONObject cp, Object totalFee) {
        String no = String.format("%d%04d", now(), nextOrder++);
        JSONObject order = new JSONObject(true).fluentPut("out_trade_no", no).fluentPut("subject", cp.getString("type_name"))
                .fluentPut("total_fee", totalFee);
        orders.put(no, new JSONObject(true).fluentPutAll(order).fluentPut("userid", u.userid)
                .fluentPut("gold", cp.getIntValue("gold")).fluentPut("paid", 0));
        return order;
    }

    private User newUser(String account) {
        User u = new User();
        u.userid = String.valueOf(nextUserId++);
        u.account = account;
        if (u.account.matches("\\d+")) u.phone = u.account; else u.email = u.account;
        u.nickname = "玩家" + u.userid;
        u.gold = data.getIntValue("new_user_gold");
        users.add(u);
        return u;
    }

    private User find(String account) {
        for (User u : users)
            if (account != null && !account.isEmpty() && (account.equals(u.phone) || account.equals(u.email))) return u;
        return null;
    }

    private User byToken(String token) {
        for (User u : users) if (token != null && !token.isEmpty() && token.equals(u.logintoken)) return u;
        return null;
    }

    private User byId(String userid) {
        for (User u : users) if (u.userid.equals(userid)) return u;
        return null;
    }

    private JSONObject account(User u) {
        long now = now();
        return new JSONObject(true).fluentPut("userid", u.userid).fluentPut("logintoken", u.logintoken)
                .fluentPut("account", u.account).fluentPut("phone", u.phone).fluentPut("email", u.email)
                .fluentPut("nickname", u.nickname).fluentPut("avatar", u.avatar).fluentPut("gold", u.gold)
                .fluentPut("coin", u.coin).fluentPut("exp", u.exp).fluentPut("level", u.level)
                .fluentPut("vip_level", u.vipValidTime > now ? 1 : 0).fluentPut("vip_valid_time", u.vipValidTime)
                .fluentPut("vip_remain_day", remainDays(u.vipValidTime))
                .fluentPut("svip_level", u.svipValidTime > now ? 1 : 0).fluentPut("svip_valid_time", u.svipValidTime)
                .fluentPut("is_svip_expire", u.svipValidTime > now ? 0 : 1)
                .fluentPut("svip_remain_day", remainDays(u.svipValidTime));
    }

    private static int remainDays(long validTime) {
        long left = validTime - now();
        return left > 0 ? (int) ((left + 86399) / 86400) : 0;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject ok() {
        return new JSONObject(true).fluentPut("ret", 0).fluentPut("msg", "ok");
    }

    private static JSONObject err(int ret, String msg) {
        return new JSONObject(true).fluentPut("ret", ret).fluentPut("msg", msg);
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String text : new String[] {query, body}) {
            if (text == null || text.isEmpty()) continue;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static JSONObject load() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/backend.json");
        if (in == null) in = new FileInputStream("stubs/server/backend.json");
        try {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
