/*
 * Stand-in for the game's servers: a small HTTP server for this machine that the emulator reaches
 * as its HTTP proxy (a proxied request line carries the absolute URL). It answers GET from the
 * files under data/<host>/, chosen by the path and the query parameters that select content;
 * image hosts (im.*, img.*, images.example) all get data/image.png; www.google.com answers 200.
 * register.php and prediction_add.php answer as the real ones would, and each such request is
 * appended to <run folder>/requests.log. It is not the real service and keeps no accounts.
 *
 * Run: java StubServer.java <port, 0 for any free one> <data folder> <run folder>
 * It writes the port it took to <run folder>/server.port.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

    /** Query parameters that select content, in the order they appear in a data file's name. */
    static final String[] SELECTORS = {
        "action", "eid", "teamid", "playerid", "matchid", "level", "prizeid", "start", "page_no", "uid"
    };

    static File data;
    static File run;
    static int nextUid = 1000;

    public static void main(String[] args) throws Exception {
        data = new File(args[1]);
        run = new File(args[2]);
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
        Files.write(new File(run, "server.port").toPath(),
                String.valueOf(server.getLocalPort()).getBytes(StandardCharsets.UTF_8));
        System.out.println("stub server on port " + server.getLocalPort());
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    /** Answers one request and closes the connection. */
    static void serve(Socket socket) {
        try (Socket client = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = in.readLine().split(" ");
            String host = "";
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                if (header.toLowerCase().startsWith("host:")) {
                    host = header.substring(5).trim();
                }
            }
            URI uri = new URI(request[1]);
            byte[] body = answer(uri.getHost() != null ? uri.getHost() : host.replaceAll(":.*", ""), uri);
            String head = body == null ? "HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n"
                    : "HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n";
            OutputStream out = client.getOutputStream();
            out.write((head + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            if (body != null) {
                out.write(body);
            }
            System.out.println((body == null ? "404 " : "200 ") + uri);
            out.flush();
        } catch (Exception e) {
            System.out.println("failed: " + e);
        }
    }

    static byte[] answer(String host, URI uri) throws IOException {
        String path = (uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath()).replaceAll("/+", "/");
        Map<String, String> query = parse(uri.getRawQuery());
        byte[] body = null;
        if (host.equals("www.google.com")) {
            body = "ok".getBytes(StandardCharsets.UTF_8);
        } else if (host.startsWith("im.") || host.startsWith("img.") || host.equals("images.example")) {
            body = Files.readAllBytes(new File(data, "image.png").toPath());
        } else if (path.endsWith("/register.php")) {
            body = register(query).getBytes(StandardCharsets.UTF_8);
            log(uri);
        } else if (path.endsWith("/prediction_add.php")) {
            body = predict(query).getBytes(StandardCharsets.UTF_8);
            log(uri);
        } else {
            File file = find(host, path, query);
            if (file != null) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        return body;
    }

    /**
     * The file for the path with all its selecting parameters, else without the user id, else
     * the path alone.
     */
    static File find(String host, String path, Map<String, String> query) {
        String all = "", common = "";
        for (String key : SELECTORS) {
            if (query.containsKey(key)) {
                all += "@" + key + "=" + query.get(key);
                if (!key.equals("uid")) {
                    common += "@" + key + "=" + query.get(key);
                }
            }
        }
        for (String suffix : new String[] {all, common, ""}) {
            File file = new File(data, host + path + suffix);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    static String register(Map<String, String> query) {
        if (empty(query, "name") || empty(query, "email") || empty(query, "mobile")) {
            return "<message>Name, email and mobile are required</message>";
        }
        synchronized (StubServer.class) {
            nextUid++;
        }
        return "<uid>" + nextUid + "</uid><auth_code>A" + Integer.toHexString(query.get("email").hashCode())
                + "</auth_code>";
    }

    static String predict(Map<String, String> query) {
        for (String key : new String[] {"eid", "pid", "points", "userid", "authcode", "key"}) {
            if (empty(query, key)) {
                return "<R>Failed</R><MSG>Missing " + key + "</MSG>";
            }
        }
        return "<R>Success</R>";
    }

    static boolean empty(Map<String, String> query, String key) {
        return query.get(key) == null || query.get(key).trim().isEmpty();
    }

    static synchronized void log(URI uri) throws IOException {
        FileWriter out = new FileWriter(new File(run, "requests.log"), true);
        out.write(uri + "\n");
        out.close();
    }

    static Map<String, String> parse(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IllegalArgumentException | IOException e) {
                    query.put(key, value);
                }
            }
        }
        return query;
    }
}
