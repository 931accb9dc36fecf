/*
 * Small working replacement for the ski server, which can't be had here: an HTTP server on
 * 127.0.0.1 that keeps its state in a folder.
 *  - GET /skistream?AndroidGP=..&FileGP=<name>: FileStatus:[true] once that clip was posted here.
 *  - any other GET /skistream?..: appends the phone's report to reports.txt and answers the
 *    instruction fields for the report's Camera from instructions.properties (keys such as
 *    CSR01!!!H10.GoProSpeed=30mph; the file is read on each request, a missing key gives []).
 *  - POST /skistream (multipart/form-data): saves each file part under its file name.
 *  - GET /ski/<path>: the file at ski/<path> in the folder (the QR pictures).
 * Every request is printed on standard output.
 *
 * Run: java stubs/SkiServer.java <port> <folder>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SkiServer {
    static final String[] COMMANDS = {"GoProName", "GoProSpeed", "GoProRope", "EwscdName", "EwscdSpeed",
            "EwscdRope", "GoProRequestMP4", "GoProSanction", "GoProFileTypeTarget", "GoProFileAge",
            "GoProFileSize", "GoProCommand", "EwscdEvent"};
    static File folder;

    public static void main(String[] args) throws IOException {
        folder = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", SkiServer::handle);
        server.start();
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        System.out.println(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        if (path.equals("/skistream") && exchange.getRequestMethod().equals("POST")) {
            post(exchange);
        } else if (path.equals("/skistream")) {
            Map<String, String> report = parse(query == null ? "" : query);
            if (report.containsKey("AndroidGP")) {
                String clip = report.getOrDefault("FileGP", "");
                boolean posted = !clip.isEmpty() && (new File(folder, clip).isFile()
                        || new File(folder, clip.replace(".LRV", ".MP4")).isFile());
                send(exchange, 200, "FileStatus:[" + posted + "]");
                return;
            }
            Files.writeString(new File(folder, "reports.txt").toPath(), query + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            Properties instructions = new Properties();
            File file = new File(folder, "instructions.properties");
            if (file.isFile()) {
                try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                    instructions.load(reader);
                }
            }
            StringBuilder reply = new StringBuilder();
            for (String command : COMMANDS) {
                String value = instructions.getProperty(report.getOrDefault("Camera", "") + "." + command, "");
                reply.append(command).append(":[").append(value).append("]");
            }
            send(exchange, 200, reply.toString());
        } else if (path.startsWith("/ski/") && new File(folder, path).isFile()) {
            byte[] picture = Files.readAllBytes(new File(folder, path).toPath());
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
        } else {
            send(exchange, 404, "not found: " + path);
        }
    }

    static Map<String, String> parse(String query) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    // Saves the file parts of a multipart/form-data body under their file names
    static void post(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (type == null || !type.contains("boundary=")) {
            send(exchange, 400, "not multipart/form-data");
            return;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder reply = new StringBuilder();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int name = headers.indexOf("filename=\"");
            if (name >= 0) {
                String fileName = new File(headers.substring(name + 10, headers.indexOf('"', name + 10))).getName();
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                try {
                    Files.write(new File(folder, fileName).toPath(), content);
                } catch (IOException e) {
                    send(exchange, 500, "could not save " + fileName + ": " + e);
                    return;
                }
                reply.append("Saved: ").append(fileName).append(" (").append(content.length).append(" bytes)\n");
            }
            start = next;
        }
        send(exchange, 200, reply.toString());
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
