/*
 * Stand-in for the ad-id server the app asks for its ad unit ids (GET getid/<app id>): a small
 * local HTTP server on 127.0.0.1 that answers that path with the JSON list in a given file
 * ([{"name": ..., "ads_id": ...}, ...]) and 404 for anything else. Plain JDK only, so it runs with
 * the single-file launcher:
 *
 *     java stubs/adserver/AdIdServer.java <port> <appId> <jsonFile>
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdIdServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], Paths.get(args[2]));
        System.out.println("Ad-id server listening on http://127.0.0.1:" + server.getAddress().getPort()
                + " (app id " + args[1] + ", ids from " + args[2] + ")");
    }

    /**
     * Starts the server on 127.0.0.1 and returns it; port 0 takes any free port, which
     * getAddress().getPort() then gives. The file is read again for each request.
     */
    public static HttpServer start(int port, String appId, final Path json) throws IOException {
        final String idPath = "/getid/" + appId;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("GET".equals(exchange.getRequestMethod())
                        && exchange.getRequestURI().getPath().endsWith(idPath)) {
                    byte[] body = Files.readAllBytes(json);
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
        server.start();
        return server;
    }
}
