/*
 * Stand-in for the GoPro camera (a device, so a plain stand-in, not a copy of one): an HTTP server on
 * 127.0.0.1 that answers what MySkiTool asks of the camera, from its own state (recording, asleep,
 * settings, clock) and from a folder of clips such as 100GOPRO/GX010001.MP4 with 100GOPRO/GL010001.LRV.
 * Every request is printed on standard output.
 *
 * Run: java stubs/Camera.java <port> <folder>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class Camera {
    static File folder;
    static boolean recording, asleep;
    // setting id -> value: 2 resolution, 121 video lens, 122 photo lens, 128 mode, 135 stabilization, 143 direction
    static final Map<String, String> settings = new TreeMap<>(Map.of(
            "2", "9", "121", "4", "122", "19", "128", "12", "135", "2", "143", "0"));

    public static void main(String[] args) throws IOException {
        folder = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", Camera::handle);
        server.start();
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        System.out.println(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        if (path.equals("/gp/gpControl/status")) {
            if (asleep) send(exchange, 503, "asleep");
            else send(exchange, 200, status());
        } else if (path.equals("/gp/gpControl/command/shutter")) {
            recording = "p=1".equals(query);
            send(exchange, 200, "{}");
        } else if (path.equals("/gp/gpControl/command/system/sleep")) {
            asleep = true;
            recording = false;
            send(exchange, 200, "{}");
        } else if (path.startsWith("/gp/gpControl/setting/")) {
            String[] idValue = path.substring("/gp/gpControl/setting/".length()).split("/");
            settings.put(idValue[0], idValue[1]);
            send(exchange, 200, "{}");
        } else if (path.startsWith("/gp/gpControl/")) {
            // Any other control path gets an empty JSON reply and leaves the stub's state
            // unchanged, unlike the real camera, which acts on the command.
            send(exchange, 200, "{}");
        } else if (path.equals("/gp/gpMediaList")) {
            send(exchange, 200, mediaList());
        } else if (path.startsWith("/videos/DCIM/")) {
            File file = new File(folder, path.substring("/videos/DCIM/".length()));
            if (file.isDirectory()) {
                StringBuilder page = new StringBuilder("<html><body>\n");
                for (String name : sorted(file.list())) {
                    page.append("<a href=\"").append(path).append(path.endsWith("/") ? "" : "/").append(name)
                            .append("\">").append(name).append("</a>\n");
                }
                send(exchange, 200, page.append("</body></html>\n").toString());
            } else if (file.isFile()) {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            } else {
                send(exchange, 404, "no such file");
            }
        } else {
            send(exchange, 404, "unknown request");
        }
    }

    static String status() {
        LocalDateTime now = LocalDateTime.now();
        String clock = String.format("%%%02X%%%02X%%%02X%%%02X%%%02X%%%02X", now.getYear() % 100,
                now.getMonthValue(), now.getDayOfMonth(), now.getHour(), now.getMinute(), now.getSecond());
        // Remaining space comes from the disk holding the stub's folder, not from a memory card as
        // on the camera.
        long free = folder.getUsableSpace();
        StringBuilder json = new StringBuilder("{\"status\":{");
        json.append("\"2\":3,\"8\":").append(recording ? 1 : 0).append(",\"30\":1")
                .append(",\"35\":").append(free / 7500000).append(",\"40\":\"").append(clock).append('"')
                .append(",\"54\":").append(free / 1024).append(",\"57\":").append(System.currentTimeMillis() / 1000)
                .append("},\"settings\":{");
        String separator = "";
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            json.append(separator).append('"').append(setting.getKey()).append("\":").append(setting.getValue());
            separator = ",";
        }
        return json.append("}}").toString();
    }

    // The clips (.MP4, .JPG) of each folder, without their .LRV copies
    static String mediaList() {
        StringBuilder json = new StringBuilder("{\"media\":[");
        String folderSeparator = "";
        for (String d : sorted(folder.list())) {
            File dir = new File(folder, d);
            if (!dir.isDirectory()) continue;
            json.append(folderSeparator).append("{\"d\":\"").append(d).append("\",\"fs\":[");
            folderSeparator = ",";
            String separator = "";
            for (String n : sorted(dir.list())) {
                File clip = new File(dir, n);
                if (!n.endsWith(".MP4") && !n.endsWith(".JPG")) continue;
                json.append(separator).append("{\"n\":\"").append(n).append("\",\"mod\":\"")
                        .append(clip.lastModified() / 1000).append("\",\"s\":\"").append(clip.length()).append("\"}");
                separator = ",";
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    static String[] sorted(String[] names) {
        if (names == null) return new String[0];
        Arrays.sort(names);
        return names;
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
