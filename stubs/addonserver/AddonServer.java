/*
 * Stand-in for the machine-catalogue server (http://addon.example/addon/...), which can't be had
 * here. It serves the files of stubs/addon/ over HTTP on 127.0.0.1: GET /addon/NAME answers with
 * stubs/addon/NAME, anything else with 404. The app's URL stays as it is; the JVM settings
 * http.proxyHost=127.0.0.1 and http.proxyPort=PORT point it at this server (see useAsProxy).
 */
package addonserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AddonServer {
    private final HttpServer server;

    /** Starts serving the files of folder on a free port of 127.0.0.1. */
    public AddonServer(final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/addon/", (HttpExchange exchange) -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring("/addon/".length()));
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sends this JVM's plain HTTP requests through this server, so the fixed URL reaches it. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }
}
