/*
 * Stand-in for the SDK server (RetrofitX's base URL; a game points its XK_SERVER_URL meta-data at it here):
 * a small HTTP server on loopback answering the endpoints of SdkApiService as the SDK reads them. Form
 * fields in; out the JSON {code, message, data}, AES-encrypted to hex with CryptoUtils, as
 * GsonResponseBodyConverter decrypts it. Its answers come from what it is told and holds: the plugin
 * archives it publishes (and serves for download), its ad config, and every request it was sent.
 */
package stubs.sdkserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valmelor.globalsdk.util.CryptoUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SdkServer {

    private static final Pattern VERSION_CODE = Pattern.compile("android:versionCode=\"(\\d+)\"");

    private static final String PLUGINS_PATH = "plugins/";

    /**
     * One request the server was sent: its endpoint path (no leading slash) and its form fields.
     */
    public static final class Request {

        public final String path;

        public final Map<String, String> fields;

        Request(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }
    }

    private static final class Plugin {

        final int version;

        final byte[] archive;

        Plugin(int version, byte[] archive) {
            this.version = version;
            this.archive = archive;
        }
    }

    private final Gson gson = new Gson();

    private final HttpServer server;

    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();

    private final List<Request> requests = new CopyOnWriteArrayList<>();

    private volatile Map<String, Object> adConfig;

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Publishes a plugin: the plugin list offers it at this version, with its download path.
     */
    public void publishPlugin(String name, int version, byte[] archive) {
        plugins.put(name, new Plugin(version, archive));
    }

    /**
     * Stops offering a plugin: the plugin list leaves it out.
     */
    public void withdrawPlugin(String name) {
        plugins.remove(name);
    }

    /**
     * Publishes every plugin stand-in: the archive built from manifestsDir/name/AndroidManifest.xml (found
     * in archivesDir/name), at the versionCode that manifest gives.
     */
    public void publishPlugins(File manifestsDir, File archivesDir) throws IOException {
        File[] dirs = manifestsDir.listFiles(File::isDirectory);
        if (dirs == null) {
            throw new IOException("no plugin manifests in " + manifestsDir);
        }
        for (File dir : dirs) {
            String manifest = new String(Files.readAllBytes(new File(dir, "AndroidManifest.xml").toPath()), StandardCharsets.UTF_8);
            Matcher matcher = VERSION_CODE.matcher(manifest);
            if (!matcher.find()) {
                throw new IOException("no versionCode in " + dir);
            }
            publishPlugin(dir.getName(), Integer.parseInt(matcher.group(1)),
                    Files.readAllBytes(new File(archivesDir, dir.getName()).toPath()));
        }
    }

    /**
     * The rewarded-ad config that Advert/getAdvertV2 answers; until it is set, that endpoint answers a
     * non-zero code.
     */
    public void setAdConfig(int adwordsId, String facebookAdUnitId, String googleAdUnitId) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("adwords_id", adwordsId);
        config.put("facebookAdUnitId", facebookAdUnitId);
        config.put("googleAdUnitId", googleAdUnitId);
        adConfig = config;
    }

    /**
     * @return the requests sent to this endpoint path, in the order they came
     */
    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> fields = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        requests.add(new Request(path, fields));

        switch (path) {
            case "Auth/update_plugins_v2":
                answer(exchange, 0, "ok", pluginList(fields.get("names")));
                break;
            case "Advert/getAdvertV2":
                Map<String, Object> config = adConfig;
                if (config == null) {
                    answer(exchange, 1, "no advert", null);
                } else {
                    answer(exchange, 0, "ok", config);
                }
                break;
            case "Auth/activate":
            case "Auth/crash":
            case "Index/updateGameRole":
            case "Advert/adQuery":
            case "Advert/show":
            case "Advert/succ_show":
            case "Advert/click":
                answer(exchange, 0, "ok", null);
                break;
            default:
                Plugin plugin = path.startsWith(PLUGINS_PATH) ? plugins.get(path.substring(PLUGINS_PATH.length())) : null;
                if (plugin != null) {
                    send(exchange, 200, plugin.archive);
                } else {
                    send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                }
        }
    }

    private List<Map<String, Object>> pluginList(String names) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : names == null ? new String[0] : names.split("\\|")) {
            Plugin plugin = plugins.get(name);
            if (plugin != null) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("filename", name);
                entry.put("version", plugin.version);
                entry.put("path", url() + PLUGINS_PATH + name);
                list.add(entry);
            }
        }
        return list;
    }

    private void answer(HttpExchange exchange, int code, String message, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        send(exchange, 200, CryptoUtils.encryptAesHex(gson.toJson(body)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
