/*
 * A small working replacement for the backend's inout/officelocation.php, which can't be had
 * here: it takes the form-encoded POST that SendLocationActivity sends (officer_id, office_name,
 * latitude, longitude), keeps each posted location as a row in a file, prints it and answers 200.
 *
 * java -cp target/classes backend.OfficeLocationServer PORT FILE
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class OfficeLocationServer {

    static final String[] FIELDS = {"officer_id", "office_name", "latitude", "longitude"};

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Listening on port " + args[0] + ", keeping locations in " + args[1]);
    }

    /**
     * Starts the server on the port (0 takes a free one); stop it with stop(0).
     */
    public static HttpServer start(int port, Path file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/inout/officelocation.php", exchange -> answer(exchange, file));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path file) throws IOException {
        int status = 405;
        String reply = "POST only";
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            StringBuilder row = new StringBuilder();
            for (String field : FIELDS) {
                row.append(row.length() == 0 ? "" : "\t").append(form.getOrDefault(field, ""));
            }
            Files.write(file, (row + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            System.out.println(row);
            status = 200;
            reply = "OK";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
