// A plain stand-in for the remote user API server, for trying the SDK on this machine.
// Run: java stubs/ApiServerStub.java PORT SECRET (from the project's root); it listens on 127.0.0.1:PORT.
// POST /thirdParty/user/queryUserInfo checks the body's sign and looks the authCode up in stubs/users/<authCode>.json.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServerStub {

    /** A field of a flat JSON object: "key": "string" or "key": bare value (number, true, null). */
    private static final Pattern FIELD =
            Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))");

    public static void main(String[] args) throws IOException {
        String secret = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            if (!"/thirdParty/user/queryUserInfo".equals(exchange.getRequestURI().getPath())) {
                reply(exchange, 404, "{\"code\":404,\"message\":\"not found\"}");
                return;
            }
            Map<String, String> fields = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String sign = fields.remove("sign");
            if (!md5Hex(signInput(fields) + secret).equals(sign)) {
                reply(exchange, 200, "{\"code\":1001,\"message\":\"invalid sign\"}");
                return;
            }
            Path user = Paths.get("stubs", "users", fields.get("authCode") + ".json");
            String result = Files.isRegularFile(user)
                    ? "{\"assoLogin\":true,\"userInfo\":" + new String(Files.readAllBytes(user), StandardCharsets.UTF_8) + "}"
                    : "{\"assoLogin\":false}";
            reply(exchange, 200, "{\"code\":0,\"message\":\"success\",\"result\":" + result + "}");
        });
        server.start();
        System.out.println("ApiServerStub listening on http://127.0.0.1:" + args[0]);
    }

    private static Map<String, String> parse(String json) {
        Map<String, String> fields = new TreeMap<>();
        Matcher m = FIELD.matcher(json);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(3);
            if (!"null".equals(m.group(3))) {
                fields.put(m.group(1), value);
            }
        }
        return fields;
    }

    /** Non-blank fields ordered by key, each as key then value. */
    private static String signInput(Map<String, String> fields) {
        StringBuilder input = new StringBuilder();
        fields.forEach((k, v) -> {
            if (!v.trim().isEmpty()) {
                input.append(k).append(v);
            }
        });
        return input.toString();
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
