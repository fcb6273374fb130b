// Part of the stand-in for the bank's server: the branch and ATM locator (GetLocations). Locations come from
// bank-data.json "branches"; a reply lists those of the asked type nearest first from the position sent, one window
// of the sorted list at a time. A branch with an ATM is two entries at the same place, the branch first.
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static bankserver.BankServer.el;
import static bankserver.BankServer.field;
import static bankserver.BankServer.reply;

public class LocatorHandler {

    static final int INVALID_REQUEST = 9999;

    static class Hours {
        String day, open, close;
    }

    static class Location {
        String name, address, city, province, zipcode, businessPhone, intersection, langService;
        double latitude, longitude;
        boolean isBranch, atmUS;
        List<Hours> hours = new ArrayList<>();
    }

    static class Data {
        List<Location> branches = new ArrayList<>();
    }

    private final List<Location> locations;

    public LocatorHandler(JsonObject data) {
        locations = new Gson().fromJson(data, Data.class).branches;
    }

    public void register(BankServer server) {
        server.route("/ip/service/rbc/GetLocations", this::locations);
    }

    String locations(HttpExchange exchange, String body) {
        Matcher lang = Pattern.compile("lang=\"(\\w+)\"").matcher(body);
        Matcher version = Pattern.compile("version=\"([\\d.]+)\"").matcher(body);
        String root = "RBCGetLocationsResponse lang=\"" + (lang.find() ? lang.group(1) : "en")
                + "\" version=\"" + (version.find() ? version.group(1) : "3.3") + "\"";
        double lat, lon;
        int start, end;
        try {
            lat = Double.parseDouble(field(body, "latitude"));
            lon = Double.parseDouble(field(body, "longitude"));
            start = Integer.parseInt(field(body, "startingIndex"));
            end = Integer.parseInt(field(body, "endingIndex"));
        } catch (RuntimeException e) {
            return reply(root, INVALID_REQUEST, "Position or range missing", "");
        }
        String filter = field(body, "filter");
        List<Location> found = new ArrayList<>();
        for (Location l : locations) {
            if ("Branch".equalsIgnoreCase(filter) ? l.isBranch : "ABM".equalsIgnoreCase(filter) ? !l.isBranch : true) {
                found.add(l);
            }
        }
        found.sort(Comparator.comparingDouble(l -> distanceKm(lat, lon, l)));
        StringBuilder list = new StringBuilder("<locationList>");
        for (int i = Math.max(start, 0); i < Math.min(end, found.size()); i++) {
            list.append(location(found.get(i), distanceKm(lat, lon, found.get(i)), i + 1));
        }
        return reply(root, 0, "OK", list.append("</locationList>").toString());
    }

    private static String location(Location l, double km, int rowNo) {
        StringBuilder xml = new StringBuilder("<RBCLocation>").append(el("name", l.name)).append(el("address", l.address))
                .append(el("city", l.city)).append(el("province", l.province)).append(el("zipcode", l.zipcode))
                .append(el("latitude", String.valueOf(l.latitude))).append(el("longitude", String.valueOf(l.longitude)))
                .append(el("isBranch", String.valueOf(l.isBranch))).append(el("atmUS", String.valueOf(l.atmUS)))
                .append(el("distance", String.format(Locale.ROOT, "%.2f", km))).append(el("rowNo", String.valueOf(rowNo)))
                .append(el("businessPhone", l.businessPhone)).append(el("intersection", l.intersection))
                .append(el("langService", l.langService)).append("<publicHours><days>");
        for (Hours h : l.hours) {
            xml.append("<OpenCloseDays>").append(el("day", h.day)).append(el("open", h.open)).append(el("close", h.close)).append("</OpenCloseDays>");
        }
        return xml.append("</days></publicHours></RBCLocation>").toString();
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat, double lon, Location l) {
        double dLat = Math.toRadians(l.latitude - lat), dLon = Math.toRadians(l.longitude - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(l.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
