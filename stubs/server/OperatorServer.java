/*
 * Stand-in for the operator's servers, for the app's test runs; no part of the app. It stands in for the
 * business interface (form posts to :9191/interface and the JSON posts to /api/interface.*), the message
 * server (:3038), the upload server (:19090), the update host, the ad-click tracker, the portal auth log,
 * and the hotspot's gateway with the internet probe (www.baidu.com) behind it.
 *
 * It is a SOCKS5 proxy on 127.0.0.1: the test JVM sends every connection to it (socksProxyHost/Port), it
 * takes the CONNECT whatever address the app named, and answers the HTTP requests on that connection itself,
 * routed by the named port and the path, and by Host where a name was used. All state lives in memory;
 * fixed data comes from data.json. Started by the build (pom.xml) with: port, data file, log folder.
 * It ends when the process that started it (the Maven run) ends.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class OperatorServer {

    /** One HTTP request as it came through the proxy. */
    static final class Request {
        String method, path, clientIp, target;
        int port;
        final Map<String, String> query = new LinkedHashMap<>(), headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        /** The host the app named: the Host header's name, else the CONNECT address. */
        String host() {
            String h = headers.getOrDefault("host", target);
            return h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        Map<String, String> form() {
            return parseQuery(text());
        }

        JsonObject json() {
            JsonElement e = JsonParser.parseString(text().isEmpty() ? "{}" : text());
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /** An HTTP reply. */
    static final class Response {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.body = body;
            headers.put("Content-Type", type);
        }

        static Response json(JsonElement json) {
            return new Response(200, "application/json;charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Response text(int status, String type, String text) {
            return new Response(status, type + ";charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static Store store;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Path logDir = Paths.get(args[2]);
        Files.createDirectories(logDir);
        store = new Store(Paths.get(args[1]), logDir);
        ProcessHandle parent = ProcessHandle.current().parent().orElse(null);
        store.log("started on port " + port + ", parent " + (parent == null ? "none" : parent.pid()));
        if (parent != null) {
            Thread watch = new Thread(() -> {
                parent.onExit().join();
                store.log("parent ended; stopping");
                System.exit(0);
            });
            watch.setDaemon(true);
            watch.start();
        }
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            while (true) {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s));
                t.setDaemon(true);
                t.start();
            }
        }
    }

    /** The SOCKS5 greeting and CONNECT, then the HTTP requests of that connection. */
    static void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            if (in.read() != 5) return;
            in.skipBytes(in.readUnsignedByte());
            out.write(new byte[] {5, 0});
            byte[] head = new byte[4];
            in.readFully(head);
            String target;
            if (head[3] == 1) {
                byte[] a = new byte[4];
                in.readFully(a);
                target = InetAddress.getByAddress(a).getHostAddress();
            } else if (head[3] == 3) {
                byte[] name = new byte[in.readUnsignedByte()];
                in.readFully(name);
                target = new String(name, StandardCharsets.US_ASCII);
            } else {
                byte[] a = new byte[16];
                in.readFully(a);
                target = InetAddress.getByAddress(a).getHostAddress();
            }
            int port = in.readUnsignedShort();
            out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            Request r;
            while ((r = read(in)) != null) {
                r.target = target;
                r.port = port;
                r.clientIp = socket.getInetAddress().getHostAddress();
                Response response;
                try {
                    response = store.route(r);
                } catch (Exception e) {
                    store.log("error in " + r.method + " " + r.path + ": " + e);
                    response = Response.text(500, "text/plain", "server error");
                }
                store.log(r.clientIp + " " + r.method + " " + target + ":" + port + " " + r.host() + r.path
                        + (r.body.length > 0 && r.body.length < 2000 ? " " + r.text() : "") + " -> " + response.status);
                write(out, response);
                if ("close".equalsIgnoreCase(response.headers.get("Connection"))) return;
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    static Request read(DataInputStream in) throws IOException {
        String line = line(in);
        while (line != null && line.isEmpty()) line = line(in);
        if (line == null) return null;
        String[] parts = line.split(" ");
        Request r = new Request();
        r.method = parts[0];
        String uri = parts[1].replaceFirst("^https?://[^/]+", "");
        int q = uri.indexOf('?');
        r.path = q < 0 ? uri : uri.substring(0, q);
        if (q >= 0) r.query.putAll(parseQuery(uri.substring(q + 1)));
        for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
            int c = h.indexOf(':');
            r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
        }
        if (r.headers.containsKey("content-length")) {
            r.body = new byte[Integer.parseInt(r.headers.get("content-length"))];
            in.readFully(r.body);
        } else if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int n = Integer.parseInt(line(in).split(";")[0].trim(), 16); n > 0;
                    n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                byte[] chunk = new byte[n];
                in.readFully(chunk);
                body.write(chunk);
                line(in);
            }
            line(in);
            r.body = body.toByteArray();
        }
        return r;
    }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') b.write(c);
        }
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
    }

    static void write(OutputStream out, Response r) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 " + r.status + (r.status < 300 ? " OK" : r.status < 400 ? " Found" : " Error") + "\r\n");
        r.headers.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
        head.append("Content-Length: ").append(r.body.length).append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(r.body);
        out.flush();
    }

    static Map<String, String> parseQuery(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e), v = e < 0 ? "" : pair.substring(e + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static void append(Path file, String line) {
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(file, StandardCharsets.UTF_8,
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND))) {
            w.println(line);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
