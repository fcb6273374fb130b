// Part of the stand-in for the bank's server: the signed-in client's accounts (list, details with pages of
// posted transactions, real-time balance), the Direct Investing (DI) / wealth management (DS) session, and the small web
// pages the app opens in its web view (credit card application, pay with points, the DI/DS site).
// Balances are read from the account objects in Bank, so money moved by other operations shows here.
package bankserver;

import com.sun.net.httpserver.HttpExchange;

import java.net.URI;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import static bankserver.BankServer.esc;
import static bankserver.BankServer.field;
import static bankserver.BankServer.reply;

public class AccountsHandler {

    private static final String PATH = "/ip/service/rbc/";
    private static final int PAGE_SIZE = 10;
    /** The DI/DS session refusal for a card with no investment account (DirectInvestingFragment's code). */
    private static final int NOT_VALID_CLIENT_CARD = 600002;
    private final Bank bank;

    public AccountsHandler(Bank bank) {
        this.bank = bank;
    }

    public void register(BankServer server) {
        server.route(PATH + "GetAccountList", server.signedIn("RBCAccountListResponse", this::accountList));
        server.route(PATH + "GetAccountDetails", server.signedIn("RBCAccountDetailsResponse", this::accountDetails));
        server.route(PATH + "GetRealTimeAccountDetail", server.signedIn("RBCRealTimeAccountDetailResponse", this::realTime));
        server.route(PATH + "N600Session", this::didsSession);
        server.route("/creditcards/apply", this::creditCardApplication);
        server.route("/rewards/paywithpoints", this::payWithPoints);
        server.route("/dids/home", this::didsHome);
        server.route("/dids/logout", this::didsLogout);
    }

    String accountList(Bank.Client c, String root, String body) {
        StringBuilder list = new StringBuilder("<accountList>");
        for (Bank.Account a : c.accounts) {
            list.append("<RBCAccount>").append(account(a)).append("</RBCAccount>");
        }
        return reply(root, 0, "SUCCESS", list.append("</accountList>").toString());
    }

    /** The account with its posted transactions, PAGE_SIZE a page, newest first; pageNumber (from 1) pages further. */
    String accountDetails(Bank.Client c, String root, String body) {
        Bank.Account a = find(c, field(body, "accountNumber"));
        if (a == null) {
            return reply(root, 33002, "Account not found", "");
        }
        String page = field(body, "pageNumber");
        int from = (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE;
        List<Bank.Transaction> posted = a.transactions.stream().filter(t -> !"VSA".equals(a.typeName) || !t.date.equals(LocalDate.now().toString()))
                .sorted((x, y) -> y.date.compareTo(x.date)).toList();
        StringBuilder account = new StringBuilder(account(a));
        for (int i = from; i < Math.min(from + PAGE_SIZE, posted.size()); i++) {
            account.append(transaction(posted.get(i), posted.get(i).date));
        }
        if (from + PAGE_SIZE >= posted.size()) {
            account.append(data("endOfTransactionHistoryRecords", "true"));
        }
        return reply(root, 0, "SUCCESS", "<RBCAccount>" + account + "</RBCAccount>");
    }

    /**
     * The balance now; asked for the available credit, the balance is what can still be spent. The authorized
     * transactions are today's, not yet posted.
     */
    String realTime(Bank.Client c, String root, String body) {
        Bank.Account a = find(c, field(body, "accountNumber"));
        if (a == null) {
            return reply(root, 33002, "Account not found", "");
        }
        boolean credit = "true".equals(field(body, "fetchAvailableCredit"));
        StringBuilder account = new StringBuilder("<id>" + a.accountNumber + "</id><typeName>" + a.typeName + "</typeName>"
                + amount("balance", a, credit ? available(a) : a.balance) + "<balanceTimestamp>"
                + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "</balanceTimestamp>");
        if ("true".equals(field(body, "fetchTransactionHistory"))) {
            for (Bank.Transaction t : a.transactions) {
                if (t.date.equals(LocalDate.now().toString())) {
                    account.append(transaction(t, t.date + "T00:00:00"));
                }
            }
        }
        return reply(root, 0, "SUCCESS", "<rbcAccount>" + account + "</rbcAccount>");
    }

    /** A DI/DS web session for a client holding an investment account: the site, its sign-out and its fallback sign-out. */
    String didsSession(HttpExchange exchange, String body) {
        String root = "RBCN600SessionResponse";
        Bank.Session s = bank.session(exchange);
        if (s == null || !Bank.SIGNED_IN.equals(s.state)) {
            return reply(root, 1010, "Session expired", "");
        }
        String lob = field(body, "lob");
        if (!s.client.accounts.stream().anyMatch(a -> "INV".equals(a.typeName)) || !("DI".equals(lob) || "DS".equals(lob))) {
            return reply(root, NOT_VALID_CLIENT_CARD, "Card not valid for " + lob, "");
        }
        String site = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/dids/";
        return reply(root, 0, "SUCCESS", "<URIList><uri>" + site + "home?lob=" + lob + "</uri><uri>" + site
                + "logout?lob=" + lob + "</uri><uri>" + site + "logout?lob=" + lob + "&amp;wsod=true</uri></URIList>");
    }

    String creditCardApplication(HttpExchange exchange, String body) {
        Bank.Client c = bank.signedIn(exchange);
        return page("Apply for a credit card", c == null ? "<p>Your session has ended.</p><a href=\"invoke:sessionTimeOut\">Sign in again</a>"
                : "<p>" + esc(c.firstName) + ", choose a card to apply for.</p><p>No-fee card, 19.99% interest.</p>"
                + "<a href=\"rbcmobilecardapp://goToAccountsSummary\">Back to my accounts</a>");
    }

    /** The card's points and what they are worth (100 points a dollar) against its balance. */
    String payWithPoints(HttpExchange exchange, String body) {
        Bank.Client c = bank.signedIn(exchange);
        Map<String, String> q = query(exchange.getRequestURI());
        Bank.Account card = null;
        for (Bank.Account a : c == null ? List.<Bank.Account>of() : c.accounts) {
            card = "VSA".equals(a.typeName) && a.shortNumber.equals(q.get("card")) ? a : card;
        }
        if (card == null) {
            return page("Pay with points", "<a href=\"invoke:TemporaryProblems\">This card cannot be paid with points.</a>");
        }
        long points = Long.parseLong(card.details.getOrDefault("rewardsPoints", "0"));
        return page("Pay with points", "<p>" + esc(card.alias) + ": " + points + " points, worth $" + points / 100 + ".00</p><p>Balance owing: $"
                + String.format("%d.%02d", card.balance / 100, card.balance % 100) + "</p><a href=\"invoke:ViewAccounts\">Back to my accounts</a>");
    }

    String didsHome(HttpExchange exchange, String body) {
        Bank.Client c = bank.signedIn(exchange);
        String lob = query(exchange.getRequestURI()).get("lob");
        String name = "DS".equals(lob) ? "Wealth management" : "Direct Investing";
        StringBuilder holdings = new StringBuilder();
        for (Bank.Account a : c == null ? List.<Bank.Account>of() : c.accounts) {
            if ("INV".equals(a.typeName)) {
                holdings.append("<p>").append(esc(a.name)).append(" (").append(a.shortNumber).append("): $")
                        .append(String.format("%d.%02d", a.balance / 100, a.balance % 100)).append("</p>");
            }
        }
        return page(name, holdings + "<a href=\"invoke:navigateBanking\">Go to mobile banking</a><br><a href=\"logout?lob=" + lob + "\">Sign out</a>");
    }

    String didsLogout(HttpExchange exchange, String body) {
        return page("Signed out", "<p>You have signed out.</p>");
    }

    private static String page(String title, String content) {
        return "<!DOCTYPE html><html><head><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + content + "</body></html>";
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> q = new java.util.HashMap<>();
        for (String part : uri.getQuery() == null ? new String[0] : uri.getQuery().split("&")) {
            String[] kv = part.split("=", 2);
            q.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return q;
    }

    private static Bank.Account find(Bank.Client c, String accountNumber) {
        for (Bank.Account a : c.accounts) {
            if (a.accountNumber.equals(accountNumber)) {
                return a;
            }
        }
        return null;
    }

    /** What can be spent: the credit left on a card or line, else the balance. */
    private static long available(Bank.Account a) {
        return a.creditLimit > 0 ? a.creditLimit - a.balance : a.balance;
    }

    private static String account(Bank.Account a) {
        StringBuilder xml = new StringBuilder("<id>" + a.accountNumber + "</id><name>" + esc(a.name) + "</name><accountNumber>"
                + a.accountNumber + "</accountNumber>" + amount("availableFunds", a, available(a)) + amount("balance", a, a.balance)
                + "<balanceTimestamp>" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                + "</balanceTimestamp><typeName>" + a.typeName + "</typeName><alias>" + esc(a.alias) + "</alias>");
        if (a.creditLimit > 0) {
            xml.append(amount("creditLimit", a, a.creditLimit));
        }
        if (a.details.containsKey("lastStatementBalance")) {
            xml.append("<additionalBalanceData><balanceDataType>lastStatementBalance</balanceDataType>")
                    .append(amount("amount", a, Long.parseLong(a.details.get("lastStatementBalance")))).append("</additionalBalanceData>");
        }
        xml.append(data("shortNumber", a.shortNumber)).append(data("secondaryType", a.secondaryType));
        if (a.branchId != null) {
            xml.append(data("branchId", a.branchId));
        }
        for (Map.Entry<String, String> d : a.details.entrySet()) {
            if (!d.getKey().equals("lastStatementBalance") && !d.getKey().equals("lastStatement")) {
                xml.append(data(d.getKey(), d.getValue()));
            }
        }
        if (a.details.containsKey("lastStatement")) {
            xml.append("<lastStatement>").append(a.details.get("lastStatement")).append("</lastStatement>");
        }
        return xml.toString();
    }

    private static String transaction(Bank.Transaction t, String date) {
        return "<RBCTransaction><amount currency=\"CAD\">" + t.amount + "</amount><date>" + date + "</date><debit>" + t.debit
                + "</debit>" + data("description", esc(t.description)) + "</RBCTransaction>";
    }

    private static String amount(String tag, Bank.Account a, long cents) {
        return "<" + tag + " currency=\"" + a.currency + "\">" + cents + "</" + tag + ">";
    }

    private static String data(String key, String value) {
        return "<additionalData><key>" + key + "</key><value>" + value + "</value></additionalData>";
    }
}
