// Part of the stand-in for the bank's server: Quick Balance (the balances of the accounts a client chose, shown
// before sign-in) and fingerprint sign-in, both on OAuth-style tokens. An app of bank-data.json "oauthClients" (its
// client id and service credentials are what the app's connection setting holds) gets at the token path, for a
// signed-in client, a token bound to that client and device; the bearer of a live token may then read the chosen
// balances or sign in. Also the set-up while signed in: the account list, the chosen accounts, Quick Balance on/off,
// and the fingerprint on/off preference.
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static bankserver.BankServer.esc;
import static bankserver.BankServer.field;
import static bankserver.BankServer.header;
import static bankserver.BankServer.params;
import static bankserver.BankServer.reply;

public class QuickBalanceHandler {

    private static final String PATH = "/ip/service/rbc/";
    public static final String TOKEN_PATH = "/mga/sps/oauth/oauth20/token";
    private static final long TOKEN_SECONDS = 3600;
    private static final String QUICK_BALANCE = "quickBalance", FINGERPRINT = "fingerprint";
    /** The answer (HTTP 400, as to every refused grant) to an unknown refresh token: the client then asks for credentials again. */
    private static final String NO_GRANT = "{\"error\":\"invalid_token\",\"error_description\":"
            + "\"FBTOAU211E The [authorization_grant] received of type [refresh_token] does not exist.\"}";

    /** An app allowed to get tokens; use is quickBalance or fingerprint. */
    static class App {
        String clientId, serviceId, serviceCredential, use;
    }

    static class Token {
        App app;
        Bank.Client client;
        String device, access, refresh, pin;
        long expires;
    }

    /** A client's Quick Balance choice. */
    static class Choice {
        boolean on = true;
        Set<String> accounts = new HashSet<>();
    }

    private final Bank bank;
    private final List<App> apps;
    private final Map<String, Token> accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();
    private final Map<String, Choice> choices = new HashMap<>();

    public QuickBalanceHandler(Bank bank, JsonObject data) {
        this.bank = bank;
        apps = new Gson().fromJson(data, Data.class).oauthClients;
    }

    static class Data {
        List<App> oauthClients = new ArrayList<>();
    }

    public void register(BankServer server) {
        server.route(TOKEN_PATH, this::token);
        server.route(PATH + "QuickBalancePreview", this::preview);
        server.route(PATH + "QuickBalanceAccountList", this::accountList);
        server.route(PATH + "QuickBalanceSaveAccounts", this::saveAccounts);
        server.route(PATH + "QuickBalanceSavePreference", this::savePreference);
        server.route(PATH + "FingerprintPreference", this::fingerprintPreference);
        server.route(PATH + "MobileSignInOAuth", this::fingerprintSignIn);
    }

    /**
     * grant_type password: the app's service credentials and a signed-in session of clientCardNo give a new token
     * for this device (replacing the one the app had there); refresh_token: a new access token for the refresh token
     * and PIN of an earlier grant, or with request_action remove_tokens, the end of that grant.
     */
    String token(HttpExchange exchange, String body) {
        Map<String, String> p = params(body);
        p.putAll(params(exchange.getRequestURI().getRawQuery()));
        App app = null;
        for (App a : apps) {
            app = a.clientId.equals(p.get("client_id")) ? a : app;
        }
        if ("refresh_token".equals(p.get("grant_type"))) {
            Token t = refreshTokens.get(p.get("refresh_token"));
            if (t == null || t.app != app || !t.pin.equals(p.get("pin"))) {
                throw new BankServer.HttpError(400, NO_GRANT);
            }
            if ("remove_tokens".equals(p.get("request_action"))) {
                revoke(t);
                return "{\"result\":\"success\"}";
            }
            accessTokens.remove(t.access);
            return grant(t);
        }
        if (app == null || !"password".equals(p.get("grant_type")) || !app.serviceId.equals(p.get("username"))
                || !app.serviceCredential.equals(p.get("password"))) {
            throw new BankServer.HttpError(400, "{\"error\":\"invalid_client\",\"error_description\":\"Unknown client or credentials\"}");
        }
        Bank.Session s = bank.sessionById(p.get("sessionId"));
        if (s == null || !Bank.SIGNED_IN.equals(s.state) || !s.client.cardNumber.equals(p.get("clientCardNo"))) {
            throw new BankServer.HttpError(400, "{\"error\":\"invalid_grant\",\"error_description\":\"The client is not signed in\"}");
        }
        String device = sha256(deviceId(p.get("deviceInfo")));
        for (Token old : new ArrayList<>(refreshTokens.values())) {
            if (old.app == app && old.client == s.client && old.device.equals(device)) {
                revoke(old);
            }
        }
        Token t = new Token();
        t.app = app;
        t.client = s.client;
        t.device = device;
        t.pin = p.get("pin");
        t.refresh = bank.newId();
        refreshTokens.put(t.refresh, t);
        return grant(t);
    }

    /** The chosen accounts of the token's client with their balances now. */
    String preview(HttpExchange exchange, String body) {
        Token t = bearer(exchange, QUICK_BALANCE);
        Choice choice = choice(t.client);
        JsonArray list = new JsonArray();
        for (Bank.Account a : t.client.accounts) {
            if (choice.on && choice.accounts.contains(a.accountNumber) && eligible(a)) {
                list.add(account(a, true));
            }
        }
        return response(t.client, list, null).toString();
    }

    /** All accounts the signed-in client may show in Quick Balance, marked as chosen or not. */
    String accountList(HttpExchange exchange, String body) {
        Bank.Client c = bank.signedIn(exchange);
        if (c == null) {
            return status(new JsonObject(), 1010, "Session expired").toString();
        }
        return response(c, accounts(c), "0").toString();
    }

    /** Keeps as chosen the accounts of the list that are marked quickBalanceAccountPref. */
    String saveAccounts(HttpExchange exchange, String body) {
        Bank.Client c = bank.signedIn(exchange);
        if (c == null) {
            return status(new JsonObject(), 1010, "Session expired").toString();
        }
        Set<String> chosen = new HashSet<>();
        for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("accountList")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("quickBalanceAccountPref") && a.get("quickBalanceAccountPref").getAsBoolean()) {
                chosen.add(a.get("accountNumberString").getAsString());
            }
        }
        Set<String> accounts = choice(c).accounts;
        accounts.clear();
        for (Bank.Account a : c.accounts) {
            if (eligible(a) && chosen.contains(a.accountNumber)) {
                accounts.add(a.accountNumber);
            }
        }
        JsonObject reply = response(c, accounts(c), "0");
        reply.addProperty("updateSuccessful", true);
        return reply.toString();
    }

    /** Turns the signed-in client's Quick Balance on or off. */
    String savePreference(HttpExchange exchange, String body) {
        Bank.Client c = bank.signedIn(exchange);
        if (c == null) {
            return status(new JsonObject(), 1010, "Session expired").toString();
        }
        String preference = JsonParser.parseString(body).getAsJsonObject().get("preference").getAsString();
        if (!preference.equals("on") && !preference.equals("off")) {
            return status(new JsonObject(), 2001, "Unknown preference").toString();
        }
        choice(c).on = preference.equals("on");
        JsonObject reply = response(c, null, "0");
        reply.addProperty("updateSuccessful", true);
        return reply.toString();
    }

    /** Turning fingerprint sign-in off ends the fingerprint tokens of the signed-in client. */
    String fingerprintPreference(HttpExchange exchange, String body) {
        Bank.Client c = bank.signedIn(exchange);
        if (c == null) {
            return status(new JsonObject(), 1010, "Session expired").toString();
        }
        String preference = params(exchange.getRequestURI().getRawQuery()).get("preference");
        if (!"on".equals(preference) && !"off".equals(preference)) {
            return status(new JsonObject(), 2001, "Unknown preference").toString();
        }
        if (preference.equals("off")) {
            expire(c.cardNumber, FINGERPRINT);
        }
        return status(new JsonObject(), 0, "OK").toString();
    }

    /** Sign-in with a fingerprint token in place of the password: the sign-in reply of a password sign-in. */
    String fingerprintSignIn(HttpExchange exchange, String body) {
        String root = "RBCAuthenticateResponse";
        Token t = bearer(exchange, FINGERPRINT);
        Bank.Client c = t.client;
        String version = field(body, "version");
        if (version != null && Double.parseDouble(version) < bank.minimumApiVersion) {
            return reply(root, 1111, "Upgrade required", "");
        }
        if (!c.cardNumber.equals(header(exchange, "rbcxcq0_user"))) {
            return reply(root, 4001, "The fingerprint token is not for this card", "");
        }
        if (c.locked) {
            return reply(root, 3003, "Card locked", "");
        }
        String ecats = field(body, "ecatsValue");
        boolean known = ecats != null && c.devices.contains(ecats);
        if (!known) {
            ecats = bank.newId();
            c.devices.add(ecats);
        }
        Bank.Session s = bank.open(c, Bank.SIGNED_IN);
        c.lastSignIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + s.id + "; Path=/");
        exchange.getResponseHeaders().add("Set-Cookie", "AUTH_METHOD=fingerprint; Path=/");
        return reply(root + " sessionId=\"" + s.id + "\"", 0, "OK",
                "<client><identity type=\"cardNumber\">" + c.cardNumber + "</identity><identity type=\"nickName\">"
                        + esc(c.nickName) + "</identity></client><pvq><required>false</required></pvq><wtm><required>false</required></wtm>"
                        + "<clienttype>" + c.clientType + "</clienttype><clientTier>" + c.clientTier + "</clientTier><entitlement>" + c.entitlement + "</entitlement>"
                        + "<ecats updated=\"" + !known + "\"><timestamp>" + LocalDate.now() + "</timestamp><value>" + ecats + "</value></ecats>");
    }

    /** The live token of the Authorization header for this use; 401 (the client then refreshes) if there is none. */
    private Token bearer(HttpExchange exchange, String use) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Token t = authorization != null && authorization.startsWith("Bearer ") ? accessTokens.get(authorization.substring(7)) : null;
        if (t == null || !t.app.use.equals(use) || System.currentTimeMillis() / 1000 > t.expires) {
            throw new BankServer.HttpError(401, "{\"error\":\"invalid_token\",\"error_description\":\"The access token is not valid\"}");
        }
        String device = deviceId(params(exchange.getRequestURI().getRawQuery()).get("deviceInfo"));
        if (!t.device.equals(device) && !t.device.equals(sha256(device))) {
            throw new BankServer.HttpError(403, "{\"error\":\"invalid_device\",\"error_description\":\"The token is not for this device\"}");
        }
        return t;
    }

    /** Ends the client's grants for one use (quickBalance or fingerprint), as the end of their lifetime does. */
    public void expire(String cardNumber, String use) {
        for (Token t : new ArrayList<>(refreshTokens.values())) {
            if (t.client.cardNumber.equals(cardNumber) && t.app.use.equals(use)) {
                revoke(t);
            }
        }
    }

    private String grant(Token t) {
        t.access = bank.newId();
        t.expires = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
        accessTokens.put(t.access, t);
        JsonObject grant = new JsonObject();
        grant.addProperty("access_token", t.access);
        grant.addProperty("refresh_token", t.refresh);
        grant.addProperty("token_type", "bearer");
        grant.addProperty("expires_in", TOKEN_SECONDS);
        grant.addProperty("scope", "DISTINGUISHID:" + t.client.cardNumber);
        return grant.toString();
    }

    private void revoke(Token t) {
        accessTokens.remove(t.access);
        refreshTokens.remove(t.refresh);
    }

    private Choice choice(Bank.Client c) {
        return choices.computeIfAbsent(c.cardNumber, k -> new Choice());
    }

    /** Banking (DDA) accounts and credit cards. */
    private static boolean eligible(Bank.Account a) {
        return a.typeName.equals("DDA") || a.creditLimit > 0;
    }

    private JsonArray accounts(Bank.Client c) {
        JsonArray list = new JsonArray();
        for (Bank.Account a : c.accounts) {
            if (eligible(a)) {
                list.add(account(a, choice(c).accounts.contains(a.accountNumber)));
            }
        }
        return list;
    }

    /** An account as QBAccount: type "dda" for banking, the balance in dollars as text, e.g. "1,523.45". */
    private static JsonObject account(Bank.Account a, boolean chosen) {
        JsonObject o = new JsonObject();
        o.addProperty("accountType", a.typeName.toLowerCase(Locale.ROOT));
        o.addProperty("balance", new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.CANADA))
                .format(BigDecimal.valueOf(a.balance, 2)));
        o.addProperty("name", a.name);
        o.addProperty("nickname", a.alias);
        o.addProperty("accountNumberString", a.accountNumber);
        o.addProperty("quickBalanceAccountPref", chosen);
        return o;
    }

    /** A Quick Balance reply (QBAccountListResponse), with a Status for the signed-in services. */
    private JsonObject response(Bank.Client c, JsonArray accounts, String statusCode) {
        JsonObject o = new JsonObject();
        if (statusCode != null) {
            status(o, Integer.parseInt(statusCode), "OK");
        }
        SimpleDateFormat time = new SimpleDateFormat("MMM dd,yyyy 'at' hh:mma z", Locale.ENGLISH);
        time.setTimeZone(TimeZone.getTimeZone("GMT"));
        o.addProperty("timeStamp", time.format(new Date()));
        o.addProperty("responseStatus", "success");
        if (accounts != null) {
            o.add("accountList", accounts);
        }
        o.addProperty("cardLocked", c.locked);
        o.addProperty("tandcFound", true);
        o.addProperty("qbservceAvailable", true);
        return o;
    }

    private static JsonObject status(JsonObject o, int code, String text) {
        JsonObject status = new JsonObject();
        status.addProperty("code", String.valueOf(code));
        status.addProperty("value", text);
        o.add("Status", status);
        return o;
    }

    /** The uniqueDeviceId of a deviceInfo parameter, or "" if there is none. */
    private static String deviceId(String deviceInfo) {
        JsonObject o = deviceInfo == null ? null : JsonParser.parseString(deviceInfo).getAsJsonObject();
        return o != null && o.has("uniqueDeviceId") ? o.get("uniqueDeviceId").getAsString() : "";
    }

    /** Lower-case hex SHA-256, as the app digests a device id for a fingerprint token. */
    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
