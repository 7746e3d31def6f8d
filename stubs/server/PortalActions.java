/*
 * The operator servers' stand-in (see OperatorServer), hotspot part: the hotspot's gateway with its portal pages
 * and the internet probe (www.baidu.com) behind it, the operator SSIDs and activation, the portal login and its
 * auth log, the Wi-Fi package's expiry, the video token, the Find tab's banners and their images, and the
 * ad-click tracker.
 *
 * The gateway knows a device by the address its connections come from. Until the portal login has passed for
 * that device, the probe is redirected to the gateway's login page, whose query names the device and the
 * gateway as the app's PortalAuthHelper reads them; afterwards the probe is answered as the internet would.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class PortalActions {

    private final Store s;
    private final JsonObject gateway;
    /** The devices (addresses) the gateway lets through. */
    private final Set<String> online = new HashSet<>();
    /** The Wi-Fi terminal (user MAC) of each account: the first device it logged in from at the portal. */
    private final Map<String, String> terminals = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Map<String, String>> authLog = new ArrayList<>(), adClicks = new ArrayList<>();

    private PortalActions(Store s) {
        this.s = s;
        this.gateway = s.data.getAsJsonObject("gateway");
    }

    static void install(Store s) {
        PortalActions p = new PortalActions(s);
        String ac = Store.str(p.gateway, "acIp");
        s.on(r -> r.host().equals("www.baidu.com"), p::probe);
        s.on(r -> r.host().equals(ac) && r.path.equals("/portal/login.html"), r -> OperatorServer.Response.text(200, "text/html",
                "<html><head><title>" + Store.str(p.gateway, "ssid") + "</title></head><body><form method=\"post\">"
                        + "账号 <input name=\"custCode\"> 密码 <input name=\"password\" type=\"password\"> <button>登录</button>"
                        + "</form><a href=\"/logout\">下线</a></body></html>"));
        s.on(r -> r.host().equals(ac) && r.path.equals("/logout"), p::logout);
        s.actions.put("querySsidIsEffective", p::ssidIsEffective);
        s.actions.put("wifiActiveService", p::activate);
        s.apis.put("login", p::login);
        s.on(r -> r.host().equals("api.example") && r.path.equals("/portal_test/log/saveLog.json"), p::saveLog);
        s.actions.put("qryCustOfferAndOnline", p::offerAndOnline);
        s.actions.put("getToken", p::token);
        s.apis.put("qryImgUrl", p::banners);
        s.on(r -> r.port == 9191 && r.path.startsWith("/banner/") && p.banner(r.path) != null, p::bannerImage);
        s.on(r -> r.host().equals("ad.provider.example") && r.path.equals("/api/AdMgr.addAdClick4App"), p::adClick);
    }

    /** The internet probe: through for a device that passed the portal, else redirected to the login page. */
    private OperatorServer.Response probe(OperatorServer.Request r) throws Exception {
        if (online.contains(r.clientIp)) {
            return OperatorServer.Response.text(200, "text/html", "<html><title>百度一下，你就知道</title></html>")
                    .header("Connection", "keep-alive");
        }
        String ac = Store.str(gateway, "acIp");
        String login = "http://" + ac + "/portal/login.html?wlanuserip=" + r.clientIp + "&wlanacip=" + ac
                + "&wlanacname=" + Store.str(gateway, "acName") + "&wlanapmac=" + Store.str(gateway, "apMac")
                + "&wlanusermac=" + mac(r.clientIp) + "&ssid=" + URLEncoder.encode(Store.str(gateway, "ssid"), StandardCharsets.UTF_8);
        return OperatorServer.Response.text(302, "text/html", "<a href=\"" + login + "\">login</a>").header("Location", login);
    }

    /** A locally administered MAC made of the device's address. */
    private static String mac(String ip) throws Exception {
        byte[] a = InetAddress.getByName(ip).getAddress();
        return String.format("02:00:%02X:%02X:%02X:%02X", a[0], a[1], a[2], a[3]);
    }

    /** The gateway's 下线 page: the requesting device's session ends. */
    private OperatorServer.Response logout(OperatorServer.Request r) {
        online.remove(r.clientIp);
        return OperatorServer.Response.text(200, "text/html", "<html><body>您已下线</body></html>");
    }

    private String vnoOfSsid(String ssid) {
        JsonObject entry = s.entry("ssids", "ssid", ssid);
        return entry == null ? null : Store.str(entry, "vnoCode");
    }

    private JsonObject ssidIsEffective(JsonObject head, JsonObject body, OperatorServer.Request r) {
        return vnoOfSsid(Store.str(body, "ssid")) != null ? Store.ok("认证热点", null)
                : Store.reply("WBOSS-00-0040", "该WiFi不是认证热点", null);
    }

    /** An "APP" account joins the operator of the SSID it is on. */
    private JsonObject activate(JsonObject head, JsonObject body, OperatorServer.Request r) {
        Store.Account a = s.account(Store.str(body, "custcode"));
        if (a == null) return Store.reply("WBOSS-00-0003", "客户信息不存在", null);
        String vno = vnoOfSsid(Store.str(body, "ssid"));
        if (vno == null) return Store.reply("WBOSS-00-0022", "参数异常", null);
        if (!"APP".equals(a.vnoCode)) return Store.reply("WBOSS-00-0032", "用户已激活", null);
        a.vnoCode = vno;
        JsonObject out = new JsonObject();
        out.addProperty("vnocode", vno);
        return Store.ok("激活成功", out);
    }

    /** The portal login: the account, its password, its terminal and its Wi-Fi package; a pass opens the gateway. */
    private JsonObject login(JsonObject head, JsonObject body, OperatorServer.Request r) {
        Store.Account a = s.account(Store.str(body, "custCode"));
        if (a == null) return Store.result("WBOSS-00-0021", "账号不存在", null);
        if (!a.pass.equals(Store.str(body, "password"))) return Store.result("WBOSS-01-0028", "密码错误", null);
        if (!Store.str(gateway, "acIp").equals(Store.str(body, "acip"))) return Store.result("WBOSS-01-0021", "找不到对应的AC配置", null);
        String terminal = terminals.computeIfAbsent(a.custCode, k -> Store.str(body, "mac"));
        if (!terminal.equals(Store.str(body, "mac"))) return Store.result("WBOSS-01-0011", "请使用原有终端登录", null);
        LocalDate until = Store.liveUntil(a, "60A");
        if (until == null) return Store.result("WBOSS-01-0016", "套餐已到期", null);
        online.add(Store.str(body, "ip"));
        JsonObject res = new JsonObject();
        // The speed is limited in the package's last week, when the app offers to recharge.
        res.addProperty("isSpeedLimit", until.isBefore(LocalDate.now().plusDays(7)) ? "T" : "F");
        res.addProperty("action", "");
        return Store.result("0", "认证成功", res);
    }

    private OperatorServer.Response saveLog(OperatorServer.Request r) {
        authLog.add(r.form());
        s.log("auth log " + authLog.size() + ": " + r.form());
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        return OperatorServer.Response.json(reply);
    }

    private JsonObject offerAndOnline(JsonObject head, JsonObject body, OperatorServer.Request r) {
        Store.Account a = s.account(Store.str(body, "custCode"));
        if (a == null) return Store.reply("WBOSS-00-0021", "账号不存在", null);
        LocalDate until = Store.liveUntil(a, Store.str(body, "offerType"));
        if (until == null) return Store.reply("WBOSS-01-0016", "没有可用的WiFi套餐", null);
        JsonObject out = new JsonObject();
        out.addProperty("expTime", until.toString());
        return Store.ok("查询成功", out);
    }

    /** A token drawn once for the account, for the video site. */
    private JsonObject token(JsonObject head, JsonObject body, OperatorServer.Request r) {
        Store.Account a = s.account(Store.str(body, "custCode"));
        if (a == null) return Store.reply("WBOSS-00-0021", "账号不存在", null);
        JsonObject out = new JsonObject();
        out.addProperty("token", tokens.computeIfAbsent(a.custCode, k -> Long.toHexString(s.random.nextLong())));
        return Store.ok("获取成功", out);
    }

    /** The data file's banners, with the members the Find tab reads. */
    private JsonObject banners(JsonObject head, JsonObject body, OperatorServer.Request r) {
        JsonObject data = s.data.getAsJsonObject("banners"), res = new JsonObject();
        JsonArray carousel = new JsonArray();
        for (JsonElement e : Store.array(data, "carousel")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.remove("color");
            carousel.add(b);
        }
        res.add("carousel", carousel);
        res.add("activity", Store.array(data, "activity"));
        return Store.result("0", "", res);
    }

    private JsonObject banner(String path) {
        for (JsonElement e : Store.array(s.data.getAsJsonObject("banners"), "carousel")) {
            if (Store.str(e.getAsJsonObject(), "vistUrl").endsWith(path)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A banner's image: a plain placeholder in the banner's colour. */
    private OperatorServer.Response bannerImage(OperatorServer.Request r) throws Exception {
        BufferedImage image = new BufferedImage(720, 280, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(Store.str(banner(r.path), "color").substring(1), 16);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new OperatorServer.Response(200, "image/png", png.toByteArray());
    }

    private OperatorServer.Response adClick(OperatorServer.Request r) {
        adClicks.add(r.query);
        s.log("ad click " + adClicks.size() + ": " + r.query);
        return OperatorServer.Response.json(Store.result("0", "ok", null));
    }
}
