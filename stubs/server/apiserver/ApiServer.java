// Stand-in for the app's API server (a server that can't be had here): a small HTTP server on this
// machine that answers the app's endpoints from a JSON data file {"childs": [...], "videos": [...],
// "sysvideos": [...]}, pages by limit and curpage (no data when the file has no "sysvideos"), and
// records each videorecord post. Answers are envelopes {"code": 0, "message": "ok", "data": ...};
// an error has another code and no data.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
    private final JSONObject data;
    private final HttpServer server;
    private final List<Map<String, String>> records = new CopyOnWriteArrayList<>();

    /** Serves the data file on a free port of this machine's loopback address. */
    public ApiServer(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** The address the app's api.base.url setting takes. */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /** The videorecord posts so far, each as its form fields. */
    public List<Map<String, String>> records() {
        return records;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        params.putAll(form(body.hasNext() ? body.next() : ""));
        JSONObject envelope = new JSONObject();
        int status = 200;
        try {
            Object answer = answer(exchange.getRequestURI().getPath(), params);
            envelope.put("code", 0);
            envelope.put("message", "ok");
            envelope.put("data", answer);
        } catch (IllegalStateException e) {
            envelope.put("code", 1);
            envelope.put("message", e.getMessage());
        } catch (UnsupportedOperationException e) {
            status = 404;
            envelope.put("code", 404);
            envelope.put("message", e.getMessage());
        } catch (RuntimeException e) {
            envelope.put("code", 400);
            envelope.put("message", "参数错误：" + e.getMessage());
        }
        byte[] answer = envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Object answer(String path, Map<String, String> params) {
        switch (path) {
            case "/v1/api/userstep/childs":
                return data.getJSONArray("childs");
            case "/v1/api/minvideo/childvideo":
                return page(where("videos", "child", params.get("child"), null), params);
            case "/v1/api/minvideo/videosys":
                return page(data.getJSONArray("sysvideos"), params);
            case "/v1/api/minvideo/videoinfo":
                List<Object> found = where("videos", "mv_id", params.get("mvid"), null);
                found.addAll(where("sysvideos", "mv_id", params.get("mvid"), null));
                if (found.isEmpty()) {
                    throw new IllegalStateException("视频不存在");
                }
                return found.get(0);
            case "/v1/api/minvideo/videostea":
                // The uploader's other videos; this list gives mv_length in seconds.
                List<Object> videos = new ArrayList<>();
                for (Object video : where("videos", "mv_uid", params.get("uid"), params.get("curvideo"))) {
                    JSONObject copy = new JSONObject((JSONObject) video);
                    copy.put("mv_length", String.valueOf(Long.parseLong(copy.getString("mv_length")) / 1000));
                    videos.add(copy);
                }
                return page(videos, params);
            case "/v1/api/minvideo/videorecord":
                records.add(params);
                return null;
            default:
                throw new UnsupportedOperationException("没有这个接口：" + path);
        }
    }

    /** The entries of a list whose key equals value, leaving out the one whose mv_id is except. */
    private List<Object> where(String list, String key, String value, String except) {
        List<Object> found = new ArrayList<>();
        for (Object entry : data.getJSONArray(list)) {
            JSONObject item = (JSONObject) entry;
            if (item.getString(key).equals(value) && !item.getString("mv_id").equals(except)) {
                found.add(item);
            }
        }
        return found;
    }

    /** Page curpage (from 1) of limit entries; a list the data file doesn't hold is answered with no data. */
    private static JSONArray page(List<Object> items, Map<String, String> params) {
        if (items == null) {
            return null;
        }
        int limit = Integer.parseInt(params.get("limit"));
        int from = Math.min(items.size(), (Integer.parseInt(params.get("curpage")) - 1) * limit);
        return new JSONArray(new ArrayList<>(items.subList(from, Math.min(items.size(), from + limit))));
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                fields.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return fields;
    }
}
