// Part of the stand-in for the bank's server: sign-in, check session, sign-out, security question (PVQ)
// validation, PVQ question lists, PVQ set-up, was-it-me (WTM), remembered IDs and the agreement (EAA).
// Credentials come in the rbcxcq0_* headers, the rest in the filled res/raw templates; replies are one-line
// XML, as the client's pull parsers need.
package bankserver;

import com.sun.net.httpserver.HttpExchange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static bankserver.Bank.PENDING_EAA;
import static bankserver.Bank.PENDING_PVQ;
import static bankserver.Bank.PENDING_PVQ_SETUP;
import static bankserver.Bank.PENDING_WTM;
import static bankserver.Bank.SIGNED_IN;
import static bankserver.BankServer.esc;
import static bankserver.BankServer.field;
import static bankserver.BankServer.header;
import static bankserver.BankServer.reply;

public class AuthHandler {

    private static final String PATH = "/ip/service/rbc/";
    private static final String NO_WTM = "<wtm><required>false</required></wtm>";
    private final Bank bank;

    public AuthHandler(Bank bank) {
        this.bank = bank;
    }

    public void register(BankServer server) {
        server.route(PATH + "MobileSignIn", this::signIn);
        server.route(PATH + "CheckSession", this::checkSession);
        server.route(PATH + "MobileSignOut", this::signOut);
        server.route(PATH + "PVQValidation", this::pvq);
        server.route(PATH + "PVQQuestions", this::pvqQuestions);
        server.route(PATH + "PVQSetup", this::pvqSetup);
        server.route(PATH + "WasitMeWasItNotMe", this::wtm);
        server.route(PATH + "RememberID", this::rememberId);
        server.route(PATH + "AnswerEAA", this::answerEaa);
    }

    String signIn(HttpExchange exchange, String body) {
        String root = "RBCAuthenticateResponse";
        String version = field(body, "version");
        if (version != null && Double.parseDouble(version) < bank.minimumApiVersion) {
            return reply(root, 1111, "Upgrade required", "");
        }
        Bank.Client c = bank.client(header(exchange, "rbcxcq0_user"));
        if (c != null && c.locked) {
            return reply(root, 3003, "Card locked", "");
        }
        if (c == null || !c.password.equals(header(exchange, "rbcxcq0_pass"))) {
            if (c != null && ++c.failedSignIns >= 3) {
                c.locked = true;
                return reply(root, 3003, "Card locked", "");
            }
            return reply(root, 3002, "Password mismatch", "");
        }
        c.failedSignIns = 0;
        String ecats = field(body, "ecatsValue");
        String pvq = "<pvq><required>false</required></pvq>", wtm = NO_WTM, token = "", text = "OK";
        int code = 0;
        Bank.Session s;
        if (c.needsAgreement) {
            s = bank.open(c, PENDING_EAA);
            code = 3006;
            text = "Agreement not signed";
        } else if (c.pvq.isEmpty()) {
            s = bank.open(c, PENDING_PVQ_SETUP);
            code = 3008;
            text = "Security questions must be set up";
        } else if (c.pvqOnNewDevice && !c.devices.contains(ecats)) {
            s = bank.open(c, PENDING_PVQ);
            int n = c.challenges++ % c.pvq.size();
            s.challenge = c.pvq.get(n);
            pvq = "<pvq><required>true</required><id>Q" + (n + 1) + "</id><text>" + esc(s.challenge.question) + "</text></pvq>";
        } else {
            s = bank.open(c, c.wtmRequired ? PENDING_WTM : SIGNED_IN);
            wtm = c.wtmRequired ? wtmChallenge(c) : NO_WTM;
            token = ecats(c, ecats, field(body, "ecatsTimestamp"));
            if (!c.wtmRequired) {
                signedIn(c);
            }
        }
        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + s.id + "; Path=/");
        return reply(root + " sessionId=\"" + s.id + "\"", code, text,
                "<client><identity type=\"cardNumber\">" + c.cardNumber + "</identity><identity type=\"nickName\">"
                        + esc(c.nickName) + "</identity></client>" + pvq + wtm + "<clienttype>" + c.clientType
                        + "</clienttype><clientTier>" + c.clientTier + "</clientTier><entitlement>" + c.entitlement + "</entitlement>" + token);
    }

    String pvq(HttpExchange exchange, String body) {
        String root = "RBCPVQResponse";
        Bank.Session s = bank.session(exchange);
        if (s == null) {
            return reply(root, 1010, "Session expired", "");
        }
        String user = header(exchange, "rbcxcq0_user");
        if (!PENDING_PVQ.equals(s.state) || user != null && !user.isEmpty() && !user.equals(s.client.cardNumber)) {
            return reply(root, 4004, "Invalid state", "");
        }
        Bank.Client c = s.client;
        String answer = header(exchange, "rbcxcq0_answer");
        if (answer == null || answer.trim().isEmpty()) {
            return reply(root, 4005, "Answer required", "");
        }
        if (answer.length() > 20) {
            return reply(root, 4007, "Answer too long", "");
        }
        if (!answer.trim().equalsIgnoreCase(s.challenge.answer)) {
            if (++c.failedAnswers < 3) {
                return reply(root, 4002, "Answer incorrect", "");
            }
            c.locked = true;
            bank.end(s);
            return reply(root, 4003, "Locked", "");
        }
        c.failedAnswers = 0;
        String wtm = NO_WTM;
        if (c.wtmRequired) {
            s.state = PENDING_WTM;
            wtm = wtmChallenge(c);
        } else {
            s.state = SIGNED_IN;
            signedIn(c);
        }
        return reply(root + " sessionId=\"" + s.id + "\"", 0, "OK", wtm + ecats(c, null, null));
    }

    String wtm(HttpExchange exchange, String body) {
        String root = "RBCWTMResponse";
        Bank.Session s = bank.session(exchange);
        if (s == null) {
            return reply(root, 1010, "Session expired", "");
        }
        if (!PENDING_WTM.equals(s.state) || !"true".equals(field(body, "wtmResponse"))) {
            bank.end(s);
            return reply(root, 5002, "Client not allowed to proceed", "");
        }
        s.client.wtmRequired = false;
        s.state = SIGNED_IN;
        signedIn(s.client);
        return reply(root, 0, "OK", "");
    }

    String answerEaa(HttpExchange exchange, String body) {
        String root = "RBCAnswerEAAResponse";
        Bank.Session s = bank.session(exchange);
        if (s == null) {
            return reply(root, 1010, "Session expired", "");
        }
        if (!PENDING_EAA.equals(s.state) || !"Y".equals(field(body, "eaaAnswer"))) {
            return reply(root, 390999, "Unexpected error", "");
        }
        s.client.needsAgreement = false;
        s.state = PENDING_PVQ_SETUP;
        return reply(root, 0, "OK", "");
    }

    String pvqQuestions(HttpExchange exchange, String body) {
        String root = "RBCPVQQuestionsResponse";
        Bank.Session s = bank.session(exchange);
        if (s == null) {
            return reply(root, 1010, "Session expired", "");
        }
        if (!PENDING_PVQ_SETUP.equals(s.state)) {
            return reply(root, 40999, "Unexpected error", "");
        }
        StringBuilder lists = new StringBuilder();
        for (List<String> list : bank.pvqQuestionLists) {
            lists.append("<pvqQuestionList>");
            for (String question : list) {
                lists.append("<pvqQuestion>").append(esc(question)).append("</pvqQuestion>");
            }
            lists.append("</pvqQuestionList>");
        }
        return reply(root, 0, "OK", lists.toString());
    }

    String pvqSetup(HttpExchange exchange, String body) {
        String root = "RBCSetupPVQResponse";
        Bank.Session s = bank.session(exchange);
        if (s == null) {
            return reply(root, 1010, "Session expired", "");
        }
        if (!PENDING_PVQ_SETUP.equals(s.state)) {
            return reply(root, 410999, "Unexpected error", "");
        }
        String[] q = {field(body, "pvqQuestion1"), field(body, "pvqQuestion2"), field(body, "pvqQuestion3")};
        String[] a = {header(exchange, "rbcxcq0_answer"), header(exchange, "rbcxcq0_answer2"), header(exchange, "rbcxcq0_answer3")};
        for (int i = 0; i < 3; i++) {
            int code = a[i] == null || a[i].length() < 4 ? 4006 : a[i].length() > 20 ? 4007
                    : q[i] == null || q[i].length() < 4 ? 4008 : q[i].length() > 60 ? 4009 : 0;
            for (int j = 0; j < i && code == 0; j++) {
                code = a[i].equalsIgnoreCase(a[j]) ? 4010 : q[i].equalsIgnoreCase(q[j]) ? 4011 : 0;
            }
            if (code != 0) {
                return reply(root, code, "Invalid question or answer " + (i + 1), "");
            }
        }
        List<Bank.Pvq> pvq = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pvq.add(new Bank.Pvq(q[i], a[i]));
        }
        s.client.pvq = pvq;
        s.state = SIGNED_IN;
        signedIn(s.client);
        return reply(root, 0, "OK", ecats(s.client, null, null));
    }

    String checkSession(HttpExchange exchange, String body) {
        return bank.signedIn(exchange) == null ? reply("RBCCheckSessionResponse", 1010, "Session expired", "")
                : reply("RBCCheckSessionResponse", 0, "OK", "");
    }

    /** Ends the caller's session if there is one; the client may have dropped its cookie already, which is no error. */
    String signOut(HttpExchange exchange, String body) {
        Bank.Session s = bank.session(exchange);
        if (s != null) {
            bank.end(s);
        }
        return reply("RBCSignOutResponse", 0, "OK", "");
    }

    /** The clients this device (ECATS token) is known for. */
    String rememberId(HttpExchange exchange, String body) {
        String token = field(body, "ecatsValue");
        StringBuilder list = new StringBuilder("<clientList>");
        for (Bank.Client c : bank.clients) {
            if (c.devices.contains(token)) {
                list.append("<client><identity type=\"cardNumber\">").append(c.cardNumber)
                        .append("</identity><identity type=\"nickName\">").append(esc(c.nickName)).append("</identity></client>");
            }
        }
        return reply("RBCRequestDataResponse", 0, "OK", list.append("</clientList>").toString());
    }

    /** The device token: the one sent if this client knows it, else a new one the client now knows. */
    private String ecats(Bank.Client c, String value, String timestamp) {
        boolean known = value != null && c.devices.contains(value);
        if (!known) {
            value = bank.newId();
            c.devices.add(value);
        }
        return "<ecats updated=\"" + !known + "\"><timestamp>" + (known && timestamp != null ? timestamp : LocalDate.now())
                + "</timestamp><value>" + value + "</value></ecats>";
    }

    /** Asks whether the last sign-in was the client's own, e.g. "Sunday, 3 Mar. 2024 at 9:5:7 UTC". */
    private static String wtmChallenge(Bank.Client c) {
        Date last = new Date();
        try {
            last = c.lastSignIn == null ? last : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(c.lastSignIn);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        return "<wtm><required>true</required><id>WTM</id><text>"
                + new SimpleDateFormat("EEEE, d MMM yyyy 'at' k:m:s zzz", Locale.CANADA).format(last) + "</text></wtm>";
    }

    private static void signedIn(Bank.Client c) {
        c.lastSignIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }
}
