/*
 * Stand-in for the app's JSON API server, which cannot be reached here. It serves RxApi's paths
 * under /api on 127.0.0.1, reads the bodies that the app's request classes make and answers with
 * the field names that its response classes read ("status" a string, "200" on success). Users,
 * tokens and enquiries live in memory; the option lists come from stubs/apidata.json. The calls on
 * a user's data need a token that /login handed out, sent as "Bearer <token>", and answer status
 * "402" to any other.
 *
 * Alone: mvn -B -q compile exec:java -Dexec.mainClass=apiserver.ApiServer -Dexec.arguments=PORT
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
    private static final String[] USER_FIELDS = {"name", "fullname", "email", "contact"};
    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final List<JsonObject> enquiries = new ArrayList<>();
    private final HttpServer server;

    /** Starts serving on 127.0.0.1; port 0 picks a free one. */
    public ApiServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = gson.fromJson(reader, JsonObject.class);
            String path = exchange.getRequestURI().getPath().substring("/api".length());
            synchronized (this) {
                answer = answer(path, body == null ? new JsonObject() : body,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject body, String authorization) {
        switch (path) {
            case "/login": return login(body);
            case "/userSignup": return signUp(body);
            case "/forgotPassword": return forgotPassword(body);
            case "/requestaQuote": return requestQuote(body);
            case "/getMastersDetails": {
                JsonObject lists = new JsonObject();
                for (String name : new String[]{"timezone", "timedetails", "propertytype", "country"}) {
                    lists.add(name, data.get(name));
                }
                return status("200", lists);
            }
            case "/getTypesofServices": return status("200", data.get("services"));
            case "/getPropertyList": return status("200", data.get("properties"));
            case "/enquriyCountry": return status("200", data.get("country"));
            case "/enquriyPropertytype": return status("200", data.get("propertytype"));
            case "/enquriyTimeDetails": return status("200", data.get("timedetails"));
            case "/enquriyTimezoneList": return status("200", data.get("timezone"));
            case "/EnquiryDetails":
            case "/getUserEnquiryDetails":
            case "/changePassword":
            case "/updateProfile":
                JsonObject user = authorization != null && authorization.startsWith("Bearer ")
                        ? tokens.get(authorization.substring("Bearer ".length())) : null;
                if (user == null) {
                    return status("402", message("The token has expired"));
                }
                return userCall(path, body, user);
            default: return null;
        }
    }

    private JsonObject userCall(String path, JsonObject body, JsonObject user) {
        switch (path) {
            case "/EnquiryDetails":
                storeEnquiry(body);
                return status("200", message("Enquiry received"));
            case "/getUserEnquiryDetails": {
                String email = text(body, "email");
                JsonArray list = new JsonArray();
                for (JsonObject enquiry : enquiries) {
                    if (email.equalsIgnoreCase(text(enquiry, "email"))) {
                        list.add(enquiry);
                    }
                }
                JsonObject info = new JsonObject();
                info.add("enquires", list);
                JsonObject result = new JsonObject();
                result.add("info", info);
                return status("200", result);
            }
            case "/changePassword":
                if (!text(body, "old_password").equals(text(user, "password"))) {
                    return status("400", message("The old password is wrong"));
                }
                if (text(body, "new_password").isEmpty()
                        || !text(body, "new_password").equals(text(body, "confirm_password"))) {
                    return status("400", message("The new password and its confirmation differ"));
                }
                user.addProperty("password", text(body, "new_password"));
                return status("200", message("Password changed"));
            default: {
                String email = text(body, "email").toLowerCase();
                JsonObject holder = users.get(email);
                if (email.isEmpty() || (holder != null && holder != user)) {
                    return status("409", message("This email id is taken"));
                }
                users.remove(text(user, "email"));
                for (String field : USER_FIELDS) {
                    user.addProperty(field, text(body, field));
                }
                user.addProperty("email", email);
                users.put(email, user);
                return status("200", message("Profile updated"));
            }
        }
    }

    private JsonObject login(JsonObject body) {
        JsonObject user = users.get(text(body, "email").toLowerCase());
        if (user == null || !text(user, "password").equals(text(body, "password"))) {
            return status("401", message("Invalid email id or password"));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject answer = status("200", message("Logged in"));
        answer.addProperty("token", token);
        return answer;
    }

    private JsonObject signUp(JsonObject body) {
        String email = text(body, "email").toLowerCase();
        if (email.isEmpty() || text(body, "password").isEmpty()) {
            return status("400", message("Email id and password are required"));
        }
        if (users.containsKey(email)) {
            return status("409", message("Email id already exists"));
        }
        JsonObject user = new JsonObject();
        for (String field : USER_FIELDS) {
            user.addProperty(field, text(body, field));
        }
        user.addProperty("email", email);
        user.addProperty("password", text(body, "password"));
        users.put(email, user);
        return status("200", message("Registered successfully"));
    }

    private JsonObject forgotPassword(JsonObject body) {
        String email = text(body, "email");
        if (users.containsKey(email.toLowerCase())) {
            return status("200", message("A link to reset your password has been sent to " + email));
        }
        return status("404", message("No account uses the email id " + email));
    }

    /** Stores a guest's enquiry; with a password it also opens an account for that email. */
    private JsonObject requestQuote(JsonObject body) {
        storeEnquiry(body);
        if (!text(body, "password").isEmpty()) {
            JsonObject account = new JsonObject();
            account.addProperty("name", text(body, "name"));
            account.addProperty("fullname", text(body, "name"));
            account.addProperty("email", text(body, "email"));
            account.addProperty("contact", text(body, "phonenumber"));
            account.addProperty("password", text(body, "password"));
            if ("200".equals(text(signUp(account), "status"))) {
                return status("200", message("Enquiry received; an account was opened for " + text(body, "email")));
            }
        }
        return status("200", message("Enquiry received"));
    }

    private void storeEnquiry(JsonObject body) {
        JsonObject enquiry = new JsonObject();
        for (String field : new String[]{"name", "email", "type_of_property"}) {
            enquiry.addProperty(field, text(body, field));
        }
        enquiry.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        enquiries.add(enquiry);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("Message", text);
        return message;
    }

    private static JsonObject status(String status, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.add("result", result);
        return answer;
    }

    /** Arguments: the port (0 picks a free one), then the data file (stubs/apidata.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = new ApiServer(port, args.length > 1 ? args[1] : "stubs/apidata.json");
        System.out.println("API stand-in on http://127.0.0.1:" + server.getPort() + "/api");
    }
}
