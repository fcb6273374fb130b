// Part of the stand-in for the bank's server: alerts in the ExactTarget style the app's alert services speak
// (SOAP-like XML on the Mobiliser paths, ObjectType naming the operation): the subscriber (surrogate) id, the alert
// inbox (alerts since a date, single alert, mark read/delete), delivery preferences (email, phone, do not disturb,
// suspend), banking and credit-card alert subscriptions, alert-centre consent, the SAML page of the web alert centre,
// step-up (token, subscriber status, double opt-in) and push registration. transaction(...) is for other handlers:
// it raises the alerts a client subscribed to when money moves on one of their accounts.
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static bankserver.BankServer.esc;
import static bankserver.BankServer.field;
import static bankserver.BankServer.reply;

public class AlertsHandler {

    private static final String SOAP = "/ip/ps/mobiliser/", STEP_UP = "/ip/service/stepup/", RBC = "/ip/service/rbc/";
    private static final String[] BANKING = {"Balance_Alert", "Deposit_Alert", "Withdraw_Purchase_Alert"},
            CARD = {"Credit_Limit", "Large_Purchase", "Large_Payment", "Bill_Payment_Reminder"};
    private static final long TOKEN_SECONDS = 3600;

    public static class Alert {
        public String id, account, category;
        int hoursAgo;
        public boolean read, deleted;
        Map<String, String> attributes = new LinkedHashMap<>();
        transient long time;
    }

    public static class Subscriber {
        public String cardNumber, surrogateId, diSurrogateId, email = "", phone = "", dndBegin = "", dndEnd = "", dndTimezone = "";
        boolean dnd, suspended, consented;
        long suspendStart, suspendEnd;
        public Map<String, Map<String, String>> settings = new HashMap<>();
        public List<Alert> inbox = new ArrayList<>();
        /** Push registrations: device id to push token. */
        public Map<String, String> devices = new HashMap<>();
    }

    static class PushApp {
        String appId, accessToken;
    }

    static class Data {
        String stepUpClientId, stepUpClientSecret;
        List<PushApp> pushApps = new ArrayList<>();
        List<Subscriber> subscribers = new ArrayList<>();
    }

    static class Holder {
        Data alerts = new Data();
    }

    private final Bank bank;
    private final Data data;
    private final Map<String, Long> tokens = new HashMap<>();
    /** Push messages sent, as the push network carries them: the device's token under "to", then the message data. */
    public final List<Map<String, String>> pushes = new ArrayList<>();
    /** Step-up status of mobile numbers (country code and ten digits): "active" once opted in. */
    public final Map<String, String> optIns = new HashMap<>();

    public AlertsHandler(Bank bank, JsonObject data) {
        this.bank = bank;
        this.data = new Gson().fromJson(data, Holder.class).alerts;
        for (Subscriber s : this.data.subscribers) {
            for (Alert a : s.inbox) {
                a.time = System.currentTimeMillis() - a.hoursAgo * 3600_000L;
            }
        }
    }

    public void register(BankServer server) {
        server.route(RBC + "GetSurrogateId", (ex, body) -> surrogateId(ex, false));
        server.route(RBC + "GetDISurrogateId", (ex, body) -> surrogateId(ex, true));
        server.route(SOAP + "DPMobileAlerts", this::soap);
        server.route(SOAP + "DPAlertSettings", this::soap);
        server.route(RBC + "GetSamlAlertAssertion", this::saml);
        server.route(STEP_UP + "token", this::token);
        server.route(STEP_UP + "subscriberStatus", this::subscriberStatus);
        server.route(STEP_UP + "doubleOptIn", this::doubleOptIn);
        server.route(RBC + "ETRegistration", this::registration);
    }

    /** Money moved on a client's account (amount in cents; the account's balance is already the new one): raises the alerts subscribed to. */
    public synchronized void transaction(Bank.Client client, Bank.Account account, long amount, boolean debit, String description) {
        Subscriber s = subscriber(client);
        long now = System.currentTimeMillis();
        if (s.suspended && now >= s.suspendStart && now < s.suspendEnd + 86400_000L) {
            return;
        }
        Map<String, String> set = s.settings.getOrDefault(account.accountNumber, new HashMap<>());
        Map<String, String> at = new LinkedHashMap<>();
        if (!"VSA".equals(account.typeName)) {
            at.put("Transaction_Amt", dollars(amount));
            at.put("Eng_Desc_1", description);
            at.put("Fr_Desc_1", description);
            if (debit && on(set, "Withdraw_Purchase_Alert") && amount >= limit(set, "Withdraw_Purchase_Alert")) {
                at.put("Transaction_Type", "DR");
                raise(s, account, "Transaction Warning", "Withdraw_Purchase_Alert", at, set);
            }
            if (!debit && on(set, "Deposit_Alert") && amount >= limit(set, "Deposit_Alert")) {
                raise(s, account, "RBC Large Deposit", "Deposit_Alert", at, set);
            }
            if (debit && on(set, "Balance_Alert") && account.balance < limit(set, "Balance_Alert")) {
                at = new LinkedHashMap<>();
                at.put("Account_Balance", dollars(account.balance));
                at.put("Balance_Alert_UD_Field", dollars(limit(set, "Balance_Alert")));
                at.put("Balance_Ind", account.balance < 0 ? "DR" : "CR");
                raise(s, account, "RBC Low Balance Warning", "Balance_Alert", at, set);
            }
        } else {
            at.put("AvailableCredit", dollars(account.availableFunds));
            if (debit && on(set, "Large_Purchase") && amount >= limit(set, "Large_Purchase")) {
                at.put("purchaseAmount", dollars(amount));
                at.put("transaction_description", description);
                at.put("msgType", "0100");
                raise(s, account, "Large Purchase", "Large_Purchase", at, set);
            }
            if (!debit && on(set, "Large_Payment")) {
                at.put("paymentAmount", dollars(amount));
                raise(s, account, "Credit Card Payment", "Large_Payment", at, set);
            }
            if (debit && on(set, "Credit_Limit") && account.availableFunds < limit(set, "Credit_Limit")) {
                raise(s, account, "Credit Limit Warning", "Credit_Limit", at, set);
            }
        }
    }

    /** Files the alert in the inbox and hands it to the channels the subscription names (email, text; a push to each registered device outside DND). */
    private void raise(Subscriber s, Bank.Account account, String category, String key, Map<String, String> attributes,
                       Map<String, String> set) {
        Alert a = new Alert();
        a.id = "ETT" + bank.newId().substring(0, 12);
        a.account = account.accountNumber;
        a.category = category;
        a.time = System.currentTimeMillis();
        a.attributes = new LinkedHashMap<>(attributes);
        s.inbox.add(a);
        if ("TRUE".equalsIgnoreCase(set.get(key + "_Email")) && !s.email.isEmpty()) {
            System.out.println("alert " + a.id + " (" + category + ") emailed to " + s.email);
        }
        if ("TRUE".equalsIgnoreCase(set.get(key + "_SMS")) && !s.phone.isEmpty()) {
            System.out.println("alert " + a.id + " (" + category + ") texted to " + s.phone);
        }
        if (!s.dnd) {
            for (String token : s.devices.values()) {
                Map<String, String> push = new LinkedHashMap<>();
                push.put("to", token);
                push.put("alert", "You have a new alert for account " + mask(account.accountNumber) + ".");
                push.put("CK1", s.surrogateId);
                push.put("CK2", a.id);
                pushes.add(push);
            }
        }
    }

    String surrogateId(HttpExchange exchange, boolean di) {
        Bank.Client c = bank.signedIn(exchange);
        if (c == null) {
            return reply("RBCGetIdAttributeResponse", 1010, "Session expired", "");
        }
        String id = di ? subscriber(c).diSurrogateId : subscriber(c).surrogateId;
        return reply("RBCGetIdAttributeResponse", 0, "OK",
                id == null ? "" : "<idSet><id><key>surrogateId</key><value>" + id + "</value></id></idSet>");
    }

    /** The SOAP operations; ObjectType in the filled template names the one asked for. */
    synchronized String soap(HttpExchange exchange, String body) {
        Bank.Client c = bank.signedIn(exchange);
        if (c == null) {
            return envelope(1010, "Session expired", "");
        }
        Subscriber s = subscriber(c);
        String type = String.valueOf(field(body, "ObjectType")), surrogate = field(body, "SurrogateId");
        if (surrogate != null && !surrogate.equals(s.surrogateId)) {
            return envelope(9999, "Subscriber not found", "");
        }
        switch (type) {
            case "AlertList":
                return list(s, body);
            case "SingleAlert":
                Alert one = alert(s, field(body, "AlertId"));
                return retrieve(one == null ? "" : results(alertProperties(s, one)));
            case "MarkItem":
                return markItem(s, body);
            case "AlertPreferences":
                return retrieve(results(prefs(s, false)));
            case "AlertPreferencesUpdate":
                return updatePrefs(s, body);
            case "BankingAlerts":
            case "CreditCardAlerts":
                StringBuilder r = new StringBuilder();
                for (Bank.Account a : c.accounts) {
                    if ((type.equals("BankingAlerts") ? "DDA" : "VSA").equals(a.typeName)) {
                        r.append(results(subscription(s, a)));
                    }
                }
                return retrieve(r.toString());
            case "BankingAlertsUpdate":
            case "CreditCardAlertsUpdate":
                return updateSubscription(c, s, body, type.equals("BankingAlertsUpdate") ? BANKING : CARD);
            case "AlertCentreConsent":
                return retrieve(s.consented ? results("<Properties>" + prop("ET_Surrogate_ID", s.surrogateId) + prop("Consent", "true") + "</Properties>") : "");
            case "AlertCentreConsentAdd":
                s.consented = true;
                return envelope(0, "OK", "<CreateResponse><Results><StatusCode>OK</StatusCode></Results><OverallStatus>OK</OverallStatus></CreateResponse>");
            default:
                return envelope(9999, "Unknown operation " + type, "");
        }
    }

    /** Alerts sent since PayDate, not deleted, oldest first (the app shows them newest first). */
    private String list(Subscriber s, String body) {
        long from = parse("yyyy-MM-dd'T'HH:mm:ss.SSS", field(body, "PayDate"));
        List<Alert> page = new ArrayList<>();
        for (Alert a : s.inbox) {
            if (!a.deleted && a.time >= from) {
                page.add(a);
            }
        }
        page.sort(Comparator.comparingLong(a -> a.time));
        StringBuilder r = new StringBuilder();
        for (Alert a : page) {
            r.append(results(alertProperties(s, a)));
        }
        return retrieve(r.toString());
    }

    /** An unknown alert is status 9999 in Results, which the app reads as this call's status (it needs numeric codes). */
    private String markItem(Subscriber s, String body) {
        Alert a = alert(s, field(body, "TransactionId"));
        if (a == null || !a.account.equals(field(body, "AccountNumber"))) {
            return envelope(0, "OK", "<UpdateResponse><Results><StatusCode>9999</StatusCode><StatusMessage>Alert not found</StatusMessage>"
                    + "</Results><OverallStatus>Error</OverallStatus></UpdateResponse>");
        }
        a.read = "True".equalsIgnoreCase(field(body, "Read"));
        a.deleted |= "True".equalsIgnoreCase(field(body, "Delete"));
        return updated("<Object>" + properties(alertProperties(s, a)) + "</Object>");
    }

    private String updatePrefs(Subscriber s, String body) {
        Map<String, String> p = properties(body);
        String email = p.get("Email_Address"), phone = p.get("Mobile_Number");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                || phone != null && !phone.matches("(\\d{10})?")) {
            return valueError(email != null ? "Email_Address" : "Mobile_Number");
        }
        if (email != null) {
            s.email = email;
        }
        if (phone != null) {
            s.phone = phone;
        }
        if (p.containsKey("Do_Not_Disturb")) {
            s.dnd = "True".equalsIgnoreCase(p.get("Do_Not_Disturb"));
            s.dndBegin = p.getOrDefault("Do_Not_Disturb_Begin_Time", "");
            s.dndEnd = p.getOrDefault("Do_Not_Disturb_End_Time", "");
            s.dndTimezone = p.getOrDefault("Do_Not_Disturb_Timezone", "");
        }
        if (p.containsKey("Suspend_Alerts")) {
            boolean on = "True".equalsIgnoreCase(p.get("Suspend_Alerts"));
            long start = parse("dd MMMM yyyy", p.get("Suspend_Alerts_Start_Date")), end = parse("dd MMMM yyyy", p.get("Suspend_Alerts_End_Date"));
            if (on && (start < 0 || end < start)) {
                return valueError("Suspend_Alerts_End_Date");
            }
            s.suspended = on;
            s.suspendStart = on ? start : s.suspendStart;
            s.suspendEnd = on ? end : s.suspendEnd;
        }
        return updated("<Object>" + properties(prefs(s, true)) + "</Object>");
    }

    /** Sets the subscription properties of one of the client's accounts; an alert switched on needs a whole-dollar amount. */
    private String updateSubscription(Bank.Client c, Subscriber s, String body, String[] keys) {
        Bank.Account account = null;
        for (Bank.Account a : c.accounts) {
            if (a.accountNumber.equals(field(body, "AccountNumber")) && (keys == BANKING ? "DDA" : "VSA").equals(a.typeName)) {
                account = a;
            }
        }
        if (account == null) {
            return valueError("AccountNumber");
        }
        Map<String, String> p = properties(body), set = s.settings.computeIfAbsent(account.accountNumber, k -> new HashMap<>());
        for (Map.Entry<String, String> e : p.entrySet()) {
            String key = e.getKey().replaceFirst("_(Alert_Inbox|Alert_Opt_IN|UD_Field|Email|SMS)$", "");
            if (!java.util.Arrays.asList(keys).contains(key) || e.getKey().equals(key)) {
                return valueError(e.getKey());
            }
            if (e.getKey().endsWith("_Alert_Inbox") && "TRUE".equalsIgnoreCase(e.getValue()) && !key.equals("Large_Payment")
                    && !String.valueOf(p.get(key + "_UD_Field")).matches("[1-9]\\d{0,8}")) {
                return valueError(key + "_UD_Field");
            }
        }
        set.putAll(p);
        if (keys == CARD) {
            for (String key : p.keySet()) {
                set.put(key.replaceFirst("_(Alert_Inbox|Alert_Opt_IN|UD_Field|Email|SMS)$", "") + "_Last_Modified_Date",
                        format("MM/dd/yyyy hh:mm:ss a", System.currentTimeMillis()));
            }
        }
        return updated("<Object>" + properties(subscription(s, account)) + "</Object>");
    }

    /** The web alert centre page (all alerts, or one alert, then marked read), URL-encoded as the app decodes it. */
    synchronized String saml(HttpExchange exchange, String body) {
        Bank.Client c = bank.signedIn(exchange);
        if (c == null) {
            return envelope(1010, "Session expired", "");
        }
        Subscriber s = subscriber(c);
        String code = "0", text = "Success", page;
        if (!s.surrogateId.equals(decode(field(body, "surrogateID")))) {
            code = "9999";
            text = "Subscriber not found";
            page = "";
        } else if ("alertsDetail".equals(decode(field(body, "mobilePage")))) {
            Alert a = alert(s, decode(field(body, "etTransID")));
            if (a == null) {
                page = "<p>This alert is no longer available.</p>";
            } else {
                a.read = true;
                StringBuilder rows = new StringBuilder();
                for (Map.Entry<String, String> e : attributes(s, a).entrySet()) {
                    rows.append("<tr><td>").append(esc(e.getKey())).append("</td><td>").append(esc(e.getValue())).append("</td></tr>");
                }
                page = "<h1>" + esc(a.category) + "</h1><p>" + format("MMM d, yyyy h:mm a", a.time) + "</p><table>" + rows + "</table>";
            }
        } else {
            StringBuilder items = new StringBuilder();
            for (Alert a : s.inbox) {
                if (!a.deleted) {
                    items.append("<li").append(a.read ? "" : " class=\"unread\"").append("><a href=\"invoke:showAlertMenu?read=")
                            .append(!a.read).append("&amp;id=").append(a.id).append("\">").append(esc(a.category)).append("</a> ")
                            .append(format("MMM d, yyyy h:mm a", a.time)).append("</li>");
                }
            }
            page = "<h1>Alerts</h1><ul>" + items + "</ul>";
        }
        String html = "<html><body>" + page + "</body></html>";
        return envelope(0, "OK", "<getExactTargetSamlAssertionResponse><AlertSsoServiceRs><StatusInfo><Error><ErrorCode>" + code
                + "</ErrorCode><ErrorType>" + text + "</ErrorType></Error></StatusInfo><samlToken>"
                + URLEncoder.encode(html, StandardCharsets.UTF_8) + "</samlToken></AlertSsoServiceRs></getExactTargetSamlAssertionResponse>");
    }

    synchronized String token(HttpExchange exchange, String body) {
        JsonObject in = new Gson().fromJson(body, JsonObject.class);
        if (!data.stepUpClientId.equals(text(in, "clientId")) || !data.stepUpClientSecret.equals(text(in, "clientSecret"))) {
            throw new BankServer.HttpError(401, "{\"error\":\"invalid_client\"}");
        }
        String token = bank.newId();
        tokens.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        return "{\"Status\":{\"code\":\"0\",\"value\":\"OK\"},\"accessToken\":\"" + token + "\",\"expiresIn\":" + TOKEN_SECONDS + "}";
    }

    /** The number's step-up status: active once it has opted in, no contact before. */
    synchronized String subscriberStatus(HttpExchange exchange, String body) {
        bearer(exchange);
        String status = optIns.get(text(new Gson().fromJson(body, JsonObject.class), "memberId"));
        return "{\"Status\":{\"code\":\"0\",\"value\":\"OK\"},\"contacts\":[" + (status == null ? "" : "{\"status\":\"" + status + "\"}") + "]}";
    }

    /** Double opt-in of a mobile number (1 and ten digits) on a short code; the stand-in has no phone network, so the
     *  subscriber's confirming reply is taken as given and the number is active. */
    synchronized String doubleOptIn(HttpExchange exchange, String body) {
        bearer(exchange);
        JsonObject in = new Gson().fromJson(body, JsonObject.class);
        String number = text(in, "subscriberId");
        boolean ok = number.matches("1\\d{10}") && text(in, "shortCode").matches("\\d{5,6}");
        if (ok) {
            optIns.put(number, "active");
        }
        return "{\"Status\":{\"code\":\"0\",\"value\":\"OK\"},\"results\":[{\"result\":\"" + (ok ? "OK" : "Invalid subscriber") + "\"}]}";
    }

    /** Push registration (RegisterToET): the app id and its access token must agree; the device is kept for the subscriber. */
    synchronized String registration(HttpExchange exchange, String body) {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        JsonObject in = new Gson().fromJson(body, JsonObject.class);
        boolean app = false;
        for (PushApp p : data.pushApps) {
            app |= p.appId.equals(text(in, "etappid")) && query.equals("access_token=" + p.accessToken);
        }
        if (!app) {
            throw new BankServer.HttpError(401, "{\"message\":\"Not authorized\"}");
        }
        String key = text(in, "subscriberKey");
        for (Subscriber s : data.subscribers) {
            if (key.equals(s.surrogateId) || key.equals(s.diSurrogateId)) {
                s.devices.put(text(in, "deviceID"), text(in, "device_token"));
                return "{\"id\":\"" + text(in, "deviceID") + "\",\"subscriberKey\":\"" + key + "\"}";
            }
        }
        throw new BankServer.HttpError(400, "{\"message\":\"Unknown subscriberKey\"}");
    }

    private static String text(JsonObject in, String key) {
        return in == null || !in.has(key) || in.get(key).isJsonNull() ? "" : in.get(key).getAsString();
    }

    private void bearer(HttpExchange exchange) {
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        Long expires = tokens.get(auth.replaceFirst("^Bearer ", ""));
        if (expires == null || expires < System.currentTimeMillis()) {
            throw new BankServer.HttpError(401, "{\"error\":\"invalid_token\"}");
        }
    }

    /** The client's subscriber: inbox, contacts, subscriptions and push devices; made on first use. */
    public synchronized Subscriber subscriber(Bank.Client c) {
        for (Subscriber s : data.subscribers) {
            if (s.cardNumber.equals(c.cardNumber)) {
                return s;
            }
        }
        Subscriber s = new Subscriber();
        s.cardNumber = c.cardNumber;
        s.surrogateId = "ETS" + bank.newId().substring(0, 12);
        data.subscribers.add(s);
        return s;
    }

    private static Alert alert(Subscriber s, String id) {
        for (Alert a : s.inbox) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The alert's body attributes: the account's, then the alert's own. */
    private Map<String, String> attributes(Subscriber s, Alert a) {
        Map<String, String> at = new LinkedHashMap<>();
        Bank.Client c = bank.client(s.cardNumber);
        at.put("Name", c.firstName);
        at.put("Account_Number", a.account);
        at.put("Masked_Account_Number", mask(a.account));
        for (Bank.Account acc : c.accounts) {
            if (acc.accountNumber.equals(a.account) && acc.alias != null) {
                at.put("Account_Nickname", acc.alias);
            }
        }
        at.put("Language", "En");
        at.put("ET_Surrogate_ID", s.surrogateId);
        at.put("ET_Transaction_ID", a.id);
        at.putAll(a.attributes);
        return at;
    }

    private Map<String, String> alertProperties(Subscriber s, Alert a) {
        StringBuilder xml = new StringBuilder("<alert><message><attributes>");
        for (Map.Entry<String, String> e : attributes(s, a).entrySet()) {
            xml.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append('>');
        }
        Map<String, String> p = new LinkedHashMap<>();
        p.put("ET_Surrogate_ID", s.surrogateId);
        p.put("Account_Number", a.account);
        p.put("Alert_Category", a.category);
        p.put("Alert_Sent_Date", format("MM/dd/yyyy hh:mm:ss a", a.time));
        p.put("Alert_Read_Flag", a.read ? "True" : "False");
        p.put("IsDeleted", a.deleted ? "True" : "False");
        p.put("Alert_Message_Body", xml.append("</attributes></message></alert>").toString());
        return p;
    }

    /** Delivery preferences; the update reply gives the suspend dates as the app sent them, a retrieve as it shows them. */
    private static Map<String, String> prefs(Subscriber s, boolean updateReply) {
        Map<String, String> p = new LinkedHashMap<>();
        String dates = updateReply ? "dd MMMM yyyy" : "MM/dd/yyyy hh:mm:ss a";
        p.put("ET_Surrogate_ID", s.surrogateId);
        p.put("Email_Address", s.email);
        p.put("Mobile_Number", s.phone.isEmpty() ? "" : "1" + s.phone);
        p.put("Do_Not_Disturb", String.valueOf(s.dnd));
        p.put("Do_Not_Disturb_Begin_Time", s.dndBegin);
        p.put("Do_Not_Disturb_End_Time", s.dndEnd);
        p.put("Do_Not_Disturb_Timezone", s.dndTimezone);
        p.put("Suspend_Alerts", String.valueOf(s.suspended));
        p.put("Suspend_Alerts_Start_Date", s.suspended ? format(dates, s.suspendStart) : "");
        p.put("Suspend_Alerts_End_Date", s.suspended ? format(dates, s.suspendEnd) : "");
        return p;
    }

    /** An account's subscription: identity, then every alert's switch, amount and channels (off and empty unless set). */
    private static Map<String, String> subscription(Subscriber s, Bank.Account a) {
        Map<String, String> p = new LinkedHashMap<>(), set = s.settings.getOrDefault(a.accountNumber, new HashMap<>());
        p.put("ET_Surrogate_ID", s.surrogateId);
        p.put("Account_Number", a.accountNumber);
        p.put("Account_Nickname", a.alias == null ? "" : a.alias);
        p.put("Short_Number", (a.secondaryType == null ? "" : a.secondaryType) + a.shortNumber);
        p.put("CenterCode", a.branchId == null ? "" : a.branchId);
        p.put("Masked_Account_Number", mask(a.accountNumber));
        for (String key : "VSA".equals(a.typeName) ? CARD : BANKING) {
            for (String suffix : new String[]{"_Alert_Inbox", "_Email", "_SMS"}) {
                p.put(key + suffix, set.getOrDefault(key + suffix, "FALSE"));
            }
            p.put(key + "_UD_Field", set.getOrDefault(key + "_UD_Field", key.equals("Bill_Payment_Reminder") ? "7" : ""));
            if ("VSA".equals(a.typeName)) {
                p.put(key + "_Alert_Opt_IN", set.getOrDefault(key + "_Alert_Opt_IN", "FALSE"));
                p.put(key + "_Last_Modified_Date", set.getOrDefault(key + "_Last_Modified_Date", ""));
            }
        }
        return p;
    }

    private static boolean on(Map<String, String> set, String key) {
        return "TRUE".equalsIgnoreCase(set.get(key + "_Alert_Inbox"));
    }

    /** The alert's amount (whole dollars) in cents. */
    private static long limit(Map<String, String> set, String key) {
        String v = set.get(key + "_UD_Field");
        return v == null || !v.matches("\\d+") ? 0 : Long.parseLong(v) * 100;
    }

    private static Map<String, String> properties(String body) {
        Map<String, String> p = new LinkedHashMap<>();
        Matcher m = Pattern.compile("<Property><Name>(.*?)</Name><Value>(.*?)</Value></Property>", Pattern.DOTALL).matcher(body);
        while (m.find()) {
            if (!m.group(1).startsWith("${")) {
                p.put(m.group(1), m.group(2).startsWith("${") || m.group(2).equals("null") ? "" : m.group(2));
            }
        }
        return p;
    }

    private static String properties(Map<String, String> p) {
        StringBuilder xml = new StringBuilder("<Properties>");
        for (Map.Entry<String, String> e : p.entrySet()) {
            xml.append(prop(e.getKey(), e.getValue()));
        }
        return xml.append("</Properties>").toString();
    }

    private static String prop(String name, String value) {
        return "<Property><Name>" + name + "</Name><Value>" + esc(value) + "</Value></Property>";
    }

    private static String results(Map<String, String> p) {
        return results(properties(p));
    }

    private static String results(String inner) {
        return "<Results>" + inner + "</Results>";
    }

    private static String retrieve(String results) {
        return envelope(0, "OK", "<RetrieveResponseMsg><OverallStatus>OK</OverallStatus>" + results + "</RetrieveResponseMsg>");
    }

    private static String updated(String object) {
        return envelope(0, "OK", "<UpdateResponse><Results><StatusCode>OK</StatusCode><StatusMessage>Updated</StatusMessage>" + object
                + "</Results><OverallStatus>OK</OverallStatus></UpdateResponse>");
    }

    private static String valueError(String property) {
        return envelope(9999, "Value not valid", "<UpdateResponse><Results><StatusCode>Error</StatusCode><StatusMessage>Value not valid</StatusMessage>"
                + "<ValueErrors><ValueError><Property>" + property + "</Property><ErrorMessage>Value not valid</ErrorMessage></ValueError>"
                + "</ValueErrors></Results><OverallStatus>Error</OverallStatus></UpdateResponse>");
    }

    /** A SOAP reply; the Status under the envelope is what the app's alert callbacks read as the call's status. */
    private static String envelope(int code, String text, String body) {
        return "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><Status code=\"" + code + "\">" + esc(text)
                + "</Status><soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String mask(String number) {
        return "****" + number.substring(Math.max(0, number.length() - 4));
    }

    private static String dollars(long cents) {
        return (cents < 0 ? "-" : "") + Math.abs(cents) / 100 + "." + String.format("%02d", Math.abs(cents) % 100);
    }

    private static String decode(String value) {
        return value == null ? null : URLDecoder.decode(value, StandardCharsets.ISO_8859_1);
    }

    /** Alert times are those of the alert system's zone (GMT-6), written and read as the app does (en_CA). */
    private static SimpleDateFormat pattern(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CANADA);
        f.setTimeZone(TimeZone.getTimeZone("GMT-6"));
        return f;
    }

    private static String format(String pattern, long time) {
        return pattern(pattern).format(new Date(time));
    }

    /** -1 when absent or not in the pattern. */
    private static long parse(String pattern, String text) {
        try {
            return text == null ? -1 : pattern(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
