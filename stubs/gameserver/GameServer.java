package gameserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's server, which is not part of this project. It keeps players, farms,
 * fields, apartments, offices and the sale lists in memory and answers the app's Retrofit calls
 * (RegistrationService, FarmService, FieldService, ApartmentOfficeService, Statistics) in the JSON
 * shapes the Model* classes read. Every answer is computed from the calls made before it.
 * <p>
 * The app's fixed hosts reach it through the JVM's http.proxyHost / http.proxyPort; requests then
 * arrive with the full URL, and only the part after the ".svc" segment is read. HTTPS hosts come
 * through https.proxyHost / https.proxyPort as a CONNECT tunnel to the same calls over TLS, with a
 * certificate for {@link #TLS_HOST} that the JDK's keytool makes once per process and that the
 * process then trusts.
 * Prices move only where a call carries them (buying from a player); buying new and selling now
 * leave balances alone.
 */
public class GameServer {

    /** Bank account of a new player. */
    public static final long START_BALANCE = 1000000;

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** The host of the app's HTTPS calls, which the stand-in's certificate names. */
    public static final String TLS_HOST = "service.app.example";
    private static final String KEY_PASSWORD = "gameserver";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private int nextId = 1;

    private final List<Map<String, Object>> players = new ArrayList<>();
    private final List<Map<String, Object>> farms = new ArrayList<>();
    private final List<Map<String, Object>> fields = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> buildings = new LinkedHashMap<>();
    /** Per kind ("Apartment", "Office"): building id to sale price. */
    private final Map<String, Map<Integer, Long>> sales = new LinkedHashMap<>();

    private GameServer(int port) throws IOException {
        for (String kind : Arrays.asList("Apartment", "Office")) {
            buildings.put(kind, new ArrayList<Map<String, Object>>());
            sales.put(kind, new LinkedHashMap<Integer, Long>());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        https.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptTunnels);
    }

    /** The key and certificate for TLS_HOST, made with keytool on the first call in a process. */
    private static synchronized File keyStore() throws IOException {
        String made = System.getProperty("gameserver.keystore");
        if (made != null) {
            return new File(made);
        }
        File file = new File(System.getProperty("java.io.tmpdir"), "gameserver-" + ProcessHandle.current().pid() + ".p12");
        file.delete();
        file.deleteOnExit();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "gameserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + TLS_HOST, "-ext", "SAN=dns:" + TLS_HOST, "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", KEY_PASSWORD).redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        System.setProperty("gameserver.keystore", file.getPath());
        return file;
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(keyStore())) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_PASSWORD.toCharArray());
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, KEY_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    /** Takes CONNECT requests until stop() closes the tunnel port. */
    private void acceptTunnels() {
        try {
            while (true) {
                Socket app = tunnel.accept();
                daemon(() -> connect(app));
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    /** Answers one CONNECT, then passes the bytes both ways between the app and the HTTPS server. */
    private void connect(Socket app) {
        try (Socket client = app; Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder request = new StringBuilder();
            while (request.indexOf("\r\n\r\n") < 0) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                request.append((char) b);
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> pass(server, client));
            pass(client, server);
        } catch (IOException e) {
            // either side hung up
        }
    }

    private static void pass(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side hung up
        }
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    /**
     * Points the JVM's HTTP and HTTPS proxies, and so the app's fixed hosts, at this server, and
     * has the JVM trust its certificate.
     */
    public GameServer useAsProxy() throws IOException {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", keyStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", KEY_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        https.stop(0);
        tunnel.close();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object answer;
        try {
            // "/FieldService.svc/newField/5/3/1": method and arguments follow the service segment
            String[] parts = exchange.getRequestURI().getRawPath().split("/");
            List<String> args = new ArrayList<>();
            for (int i = 3; i < parts.length; i++) {
                args.add(URLDecoder.decode(parts[i].replace("+", "%2B"), "UTF-8"));
            }
            synchronized (this) {
                answer = parts.length > 2 ? call(parts[2], args) : null;
            }
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] body = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one call, or null for an unknown call (404). */
    private Object call(String method, List<String> a) {
        switch (method) {
            // RegistrationService
            case "newUser":
                return result("createNewUserResult", newUser(a.get(0), a.get(1), a.get(2), a.get(3)) ? 1 : 0);
            case "userLogin":
                return a.size() == 1
                        ? result("userLoginByIdResult", login(find(players, "Id", num(a.get(0)))))
                        : result("userLoginByMailResult", login(player(a.get(0), a.get(1))));
            case "userLoginGoogle":
                Map<String, Object> google = player(a.get(0), a.get(1));
                if (google == null && newUser(a.get(2), a.get(0), a.get(1), "0")) {
                    google = player(a.get(0), a.get(1));
                }
                return result("userLoginGoogleResult", login(google));
            case "getAllUserList":
                return result("getUserListResult", players);
            // Statistics
            case "billionariesTop100":
                List<Map<String, Object>> ranking = ranking();
                return result("billionariesTop100Result", ranking.subList(0, Math.min(100, ranking.size())));
            case "billionariesAll":
                return result("billionariesResult", ranking());
            // FarmService
            case "getUserFarmList":
                return result("getUserFarmsResult", owned(farms, num(a.get(0))));
            case "newFarm":
                return result("newFarmResult", newFarm(num(a.get(0)), num(a.get(1)), num(a.get(2))));
            case "updateFarm":
                Map<String, Object> farm = find(farms, "Id", num(a.get(0)));
                if (farm != null) {
                    farm.put("FarmName", a.get(1));
                    farm.put("Product", num(a.get(2)));
                }
                return result("updateFarmResult", farm != null);
            // FieldService
            case "getUserAllFieldList":
                return result("getUserAllFiledResult", owned(fields, num(a.get(0))));
            case "newField":
                return result("newFieldResult", newField(num(a.get(0)), num(a.get(1)), num(a.get(2))));
            // ApartmentOfficeService
            case "getUserAllApartmentList":
                return result("getUserAllApartmentResult", owned(buildings.get("Apartment"), num(a.get(0))));
            case "getUserAllOfficesList":
                return result("getUserAllOfficesResult", owned(buildings.get("Office"), num(a.get(0))));
            case "getApartmentsForSaleList":
                return result("getApartmentsForSaleListResult", saleList("Apartment"));
            case "getOfficesForSaleList":
                return result("getOfficesForSaleListResult", saleList("Office"));
            default:
                return buildingCall(method, a);
        }
    }

    /** The calls that act on one apartment or office: "<verb>Apartment" or "<verb>Office". */
    private Object buildingCall(String method, List<String> a) {
        String kind = method.endsWith("Apartment") ? "Apartment" : method.endsWith("Office") ? "Office" : null;
        if (kind == null) {
            return null;
        }
        String verb = method.substring(0, method.length() - kind.length());
        List<Map<String, Object>> list = buildings.get(kind);
        Map<Integer, Long> onSale = sales.get(kind);
        int id = num(a.get(0));
        Map<String, Object> building = find(list, "Id", id);
        boolean done;
        switch (verb) {
            case "new":
                done = canBuy(id, num(a.get(2)));
                if (done) {
                    list.add(item(id, "City", num(a.get(1)), "Type", num(a.get(2)),
                            "Rent", num(a.get(2)) * ("Apartment".equals(kind) ? 120 : 80)));
                }
                break;
            case "buy":
                // OfficeId / SellerId / NewUserId / Price
                Map<String, Object> seller = find(players, "Id", num(a.get(1)));
                Map<String, Object> buyer = find(players, "Id", num(a.get(2)));
                long price = Long.parseLong(a.get(3));
                done = building != null && onSale.containsKey(id) && onSale.get(id) == price
                        && seller != null && building.get("UserId").equals(seller.get("Id"))
                        && buyer != null && buyer != seller && (long) buyer.get("BankAccount") >= price;
                if (done) {
                    onSale.remove(id);
                    building.put("UserId", buyer.get("Id"));
                    buyer.put("BankAccount", (long) buyer.get("BankAccount") - price);
                    seller.put("BankAccount", (long) seller.get("BankAccount") + price);
                }
                break;
            case "sellNow":
                // OfficeId / UserId / Type
                done = building != null && building.get("UserId").equals(num(a.get(1)))
                        && building.get("Type").equals(num(a.get(2)));
                if (done) {
                    list.remove(building);
                    onSale.remove(id);
                }
                break;
            case "sellOut":
                done = building != null && !onSale.containsKey(id);
                if (done) {
                    onSale.put(id, Long.parseLong(a.get(1)));
                }
                break;
            case "updateSell":
                done = onSale.containsKey(id);
                if (done) {
                    onSale.put(id, Long.parseLong(a.get(1)));
                }
                break;
            case "deleteSell":
                done = onSale.remove(id) != null;
                break;
            default:
                return null;
        }
        return result(method + "Result", done);
    }

    private boolean newUser(String userName, String mail, String password, String country) {
        if (find(players, "Email", mail) != null) {
            return false;
        }
        Map<String, Object> player = item(0, "UserName", userName, "Email", mail, "Password", password,
                "Country", num(country), "LastLogin", null, "BankAccount", START_BALANCE);
        player.remove("UserId");
        players.add(player);
        return true;
    }

    private Map<String, Object> player(String mail, String password) {
        for (Map<String, Object> p : players) {
            if (p.get("Email").equals(mail) && p.get("Password").equals(password)) {
                return p;
            }
        }
        return null;
    }

    private Map<String, Object> login(Map<String, Object> player) {
        if (player != null) {
            player.put("LastLogin", now());
        }
        return player;
    }

    /** A new farm, field or building needs a known player and a size or type of 1 to 3. */
    private boolean canBuy(int userId, int sizeOrType) {
        return find(players, "Id", userId) != null && sizeOrType >= 1 && sizeOrType <= 3;
    }

    private boolean newFarm(int userId, int city, int size) {
        if (!canBuy(userId, size)) {
            return false;
        }
        Map<String, Object> farm = item(userId, "City", city, "Size", size, "Product", 0, "LastHarvest", null);
        farm.put("FarmName", "Farm " + farm.get("Id"));
        farms.add(farm);
        return true;
    }

    private boolean newField(int userId, int city, int size) {
        if (!canBuy(userId, size)) {
            return false;
        }
        Map<String, Object> field = item(userId, "City", city, "Size", size);
        field.put("OpenAt", field.get("CreatedAt"));
        field.put("Now", now());
        fields.add(field);
        return true;
    }

    private List<Map<String, Object>> ranking() {
        List<Map<String, Object>> ranking = new ArrayList<>();
        for (Map<String, Object> p : players) {
            Map<String, Object> entry = result("UserName", p.get("UserName"));
            entry.put("BankAccount", p.get("BankAccount"));
            ranking.add(entry);
        }
        ranking.sort(Comparator.comparing((Map<String, Object> p) -> (Long) p.get("BankAccount")).reversed());
        return ranking;
    }

    private List<Map<String, Object>> saleList(String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> sale : sales.get(kind).entrySet()) {
            Map<String, Object> entry = new LinkedHashMap<>(find(buildings.get(kind), "Id", sale.getKey()));
            entry.put("Price", sale.getValue());
            list.add(entry);
        }
        return list;
    }

    /** A new record with a fresh server id, its owner, its creation date and the given pairs. */
    private Map<String, Object> item(int userId, Object... pairs) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("Id", nextId++);
        item.put("UserId", userId);
        item.put("CreatedAt", now());
        for (int i = 0; i < pairs.length; i += 2) {
            item.put((String) pairs[i], pairs[i + 1]);
        }
        return item;
    }

    private static List<Map<String, Object>> owned(List<Map<String, Object>> list, int userId) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> item : list) {
            if (item.get("UserId").equals(userId)) {
                result.add(item);
            }
        }
        return result;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> item : list) {
            if (item.get(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, Object> result(String key, Object value) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(key, value);
        return result;
    }

    private static int num(String text) {
        return Integer.parseInt(text);
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }
}
