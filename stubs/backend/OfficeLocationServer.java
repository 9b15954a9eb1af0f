/*
 * A small working replacement for the backend's inout/officelocation.php, which can't be had
 * here: it takes the form-encoded POST that SendLocationActivity sends (officer_id, office_name,
 * latitude, longitude), keeps each posted location as a row in a file, prints it and answers 200.
 *
 * The app posts to https://app-backend.example, so the replacement stands where the JVM's proxy
 * settings (https.proxyHost, https.proxyPort) send it: it answers the proxy's CONNECT and speaks
 * TLS behind it with a self-signed certificate for that name, which keytool makes into KEYSTORE
 * (password PASSWORD) when the file is missing. A client trusts the certificate from that file.
 *
 * java -cp target/classes backend.OfficeLocationServer PORT FILE KEYSTORE
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class OfficeLocationServer {

    static final String[] FIELDS = {"officer_id", "office_name", "latitude", "longitude"};
    static final String HOST = "app-backend.example";
    public static final char[] PASSWORD = "backend".toCharArray();

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), Paths.get(args[1]), Paths.get(args[2]));
        System.out.println("Listening on port " + args[0] + ", keeping locations in " + args[1]);
    }

    /**
     * Starts the server on the port (0 takes a free one); closing the returned socket stops it.
     */
    public static ServerSocket start(int port, Path file, Path keystore) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context(keystore)));
        server.createContext("/inout/officelocation.php", exchange -> answer(exchange, file));
        server.start();
        ServerSocket proxy = new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client, server.getAddress())).start();
                }
            } catch (IOException closed) {
                server.stop(0);
            }
        }).start();
        return proxy;
    }

    /** Answers the CONNECT, then passes the bytes both ways between the client and the TLS server. */
    private static void tunnel(Socket client, InetSocketAddress server) {
        try {
            InputStream in = client.getInputStream();
            // The request's head ends with an empty line.
            int matched = 0;
            while (matched < 4) {
                int c = in.read();
                if (c < 0) {
                    throw new IOException("closed before the request's end");
                }
                matched = c == "\r\n\r\n".charAt(matched) ? matched + 1 : c == '\r' ? 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Socket backend = new Socket(server.getAddress(), server.getPort());
            new Thread(() -> pipe(backend, client)).start();
            pipe(client, backend);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ended) {
        }
        try {
            from.close();
            to.close();
        } catch (IOException ignored) {
        }
    }

    private static SSLContext context(Path keystore) throws Exception {
        if (!Files.exists(keystore)) {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "backend", "-keyalg", "EC", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                    "-validity", "3650", "-storetype", "PKCS12", "-keystore", keystore.toString(),
                    "-storepass", new String(PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make " + keystore);
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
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
