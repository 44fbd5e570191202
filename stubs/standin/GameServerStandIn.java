// Stand-in for the game server and its object store, which can't be had here: a plain JDK HTTP
// server with in-memory state, seeded with two accounts. Every answer is computed from the request
// and the state. API paths live under /api/, uploaded objects under /<bucket>/<key>.
// Run: java -cp target/classes standin.GameServerStandIn [port]
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class GameServerStandIn {

    public static final int DEFAULT_PORT = 8848;
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Function<Request, Reply>> routes = new HashMap<>();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** Open sessions by key. */
    public final Map<String, Account> sessions = new ConcurrentHashMap<>();
    /** Stored objects by path (/<bucket>/<key>). */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    final Map<Integer, Object[]> items = new HashMap<>();
    /** Uploaded images as registered, by id. */
    public final Map<Integer, Map<String, Object>> images = new LinkedHashMap<>();
    /** Trade authentication requests, oldest first; status 0 waiting, 1 approved, 2 rejected. */
    public final List<Map<String, Object>> tradeAuthRequests = new ArrayList<>();
    /** Character checks as submitted, each with its account id. */
    public final List<Map<String, Object>> characterChecks = new ArrayList<>();
    /** Equipment requests as submitted, each with its account id. */
    public final List<Map<String, Object>> equipmentRequests = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stand-in server on 127.0.0.1:" + (args.length > 0 ? args[0] : DEFAULT_PORT));
    }

    public static GameServerStandIn start(int port) throws IOException {
        return new GameServerStandIn(port);
    }

    private GameServerStandIn(int port) throws IOException {
        seed(port);
        routes.put("user/login", this::login);
        routes.put("user/info", r -> Reply.ok(r.account.publicFields()));
        routes.put("system/version", r -> Reply.ok(version()));
        routes.put("user/characters", this::characters);
        routes.put("item/query", this::item);
        routes.put("equipment/apply", this::equipmentRequest);
        routes.put("user/payPassword", this::payPassword);
        routes.put("jiaoyi/user/create", this::imageRecord);
        routes.put("rpuser/check", this::characterCheck);
        routes.put("jiaoyi/user/add", this::tradeAuth);
        routes.put("jiaoyi/user/list", this::tradeAuthList);
        routes.put("exchange/getInfo", this::exchangeInfo);
        routes.put("jiaoyi/change", this::transfer);
        routes.put("rpuser/records", this::characterCheckRecords);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/", this::object);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The account with this id, for tests that look at what the server holds. */
    public Account account(int id) {
        return accounts.get(id);
    }

    private void seed(int port) throws IOException {
        accounts.put(1001, new Account(1001, "player1", "pass1234", "player1@example.com", 20000, 1));
        accounts.put(1002, new Account(1002, "player2", "pass5678", "player2@example.com", 800, 0));
        accounts.get(1001).characters.addAll(List.of("暗夜游侠", "圣光之锤"));
        accounts.get(1002).characters.add("部落战士");
        items.put(19019, new Object[]{"雷霆之怒，逐风者的祝福之剑", 80});
        items.put(6948, new Object[]{"炉石", 1});
        items.put(2589, new Object[]{"亚麻布", 5});
        // player1 is trade-authenticated: it holds its approved request with two ID-card photos
        List<String> ids = new ArrayList<>();
        for (Object[] photo : new Object[][]{{"front", 0x1E5AA8}, {"back", 0xE08A1E}}) {
            String name = "1001_" + photo[0] + ".png";
            String key = "/lm-images/idcard/" + name;
            objects.put(key, solidPng((int) photo[1]));
            ids.add(String.valueOf(registerImage("http://127.0.0.1:" + port + key, name, objects.get(key).length, "image/png").get("id")));
        }
        Map<String, Object> request = addTradeAuth(accounts.get(1001), "李明", "13900139000", "110105198805120019", String.join(",", ids));
        request.put("createtime", java.time.Instant.parse("2026-11-20T02:00:00Z").toEpochMilli());
        request.put("status", 1);
    }

    /** A small PNG of one solid colour, the size of an ID card's shape. */
    private static byte[] solidPng(int rgb) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(86, 54, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private Reply login(Request r) {
        for (Account account : accounts.values()) {
            if (account.name.equals(r.param("account"))) {
                if (!account.password.equals(r.param("password"))) {
                    return Reply.fail(400, "密码错误");
                }
                String key = UUID.randomUUID().toString();
                sessions.put(key, account);
                Map<String, Object> data = account.publicFields();
                data.put("sessionKey", key);
                return Reply.ok(data);
            }
        }
        return Reply.fail(404, "账号不存在");
    }

    private Reply characters(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : r.account.characters) {
            list.add(Map.of("name", name));
        }
        return Reply.ok(list);
    }

    private Reply item(Request r) {
        Object[] item = items.get(r.intParam("itemId"));
        return Reply.ok(item == null ? null : Map.of("id", r.intParam("itemId"), "name", item[0], "level", item[1]));
    }

    private Reply equipmentRequest(Request r) {
        if (!r.account.characters.contains(r.param("characterName"))) {
            return Reply.fail(400, "角色不属于该账号");
        }
        Map<String, Object> stored = new LinkedHashMap<>(r.params);
        stored.put("account", r.account.id);
        equipmentRequests.add(stored);
        return new Reply(200, "申请已提交，等待审核", null);
    }

    private Reply imageRecord(Request r) {
        String url = r.param("url");
        if (url.isEmpty()) {
            return Reply.fail(400, "图片地址为空");
        }
        return Reply.ok(registerImage(url, r.params.getOrDefault("name", url.substring(url.lastIndexOf('/') + 1)),
                r.intParam("Size"), r.param("type")));
    }

    private Map<String, Object> registerImage(String url, String name, int size, String type) {
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("id", images.size() + 1);
        image.put("name", name);
        image.put("url", url);
        image.put("addTime", now());
        image.put("updateTime", now());
        image.put("deleted", 0);
        image.put("size", size);
        image.put("type", type);
        images.put(images.size() + 1, image);
        return image;
    }

    private Reply characterCheck(Request r) {
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("account", r.account.id);
        check.put("characterChecks", GSON.fromJson(r.json.get("characterChecks"), List.class));
        check.put("images", r.param("images"));
        check.put("description", r.param("description"));
        check.put("userId", r.intParam("userId"));
        check.put("createTime", now());
        characterChecks.add(check);
        return new Reply(200, "提交成功，等待审核", null);
    }

    private Reply characterCheckRecords(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> check : characterChecks) {
            if (check.get("account").equals(r.account.id)) {
                list.add(0, check);
            }
        }
        Reply reply = Reply.ok(null);
        reply.list = list;
        return reply;
    }

    private Reply tradeAuth(Request r) {
        for (Map<String, Object> request : tradeAuthRequests) {
            if (request.get("account").equals(r.account.id) && !request.get("status").equals(2)) {
                return Reply.fail(400, "已提交过认证，请勿重复提交");
            }
        }
        addTradeAuth(r.account, r.param("username"), r.param("phone"), r.param("card"), r.param("images"));
        return new Reply(200, "提交成功，等待审核", null);
    }

    private Map<String, Object> addTradeAuth(Account account, String username, String phone, String card, String images) {
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("id", tradeAuthRequests.size() + 1);
        request.put("account", account.id);
        request.put("username", username);
        request.put("phone", phone);
        request.put("card", card);
        request.put("images", images);
        request.put("createtime", System.currentTimeMillis());
        request.put("status", 0);
        tradeAuthRequests.add(request);
        return request;
    }

    private Reply tradeAuthList(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> request : tradeAuthRequests) {
            if (request.get("account").equals(r.account.id)) {
                Map<String, Object> row = new LinkedHashMap<>(request);
                List<String> urls = new ArrayList<>();
                for (String id : request.get("images").toString().split(",")) {
                    Map<String, Object> image = id.matches("\\d+") ? images.get(Integer.parseInt(id)) : null;
                    urls.add(image == null ? id : image.get("url").toString());
                }
                row.put("images", String.join(",", urls));
                list.add(0, row);
            }
        }
        int size = r.intParam("size") > 0 ? r.intParam("size") : list.size();
        List<Map<String, Object>> page = list.subList(0, Math.min(size, list.size()));
        Map<String, Object> data = new LinkedHashMap<>();
        int pages = list.isEmpty() ? 0 : (list.size() + size - 1) / size;
        data.put("total", list.size());
        data.put("size", page.size());
        data.put("pages", pages);
        data.put("navigatepageNums", java.util.stream.IntStream.rangeClosed(1, pages).boxed().toList());
        data.put("list", page);
        return Reply.ok(data);
    }

    private Reply exchangeInfo(Request r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Jinbi", String.valueOf(r.account.balance));
        data.put("exchangeED", r.account.transferLimit);
        List<Map<String, Object>> list = new ArrayList<>(r.account.transfers);
        java.util.Collections.reverse(list);
        data.put("list", list);
        return Reply.ok(data);
    }

    private Reply transfer(Request r) {
        Account payee = null;
        for (Account account : accounts.values()) {
            if (r.param("userId").equals(account.name) || r.param("userId").equals(String.valueOf(account.id))) {
                payee = account;
            }
        }
        int money = r.intParam("money");
        if (payee == null || payee == r.account) {
            return Reply.fail(400, "收款玩家不存在");
        } else if (r.params.containsKey("password") && !r.account.payPassword.equals(r.param("password"))) {
            return Reply.fail(400, "支付密码错误");
        } else if (money <= 0 || money > r.account.balance) {
            return Reply.fail(400, "龙珠余额不足");
        }
        r.account.record(-money, "转出给" + payee.name, payee.id);
        payee.record(money, "收到" + r.account.name + "的转账", r.account.id);
        return new Reply(200, "转出" + money + "龙珠", null);
    }

    private static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    private Reply payPassword(Request r) {
        if (!r.account.payPassword.equals(r.param("psw"))) {
            return Reply.fail(400, "原支付密码错误");
        }
        if (!r.param("password").matches("\\d{6}")) {
            return Reply.fail(400, "新支付密码需为6位数字");
        }
        r.account.payPassword = r.param("password");
        return Reply.ok("支付密码修改成功");
    }

    private static Map<String, Object> version() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", 3);
        data.put("bbh", "1.0.3");
        data.put("updateRemark", "修复已知问题");
        data.put("forcerUpdate", 0);
        data.put("updateTime", "2026-12-01T08:00:00");
        data.put("domain", "127.0.0.1");
        return data;
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Request request = new Request(exchange);
        Function<Request, Reply> route = routes.get(path);
        Reply reply;
        if (route == null) {
            reply = Reply.fail(404, "没有这个接口：" + path);
        } else if (!path.equals("user/login") && request.account == null) {
            reply = Reply.fail(401, "登录已过期，请重新登录");
        } else {
            synchronized (this) {
                reply = route.apply(request);
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", reply.code);
        body.put("msg", reply.msg);
        body.put("data", reply.data);
        if (reply.list != null) {
            body.put("list", reply.list);
        }
        send(exchange, reply.code, "application/json; charset=utf-8",
                GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** The object store: PUT keeps the object, GET gives it back. */
    private void object(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath();
        if ("PUT".equals(exchange.getRequestMethod())) {
            objects.put(key, readAll(exchange.getRequestBody()));
            send(exchange, 200, "text/plain", new byte[0]);
        } else if (objects.containsKey(key)) {
            send(exchange, 200, "application/octet-stream", objects.get(key));
        } else {
            send(exchange, 404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** One request: its parameters from the query, a form or a JSON body, and the session's account. */
    final class Request {
        final Map<String, String> params = new HashMap<>();
        JsonObject json = new JsonObject();
        final Account account;

        Request(HttpExchange exchange) throws IOException {
            parseForm(exchange.getRequestURI().getRawQuery());
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json") && !body.isEmpty()) {
                json = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else {
                parseForm(body);
            }
            String key = exchange.getRequestHeaders().getFirst("sessionKey");
            account = key == null ? null : sessions.get(key);
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(name, value);
            }
        }

        String param(String name) {
            return params.getOrDefault(name, "");
        }

        int intParam(String name) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    static final class Reply {
        final int code;
        final String msg;
        final Object data;
        List<?> list;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        static Reply ok(Object data) {
            return new Reply(200, "成功", data);
        }

        static Reply fail(int code, String msg) {
            return new Reply(code, msg, null);
        }
    }

    /** A player account as the server keeps it. */
    public static final class Account {
        public final int id;
        public final String name;
        final String password;
        final String email;
        public int balance;
        public int tradeAuth;
        public String payPassword = "123456";
        final List<String> characters = new ArrayList<>();
        final int transferLimit = 50000;
        final List<Map<String, Object>> transfers = new ArrayList<>();

        Account(int id, String name, String password, String email, int balance, int tradeAuth) {
            this.id = id;
            this.name = name;
            this.password = password;
            this.email = email;
            this.balance = balance;
            this.tradeAuth = tradeAuth;
        }

        void record(int change, String desc, int from) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", transfers.size() + 1);
            row.put("jinbi", String.valueOf(change));
            row.put("beforejinbi", String.valueOf(balance));
            balance += change;
            row.put("afterjinbi", String.valueOf(balance));
            row.put("desc", desc);
            row.put("account", id);
            row.put("fromid", from);
            row.put("datatime", System.currentTimeMillis());
            transfers.add(row);
        }

        Map<String, Object> publicFields() {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", id);
            data.put("username", name);
            data.put("email", email);
            data.put("joindate", "2024-03-15T20:31:07");
            data.put("last_ip", "127.0.0.1");
            data.put("salt", Integer.toHexString(name.hashCode()));
            data.put("verifier", Integer.toHexString(password.hashCode()));
            data.put("jinbi", String.valueOf(balance));
            data.put("jiaoyi", tradeAuth);
            return data;
        }
    }
}
