/*
 * The operator servers' stand-in (see OperatorServer), account part: registration and SMS codes, login and the
 * device binding, passwords, the profile and its avatar upload, logout, feedback, the message server and the
 * update host.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves the account side of the operator's business interface, its message server, upload server
 * and update host. install puts handlers for named actions into s.actions and routes others with
 * s.on by port, path or Host. The action handlers look up and change Store.Account objects and
 * answer with Store.ok or Store.reply, while the other routes build OperatorServer.Response
 * directly. SMS codes flow from sendMsg through s.sendCode to s.useCode: register uses type "1",
 * while rebind and forgetPassword use type "3". Two maps are shared between handlers: upload fills
 * uploads, which the port 9191 GET route serves, and message fills read, which withStatus
 * consults.
 */
final class AccountActions {

    /**
     * The shared store: the accounts every handler reads and changes, the data file's contents,
     * the route tables and the log.
     */
    private final Store s;
    /** Uploaded files by path. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * Feedback bodies kept in arrival order; the list's size numbers each log line.
     */
    private final List<JsonObject> feedback = new ArrayList<>();
    /** "userId/messageId" of the messages each user has opened. */
    private final Set<String> read = new HashSet<>();

    private AccountActions(Store s) {
        this.s = s;
    }

    /**
     * The 9191 GET route checks uploads.containsKey when a request is matched, so a file stored
     * later by upload is served without installing anything again.
     */
    static void install(Store s) {
        AccountActions a = new AccountActions(s);
        s.actions.put("qryUserExists", a::userExists);
        s.actions.put("sendMsg", a::sendMsg);
        s.actions.put("reg", a::register);
        s.actions.put("appLogin", a::login);
        s.actions.put("modifyUuid", a::rebind);
        s.actions.put("forgetPwd", a::forgetPassword);
        s.actions.put("updateCustPwd", a::changePassword);
        s.actions.put("qryCustInfo", a::custInfo);
        s.actions.put("updateCust", a::updateCust);
        s.actions.put("appLogout", a::logout);
        s.actions.put("insertFeedback", a::feedback);
        // Matches any method on 19090 with this path; upload itself rejects a body that has no
        // "file" part.
        s.on(r -> r.port == 19090 && r.path.equals("/newupload"), a::upload);
        s.on(r -> r.port == 9191 && r.method.equals("GET") && a.uploads.containsKey(r.path),
                r -> new OperatorServer.Response(200, "image/png", a.uploads.get(r.path)));
        s.on(r -> r.port == 3038 && r.path.equals("/wowifi/wifi/findUserMessages.json"), a::messages);
        s.on(r -> r.port == 3038 && r.path.equals("/wowifi/wifi/getMessageInfo.json"), a::message);
        // Matches any port and path for the Host updates.example; update picks the file or answers
        // 404.
        s.on(r -> r.host().equals("updates.example"), a::update);
    }

    private JsonObject userExists(JsonObject head, JsonObject body, OperatorServer.Request r) {
        return s.account(Store.str(body, "custCode")) != null ? Store.ok("用户已存在", null)
                : Store.reply("WBOSS-00-0021", "用户不存在", null);
    }

    /** Type 1 is for a new account, type 3 for a reset or a rebind of an existing one. */
    private JsonObject sendMsg(JsonObject head, JsonObject body, OperatorServer.Request r) {
        String phone = Store.str(body, "phone"), type = Store.str(body, "type");
        // matches covers the whole string: 13800000000 (1 and ten digits) passes, while 1380000000
        // (ten digits) gets 0035.
        if (!phone.matches("1\\d{10}")) return Store.reply("WBOSS-00-0035", "手机号码不正确", null);
        boolean known = s.account(phone) != null;
        if ("1".equals(type) && known) return Store.reply("WBOSS-00-0022", "该号码已注册", null);
        // Any type other than "1" needs a known account, not only type "3": type "2" for an
        // unknown phone also gets 0021.
        if (!"1".equals(type) && !known) return Store.reply("WBOSS-00-0021", "账号不存在", null);
        // The code issued here for this phone and type is the one useCode later checks.
        s.sendCode(phone, type);
        return Store.ok("短信已发送", null);
    }

    private JsonObject register(JsonObject head, JsonObject body, OperatorServer.Request r) {
        String custCode = Store.str(body, "custCode");
        // Checked before useCode, so a number that is already registered is refused without its
        // code being used.
        if (s.account(custCode) != null) return Store.reply("WBOSS-00-0022", "该号码已注册", null);
        JsonObject refused = s.useCode(custCode, "1", Store.str(body, "validCode"));
        // A non-null result from useCode is its refusal reply and is passed back unchanged.
        if (refused != null) return refused;
        Store.Account a = s.newAccount(custCode, Store.str(body, "pass"));
        a.mailAddr = Store.str(body, "mailAddr");
        return Store.ok("注册成功", null);
    }

    /** The first login binds the device; another device is refused until the account is rebound to it. */
    private JsonObject login(JsonObject head, JsonObject body, OperatorServer.Request r) {
        Store.Account a = s.account(Store.str(body, "custCode"));
        if (a == null) return Store.reply("WBOSS-00-0021", "账号不存在", null);
        // Plain string comparison with the stored password.
        if (!a.pass.equals(Store.str(body, "inputPass"))) return Store.reply("WBOSS-01-0028", "密码错误", null);
        String uuid = Store.str(body, "uuid");
        // A null uuid means not yet bound, so the first login binds whatever uuid it sends. If the
        // account is bound to "A", a login with "B" gets 0033 and the uuid stays "A".
        if (a.uuid != null && !a.uuid.equals(uuid)) return Store.reply("WBOSS-00-0033", "账号已绑定其它设备", null);
        a.uuid = uuid;
        JsonObject out = new JsonObject();
        out.addProperty("custCode", a.custCode);
        out.addProperty("password", a.pass);
        out.addProperty("vnoCode", a.vnoCode);
        // The operator name comes from s.vno's entry for the account's vnoCode; it is empty when
        // no such entry exists.
        out.addProperty("vnoName", s.vno(a.vnoCode) == null ? "" : Store.str(s.vno(a.vnoCode), "vnoName"));
        out.addProperty("custName", a.custName);
        out.addProperty("userPhoto", a.userPhoto);
        out.addProperty("nickName", a.nickname);
        out.addProperty("custId", a.custId);
        return Store.ok("登录成功", out);
    }

    private JsonObject rebind(JsonObject head, JsonObject body, OperatorServer.Request r) {
        Store.Account a = s.account(Store.str(body, "custCode"));
        if (a == null) return Store.reply("WBOSS-00-0021", "账号不存在", null);
        // This body key is "validcode" in lower case, unlike register and forgetPassword. The code
        // goes through useCode before the count is checked, so with unBindCount 0 a valid code
        // still reaches useCode before 0034 is returned.
        JsonObject refused = s.useCode(a.custCode, "3", Store.str(body, "validcode"));
        if (refused != null) return refused;
        if (a.unBindCount <= 0) return Store.reply("WBOSS-00-0034", "解绑次数已用完", null);
        // For example, with 2 rebinds left a rebind leaves 1 and replies unBindCount "1"; a later
        // rebind at 0 is refused.
        a.unBindCount--;
        a.uuid = Store.str(body, "uuid");
        JsonObject out = new JsonObject();
        out.addProperty("unBindCount", String.valueOf(a.unBindCount));
        return Store.ok("绑定成功", out);
    }

    private JsonObject forgetPassword(JsonObject head, JsonObject body, OperatorServer.Request r) {
        Store.Account a = s.account(Store.str(body, "custCode"));
        if (a == null) return Store.reply("WBOSS-00-0021", "账号不存在", null);
        JsonObject refused = s.useCode(a.custCode, "3", Store.str(body, "validCode"));
        if (refused != null) return refused;
        // No old password is asked for here; a valid type "3" code is the only proof.
        a.pass = Store.str(body, "newPwd");
        return Store.ok("修改成功", null);
    }

    private JsonObject changePassword(JsonObject head, JsonObject body, OperatorServer.Request r) {
        Store.Account a = s.account(Store.str(body, "custCode"));
        if (a == null) return Store.reply("WBOSS-00-0021", "账号不存在", null);
        // Needs the old password but no SMS code.
        if (!a.pass.equals(Store.str(body, "oldPwd"))) return Store.reply("WBOSS-03-0003", "原密码错误", null);
        a.pass = Store.str(body, "newPwd");
        return Store.ok("修改成功", null);
    }

    private JsonObject custInfo(JsonObject head, JsonObject body, OperatorServer.Request r) {
        Store.Account a = s.account(Store.str(body, "custCode"));
        if (a == null) return Store.reply("WBOSS-00-0021", "账号不存在", null);
        JsonObject out = new JsonObject();
        // Keys are all lower case here, unlike login's camelCase, and status is always "1".
        out.addProperty("custcode", a.custCode);
        out.addProperty("custid", a.custId);
        out.addProperty("custname", a.custName);
        out.addProperty("custsex", a.custSex);
        out.addProperty("nickname", a.nickname);
        out.addProperty("birthday", a.birthday);
        out.addProperty("address", a.address);
        out.addProperty("mailaddr", a.mailAddr);
        out.addProperty("mobilephone", a.mobilePhone);
        out.addProperty("userphoto", a.userPhoto);
        out.addProperty("password", a.pass);
        out.addProperty("status", "1");
        return Store.ok("查询成功", out);
    }

    private JsonObject updateCust(JsonObject head, JsonObject body, OperatorServer.Request r) {
        Store.Account a = s.account(Store.str(body, "custCode"));
        if (a == null) return Store.reply("WBOSS-00-0021", "账号不存在", null);
        // Only keys present in the body change a field; an absent key leaves the stored value as
        // it is.
        if (body.has("custName")) a.custName = Store.str(body, "custName");
        if (body.has("custSex")) a.custSex = Store.str(body, "custSex");
        if (body.has("nickname")) a.nickname = Store.str(body, "nickname");
        if (body.has("birthday")) a.birthday = Store.str(body, "birthday");
        if (body.has("address")) a.address = Store.str(body, "address");
        if (body.has("mailAddr")) a.mailAddr = Store.str(body, "mailAddr");
        if (body.has("mobilePhone")) a.mobilePhone = Store.str(body, "mobilePhone");
        if (body.has("userPhoto")) a.userPhoto = Store.str(body, "userPhoto");
        return Store.ok("修改成功", null);
    }

    private JsonObject logout(JsonObject head, JsonObject body, OperatorServer.Request r) {
        Store.Account a = s.account(Store.str(body, "custCode"));
        // Nothing is changed: the device binding (uuid) stays, so a later login from another
        // device is still refused.
        return a == null ? Store.reply("WBOSS-00-0021", "账号不存在", null) : Store.ok("注销成功", null);
    }

    private JsonObject feedback(JsonObject head, JsonObject body, OperatorServer.Request r) {
        // Empty content is refused; otherwise the whole body is stored as sent.
        if (Store.str(body, "content").isEmpty()) return Store.reply("WBOSS-00-0036", "反馈内容不能为空", null);
        feedback.add(body);
        s.log("feedback " + feedback.size() + " from " + Store.str(body, "contactNumber") + ": " + Store.str(body, "content"));
        return Store.ok("提交成功", null);
    }

    /** Multipart upload of the field "file"; keeps it under the domain given and answers its URL. */
    private OperatorServer.Response upload(OperatorServer.Request r) {
        // read lower-cases header names, so the key is "content-type" whatever case the app used.
        String type = r.headers.getOrDefault("content-type", "");
        // The boundary is everything after "boundary=": "multipart/form-data; boundary=XyZ" gives
        // "XyZ".
        byte[] file = type.contains("boundary=") ? part(r.body, type.substring(type.indexOf("boundary=") + 9), "file") : null;
        if (file == null || file.length == 0) return OperatorServer.Response.json(Store.reply("WBOSS-00-0037", "没有上传文件", null));
        // Uploads are numbered by count: the first with domain=head is stored at
        // /upload/head/1.png, and the default domain is "app".
        String path = "/upload/" + r.query.getOrDefault("domain", "app") + "/" + (uploads.size() + 1) + ".png";
        uploads.put(path, file);
        JsonObject out = new JsonObject();
        // The URL's port 9191 and path lead back to the GET route installed for uploads.
        out.addProperty("url", "http://203.0.113.10:9191" + path);
        return OperatorServer.Response.json(Store.ok("上传成功", out));
    }

    /** The content of the named part of a multipart body. */
    static byte[] part(byte[] body, String boundary, String name) {
        // ISO-8859-1 maps each byte to one char and back, so binary file bytes survive the split
        // and getBytes unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String p : text.split("--" + boundary.replace("\"", ""))) {
            int end = p.indexOf("\r\n\r\n");
            // A part's headers end at its first blank line, and they must name the requested
            // field.
            if (end < 0 || !p.substring(0, end).contains("name=\"" + name + "\"")) continue;
            String content = p.substring(end + 4);
            // Drops the CRLF that comes before the next delimiter: "...\r\n\r\nDATA\r\n" gives
            // DATA. Content with no CRLF makes substring throw, and serve then answers 500.
            return content.substring(0, content.lastIndexOf("\r\n")).getBytes(StandardCharsets.ISO_8859_1);
        }
        // null when no part carries the name; upload then answers 0037.
        return null;
    }

    /** The user id is an account's custId; the list is the data file's messages of the type, a page at a time. */
    private OperatorServer.Response messages(OperatorServer.Request r) {
        Map<String, String> f = r.form();
        JsonObject reply = new JsonObject();
        String userId = f.getOrDefault("userId", "");
        // Unknown user gets code "2", the message server's own envelope, not a WBOSS code.
        if (!isUser(userId)) return error(reply, "2", "用户不存在");
        JsonArray all = new JsonArray();
        for (var m : Store.array(s.data, "messages")) {
            // A missing type makes f.get null, so equals matches nothing and the reply is code
            // "3".
            if (Store.str(m.getAsJsonObject(), "type").equals(f.get("type"))) all.add(withStatus(userId, m.getAsJsonObject()));
        }
        if (all.size() == 0) return error(reply, "3", "暂无消息");
        // The defaults are page 1 and 16 per page. With 20 messages, page 2 of size 16 gives i 16
        // to 19 (rows 17 to 20) and allPage (20+15)/16 = 2. A page past the end returns an empty
        // list with code "0". A pageSize of 0 throws on the division, which serve turns into 500.
        int page = Integer.parseInt(f.getOrDefault("page", "1")), size = Integer.parseInt(f.getOrDefault("pageSize", "16"));
        JsonArray messages = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject m = all.get(i).getAsJsonObject();
            // row is 1-based across all pages, not within the page.
            m.addProperty("row", String.valueOf(i + 1));
            messages.add(m);
        }
        reply.addProperty("code", "0");
        reply.add("messages", messages);
        reply.addProperty("allPage", (all.size() + size - 1) / size);
        return OperatorServer.Response.json(reply);
    }

    /** One message; opening it marks it read for the user. */
    private OperatorServer.Response message(OperatorServer.Request r) {
        Map<String, String> f = r.form();
        JsonObject reply = new JsonObject();
        String userId = f.getOrDefault("userId", "");
        if (!isUser(userId)) return error(reply, "2", "用户不存在");
        for (var m : Store.array(s.data, "messages")) {
            if (Store.str(m.getAsJsonObject(), "messageId").equals(f.get("messageId"))) {
                // Marked read before withStatus runs, so this reply already shows status "1".
                read.add(userId + "/" + f.get("messageId"));
                reply.addProperty("code", "0");
                reply.add("message", withStatus(userId, m.getAsJsonObject()));
                return OperatorServer.Response.json(reply);
            }
        }
        return error(reply, "3", "消息不存在");
    }

    private boolean isUser(String userId) {
        // A linear scan of every account's custId; the message server knows users only by this id.
        return s.accounts.values().stream().anyMatch(a -> a.custId.equals(userId));
    }

    private JsonObject withStatus(String userId, JsonObject message) {
        // Works on a copy so that status (and row in messages) is never written into s.data.
        JsonObject m = message.deepCopy();
        m.addProperty("status", read.contains(userId + "/" + Store.str(message, "messageId")) ? "1" : "0");
        return m;
    }

    private static OperatorServer.Response error(JsonObject reply, String code, String msg) {
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return OperatorServer.Response.json(reply);
    }

    /** The version file, and the new version's file beside it. */
    private OperatorServer.Response update(OperatorServer.Request r) {
        // The "update" object of the data file holds version, name, status, content and the file's
        // text.
        JsonObject u = s.data.getAsJsonObject("update");
        String dir = "/release/download/";
        // The url in the XML points back to this host at dir plus name, which the next branch
        // serves.
        if (r.path.equals(dir + "app_release_latest.xml")) {
            return OperatorServer.Response.text(200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
                    + "  <version>" + Store.str(u, "version") + "</version>\n"
                    + "  <name>" + Store.str(u, "name") + "</name>\n"
                    + "  <url>http://updates.example" + dir + Store.str(u, "name") + "</url>\n"
                    + "  <status>" + Store.str(u, "status") + "</status>\n"
                    + "  <content>" + Store.str(u, "content") + "</content>\n</update>\n");
        }
        if (r.path.equals(dir + Store.str(u, "name"))) {
            // The package body is just the data file's "file" string, sent as UTF-8 bytes.
            return new OperatorServer.Response(200, "application/vnd.android.package-archive",
                    Store.str(u, "file").getBytes(StandardCharsets.UTF_8));
        }
        return OperatorServer.Response.text(404, "text/plain", "not found");
    }
}
