// Stand-in for the app's server (http://app.example, which cannot be had): a small HTTP server that
// answers the app's requests from the data files in stubs/data. Test-scope code; the app reaches it
// through the JVM's standard proxy settings, so its URLs stay as they are.
package com.torrabex.apps.k_pop_lyrics.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The app's data server. POSTs to get_data.php answer by their form's action and
 * cast from dramas.json and songs.json, the more-apps service answers from apps.json, and every
 * other GET serves the file under stubs/data at the request's path (Range requests get 206).
 */
public class DataServer {
    /** Audio bodies go out in pieces of this size, a few milliseconds apart, as a network would. */
    static final int PIECE = 8 * 1024;
    static final int PIECE_DELAY_MS = 15;
    static final String SPECIAL_CAST = "0";
    static final String SPECIAL_FOLDER = "Special-OST-Part-";

    private static DataServer running;

    public final File root;
    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public DataServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "data-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts the server once on a free port of 127.0.0.1 and points the proxy settings at it. */
    public static synchronized DataServer start() throws IOException {
        if (running == null) {
            running = new DataServer(new File("stubs/data"), 0);
        }
        running.useAsProxy();
        return running;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Routes plain-http requests to this server (127.* stays direct, as the JVM's default says). */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    /** The paths requested so far, with the form's action for a POST ("path?action=..."). */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public File file(String path) {
        return new File(root, path);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = readForm(exchange);
                requests.add(path + "?action=" + form.get("action"));
                if (path.equals("/project/drama/get_data.php")) {
                    sendJson(exchange, answerData(form));
                } else if (path.equals("/project/sticker/service/get_more_app.php")) {
                    sendJson(exchange, success(readArray("apps.json")));
                } else {
                    send(exchange, 404, "Not Found".getBytes(StandardCharsets.UTF_8));
                }
            } else {
                requests.add(path);
                sendFile(exchange, path);
            }
        } finally {
            exchange.close();
        }
    }

    /** The answer of get_data.php for one form: dramas or songs, filtered by action and cast. */
    JsonObject answerData(Map<String, String> form) throws IOException {
        String action = form.getOrDefault("action", "");
        String cast = form.get("cast");
        JsonArray dramas = readArray("dramas.json");
        JsonArray data = new JsonArray();
        switch (action) {
            case "":
                data = dramas;
                break;
            case "only_lyrics":
                for (JsonElement drama : dramas) {
                    if (!songsOf(id(drama), "lyrics").isEmpty()) {
                        data.add(drama);
                    }
                }
                break;
            case "ost_drama":
                for (JsonObject song : songsOf(cast, "ost")) {
                    data.add(strip(song));
                }
                break;
            case "lyrics":
                for (JsonObject song : songsOf(cast, "lyrics")) {
                    data.add(strip(song));
                }
                break;
            case "new_added_lyrics":
                List<JsonObject> added = new ArrayList<>();
                for (JsonElement song : readArray("songs.json")) {
                    if (song.getAsJsonObject().has("added")) {
                        added.add(song.getAsJsonObject());
                    }
                }
                // Newest first, as the server lists what it added most recently.
                added.sort((a, b) -> b.get("added").getAsString().compareTo(a.get("added").getAsString()));
                for (JsonObject song : added) {
                    data.add(withDrama(song, dramas));
                }
                break;
            default:
                JsonObject failure = new JsonObject();
                failure.addProperty("result", "0");
                failure.addProperty("message", "unknown action");
                return failure;
        }
        return success(data);
    }

    private List<JsonObject> songsOf(String dramaId, String list) throws IOException {
        List<JsonObject> songs = new ArrayList<>();
        for (JsonElement element : readArray("songs.json")) {
            JsonObject song = element.getAsJsonObject();
            if (song.get("drama").getAsString().equals(dramaId) && song.get("list").getAsString().equals(list)) {
                songs.add(song);
            }
        }
        return songs;
    }

    /** A new song as new_added_lyrics lists it: its drama's name, whether it is an OST, its folder. */
    private static JsonObject withDrama(JsonObject song, JsonArray dramas) {
        JsonObject out = strip(song);
        String dramaId = song.get("drama").getAsString();
        String name = "Special OST";
        String folder = SPECIAL_FOLDER;
        for (JsonElement drama : dramas) {
            if (id(drama).equals(dramaId)) {
                name = drama.getAsJsonObject().get("title").getAsString();
                folder = drama.getAsJsonObject().get("cast").getAsString();
            }
        }
        out.addProperty("dramaName", name);
        out.addProperty("is_ost", song.get("list").getAsString().equals("ost") ? "1" : "0");
        out.addProperty("cast", dramaId.equals(SPECIAL_CAST) ? SPECIAL_FOLDER : folder);
        return out;
    }

    /** A song without the data file's own keys (drama, list, added). */
    private static JsonObject strip(JsonObject song) {
        JsonObject out = song.deepCopy();
        out.remove("drama");
        out.remove("list");
        out.remove("added");
        return out;
    }

    private static String id(JsonElement drama) {
        return drama.getAsJsonObject().get("id").getAsString();
    }

    private static JsonObject success(JsonArray data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "1");
        answer.add("data", data);
        return answer;
    }

    private JsonArray readArray(String name) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(file(name).toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static void sendJson(HttpExchange exchange, JsonObject answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves a data file; "Range: bytes=N-" gets 206 with the rest of the file, paced in pieces. */
    private void sendFile(HttpExchange exchange, String path) throws IOException {
        File file = file(path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = file.length();
        long start = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            start = Long.parseLong(range.substring(6, range.length() - 1));
            if (start >= length && length > 0) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
        }
        boolean audio = path.endsWith(".mp3");
        exchange.getResponseHeaders().set("Content-Type", audio ? "audio/mpeg" : path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/json");
        exchange.getResponseHeaders().set("ETag", "\"" + length + "\"");
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
        }
        exchange.sendResponseHeaders(range != null ? 206 : 200, length - start);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] piece = new byte[audio ? PIECE : (int) Math.max(1, length)];
            int read;
            while ((read = in.read(piece)) > 0) {
                out.write(piece, 0, read);
                out.flush();
                if (audio) {
                    Thread.sleep(PIECE_DELAY_MS);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // The client went away part-way, as a paused download does.
        }
    }

    /** Starts the server from the command line: {@code DataServer [port]}. */
    public static void main(String[] args) throws IOException {
        DataServer server = new DataServer(new File("stubs/data"), args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Data server on http://127.0.0.1:" + server.getPort() + " (use it as the http proxy)");
    }
}
