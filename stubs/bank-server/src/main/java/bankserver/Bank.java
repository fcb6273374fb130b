// Part of the stand-in for the bank's server: its in-memory state (clients, their accounts, sessions),
// seeded from bank-data.json.
package bankserver;

import com.sun.net.httpserver.HttpExchange;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bank {

    public static final long SESSION_IDLE_MILLIS = 10 * 60 * 1000;
    public static final String SIGNED_IN = "SIGNED_IN", PENDING_PVQ = "PVQ", PENDING_WTM = "WTM",
            PENDING_EAA = "EAA", PENDING_PVQ_SETUP = "PVQ_SETUP";

    public static class Client {
        public String cardNumber, password, firstName, nickName, clientType, clientTier, entitlement, lastSignIn;
        public List<Pvq> pvq = new ArrayList<>();
        /** Ask a security question when signing in from a device whose ECATS token is not in devices. */
        public boolean pvqOnNewDevice, wtmRequired, needsAgreement, locked;
        public List<String> devices = new ArrayList<>();
        public List<Account> accounts = new ArrayList<>();
        public transient int failedSignIns, failedAnswers, challenges;
    }

    public static class Pvq {
        public String question, answer;

        public Pvq(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }
    }

    public static class Account {
        public String accountNumber, branchId, typeName, secondaryType, shortNumber, name, alias, currency;
        public long balance, availableFunds, creditLimit;
        /** Posted transactions, newest first; details such as a card's dueDate, minimumPayment, rewardsPoints. */
        public List<Transaction> transactions = new ArrayList<>();
        public Map<String, String> details = new HashMap<>();
    }

    /** A posted transaction: date yyyy-MM-dd, amount in cents, debit true when money left the account. */
    public static class Transaction {
        public String date, description;
        public long amount;
        public boolean debit;

        public Transaction(String date, String description, long amount, boolean debit) {
            this.date = date;
            this.description = description;
            this.amount = amount;
            this.debit = debit;
        }
    }

    public static class Session {
        public final String id;
        public final Client client;
        public String state;
        public Pvq challenge;
        long lastUsed = System.currentTimeMillis();

        Session(String id, Client client, String state) {
            this.id = id;
            this.client = client;
            this.state = state;
        }
    }

    /** A client's payee (read by the payee list too): bill payee (payeeId = company id), other client of the bank
     *  (payeeId 5000, clientNumber = branch) or e-Transfer recipient (payeeId 6500, type Other, shortDescription IEC). */
    public static class Payee {
        public String cardNumber, payeeId, customerPayeeId, name, nickName, companyName, accountNumber, branch, clientNumber,
                type, shortDescription, email, mobileNumber, notificationIndicator, language, securityQuestion, securityAnswer;
    }

    /** A company of the bill-payee directory; account numbers of its payees have accountNumberLength digits. */
    public static class Company {
        public String companyID, companyName, addressLine1, city, province, postalCode, accountNumberFormatText;
        public int accountNumberLength;
    }

    public double minimumApiVersion;
    public List<Client> clients = new ArrayList<>();
    public List<Payee> payees = new ArrayList<>();
    public List<Company> companies = new ArrayList<>();
    /** e-Transfers sent and waiting for their recipient (ETransferHandler). */
    public List<ETransferHandler.Transfer> eTransfers = new ArrayList<>();
    public List<List<String>> pvqQuestionLists = new ArrayList<>();
    private final transient Map<String, Session> sessions = new HashMap<>();
    private final transient SecureRandom random = new SecureRandom();

    public Client client(String cardNumber) {
        for (Client c : clients) {
            if (c.cardNumber.equals(cardNumber)) {
                return c;
            }
        }
        return null;
    }

    public Session open(Client client, String state) {
        Session s = new Session(newId(), client, state);
        sessions.put(s.id, s);
        return s;
    }

    /** The live session named by the JSESSIONID in the Cookie header (its idle time restarts), or null. */
    public Session session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        for (String part : cookie == null ? new String[0] : cookie.split(";")) {
            Session s = sessions.get(part.trim().replaceFirst("^JSESSIONID=", ""));
            if (s != null && part.trim().startsWith("JSESSIONID=")) {
                if (System.currentTimeMillis() - s.lastUsed > SESSION_IDLE_MILLIS) {
                    end(s);
                    return null;
                }
                s.lastUsed = System.currentTimeMillis();
                return s;
            }
        }
        return null;
    }

    /** The client of a fully signed-in session, or null (the caller then answers status 1010). */
    public Client signedIn(HttpExchange exchange) {
        Session s = session(exchange);
        return s != null && SIGNED_IN.equals(s.state) ? s.client : null;
    }

    /** The session whose JSESSIONID value is id, or null; for requests that name the session instead of sending the cookie. */
    public Session sessionById(String id) {
        return id == null ? null : sessions.get(id);
    }

    public void end(Session session) {
        sessions.remove(session.id);
    }

    public String newId() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
