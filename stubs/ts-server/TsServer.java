/*
 * Stand-in for the TS server, which this machine can't have: a small working server for the
 * person sync (TsDataSyncTask), on the JDK's own HTTP server, bound to 127.0.0.1.
 *
 *   java stubs/ts-server/TsServer.java <port> <data folder>
 *
 * The data folder holds persons.txt (one person a line: code|name|type|photo|created|updated|deleted,
 * type 1 employee 2 visitor, times in epoch seconds, deleted 0 or 1) and photos/. Both are read
 * again on every request, so an edit shows up in the next sync.
 *
 *   POST /inApi/basic/person/list      {"DeviceSN","PersonType"}: persons not deleted
 *   POST /inApi/basic/person/increase  {"DeviceSN","UpdateTimestamp","PersonType"}: persons changed
 *                                      at or after UpdateTimestamp, operateType 1 added, 2 changed, 3 deleted
 *   GET  /tempstaticfs/_F_BaseImg/<name>  the photo, 404 when there is none
 *
 * PersonType 0 is both, 1 employees, 2 visitors. No match answers isSuccess 0 with "DataIsEmpty".
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TsServer {
    static final String PHOTO_PREFIX = "/tempstaticfs/_F_BaseImg/";

    static Path dataDir;

    record Person(String code, String name, String type, String photo, long created, long updated, boolean deleted) {
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java TsServer.java <port> <data folder>");
            System.exit(2);
        }
        dataDir = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", TsServer::handle);
        server.start();
        System.out.println("TS server stand-in on http://127.0.0.1:" + args[0] + " | data " + dataDir);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(ex.getRequestMethod() + " " + path + (body.isEmpty() ? "" : " " + body));
        try {
            if (ex.getRequestMethod().equals("POST") && path.equals("/inApi/basic/person/list")) {
                List<String> items = new ArrayList<>();
                for (Person p : readPersons()) {
                    if (!p.deleted() && typeMatches(p, field(body, "PersonType"))) {
                        items.add(item(p, null));
                    }
                }
                send(ex, 200, "application/json", answer(items).getBytes(StandardCharsets.UTF_8));
            } else if (ex.getRequestMethod().equals("POST") && path.equals("/inApi/basic/person/increase")) {
                long since = Long.parseLong(field(body, "UpdateTimestamp"));
                List<String> items = new ArrayList<>();
                for (Person p : readPersons()) {
                    if (p.updated() >= since && typeMatches(p, field(body, "PersonType"))) {
                        items.add(item(p, p.deleted() ? "3" : p.created() >= since ? "1" : "2"));
                    }
                }
                send(ex, 200, "application/json", answer(items).getBytes(StandardCharsets.UTF_8));
            } else if (ex.getRequestMethod().equals("GET") && path.startsWith(PHOTO_PREFIX)) {
                Path photos = dataDir.resolve("photos");
                Path file = photos.resolve(path.substring(PHOTO_PREFIX.length())).normalize();
                if (!file.getParent().equals(photos) || !Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "image/png", Files.readAllBytes(file));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", ("bad request: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static List<Person> readPersons() throws IOException {
        List<Person> persons = new ArrayList<>();
        for (String line : Files.readAllLines(dataDir.resolve("persons.txt"), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            persons.add(new Person(f[0], f[1], f[2], f[3], Long.parseLong(f[4]), Long.parseLong(f[5]), f[6].equals("1")));
        }
        return persons;
    }

    static boolean typeMatches(Person p, String personType) {
        return personType == null || personType.equals("0") || personType.equals(p.type());
    }

    /** The value of "name" in a flat JSON object, quoted or not; null when absent. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)\"?").matcher(json);
        return m.find() ? m.group(1).trim() : null;
    }

    static String item(Person p, String operateType) {
        return "{\"baseType\":" + quote(p.type()) + ",\"personCode\":" + quote(p.code())
                + ",\"personName\":" + quote(p.name()) + ",\"photo1\":" + quote(p.photo())
                + (operateType == null ? "" : ",\"operateType\":" + quote(operateType)) + "}";
    }

    static String answer(List<String> items) {
        if (items.isEmpty()) {
            return "{\"isSuccess\":0,\"resCode\":\"DataIsEmpty\",\"resMsg\":\"没有数据\",\"data\":[]}";
        }
        return "{\"isSuccess\":1,\"resCode\":\"Success\",\"resMsg\":\"成功\",\"data\":[" + String.join(",", items) + "]}";
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType + (contentType.startsWith("image") ? "" : "; charset=utf-8"));
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
