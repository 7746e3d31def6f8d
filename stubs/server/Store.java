/*
 * The state of the operator servers' stand-in (see OperatorServer): the fixed data of data.json, the accounts
 * and everything that requests create, and the routes of each area. Requests are handled one at a time.
 */

import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {

    interface Handler {
        OperatorServer.Response handle(OperatorServer.Request r) throws Exception;
    }

    /** An action of the form interface: head and body in, the reply's head and body out. */
    interface Action {
        JsonObject handle(JsonObject head, JsonObject body, OperatorServer.Request r) throws Exception;
    }

    /** An account of the operator: what registration, login and the later requests keep of it. */
    static final class Account {
        String custCode, pass, custId, vnoCode = "APP", uuid, custName, nickname, userPhoto, custSex, address, birthday,
                mailAddr, mobilePhone;
        int unBindCount = 3;
        /** The packages the account holds (Wi-Fi "60A", video "60B"), oldest first. */
        final List<Plan> plans = new ArrayList<>();
    }

    /** A package of an account, live from effDate to expDate (both days included). */
    static final class Plan {
        String offerType, offerName, price, createDate;
        LocalDate effDate, expDate;
    }

    /** A verification code sent by SMS, and the earlier ones for the same number and type that it replaced. */
    static final class Code {
        String code;
        long sent;
        final List<String> replaced = new ArrayList<>();
    }

    final JsonObject data;
    final Path logDir;
    final SecureRandom random = new SecureRandom();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Action> actions = new HashMap<>();
    final Map<String, Action> apis = new HashMap<>();
    private final List<Predicate<OperatorServer.Request>> matchers = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private int lastCustId = 100000;

    Store(Path dataFile, Path logDir) throws IOException {
        this.data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        this.logDir = logDir;
        on(r -> r.port == 9191 && r.path.equals("/interface"), this::form);
        on(r -> r.port == 9191 && r.path.startsWith("/api/interface."), this::api);
        AccountActions.install(this);
        PortalActions.install(this);
        RechargeActions.install(this);
        JsonObject demo = data.getAsJsonObject("demoAccount");
        Account a = newAccount(demo.get("custCode").getAsString(), TripleDesCipher.encrypt(demo.get("password").getAsString()));
        a.vnoCode = demo.get("vnoCode").getAsString();
        a.nickname = demo.get("nickname").getAsString();
        for (JsonElement p : array(demo, "plans")) {
            JsonObject plan = p.getAsJsonObject();
            extend(a, str(plan, "offerType"), str(plan, "offerName"), str(plan, "price"), plan.get("months").getAsInt());
        }
    }

    /** Adds a route: requests that match go to the handler (the first match wins). */
    void on(Predicate<OperatorServer.Request> matches, Handler handler) {
        matchers.add(matches);
        handlers.add(handler);
    }

    synchronized OperatorServer.Response route(OperatorServer.Request r) throws Exception {
        for (int i = 0; i < matchers.size(); i++) {
            if (matchers.get(i).test(r)) return handlers.get(i).handle(r);
        }
        return OperatorServer.Response.text(404, "text/plain", "not found");
    }

    /** The form interface: one field with an empty name holds {"head":{action,vnoCode,…},"body":{…}}. */
    private OperatorServer.Response form(OperatorServer.Request r) throws Exception {
        JsonObject request = JsonParser.parseString(r.form().getOrDefault("", "{}")).getAsJsonObject();
        JsonObject head = request.has("head") ? request.getAsJsonObject("head") : new JsonObject();
        JsonObject body = request.has("body") && request.get("body").isJsonObject() ? request.getAsJsonObject("body") : new JsonObject();
        Action action = actions.get(str(head, "action"));
        return OperatorServer.Response.json(action == null ? reply("WBOSS-99-0001", "未知的请求", null) : action.handle(head, body, r));
    }

    /** The JSON interface: /api/interface.NAME with a JSON body; replies {"error","msg","res"}. */
    private OperatorServer.Response api(OperatorServer.Request r) throws Exception {
        Action action = apis.get(r.path.substring("/api/interface.".length()));
        return OperatorServer.Response.json(action == null ? result("1", "未知的请求", null) : action.handle(null, r.json(), r));
    }

    /** A reply of the form interface. */
    static JsonObject reply(String retflag, String reason, JsonElement body) {
        JsonObject head = new JsonObject();
        head.addProperty("retflag", retflag);
        head.addProperty("reason", reason);
        JsonObject reply = new JsonObject();
        reply.add("head", head);
        reply.add("body", body == null ? new JsonObject() : body);
        return reply;
    }

    static JsonObject ok(String reason, JsonElement body) {
        return reply("0", reason, body);
    }

    /** A reply of the JSON interface. */
    static JsonObject result(String error, String msg, JsonElement res) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        reply.addProperty("msg", msg);
        if (res != null) reply.add("res", res);
        return reply;
    }

    static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static JsonArray array(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    /** The entry of a list of the data file whose field has the value, or null. */
    JsonObject entry(String list, String field, String value) {
        for (JsonElement e : array(data, list)) {
            if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The operator (vno) record of the data file, or null. */
    JsonObject vno(String vnoCode) {
        return entry("vnos", "vnoCode", vnoCode);
    }

    Account account(String custCode) {
        return accounts.get(custCode);
    }

    Account newAccount(String custCode, String pass) {
        Account a = new Account();
        a.custCode = a.mobilePhone = custCode;
        a.pass = pass;
        a.custId = String.valueOf(++lastCustId);
        accounts.put(custCode, a);
        return a;
    }

    /** The last day of the account's live package of the type, or null if none is live. */
    static LocalDate liveUntil(Account a, String offerType) {
        LocalDate until = null, today = LocalDate.now();
        for (Plan p : a.plans) {
            if (p.offerType.equals(offerType) && !p.expDate.isBefore(today) && !p.effDate.isAfter(today)
                    && (until == null || p.expDate.isAfter(until))) {
                until = p.expDate;
            }
        }
        return until;
    }

    /** Adds a package of the type for some months, starting when the live one ends (today if none is live). */
    static Plan extend(Account a, String offerType, String offerName, String price, int months) {
        LocalDate until = liveUntil(a, offerType);
        Plan p = new Plan();
        p.offerType = offerType;
        p.offerName = offerName;
        p.price = price;
        p.createDate = now();
        p.effDate = until == null ? LocalDate.now() : until.plusDays(1);
        p.expDate = p.effDate.plusMonths(months).minusDays(1);
        a.plans.add(p);
        return p;
    }

    /** Draws a code for the number and type, and sends it: the SMS goes to sms.log. */
    String sendCode(String phone, String type) {
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.sent = System.currentTimeMillis();
        Code earlier = codes.put(phone + "/" + type, c);
        if (earlier != null) {
            c.replaced.addAll(earlier.replaced);
            c.replaced.add(earlier.code);
        }
        OperatorServer.append(logDir.resolve("sms.log"), now() + " to " + phone + ": 【wowifi】您的验证码是" + c.code + "，10分钟内有效，请勿告诉他人。");
        return c.code;
    }

    /**
     * Checks a code sent for the number and type: null if right (it is then used up), else the refusal: a code
     * that a newer one replaced or that is older than 10 minutes is stale, any other is wrong.
     */
    JsonObject useCode(String phone, String type, String code) {
        Code c = codes.get(phone + "/" + type);
        boolean stale = c != null && (c.replaced.contains(code) || c.code.equals(code) && System.currentTimeMillis() - c.sent > 10 * 60 * 1000);
        if (stale) return reply("WBOSS-00-0031", "验证码已失效，请重新获取", null);
        if (c == null || !c.code.equals(code)) return reply("WBOSS-00-0030", "验证码不正确", null);
        codes.remove(phone + "/" + type);
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    void log(String line) {
        OperatorServer.append(logDir.resolve("server.log"), now() + " " + line);
    }
}
