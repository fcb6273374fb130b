// Part of the stand-in for the bank's server: the contact centre's call-back service (GME): the signed-in client's
// pending call-backs (inquiry), wait time and channels of a call purpose (pre-routing), the subject menu, free
// call-back slots, scheduling, rescheduling, cancelling and click-to-call. Purposes, centres, business hours and
// slot capacity come from bank-data.json "gme"; requests are form-encoded bodies, replies JSON. Times travel in GMT
// as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static bankserver.BankServer.params;

public class GmeHandler {

    static final String BAD_PHONE = "47001", BAD_TIME = "47002", BAD_BOTH = "47003", NO_CALL_BACK = "47004";
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    static class Purpose {
        String callPurposeId, firstMenuTitle, centre, segment;
        int baseWaitSeconds;
        List<SubPurpose> secondMenu = new ArrayList<>();
    }

    static class SubPurpose {
        String callPurposeId, secondMenuTitle;
    }

    static class Config {
        String timeZone, open, close, accessNumber;
        List<String> days = new ArrayList<>();
        int callBackStartHours, slotMinutes, slotCapacity, daysAhead;
        List<Purpose> purposes = new ArrayList<>();
    }

    static class Data {
        Config gme;
    }

    /** A call-back a client asked for: SCHEDULED for a chosen time, QUEUED for a call as soon as possible. */
    public static class CallBack {
        public String id, cardNumber, purposeId, centre, phone, state;
        public ZonedDateTime time;
    }

    private final Bank bank;
    private final Config config;
    public final List<CallBack> callBacks = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /** The centres' clock: open hours and free slots are reckoned by it. */
    public Clock clock = Clock.systemUTC();

    public GmeHandler(Bank bank, JsonObject data) {
        this.bank = bank;
        config = new Gson().fromJson(data, Data.class).gme;
    }

    public void register(BankServer server) {
        server.route("/gme/Inquiry", (e, b) -> signedIn(e, b, this::inquiry));
        server.route("/gme/PreRouting", (e, b) -> signedIn(e, b, this::preRouting));
        server.route("/gme/SubjectMenu", (e, b) -> signedIn(e, b, this::subjectMenu));
        server.route("/gme/CallBackAvailability", (e, b) -> {
            // A bare map of free slots to their centre, no Status: the client reads the reply as a map of strings.
            Bank.Client c = bank.signedIn(e);
            return c == null ? status(new JsonObject(), "1010", "Session expired").toString() : availability(c, params(b)).toString();
        });
        server.route("/gme/CallBack", (e, b) -> signedIn(e, b, this::callBack));
        server.route("/gme/CallBackUpdate", (e, b) -> signedIn(e, b, this::update));
        server.route("/gme/CancelCallBack", (e, b) -> signedIn(e, b, this::cancel));
        server.route("/gme/ClickToCall", (e, b) -> signedIn(e, b, this::clickToCall));
    }

    interface Operation {
        JsonObject handle(Bank.Client client, Map<String, String> form);
    }

    private String signedIn(HttpExchange exchange, String body, Operation op) {
        Bank.Client c = bank.signedIn(exchange);
        if (c == null) {
            return status(new JsonObject(), "1010", "Session expired").toString();
        }
        JsonObject reply = op.handle(c, params(body));
        return (reply.has("Status") ? reply : status(reply, "0", "OK")).toString();
    }

    private static JsonObject status(JsonObject o, String code, String text) {
        JsonObject s = new JsonObject();
        s.addProperty("code", code);
        s.addProperty("value", text);
        o.add("Status", s);
        return o;
    }

    JsonObject inquiry(Bank.Client c, Map<String, String> form) {
        JsonObject o = new JsonObject();
        JsonArray scc = new JsonArray(), gcc = new JsonArray();
        for (CallBack cb : callBacks) {
            if (cb.cardNumber.equals(c.cardNumber)) {
                JsonObject m = new JsonObject();
                m.addProperty("_id", cb.id);
                m.addProperty("CALLPURPOSE_ID", cb.purposeId);
                m.addProperty("GMS_RESULT", "Schedule Call Back");
                m.addProperty("_callback_state", cb.state);
                m.addProperty("_customer_number", cb.phone);
                m.addProperty("_desired_time", ISO.format(cb.time));
                m.addProperty("_expiration_time", ISO.format(cb.time.plusHours(1)));
                m.addProperty("_service_name", cb.centre);
                (cb.centre.equals("SCC") ? scc : gcc).add(m);
            }
        }
        o.add("SCC", scc);
        o.add("GCC", gcc);
        channels(o);
        return o;
    }

    JsonObject preRouting(Bank.Client c, Map<String, String> form) {
        Purpose p = purpose(form.get("_call_purpose_id"));
        if (p == null) {
            return status(new JsonObject(), "9999", "Unknown call purpose");
        }
        int queued = 0;
        for (CallBack cb : callBacks) {
            queued += cb.centre.equals(p.centre) && cb.state.equals("QUEUED") ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("EWT", p.baseWaitSeconds + 120 * queued);
        channels(o);
        JsonArray hours = new JsonArray();
        for (String d : config.days) {
            JsonObject h = new JsonObject();
            h.addProperty("day", d);
            h.addProperty("open", config.open);
            h.addProperty("close", config.close);
            hours.add(h);
        }
        o.add("Hours_click_to_call", hours);
        o.add("Hours_immediate_call_back", hours);
        return o;
    }

    JsonObject subjectMenu(Bank.Client c, Map<String, String> form) {
        JsonArray menu = new JsonArray();
        for (Purpose p : config.purposes) {
            if (p.segment.equalsIgnoreCase(form.getOrDefault("clientSegment", "personal"))) {
                JsonObject item = new Gson().toJsonTree(p).getAsJsonObject();
                item.remove("centre");
                item.remove("segment");
                item.remove("baseWaitSeconds");
                menu.add(item);
            }
        }
        JsonObject o = new JsonObject();
        o.add("menuContent", menu);
        o.addProperty("callBackStartTime", config.callBackStartHours);
        return o;
    }

    /** Free slots of the purpose's centre: business hours of the coming days, each slot until it has slotCapacity calls. */
    JsonObject availability(Bank.Client c, Map<String, String> form) {
        Purpose p = purpose(form.get("_call_purpose_id"));
        JsonObject o = new JsonObject();
        if (p == null) {
            return o;
        }
        for (ZonedDateTime slot : freeSlots(p.centre, null)) {
            o.addProperty(ISO.format(slot), p.centre);
        }
        return o;
    }

    JsonObject callBack(Bank.Client c, Map<String, String> form) {
        Purpose p = purpose(form.get("_call_purpose_id"));
        String phone = digits(form.get("_customer_number"));
        String time = form.get("_desired_time");
        ZonedDateTime when = time == null ? null : slot(p == null ? null : p.centre, time, null);
        boolean badTime = p == null || time != null && when == null;
        String error = phone == null ? (badTime ? BAD_BOTH : BAD_PHONE) : badTime ? BAD_TIME : "";
        JsonObject o = new JsonObject();
        if (error.isEmpty()) {
            callBacks.removeIf(cb -> cb.cardNumber.equals(c.cardNumber));
            CallBack cb = new CallBack();
            cb.id = "CB" + bank.newId().substring(0, 10);
            cb.cardNumber = c.cardNumber;
            cb.purposeId = form.get("_call_purpose_id");
            cb.centre = p.centre;
            cb.phone = phone;
            cb.state = when == null ? "QUEUED" : "SCHEDULED";
            cb.time = when == null ? ZonedDateTime.now(clock.withZone(ZoneOffset.UTC)).truncatedTo(ChronoUnit.MINUTES) : when;
            callBacks.add(cb);
            o.addProperty("_id", cb.id);
        } else {
            o.addProperty("_id", "");
        }
        o.addProperty("error_code", error);
        return o;
    }

    JsonObject update(Bank.Client c, Map<String, String> form) {
        CallBack cb = find(c, form.get("_id"));
        JsonObject o = new JsonObject();
        if (cb == null) {
            o.addProperty("error_code", NO_CALL_BACK);
            return o;
        }
        String phone = form.containsKey("_customer_number") ? digits(form.get("_customer_number")) : cb.phone;
        ZonedDateTime when = form.containsKey("_desired_time") ? slot(cb.centre, form.get("_desired_time"), cb) : cb.time;
        String error = phone == null ? (when == null ? BAD_BOTH : BAD_PHONE) : when == null ? BAD_TIME : "";
        if (error.isEmpty()) {
            cb.phone = phone;
            if (form.containsKey("_desired_time")) {
                cb.time = when;
                cb.state = "SCHEDULED";
            }
        }
        o.addProperty("error_code", error);
        return o;
    }

    JsonObject cancel(Bank.Client c, Map<String, String> form) {
        CallBack cb = find(c, form.get("_id"));
        JsonObject o = new JsonObject();
        o.addProperty("_id", form.getOrDefault("_id", ""));
        o.addProperty("error_code", cb != null && callBacks.remove(cb) ? "" : NO_CALL_BACK);
        return o;
    }

    /** The number to dial and a one-time access code that routes the call to the purpose's queue. */
    JsonObject clickToCall(Bank.Client c, Map<String, String> form) {
        if (purpose(form.get("_call_purpose_id")) == null || !open(ZonedDateTime.now(clock.withZone(ZoneId.of(config.timeZone))))) {
            return status(new JsonObject(), "9999", "Click to call is not available");
        }
        JsonObject o = new JsonObject();
        o.addProperty("_access_number", config.accessNumber);
        o.addProperty("_pause", ",,");
        o.addProperty("_access_code", String.format("%06d", random.nextInt(1_000_000)) + "#");
        return o;
    }

    /** The channels' switches as the client reads them: "Y" takes a channel off the screen, "N" offers it. */
    private void channels(JsonObject o) {
        String closed = open(ZonedDateTime.now(clock.withZone(ZoneId.of(config.timeZone)))) ? "N" : "Y";
        o.addProperty("Channel_immediate_call_back", closed);
        o.addProperty("Channel_click_to_call", closed);
        o.addProperty("Channel_scheduled_call_back", "N");
    }

    private boolean open(ZonedDateTime local) {
        String day = local.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US);
        LocalTime t = local.toLocalTime();
        return config.days.contains(day) && !t.isBefore(LocalTime.parse(config.open)) && t.isBefore(LocalTime.parse(config.close));
    }

    private List<ZonedDateTime> freeSlots(String centre, CallBack moving) {
        List<ZonedDateTime> slots = new ArrayList<>();
        ZonedDateTime earliest = ZonedDateTime.now(clock.withZone(ZoneId.of(config.timeZone))).plusHours(config.callBackStartHours);
        ZonedDateTime day = earliest.truncatedTo(ChronoUnit.DAYS);
        for (int d = 0; d <= config.daysAhead; d++, day = day.plusDays(1)) {
            for (ZonedDateTime s = day.with(LocalTime.parse(config.open)); s.toLocalTime().isBefore(LocalTime.parse(config.close));
                 s = s.plusMinutes(config.slotMinutes)) {
                if (!s.isBefore(earliest) && open(s) && booked(centre, s, moving) < config.slotCapacity) {
                    slots.add(s.withZoneSameInstant(ZoneOffset.UTC));
                }
            }
        }
        return slots;
    }

    /** The free slot named by an ISO time, or null. */
    private ZonedDateTime slot(String centre, String iso, CallBack moving) {
        if (centre == null || iso == null) {
            return null;
        }
        for (ZonedDateTime s : freeSlots(centre, moving)) {
            if (ISO.format(s).equals(iso)) {
                return s;
            }
        }
        return null;
    }

    private int booked(String centre, ZonedDateTime slot, CallBack moving) {
        int n = 0;
        for (CallBack cb : callBacks) {
            n += cb != moving && cb.centre.equals(centre) && cb.state.equals("SCHEDULED") && cb.time.toInstant().equals(slot.toInstant()) ? 1 : 0;
        }
        return n;
    }

    private CallBack find(Bank.Client c, String id) {
        for (CallBack cb : callBacks) {
            if (cb.id.equals(id) && cb.cardNumber.equals(c.cardNumber)) {
                return cb;
            }
        }
        return null;
    }

    private Purpose purpose(String id) {
        for (Purpose p : config.purposes) {
            if (p.callPurposeId.equals(id)) {
                return p;
            }
            for (SubPurpose s : p.secondMenu) {
                if (s.callPurposeId.equals(id)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** A North American number of 10 digits (a leading 1 dropped), else null. */
    private static String digits(String phone) {
        String d = phone == null ? "" : phone.replaceAll("\\D", "").replaceFirst("^1(?=\\d{10}$)", "");
        return d.length() == 10 ? d : null;
    }
}
