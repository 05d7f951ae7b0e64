package shopbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the shop's backend, which can't be had here: one HTTPS server on 127.0.0.1:443 that
 * answers the app's /api/rest/ paths under all its host names (stubs/hosts maps them here). Its
 * certificate, for those names, is made by the JDK's keytool at start, and this JVM is told to
 * trust it (javax.net.ssl.trustStore), so the app's TLS checks run as they would. It starts from
 * stubs/seed.json and keeps its state in memory: customers, OTPs, wallets, orders and
 * reviews. The payment pages are a plain stand-in of the billing service: PayPal's return answers
 * "not completed" unless a test has set the state's "paid" to true.
 */
public class ShopBackend {

    private static JsonObject state;
    private static final SecureRandom random = new SecureRandom();
    /** Guards only the stand-in's own throwaway key store. */
    private static final String STORE_PASSWORD = "stand-in";

    /** Starts the server once per JVM, from the seed. */
    public static synchronized void start() throws IOException {
        if (state != null) {
            return;
        }
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server.createContext("/", ShopBackend::handle);
            server.start();
        } catch (BindException alreadyRunning) {
            // another copy in this JVM answers already
        }
    }

    /** A new key and self-signed certificate for the names in stubs/hosts, trusted by this JVM. */
    private static SSLContext tls() throws IOException {
        Path store = Files.createTempDirectory("shop-backend").resolve("tls.p12");
        String names = "";
        for (String name : new String(Files.readAllBytes(Paths.get("stubs/hosts")), StandardCharsets.UTF_8).trim().split("\\s+")) {
            if (name.contains(".example")) {
                names += (names.isEmpty() ? "" : ",") + "dns:" + name;
            }
        }
        try {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                    "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD, "-alias", "shop",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=shop backend stand-in", "-ext", "SAN=" + names)
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make the stand-in's certificate");
            }
            // These settings apply to the whole JVM and take effect only if its default SSL
            // context has not been built yet, so start must run before the app's first HTTPS call.
            System.setProperty("javax.net.ssl.trustStore", store.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The live state, for a test that sets up a case (such as "paid") or reads what was stored. */
    public static JsonObject data() {
        return state;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject body = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonElement parsed = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        try {
            synchronized (ShopBackend.class) {
                if (path.endsWith(".php")) {
                    // The payment page only echoes the raw query as the amount and links to
                    // cancel; nothing is charged.
                    send(exchange, 200, "text/html", "<html><body><h1>Payment</h1><p>Amount: "
                            + exchange.getRequestURI().getQuery() + "</p><a href=\"/paymentcancel\">Cancel</a></body></html>");
                } else if (path.contains("paymentsuccess") || path.contains("paymentcancel")) {
                    // Success needs both the success path and the state's paid set to true; cancel
                    // always gives code 0 and no data, and the token and payer id are random.
                    boolean paid = state.get("paid").getAsBoolean() && path.contains("paymentsuccess");
                    JsonObject answer = new JsonObject();
                    answer.addProperty("code", paid ? 1 : 0);
                    answer.addProperty("message", paid ? "payment completed" : "payment not completed");
                    if (paid) {
                        JsonObject data = new JsonObject();
                        data.addProperty("token", "EC-" + UUID.randomUUID());
                        data.addProperty("PayerID", "P" + random.nextInt(1000000));
                        answer.add("data", data);
                    }
                    send(exchange, 200, "application/json", answer.toString());
                } else if (path.startsWith("/api/rest/")) {
                    rest(exchange, path.substring("/api/rest/".length()).split("/"), body);
                } else {
                    json(exchange, 404, false, "Not found", null);
                }
            }
        } catch (RuntimeException e) {
            json(exchange, 400, false, "Bad request: " + e, null);
        }
    }

    private static void rest(HttpExchange exchange, String[] p, JsonObject body) throws IOException {
        // POST requests get a prefixed key, so the same path can read by GET and write by POST; a
        // POST to an unlisted path is answered 404.
        String post = body == null ? "" : "POST ";
        switch (post + p[0]) {
            case "locations":
            case "products":
            case "loyality":
            case "notification":
                json(exchange, 200, true, "", state.get(p[0]));
                return;
            case "arealist": {
                JsonObject data = new JsonObject();
                data.add("area_flag", state.get("area_flag"));
                JsonArray lists = new JsonArray();
                lists.add(state.get("areas"));
                data.add("area_list", lists);
                json(exchange, 200, true, "", data);
                return;
            }
            case "ordertime": {
                JsonObject data = new JsonObject();
                JsonArray days = new JsonArray();
                days.add(state.get("order_time"));
                data.add("order_time", days);
                json(exchange, 200, true, "", data);
                return;
            }
            case "zipcodecheck": {
                boolean delivers = p.length > 1 && state.getAsJsonArray("delivery_zips").contains(new Gson().toJsonTree(p[1]));
                JsonObject data = new JsonObject();
                data.addProperty("validFlag", delivers ? "1" : "0");
                data.add("deliverMsg", state.get(delivers ? "deliver_ok" : "deliver_no"));
                json(exchange, 200, true, "", data);
                return;
            }
            case "walletbal": {
                JsonObject data = state.getAsJsonObject("wallet_rule").deepCopy();
                data.addProperty("balance", balance(p[1]).toPlainString());
                json(exchange, 200, true, "", data);
                return;
            }
            case "apicountry":
                json(exchange, 200, true, "", state.get("countries"));
                return;
            case "apistate": {
                JsonElement states = state.getAsJsonObject("states").get(p[1]);
                json(exchange, 200, true, "", states == null ? new JsonArray() : states);
                return;
            }
            case "setting":
                json(exchange, 200, true, "", state.get("payment_options"));
                return;
            case "smsotpsend": {
                // Four digits, zero padded (7 becomes 0007); nothing is sent by SMS, the code is
                // only printed and kept per number.
                String otp = String.format("%04d", random.nextInt(10000));
                state.getAsJsonObject("otps").addProperty(p[1], otp);
                System.out.println("[shop backend] OTP for " + p[1] + ": " + otp);
                json(exchange, 200, true, "OTP sent", flag("1", "An OTP has been sent to " + p[1]));
                return;
            }
            case "smsotpcheck": {
                JsonElement expected = state.getAsJsonObject("otps").get(p[1]);
                // Stored codes are never removed, so a code checks out again until a new one is
                // sent to that number.
                boolean right = expected != null && p.length > 2 && expected.getAsString().equals(p[2]);
                String msg = right ? "Mobile number verified" : "The OTP you entered is wrong";
                json(exchange, 200, right, msg, flag(right ? "1" : "0", msg));
                return;
            }
            case "POST apicustomer":
                register(exchange, body);
                return;
            case "POST apilogin":
                login(exchange, body);
                return;
            case "POST dininbill": {
                BigDecimal amount = new BigDecimal(body.get("amount").getAsString());
                BigDecimal credit = earn(body.get("customer_id").getAsString(), amount);
                json(exchange, 200, true, "Bill " + body.get("bill_no").getAsString() + " received; credited " + credit.toPlainString(), null);
                return;
            }
            case "POST apiorder":
                order(exchange, body);
                return;
            case "orderlist":
                json(exchange, 200, true, "", orders(p[1]));
                return;
            case "adam_testimonials":
                json(exchange, 200, true, "", state.get("testimonials"));
                return;
            case "POST adam_testimonials": {
                JsonObject review = new JsonObject();
                review.add("name", body.get("name"));
                review.add("description", body.get("description"));
                state.getAsJsonArray("testimonials").add(review);
                json(exchange, 200, true, "Thank you for your review", null);
                return;
            }
            default:
                json(exchange, 404, false, "Not found", null);
        }
    }

    private static JsonObject flag(String flag, String msg) {
        JsonObject data = new JsonObject();
        data.addProperty("flag", flag);
        data.addProperty("msg", msg);
        return data;
    }

    private static JsonObject customerBy(String key, String value) {
        for (JsonElement customer : state.getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(value)) {
                return customer.getAsJsonObject();
            }
        }
        return null;
    }

    /** Answers 200 with the message, as JSON, in the Location header: that is where the app reads it. */
    private static void register(HttpExchange exchange, JsonObject body) throws IOException {
        JsonObject message = new JsonObject();
        String email = body.get("email").getAsString();
        if (customerBy("email", email) != null) {
            message.addProperty("message", "A customer with the e-mail " + email + " is already registered");
        } else {
            JsonObject customer = body.deepCopy();
            // Ids count from the list size, so two existing customers give "3".
            customer.addProperty("customer_id", String.valueOf(state.getAsJsonArray("customers").size() + 1));
            customer.addProperty("token", UUID.randomUUID().toString());
            customer.addProperty("secret", UUID.randomUUID().toString());
            state.getAsJsonArray("customers").add(customer);
            message.addProperty("message", "Thank you for registering with us");
        }
        exchange.getResponseHeaders().set("Location", message.toString());
        json(exchange, 200, true, message.get("message").getAsString(), null);
    }

    private static void login(HttpExchange exchange, JsonObject body) throws IOException {
        JsonObject customer = customerBy("email", body.get("email").getAsString());
        // The e-mail match ignores case; the password must equal the stored text exactly.
        if (customer == null || !customer.get("password").getAsString().equals(body.get("password").getAsString())) {
            json(exchange, 200, false, "Invalid e-mail or password", null);
            return;
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"customer_id", "email", "firstname", "lastname", "token", "secret"}) {
            data.add(key, customer.get(key));
        }
        json(exchange, 200, true, "Logged in", data);
    }

    private static BigDecimal balance(String customerId) {
        JsonElement balance = state.getAsJsonObject("wallets").get(customerId);
        return balance == null ? BigDecimal.ZERO : balance.getAsBigDecimal();
    }

    /** Credits order_percent of an amount over order_amount to a known customer's wallet. */
    private static BigDecimal earn(String customerId, BigDecimal amount) {
        JsonObject rule = state.getAsJsonObject("wallet_rule");
        if ("0".equals(customerId) || amount.compareTo(rule.get("order_amount").getAsBigDecimal()) <= 0) {
            return BigDecimal.ZERO;
        }
        // Truncated to whole units: 455 at 5 percent gives 2275 / 100 = 22.
        BigDecimal credit = amount.multiply(rule.get("order_percent").getAsBigDecimal()).divide(BigDecimal.valueOf(100), 0, RoundingMode.DOWN);
        state.getAsJsonObject("wallets").addProperty(customerId, balance(customerId).add(credit));
        return credit;
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonElement item : state.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no " + list + " " + value);
    }

    /**
     * Stores the order the app sent: products as [{itemId: "qty|instructions"}], customOption as
     * [{itemId: "toppingIds|modifierIds"}]; the redeemed points come off the customer's wallet.
     */
    private static void order(HttpExchange exchange, JsonObject body) throws IOException {
        JsonObject customer = customerBy("email", body.get("userEmail").getAsString());
        String customerId = customer == null ? "0" : customer.get("customer_id").getAsString();
        BigDecimal redeem = body.has("redeemPoint") && !body.get("redeemPoint").isJsonNull()
                && !body.get("redeemPoint").getAsString().isEmpty() ? new BigDecimal(body.get("redeemPoint").getAsString()) : BigDecimal.ZERO;
        if (redeem.compareTo(balance(customerId)) > 0) {
            json(exchange, 200, false, "Redeemed points exceed the wallet balance", null);
            return;
        }
        JsonArray items = new JsonArray();
        BigDecimal subtotal = BigDecimal.ZERO;
        for (JsonElement line : body.getAsJsonArray("products")) {
            for (String itemId : line.getAsJsonObject().keySet()) {
                String[] qtyAndNote = line.getAsJsonObject().get(itemId).getAsString().split("\\|", -1);
                JsonObject product = find("products", "entity_id", itemId);
                BigDecimal price = product.get("final_price_with_tax").getAsBigDecimal();
                JsonObject item = new JsonObject();
                item.add("name", product.get("name"));
                item.addProperty("qty_ordered", qtyAndNote[0]);
                item.addProperty("comments", qtyAndNote.length > 1 && !"null".equals(qtyAndNote[1]) ? qtyAndNote[1] : "");
                JsonArray options = new JsonArray();
                JsonArray custom = body.has("customOption") ? body.getAsJsonArray("customOption") : new JsonArray();
                for (JsonElement chosen : custom) {
                    JsonElement ids = chosen.getAsJsonObject().get(itemId);
                    String[] parts = ids == null ? new String[0] : ids.getAsString().split("\\|");
                    // Only the modifier ids after the bar are priced; the topping ids before it
                    // are ignored.
                    for (String optionId : parts.length > 1 ? parts[1].split(",") : new String[0]) {
                        JsonObject option = find("options", "optionId", optionId.trim());
                        JsonObject shown = new JsonObject();
                        shown.add("label", option.get("title"));
                        shown.add("value", option.get("price"));
                        options.add(shown);
                        price = price.add(option.get("price").getAsBigDecimal());
                    }
                }
                item.add("additional_options", options);
                item.addProperty("price", price.toPlainString());
                items.add(item);
                // Each line adds (base price + its options) times quantity: 100 with a 20 option
                // at quantity 2 adds 240.
                subtotal = subtotal.add(price.multiply(new BigDecimal(qtyAndNote[0])));
            }
        }
        state.getAsJsonObject("wallets").addProperty(customerId, balance(customerId).subtract(redeem));
        // The wallet earns on the subtotal before the redeemed points are taken off the total.
        earn(customerId, subtotal);
        JsonObject order = new JsonObject();
        order.addProperty("customer_id", customerId);
        // Order numbers start at 100000001 and follow the stored count.
        order.addProperty("increment_id", String.valueOf(100000001 + state.getAsJsonArray("orders").size()));
        order.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("grand_total", subtotal.subtract(redeem).toPlainString());
        order.addProperty("status", "cashondelivery".equals(body.get("paymentMethod").getAsString()) ? "Pending" : "Processing");
        order.addProperty("payment_method", body.get("paymentMethod").getAsString());
        order.add("items", items);
        state.getAsJsonArray("orders").add(order);
        json(exchange, 200, true, "Your order #" + order.get("increment_id").getAsString() + " has been placed", null);
    }

    private static JsonArray orders(String customerId) {
        JsonArray list = new JsonArray();
        for (JsonElement order : state.getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("customer_id").getAsString().equals(customerId)) {
                list.add(order);
            }
        }
        return list;
    }

    private static void json(HttpExchange exchange, int status, boolean success, String message, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        send(exchange, status, "application/json", answer.toString());
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
