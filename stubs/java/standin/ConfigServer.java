/* Stand-in for Fyber's configuration server: serves a folder's files on 127.0.0.1, each body signed
   (HmacSHA256 under the app's security token, hex) in the X-Signature header. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.HexFormat;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ConfigServer {

    /** Arguments: folder, port, security token. */
    public static void main(String[] args) throws IOException {
        start(args[0], Integer.parseInt(args[1]), args[2]);
    }

    /** Serves the folder on the port (0: any free one) until the returned server is stopped. */
    public static HttpServer start(String folder, int port, final String token) throws IOException {
        final Path root = Paths.get(folder).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Path file = root.resolve("." + exchange.getRequestURI().getPath()).normalize();
                if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file);
                try {
                    Mac mac = Mac.getInstance("HmacSHA256");
                    mac.init(new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                    exchange.getResponseHeaders().set("X-Signature", HexFormat.of().formatHex(mac.doFinal(body)));
                } catch (GeneralSecurityException e) {
                    throw new IOException(e);
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
