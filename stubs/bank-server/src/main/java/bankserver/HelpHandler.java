// Part of the stand-in for the bank's server: the help questions service (IntelliResponse style: session, top
// questions, autocomplete, answers, rating) over the FAQ set in bank-data.json "helpFaq".
// The question services take their parameters in the query string; the rating comes in the body.
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static bankserver.BankServer.params;

public class HelpHandler {

    static class Faq {
        String id, title, body;
        List<String> keywords = new ArrayList<>();
        transient int views, ratings, ratingTotal;
    }

    static class HelpFaq {
        String welcomeMessage;
        List<Faq> faqs = new ArrayList<>();
    }

    static class Data {
        HelpFaq helpFaq;
    }

    private final HelpFaq faq;
    private final Set<String> sessions = new HashSet<>();
    private final Bank bank;

    public HelpHandler(Bank bank, JsonObject data) {
        this.bank = bank;
        faq = new Gson().fromJson(data, Data.class).helpFaq;
    }

    public void register(BankServer server) {
        server.route("/ir/service", this::service);
        server.route("/ir/isuggest", this::suggest);
    }

    String service(HttpExchange exchange, String body) {
        Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
        if (q.isEmpty() && body.startsWith("{")) {
            return rate(new Gson().fromJson(body, JsonObject.class));
        }
        String type = q.getOrDefault("requestType", "");
        if (type.equals("SessionRequest")) {
            String id = bank.newId();
            sessions.add(id);
            JsonObject o = new JsonObject();
            o.addProperty("sessionID", id);
            o.addProperty("welcomeMessage", faq.welcomeMessage);
            return o.toString();
        }
        boolean known = sessions.contains(q.get("sessionId"));
        if (type.equals("TopQuestionsRequest")) {
            List<Faq> top = new ArrayList<>(known ? faq.faqs : new ArrayList<Faq>());
            top.sort(Comparator.comparingInt((Faq f) -> -f.views));
            JsonObject o = new JsonObject();
            o.add("topQuestions", questions(top.subList(0, Math.min(5, top.size()))));
            return o.toString();
        }
        return answer(known ? q.getOrDefault("id", "") : "", known ? q.getOrDefault("question", "") : "");
    }

    /** The FAQ with the id asked for, else the one best matching the words of the question; near misses come back as
     *  partial matches. An unknown session gets no questions and no answers. */
    private String answer(String id, String question) {
        Faq exact = null;
        for (Faq f : faq.faqs) {
            if (f.id.equals(id)) {
                exact = f;
            }
        }
        List<Faq> partial = new ArrayList<>();
        if (exact == null) {
            Map<Faq, Integer> scores = new HashMap<>();
            for (Faq f : faq.faqs) {
                int s = score(f, question);
                if (s > 0) {
                    scores.put(f, s);
                    partial.add(f);
                }
            }
            partial.sort(Comparator.comparingInt((Faq f) -> -scores.get(f)));
            if (partial.size() == 1 && scores.get(partial.get(0)) >= 2
                    || partial.size() > 1 && scores.get(partial.get(0)) >= 2 && scores.get(partial.get(0)) > scores.get(partial.get(1))) {
                exact = partial.remove(0);
            }
        }
        JsonObject o = new JsonObject();
        JsonArray answers = new JsonArray();
        List<Faq> related = new ArrayList<>();
        if (exact != null) {
            exact.views++;
            JsonObject a = new JsonObject();
            a.addProperty("id", exact.id);
            a.addProperty("title", exact.title);
            a.addProperty("body", exact.body);
            answers.add(a);
            for (Faq f : faq.faqs) {
                if (f != exact && !partial.contains(f) && shareKeyword(f, exact)) {
                    related.add(f);
                }
            }
            partial.clear();
        }
        o.add("exactMatches", answers);
        o.add("partialMatches", questions(partial));
        o.add("relatedEntries", questions(related));
        return o.toString();
    }

    private String rate(JsonObject in) {
        JsonObject o = new JsonObject();
        JsonObject status = new JsonObject();
        int rating;
        try {
            rating = Integer.parseInt(in.get("rating").getAsString());
        } catch (RuntimeException e) {
            rating = 0;
        }
        for (Faq f : faq.faqs) {
            if (in.has("responseId") && f.id.equals(in.get("responseId").getAsString()) && rating >= 1 && rating <= 5) {
                f.ratings++;
                f.ratingTotal += rating;
                status.addProperty("code", "0");
                status.addProperty("value", "OK");
                o.add("Status", status);
                o.addProperty("rating", String.format(Locale.ROOT, "%.1f", (double) f.ratingTotal / f.ratings));
                return o.toString();
            }
        }
        status.addProperty("code", "9999");
        status.addProperty("value", "Unknown answer or rating out of range");
        o.add("Status", status);
        return o.toString();
    }

    /** Autocomplete: a bare array of the questions whose title or a keyword contains the term. */
    String suggest(HttpExchange exchange, String body) {
        Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
        String term = q.getOrDefault("term", "").trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        if (!sessions.contains(q.get("sessionId")) || term.isEmpty()) {
            return out.toString();
        }
        for (Faq f : faq.faqs) {
            boolean hit = f.title.toLowerCase(Locale.ROOT).contains(term);
            for (String k : f.keywords) {
                hit |= k.startsWith(term) || term.contains(k);
            }
            if (hit) {
                JsonObject s = new JsonObject();
                s.addProperty("label", f.title);
                s.addProperty("secret", f.id);
                out.add(s);
            }
        }
        return out.toString();
    }

    private static int score(Faq f, String question) {
        int s = 0;
        String title = f.title.toLowerCase(Locale.ROOT);
        for (String w : question.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (f.keywords.contains(w) || w.length() > 3 && title.contains(w)) {
                s++;
            }
        }
        return s;
    }

    private static boolean shareKeyword(Faq a, Faq b) {
        for (String k : a.keywords) {
            if (b.keywords.contains(k)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray questions(List<Faq> list) {
        JsonArray a = new JsonArray();
        for (Faq f : list) {
            JsonObject q = new JsonObject();
            q.addProperty("id", f.id);
            q.addProperty("title", f.title);
            a.add(q);
        }
        return a;
    }
}
