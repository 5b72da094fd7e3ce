// Stand-in for the app's web service (the app's own server can't be had here): a plain JDK HTTP
// server answering by path on http and https (self-signed, standin.p12) and on one loopback port
// for the two service bases (G.WEBSITE_WEBSERVICE_COMMAND, G.MEMBERS_WEBSERVICE_COMMAND).
// Run with -Djdk.net.hosts.file=stubs/webservice/hosts so the host names in the code reach it.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** Password of standin.p12 (key and store). */
    public static final String KEYSTORE_PASSWORD = "standin";
    private static final Pattern MEMBERS = Pattern.compile("(?:/members)?/api/([A-Za-z]+)/?");
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9][A-Za-z0-9_.-]*");
    private static volatile Store store;

    /** Values for the preferences WEBSITE_WEBSERVICE_COMMAND and MEMBERS_WEBSERVICE_COMMAND. */
    public final String mainBase, membersBase;
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    });

    private StandInServer(int httpPort, int httpsPort) throws Exception {
        // A loopback address of its own (standin.address) lets several test runs share the machine.
        String address = System.getProperty("standin.address", "127.0.0.1");
        InetAddress lo = InetAddress.getByName(address);
        HttpServer service = HttpServer.create(new InetSocketAddress(lo, 0), 50);
        int servicePort = service.getAddress().getPort();
        mainBase = "http://" + address + ":" + servicePort + "/service.php?action=";
        membersBase = "http://" + address + ":" + servicePort + "/members/api";
        // The store field is static, so a second start swaps the data that every running server,
        // old or new, answers from.
        Store.clockOffset = 0;
        store = new Store(read("data.json"), mainBase, membersBase);
        servers.add(service);
        HttpServer http = null;
        if (httpPort >= 0) servers.add(http = HttpServer.create(new InetSocketAddress(lo, httpPort), 50));
        HttpsServer https = null;
        if (httpsPort >= 0) {
            https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            servers.add(https);
        }
        for (HttpServer s : servers) {
            s.createContext("/", this::handle);
            s.setExecutor(pool);
            s.start();
        }
        System.out.println("[standin] http " + (http == null ? -1 : http.getAddress().getPort()) + ", https "
                + (https == null ? -1 : https.getAddress().getPort()) + ", main " + mainBase + ", members " + membersBase);
    }

    /** Starts on the given ports (0 = a free port, negative = not started) plus a free loopback port for the service bases. */
    public static StandInServer start(int httpPort, int httpsPort) {
        try {
            return new StandInServer(httpPort, httpsPort);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80, args.length > 1 ? Integer.parseInt(args[1]) : 443);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- hooks for tests
    /** Last activation code the stand-in "sent by SMS" to this mobile (also written to stdout). */
    public static String lastActivationCode(String mobile) {
        synchronized (store) { return store.activationCodes.get(mobile); }
    }

    /** Records a purchase token as issued by billing (only a test's own call does this). */
    public static void addPurchase(String purchaseToken, String sku) {
        synchronized (store) { store.purchases.put(purchaseToken, sku); }
    }

    /** Messages received by /Support/ (form fields plus userid). */
    public static List<Map<String, String>> supportMessages() {
        synchronized (store) { return new ArrayList<>(store.support); }
    }

    /** Moves the stand-in's clock (activation-code expiry, coin days, ad and event windows); start() resets it. */
    public static void advanceClock(long ms) { Store.clockOffset += ms; }

    // ---------------------------------------------------------------- routing
    private void handle(HttpExchange x) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = x.getRequestURI().getPath();
            // The Host header, with its port stripped, goes with the path to the feed lookup, and
            // a missing header becomes the text "null".
            String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            Map<String, String> p = new LinkedHashMap<>();
            form(x.getRequestURI().getRawQuery(), p);
            try (InputStream in = x.getRequestBody()) {
                // Query fields go in first and body fields after, so a field sent both ways takes
                // the body's value, and every method is read alike.
                form(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            Matcher m = MEMBERS.matcher(path);
            String text;
            if (path.endsWith("/service.php")) {
                // A missing action reaches the store as the text "null", since remove gives null
                // and String.valueOf turns it into that text.
                text = store.main(String.valueOf(p.remove("action")), p);
                if (text != null && !text.startsWith("[") && !text.startsWith("{")) type = "text/html; charset=utf-8";
            } else if (m.matches()) {
                text = store.members(m.group(1), p);
            } else if (path.equals("/wp-json/webservice/event")) {
                text = store.events(p);
                if (text == null) { code = 401; text = "{\"code\":\"rest_forbidden\",\"message\":\"Invalid token.\",\"data\":{\"status\":401}}"; }
            } else {
                text = store.feed(host, path);
                if (text != null) type = "application/rss+xml; charset=utf-8";
            }
            if (text != null) {
                body = text.getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/Downloads/") && SAFE_NAME.matcher(name).matches()
                    && (name.toLowerCase().endsWith(".pdf") || store.knownFile(name))) {
                // Any .pdf name that passes SAFE_NAME gets a generated PDF whether or not
                // store.knownFile accepts it, while other names must be known files.
                type = "application/pdf";
                body = Media.pdf(name);
            } else if ((path.contains("/WebService/") || path.contains("/upload/") || path.startsWith("/Images/Articles/"))
                    && SAFE_NAME.matcher(name).matches() && name.toLowerCase().matches(".*\\.(png|jpe?g|gif|webp)")) {
                type = "image/png";
                body = path.contains("/WebService/") ? Media.png(name, 640, 100) : Media.png(name, 160, 160);
            } else {
                code = 404;
                type = "text/plain; charset=utf-8";
                body = "Not Found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[standin] " + x.getRequestMethod() + " " + x.getRequestURI() + " -> " + code);
        x.getResponseHeaders().set("Content-Type", type);
        boolean head = x.getRequestMethod().equals("HEAD");
        // HEAD gets the same status and type with length -1, which tells the JDK server to send no
        // body.
        x.sendResponseHeaders(code, head ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            // A pair without '=' gives the key with an empty value, pairs with an empty key are
            // dropped, and a later duplicate overwrites.
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            if (!k.isEmpty()) into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- files beside this class
    /** Reads a file of stubs/webservice: from the classpath, else from the working directory. */
    private static InputStream open(String name) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream(name);
        if (in != null) return in;
        File f = new File("stubs/webservice/" + name);
        if (!f.exists()) f = new File(System.getProperty("standin.dir", "."), name);
        return new FileInputStream(f);
    }

    private static String read(String name) throws IOException {
        try (InputStream in = open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = open("standin.p12")) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
