// Stand-in for the site's upload script: takes multipart/form-data POSTs, stores each file part
// under a directory and answers with a short HTML page listing what arrived.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadServer {

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: site.UploadServer PORT DIR");
            System.exit(2);
        }
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("UploadServer listening on port " + server.getAddress().getPort()
            + ", storing in " + args[1]);
    }

    // Starts the server on the port (0: a free one), storing files under dir.
    public static HttpServer start(int port, File dir) throws IOException {
        Path root = dir.toPath().toAbsolutePath().normalize();
        Files.createDirectories(root);
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> handle(exchange, root));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path root) throws IOException {
        List<String> fields = new ArrayList<>();
        List<String> files = new ArrayList<>();
        int status = 400;
        String answer;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer = "Only POST is taken here.";
            } else if (type == null || !type.toLowerCase().startsWith("multipart/form-data")) {
                answer = "Only multipart/form-data is taken here.";
            } else {
                String boundary = boundary(type);
                answer = boundary == null ? "No boundary in the Content-Type."
                    : parse(body, boundary, root, fields, files);
                if (answer == null) {
                    status = 200;
                    answer = page(fields, files);
                }
            }
        } catch (Exception e) {
            answer = "Bad request: " + e.getMessage();
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status
            + " fields=" + fields.size() + " files=" + files.size()
            + (auth == null ? "" : " auth=" + auth.trim().split("\\s+")[0]));
        byte[] out = (answer + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
            (status == 200 ? "text/html" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(out);
        }
    }

    private static String boundary(String type) {
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring(9);
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1
                    ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    // Splits the body by the boundary; stores files. Answers null, or what is wrong.
    private static String parse(byte[] body, String boundary, Path root, List<String> fields,
                                List<String> files) throws Exception {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) {
            return "No boundary in the body.";
        }
        pos += delim.length;
        while (true) {
            if (pos + 2 <= body.length && body[pos] == '-' && body[pos + 1] == '-') {
                return null; // closing boundary
            }
            if (pos + 2 > body.length || body[pos] != '\r' || body[pos + 1] != '\n') {
                return "Malformed boundary line.";
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) {
                return "Part without an end.";
            }
            String head = new String(body, pos + 2, headEnd - pos - 2, StandardCharsets.UTF_8);
            String name = param(head, "name");
            String filename = param(head, "filename");
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
            if (filename != null) {
                // An empty file input (filename "") or a path leaving root is skipped.
                String stored = filename.isEmpty() ? null : store(root, filename, data);
                if (stored != null) {
                    files.add(stored + ", " + data.length + " bytes, MD5 " + md5(data));
                }
            } else if (name != null) {
                fields.add(name + " = " + new String(data, StandardCharsets.UTF_8));
            }
            pos = end + next.length;
        }
    }

    // Stores data at the filename taken as a path inside root; null when it would leave root.
    private static String store(Path root, String filename, byte[] data) throws IOException {
        String rel = filename.replace('\\', '/').replaceFirst("^/+", "");
        Path target = root.resolve(rel).normalize();
        if (rel.isEmpty() || !target.startsWith(root) || target.equals(root)) {
            return null;
        }
        Files.createDirectories(target.getParent());
        Files.write(target, data);
        return root.relativize(target).toString().replace('\\', '/');
    }

    // The value of name="..." in a part's headers (Content-Disposition), or null.
    private static String param(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) {
                    String v = p.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1
                        ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String page(List<String> fields, List<String> files) {
        StringBuilder html = new StringBuilder("<html><body>\n<h1>Upload received</h1>\n<ul>\n");
        for (String f : fields) {
            html.append("<li>field ").append(escape(f)).append("</li>\n");
        }
        for (String f : files) {
            html.append("<li>file ").append(escape(f)).append("</li>\n");
        }
        return html.append("</ul>\n</body></html>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
