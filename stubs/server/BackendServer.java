/*
 * Stand-in for the app's backend server (the app_*.php endpoints under ServerConfig.baseUrl), which
 * can't be had here. JDK only; everything is kept in memory while it runs. It answers the JSON that
 * the app's poll threads read: {"state":"success", ...} or {"state":"failed","reason":"..."}.
 * A mail server is not rebuilt: the codes that the real one mails are written to standard output.
 * Roll calls that can be signed in to are read from rollcalls.txt beside this file (hash, course).
 *
 * Run on its own: java stubs/server/BackendServer.java [port]   (from the project folder; 8080 by default)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class BackendServer {

    static class Account {
        String logicalId, email, password, name, studentNumber, school, code;
    }

    private final HttpServer http;
    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private final Map<String, Account> accountsById = new HashMap<>();
    private final Map<String, String> rollCalls = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Every mail sent, as "address code". */
    public final List<String> mails = new ArrayList<>();
    /** Every sign-in, as "logicalId course type state". */
    public final List<String> signIns = new ArrayList<>();
    /** Every feedback, as "email|os|device|contents". */
    public final List<String> feedback = new ArrayList<>();

    public BackendServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/rollcalls.txt"), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+", 2);
            if (fields.length == 2 && !line.startsWith("#")) {
                rollCalls.put(fields[0], fields[1]);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handle("app_register.php", this::register);
        handle("app_login.php", this::login);
        handle("app_getCode.php", this::getCode);
        handle("app_resetPassword.php", this::resetPassword);
        handle("app_changePassword.php", this::changePassword);
        handle("app_personInformation.php", this::personInformation);
        handle("app_scan.php", this::scan);
        http.createContext("/app_callback.php", exchange -> reply(exchange, callback(body(exchange))));
        http.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + server.http.getAddress().getPort() + "/");
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(String path, Function<Map<String, String>, String> endpoint) {
        http.createContext("/" + path, exchange -> reply(exchange, endpoint.apply(form(body(exchange)))));
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String failed(String reason) {
        return "{\"state\":\"failed\",\"reason\":" + quote(reason) + "}";
    }

    /** A success reply with the given names and values. */
    private static String success(String... namesAndValues) {
        StringBuilder json = new StringBuilder("{\"state\":\"success\"");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            json.append(',').append(quote(namesAndValues[i])).append(':').append(quote(namesAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    /** A JSON string, with everything outside printable ASCII escaped so that no charset matters. */
    private static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }

    private static boolean blank(String value) {
        return value == null || value.isEmpty();
    }

    private synchronized String register(Map<String, String> form) {
        for (String field : new String[]{"email", "password", "name", "studentNumber", "school"}) {
            if (blank(form.get(field))) {
                return failed(field + " is missing");
            }
        }
        if (accountsByEmail.containsKey(form.get("email"))) {
            return failed("this email is already registered");
        }
        Account account = new Account();
        account.logicalId = String.valueOf(accountsById.size() + 1);
        account.email = form.get("email");
        account.password = form.get("password");
        account.name = form.get("name");
        account.studentNumber = form.get("studentNumber");
        account.school = form.get("school");
        accountsByEmail.put(account.email, account);
        accountsById.put(account.logicalId, account);
        return success();
    }

    private synchronized String login(Map<String, String> form) {
        Account account = accountsByEmail.get(form.get("email"));
        if (account == null || !account.password.equals(form.get("password"))) {
            return failed("username or password wrong");
        }
        return success("logicalId", account.logicalId);
    }

    private synchronized String getCode(Map<String, String> form) {
        Account account = accountsByEmail.get(form.get("email"));
        if (account == null) {
            return failed("no account has this email");
        }
        account.code = String.format("%06d", random.nextInt(1000000));
        mails.add(account.email + " " + account.code);
        System.out.println("mail to " + account.email + ": your verification code is " + account.code);
        return success();
    }

    private synchronized String resetPassword(Map<String, String> form) {
        Account account = accountsByEmail.get(form.get("email"));
        if (account == null || account.code == null || !account.code.equals(form.get("code"))) {
            return failed("wrong verification code");
        }
        if (blank(form.get("password"))) {
            return failed("password is missing");
        }
        account.password = form.get("password");
        account.code = null;
        return success();
    }

    private synchronized String changePassword(Map<String, String> form) {
        Account account = accountsByEmail.get(form.get("email"));
        if (account == null || !account.password.equals(form.get("oldPassword"))) {
            return failed("old password wrong");
        }
        if (blank(form.get("password"))) {
            return failed("password is missing");
        }
        account.password = form.get("password");
        return success();
    }

    private synchronized String personInformation(Map<String, String> form) {
        Account account = accountsById.get(form.get("logicalId"));
        if (account == null) {
            return failed("no such account");
        }
        return success("name", account.name, "studentNumber", account.studentNumber, "school", account.school);
    }

    private synchronized String scan(Map<String, String> form) {
        if (!accountsById.containsKey(form.get("logicalId"))) {
            return failed("no such account");
        }
        String course = rollCalls.get(form.get("hash"));
        if (course == null) {
            return failed("no such roll call");
        }
        signIns.add(form.get("logicalId") + " " + course + " " + form.get("type") + " " + form.get("state"));
        return success("course", course);
    }

    private synchronized String callback(String xml) {
        Document document;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return failed("malformed feedback");
        }
        String[] values = new String[4];
        String[] names = {"email", "os", "device", "contents"};
        for (int i = 0; i < names.length; i++) {
            values[i] = document.getElementsByTagName(names[i]).getLength() == 0 ? ""
                    : document.getElementsByTagName(names[i]).item(0).getTextContent();
        }
        if (values[3].trim().isEmpty()) {
            return failed("the feedback is empty");
        }
        feedback.add(String.join("|", values));
        System.out.println("feedback: " + String.join(" | ", values));
        return success();
    }
}
