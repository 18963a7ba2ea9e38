/*
 * Stand-in for the app's backend: one HTTPS server on 127.0.0.1:443 answering every path the app
 * calls on its *.example hosts (the test JVM resolves them here through stubs/hosts and trusts
 * stubs/backend.p12). It runs in a JVM of its own, works from stubs/data.json and keeps the orders
 * posted to it in memory.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    private static Process process;
    private static JSONObject data;
    private static final Map<String, JSONArray> foodOrders = new HashMap<>();
    private static final Map<String, JSONArray> serviceOrders = new HashMap<>();
    private static int nextOrder = 1000;

    /**
     * Starts the server in a process of its own, once per JVM, and waits until it answers. It
     * stops with that JVM.
     */
    public static synchronized void start() throws Exception {
        if (process != null) {
            return;
        }
        process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "-Dstubs.dir=" + System.getProperty("stubs.dir", "stubs"),
                "-Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
                BackendServer.class.getName()).inheritIO().redirectInput(ProcessBuilder.Redirect.PIPE).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 443)) {
                return;
            } catch (java.io.IOException notYet) {
                if (i == 300 || !process.isAlive()) {
                    throw new IllegalStateException("the stand-in backend did not start", notYet);
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Serves until its standard input closes, that is until the JVM that started it ends.
     */
    public static void main(String[] args) throws Exception {
        String dir = System.getProperty("stubs.dir", "stubs");
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dir, "data.json")), StandardCharsets.UTF_8));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Paths.get(dir, "backend.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        while (System.in.read() != -1) {
            // Nothing is sent; the read ends when the parent does.
        }
        System.exit(0);
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int status = 200;
        String answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
            if (answer == null) {
                status = 404;
                answer = "Not Found";
            }
        } catch (Exception e) {
            status = 400;
            answer = "Bad request: " + e;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized String answer(String name, Map<String, String> form) throws Exception {
        switch (name) {
            case "Getvendor":
                return vendors(Double.parseDouble(form.get("Latitude")), Double.parseDouble(form.get("Longitude")));
            case "Getcategory":
                return filter("categories", form, "VendorID").toString();
            case "GetItem":
                return filter("items", form, "VendorID", "CategoryID").toString();
            case "WalletHistory":
                return filter("wallet", form, "UserID").toString();
            case "city":
                return data.getJSONArray("cities").toString();
            case "search":
                return new JSONObject().put("Product", filter("services", form, "product_sub_category")).toString();
            case "login":
                return login(form);
            case "generateChecksum":
                return checksum(form);
            case "CheckOut":
                return checkOut(form);
            case "UserOrderDetail":
                return foodOrders.getOrDefault(form.get("UserID"), new JSONArray()).toString();
            case "addtocart":
                return bookService(form);
            case "userorderlist":
                JSONArray orders = serviceOrders.get(form.get("user_id"));
                return orders == null ? "No Record Found" : orders.toString();
            default:
                return null;
        }
    }

    /**
     * Every vendor with its distance in km from the posted point; the app keeps those within 4.
     */
    private static String vendors(double latitude, double longitude) throws Exception {
        JSONArray vendors = data.getJSONArray("vendors");
        JSONArray answer = new JSONArray();
        for (int i = 0; i < vendors.length(); i++) {
            JSONObject vendor = new JSONObject(vendors.getJSONObject(i).toString());
            double dLat = Math.toRadians(vendor.getDouble("lat") - latitude);
            double dLng = Math.toRadians(vendor.getDouble("lng") - longitude);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude))
                    * Math.cos(Math.toRadians(vendor.getDouble("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
            double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            vendor.remove("lat");
            vendor.remove("lng");
            answer.put(vendor.put("distance", String.format(Locale.US, "%.2f", km)));
        }
        return answer.toString();
    }

    /**
     * The rows of a table whose fields equal the posted values of the same names.
     */
    private static JSONArray filter(String table, Map<String, String> form, String... keys) throws Exception {
        JSONArray rows = data.getJSONArray(table);
        JSONArray answer = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            boolean match = true;
            for (String key : keys) {
                match &= rows.getJSONObject(i).getString(key).equals(form.get(key));
            }
            if (match) {
                answer.put(rows.getJSONObject(i));
            }
        }
        return answer;
    }

    private static JSONObject find(String table, String key, String value) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put(key, value);
        return filter(table, form, key).getJSONObject(0);
    }

    private static String login(Map<String, String> form) throws Exception {
        JSONArray users = filter("users", form, "mobile", "password");
        if (users.length() == 0) {
            return new JSONObject().put("status", false).put("message", "Invalid mobile or password").toString();
        }
        return new JSONObject().put("status", true).put("ID", users.getJSONObject(0).getString("ID")).toString();
    }

    /**
     * SHA-256 over the posted fields, sorted by name, as "name=value" joined by "|".
     */
    private static String checksum(Map<String, String> form) throws Exception {
        if (form.get("ORDER_ID") == null || form.get("TXN_AMOUNT") == null) {
            throw new IllegalArgumentException("ORDER_ID and TXN_AMOUNT are required");
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('|');
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hash.append(String.format("%02x", b));
        }
        return new JSONObject().put("CHECKSUMHASH", hash.toString()).put("ORDER_ID", form.get("ORDER_ID")).put("payt_STATUS", "1").toString();
    }

    private static String today() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(new Date());
    }

    /**
     * Stores a paid cart as a food order of the user, its lines in the shape the order detail reads.
     */
    private static String checkOut(Map<String, String> form) throws Exception {
        String user = form.get("UserID");
        if (user == null || user.isEmpty()) {
            throw new IllegalArgumentException("UserID is required");
        }
        JSONArray cart = new JSONArray(form.get("itemCart"));
        String orderId = "F" + nextOrder++;
        JSONArray lines = new JSONArray();
        String vendorName = "";
        for (int i = 0; i < cart.length(); i++) {
            JSONObject line = cart.getJSONObject(i);
            JSONObject item = find("items", "ItemID", line.getString("ITEM_ID"));
            vendorName = find("vendors", "VendorID", line.getString("VENDOR_ID")).getString("VendorName");
            lines.put(new JSONObject().put("product_id", line.getString("ITEM_ID")).put("order_id", orderId)
                    .put("price", line.getString("total_item_price")).put("quantity", line.getString("productcount"))
                    .put("date", today()).put("Product", new JSONObject().put("product_name", item.getString("ItemName"))
                            .put("visit_charge", "0").put("image", item.getString("imageUrl"))));
        }
        JSONObject order = new JSONObject().put("OrderID", orderId).put("VendorName", vendorName)
                .put("OrderDate", today()).put("TotalAmount", form.get("grandTotal"))
                .put("DeliveryStatus", "active").put("OrderDetail", lines);
        foodOrders.computeIfAbsent(user, key -> new JSONArray()).put(order);
        return new JSONObject().put("status", true).put("OrderID", orderId).toString();
    }

    /**
     * Stores a booked service cart as an order of the user, in the shape the order history reads.
     */
    private static String bookService(Map<String, String> form) throws Exception {
        String user = form.get("user_id");
        if (user == null || user.isEmpty() || form.get("Product") == null) {
            return "failed";
        }
        String orderId = String.valueOf(nextOrder++);
        JSONArray products = new JSONArray(form.get("Product"));
        JSONArray lines = new JSONArray();
        double total = 0;
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            JSONObject service = find("services", "id", product.getString("product_id"));
            total += Integer.parseInt(product.getString("quantity")) * Double.parseDouble(product.getString("price"));
            lines.put(new JSONObject().put("product_id", product.getString("product_id")).put("order_id", orderId)
                    .put("price", product.getString("price")).put("quantity", product.getString("quantity"))
                    .put("date", form.get("date")).put("Product", new JSONObject().put("product_name", product.getString("name"))
                            .put("visit_charge", service.getString("visit_charge")).put("image", product.getString("image"))));
        }
        JSONObject order = new JSONObject().put("id", orderId).put("order_no", "S" + orderId)
                .put("totel", String.valueOf(total))
                .put("detail", form.get("line1") + ", " + form.get("line2") + ", " + form.get("city") + " " + form.get("pincode"))
                .put("book_date", form.get("date")).put("assign_partnner", "").put("assign_channel_partnner", "")
                .put("accept", "0").put("order_status", "0").put("admin", "").put("time", form.get("time"))
                .put("otp", "").put("payment_status", form.get("payment_status")).put("date", today())
                .put("address_id", form.get("city_id")).put("extra_item_cost", "").put("final_totel", "");
        serviceOrders.computeIfAbsent(user, key -> new JSONArray())
                .put(new JSONObject().put("Order", order).put("OrderDetail", lines));
        return "Record Save";
    }
}
