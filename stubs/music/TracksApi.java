// Stand-in for the music web API, which can't be reached here. It answers GET /tracks.json?q=..&limit=..
// with the tracks of a tab-separated data file (a header of keys, title first) whose title holds q,
// case-insensitive, at most limit of them. Run it: java -cp target/classes music.TracksApi PORT FILE
// The app reaches it through the JVM's http.proxyHost and http.proxyPort set to 127.0.0.1 and PORT.
package music;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TracksApi {

    public static HttpServer start(int port, String tracksFile) throws IOException {
        final List<String> rows = Files.readAllLines(Paths.get(tracksFile), StandardCharsets.UTF_8);
        final String[] keys = rows.get(0).split("\t");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/tracks.json", exchange -> {
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", "UTF-8"));
            }
            String q = params.getOrDefault("q", "").toLowerCase();
            int limit = Integer.parseInt(params.getOrDefault("limit", "50"));
            StringBuilder json = new StringBuilder("[");
            for (String row : rows.subList(1, rows.size())) {
                if (limit == 0) break;
                String[] values = row.split("\t");
                if (!values[0].toLowerCase().contains(q)) continue;
                limit--;
                json.append(json.length() > 1 ? ",{" : "{");
                for (int i = 0; i < keys.length; i++) {
                    json.append(i > 0 ? "," : "").append(quote(keys[i])).append(':').append(quote(values[i]));
                }
                json.append('}');
            }
            byte[] body = json.append(']').toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
    }
}
