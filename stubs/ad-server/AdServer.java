/*
 * Stand-in for the ad servers that the Houyi SDK talks to and that can't be had here: the config
 * address, the consult address (UrlConstant.BASE_AD_URL), the pre-download address
 * (UrlConstant.PRE_DOWNLOAD_URL), the logger, and the third-party pv and click addresses of an ad.
 * It answers by path, from the data files beside it, and prints every request's whole address.
 *
 * Start: java stubs/ad-server/AdServer.java PORT [DATA_DIR]
 * and point the SDK at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer {

    private static Path dataDir;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/ad-server/data");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AdServer::handle);
        server.start();
        System.out.println("ad-server stand-in listening on 127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String address = uri.isAbsolute() ? uri.toString()
                : "http://" + exchange.getRequestHeaders().getFirst("Host") + uri;
        System.out.println(exchange.getRequestMethod() + " " + address);
        String id = param(uri.getRawQuery(), "id");
        String body;
        switch (uri.getPath()) {
            case "/config/AndroidSDKConfig.php":
                body = read("config.xml", "<config></config>");
                break;
            case "/Consultation/web.php":
                body = read("ads-" + id + ".xml", "<ads></ads>");
                break;
            case "/Predownload/preload.php":
                body = read("preload-" + id + ".xml", "<urls></urls>");
                break;
            default:
                body = "ok";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String param(String query, String name) {
        if (query == null) {
            return "";
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    /** The data file's text, or the fallback when there is no such file (an id is digits only). */
    private static String read(String file, String fallback) throws IOException {
        Path path = dataDir.resolve(file);
        if (!file.matches("[\\w.-]+") || !Files.isRegularFile(path)) {
            return fallback;
        }
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }
}
