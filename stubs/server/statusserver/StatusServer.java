package statusserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Stand-in for the status server that the splash asks where to go. GET ?appId=ID answers the JSON
 * that the data file holds for ID (lines ID=JSON), read again at each request so that a run can
 * change the answer; an unknown or missing appId gets 404. It listens on this machine's loopback.
 *
 * Run: java stubs/server/statusserver/StatusServer.java [port] [data file]
 */
public class StatusServer {
    public static final int PORT = 8089;
    public static final String DATA_FILE = "stubs/server/status.properties";

    public static HttpServer start(int port, final Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Properties answers = new Properties();
                try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
                    answers.load(reader);
                }
                String appId = appId(exchange.getRequestURI().getRawQuery());
                String answer = appId == null ? null : answers.getProperty(appId);
                byte[] body = (answer == null ? "unknown appId" : answer).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    private static String appId(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("appId=")) {
                    return URLDecoder.decode(pair.substring("appId=".length()), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : DATA_FILE);
        start(port, dataFile);
        System.out.println("Status server on http://127.0.0.1:" + port + "/ answering from " + dataFile);
    }
}
