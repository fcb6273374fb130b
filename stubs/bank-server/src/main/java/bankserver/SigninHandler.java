// Part of the stand-in for the bank's server: the service notices ("important information") the sign-in screen
// shows before sign-in, from bank-data.json "serviceNotices". The client asks for one language (?lang=en|fr) and gets
// the notices of that language in force today; dates go out as dd/MM/yyyy, and "\\@" in a description marks a line break.
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static bankserver.BankServer.esc;
import static bankserver.BankServer.reply;

public class SigninHandler {

    private static final DateTimeFormatter WIRE_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** A notice in one language, shown from startDate to endDate (yyyy-MM-dd, both included). */
    static class Notice {
        String language, header, description, startDate, endDate;
    }

    static class Data {
        List<Notice> serviceNotices = new ArrayList<>();
    }

    private final List<Notice> notices;

    public SigninHandler(Bank bank, JsonObject data) {
        notices = new Gson().fromJson(data, Data.class).serviceNotices;
    }

    public void register(BankServer server) {
        server.route("/ip/service/rbc/ServiceNotices", this::serviceNotices);
    }

    String serviceNotices(HttpExchange exchange, String body) {
        String query = exchange.getRequestURI().getQuery();
        String language = query != null && query.contains("lang=fr") ? "fr" : "en";
        LocalDate today = LocalDate.now();
        StringBuilder inner = new StringBuilder();
        for (Notice n : notices) {
            LocalDate start = LocalDate.parse(n.startDate), end = LocalDate.parse(n.endDate);
            if (n.language.equals(language) && !today.isBefore(start) && !today.isAfter(end)) {
                inner.append("<notice><header>").append(esc(n.header)).append("</header><description>")
                        .append(esc(n.description)).append("</description><startDate>").append(WIRE_DATE.format(start))
                        .append("</startDate><endDate>").append(WIRE_DATE.format(end)).append("</endDate></notice>");
            }
        }
        return reply("notices", 0, "OK", inner.toString());
    }
}
