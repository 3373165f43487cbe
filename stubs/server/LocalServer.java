/*
 * Stand-in for the exam and course servers, for tests and tries on this machine only: a small working
 * HTTP server (JDK httpserver) on 127.0.0.1. It serves papers, course paper lists, lectures and video
 * files from data.json beside it, counts submits, keeps each user's errors (the wrong answers of the
 * records posted) and collects, and keeps every posted form (reports, uploads, questions) in posts.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalServer implements HttpHandler {
    /** Every posted form, by path. */
    public final Map<String, List<Map<String, String>>> posts = new HashMap<>();
    private final Map<String, Integer> submits = new HashMap<>();
    private final Map<String, Set<String>> errors = new HashMap<>();
    private final Map<String, Set<String>> collects = new HashMap<>();
    private final JSONObject data;
    private final HttpServer http;

    private LocalServer(int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    /** Starts on the given port, 0 for any free one. */
    public static LocalServer start(int port) throws Exception {
        return new LocalServer(port);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8960);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                p.putAll(form(buf.toString("UTF-8")));
                if (!posts.containsKey(path)) {
                    posts.put(path, new ArrayList<Map<String, String>>());
                }
                posts.get(path).add(p);
            }
            String uid = p.get("uid");
            String submitKey = p.get("paperCode") + "-" + uid;
            Object reply = null;
            if (path.equals("/exam/questions")) {
                reply = data.getJSONObject("papers").optJSONArray(p.get("paperCode"));
            } else if (path.equals("/exam/papers")) {
                reply = data.getJSONObject("courses").optJSONArray(p.get("courseId"));
            } else if (path.equals("/exam/submitTimes")) {
                reply = new JSONObject().put("count", submits.containsKey(submitKey) ? submits.get(submitKey) : 0);
            } else if (path.equals("/exam/record")) {
                submits.put(submitKey, (submits.containsKey(submitKey) ? submits.get(submitKey) : 0) + 1);
                for (String q : p.get("wrong").split(",")) {
                    if (q.length() > 0) {
                        set(errors, uid).add(q);
                    }
                }
                reply = new JSONObject().put("count", submits.get(submitKey));
            } else if (path.equals("/exam/errors") || path.equals("/exam/collects")) {
                reply = questions(set(path.endsWith("errors") ? errors : collects, uid), p.get("pointId"));
            } else if (path.equals("/exam/collect")) {
                boolean add = "1".equals(p.get("collect"));
                if (add) {
                    set(collects, uid).add(p.get("qid"));
                } else {
                    set(collects, uid).remove(p.get("qid"));
                }
                reply = new JSONObject().put("collected", add);
            } else if (path.equals("/exam/deleteError")) {
                reply = new JSONObject().put("deleted", set(errors, uid).remove(p.get("qid")));
            } else if (path.startsWith("/course/files/")) {
                reply = data.getJSONObject("files").optString(path.substring(14), null);
            } else if (p.size() > 0 && "POST".equals(ex.getRequestMethod())) {
                reply = new JSONObject().put("received", posts.get(path).size());
            }
            byte[] out = reply == null ? new byte[0] : reply.toString().getBytes("UTF-8");
            ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    private JSONArray questions(Set<String> ids, String pointId) throws Exception {
        JSONArray list = new JSONArray();
        JSONObject papers = data.getJSONObject("papers");
        for (Iterator<String> it = papers.keys(); it.hasNext(); ) {
            JSONArray qs = papers.getJSONArray(it.next());
            for (int i = 0; i < qs.length(); i++) {
                JSONObject q = qs.getJSONObject(i);
                if (ids.contains(q.getString("id"))
                        && (pointId == null || pointId.isEmpty() || pointId.equals(q.optString("point")))) {
                    list.put(q);
                }
            }
        }
        return list;
    }

    private static Set<String> set(Map<String, Set<String>> map, String uid) {
        if (!map.containsKey(uid)) {
            map.put(uid, new HashSet<String>());
        }
        return map.get(uid);
    }

    private static Map<String, String> form(String s) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (s != null) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    map.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }
}
