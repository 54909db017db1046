/*
 * Stand-in for the news feed server, which can't be had here. It serves over HTTPS, on
 * 127.0.0.1, the feeds that the app reads, each answer computed from one data file (feeds.txt):
 *   /ar/categories.json, /ar/hp.json, /ar/<category id>.json, /ar/item/<story id>.json,
 *   /ar/search.json?q=<words>, /ar/breakingnews.json, /news/large/<image>; anything else is 404.
 * The app's host names point here through the JVM's hosts file (stubs/hosts).
 * Usage: java -cp target/classes feedserver.FeedServer <feeds.txt> <keystore.p12> [port]
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Loads the data file once and sorts stories and breaking news newest first by their created
 * seconds; `answer` then builds each reply as a JSON string from those lists, and `handle` sends
 * it with a 200, or a 404 when `answer` gives null. Every /news/large/ path gets the same picture,
 * whatever image it names: a 64 by 48 PNG of one flat colour, drawn once in the constructor. A
 * real image host would return the picture that the path names.
 */
public class FeedServer {

    // Data file lines, tab separated ('#' starts a comment):
    //   C id name type color parent_id
    //   S id category_id created image flag_images flag_video flag_audio url title fulltext
    //   B created hidden news
    final Map<Integer, String[]> categories = new LinkedHashMap<>();
    final List<String[]> stories = new ArrayList<>();
    final List<String[]> breaking = new ArrayList<>();
    byte[] image;

    FeedServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            if (f[0].equals("C")) {
                categories.put(Integer.parseInt(f[1]), f);
            } else if (f[0].equals("S")) {
                stories.add(f);
            } else if (f[0].equals("B")) {
                breaking.add(f);
            }
        }
        Comparator<String[]> newest = Comparator.comparingLong(f -> -Long.parseLong(f[3]));
        stories.sort(newest);
        breaking.sort(Comparator.comparingLong(f -> -Long.parseLong(f[1])));
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, 0x607D8B);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        image = png.toByteArray();
    }

    /** The answer to a path and query, or null for 404. */
    Object answer(String path, String query) {
        if (path.equals("/ar/categories.json")) {
            List<String> out = new ArrayList<>();
            for (String[] c : categories.values()) {
                out.add("{\"id\":" + c[1] + ",\"category\":" + str(c[2]) + ",\"type\":" + str(c[3])
                        + ",\"color\":" + str(c[4]) + ",\"parent_id\":" + c[5] + "}");
            }
            return array(out);
        }
        if (path.equals("/ar/hp.json")) {
            return storyList(null, "id_url");
        }
        if (path.equals("/ar/breakingnews.json")) {
            SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
            time.setTimeZone(TimeZone.getTimeZone("UTC"));
            List<String> out = new ArrayList<>();
            for (String[] b : breaking) {
                out.add("{\"news\":" + str(b[3]) + ",\"created\":" + str(b[1]) + ",\"created_time\":"
                        + str(time.format(new Date(Long.parseLong(b[1]) * 1000))) + ",\"hidden\":" + str(b[2]) + "}");
            }
            return array(out);
        }
        if (path.equals("/ar/search.json")) {
            String q = "";
            for (String p : (query == null ? "" : query).split("&")) {
                if (p.startsWith("q=")) {
                    q = URLDecoder.decode(p.substring(2), StandardCharsets.UTF_8).trim();
                }
            }
            List<String> out = new ArrayList<>();
            for (String[] s : stories) {
                boolean all = !q.isEmpty();
                for (String word : q.split("\\s+")) {
                    all &= s[9].contains(word) || s[10].contains(word);
                }
                if (all) {
                    out.add(story(s, "url"));
                }
            }
            return array(out);
        }
        if (path.startsWith("/news/large/")) {
            return image;
        }
        if (path.matches("/ar/item/\\d+\\.json")) {
            String id = path.substring(9, path.length() - 5);
            for (String[] s : stories) {
                if (s[1].equals(id)) {
                    return story(s, "url");
                }
            }
            return null;
        }
        if (path.matches("/ar/\\d+\\.json")) {
            int id = Integer.parseInt(path.substring(4, path.length() - 5));
            return categories.containsKey(id) ? storyList(id, "id_url") : null;
        }
        return null;
    }

    /** Stories of a category and of its subcategories (all stories when null), newest first. */
    String storyList(Integer category, String urlField) {
        List<String> out = new ArrayList<>();
        for (String[] s : stories) {
            int cat = Integer.parseInt(s[2]);
            if (category == null || cat == category
                    || Integer.parseInt(categories.get(cat)[5]) == category) {
                out.add(story(s, urlField));
            }
        }
        return array(out);
    }

    String story(String[] s, String urlField) {
        String[] c = categories.get(Integer.parseInt(s[2]));
        String[] parent = categories.get(Integer.parseInt(c[5]));
        return "{\"id\":" + str(s[1]) + ",\"title\":" + str(s[9]) + ",\"created\":" + str(s[3])
                + ",\"image\":" + str(s[4]) + ",\"flag_images\":" + str(s[5]) + ",\"flag_video\":" + str(s[6])
                + ",\"flag_audio\":" + str(s[7]) + ",\"" + urlField + "\":" + str(s[8])
                + ",\"category_id\":" + str(c[1]) + ",\"category\":" + str(c[2])
                + ",\"category_color\":" + str(c[4]) + ",\"parent_id\":" + str(c[5])
                + ",\"parent_category\":" + (parent == null ? "null" : str(parent[2]))
                + ",\"fulltext\":" + str(s[10]) + "}";
    }

    static String array(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    void handle(HttpExchange ex) throws IOException {
        Object body = answer(ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery());
        byte[] bytes;
        if (body == null) {
            bytes = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(404, bytes.length);
        } else {
            boolean png = body instanceof byte[];
            bytes = png ? (byte[]) body : ((String) body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", png ? "image/png" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
        }
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        FeedServer feeds = new FeedServer(args[0]);
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            try {
                feeds.handle(ex);
            } finally {
                ex.close();
            }
        });
        server.start();
        System.out.println("feed server on https://127.0.0.1:" + port);
    }
}
