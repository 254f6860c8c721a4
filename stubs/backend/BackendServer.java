// Stand-in for the app's backend (configs.php, get.php and its images). It is NOT the real service:
// a small local HTTPS server that answers the same requests from the files in data/, for trying the
// app on this machine.
//
// Start (JDK 17, single-file launch):
//   java -Dwallpaper.key=KEY -Dwallpaper.iv=IV -Dwallpaper.token_prefix=PREFIX \
//        stubs/backend/BackendServer.java --keystore KEYSTORE.p12 --storepass PW [--port N] [--data DIR]
// It binds 127.0.0.1, prints one line "PORT <n>" once listening, and serves until killed.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_-]+");
    private static final Pattern ESCAPE = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)");
    private static final Pattern SPECIAL = Pattern.compile("[\"\\\\\\x00-\\x1f]");
    private static final Pattern IMAGE_PATH = Pattern.compile("/img/([A-Za-z0-9_-]+?)(_thumb)?\\.jpg");
    private static final String USAGE = "usage: java -Dwallpaper.key=.. -Dwallpaper.iv=.. -Dwallpaper.token_prefix=.."
            + " BackendServer.java --keystore FILE.p12 --storepass PW [--port N] [--data DIR]";

    private static String key;
    private static String iv;
    private static String tokenPrefix;
    private static Path dataDir;
    private static int port;

    public static void main(String[] args) throws Exception {
        key = requireSetting("wallpaper.key");
        iv = requireSetting("wallpaper.iv");
        tokenPrefix = requireSetting("wallpaper.token_prefix");
        if (iv.getBytes(StandardCharsets.ISO_8859_1).length != 16) {
            fail("wallpaper.iv must be 16 characters");
        }
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i < args.length; i += 2) {
            if (!args[i].matches("--(port|keystore|storepass|data)") || i + 1 >= args.length) {
                fail(USAGE);
            }
            options.put(args[i], args[i + 1]);
        }
        if (!options.containsKey("--keystore") || !options.containsKey("--storepass")) {
            fail(USAGE);
        }
        port = Integer.parseInt(options.getOrDefault("--port", "0"));
        // By default the data folder beside this source file (or beside the compiled class folder).
        Path here = Path.of(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        dataDir = options.containsKey("--data") ? Path.of(options.get("--data")) : here.getParent().resolve("data");
        System.setProperty("java.awt.headless", "true");

        char[] storepass = options.get("--storepass").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(options.get("--keystore")))) {
            store.load(in, storepass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, storepass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
        HttpsServer server = HttpsServer.create(address, 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        port = server.getAddress().getPort();
        System.out.println("PORT " + port);
        System.out.flush();
    }

    private static String requireSetting(String name) {
        String value = System.getProperty(name);
        if (value == null) {
            fail("missing setting: pass -D" + name + "=... on the java command line");
        }
        return value;
    }

    private static void fail(String message) {
        System.err.println("BackendServer: " + message);
        System.exit(2);
    }

    private static void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher image = IMAGE_PATH.matcher(path);
            if (path.endsWith("/api/configs.php") || path.endsWith("/api/get.php")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!validToken(jsonField(body, "token"))) {
                    sendJson(exchange, 403, error("missing or invalid token"));
                } else if (path.endsWith("/api/configs.php")) {
                    sendConfig(exchange, jsonField(body, "config"));
                } else {
                    sendPhotos(exchange);
                }
            } else if (image.matches()) {
                sendImage(exchange, image.group(1), image.group(2) != null);
            } else {
                sendJson(exchange, 404, error("not found"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (exchange.getResponseCode() == -1) {
                    sendJson(exchange, 500, error("server error"));
                }
            } catch (IOException ignored) {
                // The client is gone.
            }
        } finally {
            exchange.close();
        }
    }

    private static void sendConfig(HttpExchange exchange, String name) throws IOException {
        Path file = dataFile("configs", name, ".json");
        if (file == null) {
            sendJson(exchange, 404, error("unknown config"));
        } else {
            // "{server}" in a config file stands for this server's own address (e.g. app icons).
            sendJson(exchange, 200, Files.readString(file).replace("{server}", "https://localhost:" + port));
        }
    }

    private static void sendPhotos(HttpExchange exchange) throws Exception {
        Path file = dataFile("photos", queryParam(exchange, "topic"), ".tsv");
        String offsetText = queryParam(exchange, "offset");
        if (file == null) {
            sendJson(exchange, 404, error("unknown topic"));
            return;
        }
        List<String[]> photos = readPhotos(file);
        int offset = offsetText != null && offsetText.matches("\\d{1,9}") ? Integer.parseInt(offsetText) : 0;
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = offset; i < photos.size(); i++) {
            String[] photo = photos.get(i);
            String url = "https://localhost:" + port + "/img/" + photo[0];
            json.append(i > offset ? "," : "")
                    .append("{\"thumb\":").append(quote(encrypt(url + "_thumb.jpg")))
                    .append(",\"opath\":").append(quote(encrypt(url + ".jpg")))
                    .append(",\"album\":").append(quote(photo[1]))
                    .append(",\"created\":").append(quote(photo[2])).append("}");
        }
        json.append("],\"totalCount\":").append(photos.size()).append("}");
        sendJson(exchange, 200, json.toString());
    }

    private static void sendImage(HttpExchange exchange, String id, boolean thumb) throws IOException {
        String color = null;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dataDir.resolve("photos"), "*.tsv")) {
            for (Path file : files) {
                for (String[] photo : readPhotos(file)) {
                    color = photo[0].equals(id) ? photo[3] : color;
                }
            }
        }
        if (color == null) {
            sendJson(exchange, 404, error("unknown image"));
            return;
        }
        BufferedImage image = new BufferedImage(thumb ? 135 : 540, thumb ? 240 : 960, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        send(exchange, 200, "image/jpeg", jpeg.toByteArray());
    }

    // data/<folder>/<name><ext>, or null when the name is not a plain name or the file is missing.
    private static Path dataFile(String folder, String name, String ext) {
        if (name == null || !NAME.matcher(name).matches()) {
            return null;
        }
        Path file = dataDir.resolve(folder).resolve(name + ext);
        return Files.isRegularFile(file) ? file : null;
    }

    // One photo a line: id, album (lower case), created (yyyy-MM-dd), color (#RRGGBB), tab-separated.
    // Lines starting with '#' and incomplete lines are skipped. Read again on every request.
    private static List<String[]> readPhotos(Path file) throws IOException {
        List<String[]> photos = new ArrayList<>();
        for (String line : Files.readAllLines(file)) {
            String[] fields = line.strip().split("\t");
            if (!line.strip().startsWith("#") && fields.length >= 4) {
                photos.add(fields);
            }
        }
        return photos;
    }

    // Valid when it decrypts to the token prefix followed by a yyyyMMddHHmmss time.
    private static boolean validToken(String token) {
        try {
            byte[] plain = aes(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(token));
            String text = new String(plain, StandardCharsets.UTF_8);
            return text.startsWith(tokenPrefix) && text.substring(tokenPrefix.length()).matches("\\d{14}");
        } catch (Exception e) {
            return false;
        }
    }

    // As the app's Cipher.encrypt: AES/CBC, Base64 in Android's DEFAULT form (76-char lines, each
    // ending with a newline).
    private static String encrypt(String text) throws Exception {
        byte[] encrypted = aes(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(encrypted) + "\n";
    }

    // The key is padded with '0' or cut to 16 characters, as the app's Cipher does.
    private static Cipher aes(int mode) throws Exception {
        String k = key.length() < 16 ? (key + "0000000000000000").substring(0, 16) : key.substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(mode, new SecretKeySpec(k.getBytes(StandardCharsets.ISO_8859_1), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.ISO_8859_1)));
        return cipher;
    }

    // A string field of a flat JSON object, unescaped; null when it is absent or not a string.
    private static String jsonField(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) {
            return null;
        }
        return ESCAPE.matcher(m.group(1)).replaceAll(e -> Matcher.quoteReplacement(unescape(e.group(1))));
    }

    // One JSON escape without its backslash: "uXXXX", one of "bfnrt", or a character that stands
    // for itself ('"', '\\', '/').
    private static String unescape(String escape) {
        if (escape.length() == 5) {
            return String.valueOf((char) Integer.parseInt(escape.substring(1), 16));
        }
        int simple = "bfnrt".indexOf(escape);
        return simple >= 0 ? "\b\f\n\r\t".substring(simple, simple + 1) : escape;
    }

    private static String queryParam(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(query == null ? "" : query);
        return m.find() ? URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) : null;
    }

    // A JSON string literal: newline as \n; quotes, backslashes, other control characters as unicode escapes.
    private static String quote(String s) {
        String escaped = SPECIAL.matcher(s).replaceAll(c -> c.group().equals("\n") ? "\\\\n"
                : String.format("\\\\u%04x", (int) c.group().charAt(0)));
        return "\"" + escaped + "\"";
    }

    private static String error(String message) {
        return "{\"error\":" + quote(message) + "}";
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
