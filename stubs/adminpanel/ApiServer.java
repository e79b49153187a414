// A small working replacement for the ad admin panel's api.php, the app's ad-config server, which
// can't be had here. It listens on a loopback port: a POST to /ads_admin/api.php or
// /addmob_admin/api.php with the form field package_name answers with DIR/<panel>/<package_name>.json,
// or HTTP 404 when that panel holds none for the package.
// Usage: java -cp target/classes adminpanel.ApiServer PORT DIR (sample data: stubs/adminpanel/data)
package adminpanel;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ApiServer {
    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String panel : new String[] {"ads_admin", "addmob_admin"}) {
            server.createContext("/" + panel + "/api.php", exchange -> {
                String packageName = "";
                for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    if (field.startsWith("package_name=")) {
                        packageName = URLDecoder.decode(field.substring("package_name=".length()), StandardCharsets.UTF_8);
                    }
                }
                File config = new File(new File(dir, panel), packageName + ".json");
                if (config.isFile()) {
                    byte[] answer = Files.readAllBytes(config.toPath());
                    exchange.sendResponseHeaders(200, answer.length);
                    exchange.getResponseBody().write(answer);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            });
        }
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}
