// Stand-in for the ringtone server (MyConfig.eropUrl), which can't be had here: serves the files of
// one folder over HTTP on this machine, 404 for any other path.
// Run: java stubs/server/ringtoneserver/RingtoneServer.java stubs/server/www 8089
package ringtoneserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serves the regular files under one folder over HTTP on the loopback address only. The
 * constructor fixes the root, registers one handler for every path and starts the server, so it is
 * serving as soon as construction returns; port() then reports the bound port and stop() halts it
 * at once.
 */
public class RingtoneServer {
    private final HttpServer server;

    public RingtoneServer(Path folder, int port) throws IOException {
        final Path root = folder.toAbsolutePath().normalize();
        // Port 0 lets the system pick a free port, which port() then reports; a backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // Dropping the leading slash makes resolve treat the path as relative to root;
            // normalize folds "..", so "/../x" lands outside root and gets 404 below.
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                // A length of -1 means the response has no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                String name = file.getFileName().toString();
                exchange.getResponseHeaders().set("Content-Type",
                        name.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream");
                // The exact length is known, so the body is sent with a fixed length.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        RingtoneServer server = new RingtoneServer(Paths.get(args.length > 0 ? args[0] : "stubs/server/www"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("Serving on http://127.0.0.1:" + server.port() + "/");
    }
}
