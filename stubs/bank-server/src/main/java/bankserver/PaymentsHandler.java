// Part of the stand-in for the bank's server: moving money for the signed-in client. The payee list (own accounts
// and payees), validation before confirming, transfers between own accounts and to another client of the bank, bill
// payments, post-dated payments and transfers kept until their date (run when due), and the payment history, paged.
// Limits, the e-Transfer fee and the starting history and schedule come from bank-data.json "payments".
package bankserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static bankserver.BankServer.OTHER_CLIENT;
import static bankserver.BankServer.dec;
import static bankserver.BankServer.decode;
import static bankserver.BankServer.el;
import static bankserver.BankServer.field;
import static bankserver.BankServer.reply;

public class PaymentsHandler {

    private static final String PATH = "/ip/service/rbc/";
    private static final int PAGE_SIZE = 10;
    /** Status codes the client maps (StatusCodes, TransferFundsStatusCodes, PayBillsFragment): per function. */
    private static final int NOT_FOUND = 2001, SECONDARY_ERROR = 99999, NO_HISTORY = 280115,
            TF_FROM_NOT_FOUND = 110047, TF_TO_NOT_ACCESSIBLE = 110043, TF_NO_FUNDS = 110059, TF_BAD_AMOUNT = 110152,
            TF_SAME_ACCOUNT = 112224, CL_FROM_NOT_FOUND = 60047, CL_TO_NOT_ACCESSIBLE = 60043, CL_BAD_AMOUNT = 60051,
            CL_NO_FUNDS = 60059, CL_DAILY_LIMIT = 60060, PB_FROM_NOT_FOUND = 90047, PB_TO_NOT_ACCESSIBLE = 90043,
            PB_BAD_AMOUNT = 90051, PB_NO_FUNDS = 90027, PB_LIMIT = 90049, EMT_FROM_NOT_FOUND = 80047,
            EMT_BAD_AMOUNT = 80051, EMT_NO_FUNDS = 80027, EMT_DAILY_LIMIT = 80049;
    static final DateTimeFormatter HISTORY_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    /** A payment or transfer made: kind "bills" or "send"; paymentType PB bill, TF own transfer, TP other client, ET e-Transfer. */
    public static class HistoryItem {
        public String cardNumber, kind, paymentType, date, time, confirmationNumber, referenceNumber, source, fromAccount,
                fromType, payeeName, payeeNickName, payeeAccount, payeeId, currency;
        public long amount;
    }

    /** A post-dated payment (kind P: bill or other client, payeeId = company id or 5000) or own transfer (kind T);
     *  one of the data file may give startInDays (from the day the bank opens) instead of a start date. */
    static class Scheduled {
        String cardNumber, transactionId, kind, fromAccount, payeeId, toAccount, startDate, nextRunDate;
        long amount;
        int frequency, times, timesExecuted, startInDays;
    }

    /** bank-data.json "payments": limits in cents, the e-Transfer fee, the history and schedule the bank starts with. */
    static class Config {
        long eTransferFee, eTransferDailyLimit, clientTransferDailyLimit, billPaymentLimit;
        List<HistoryItem> history = new ArrayList<>();
        List<Scheduled> scheduled = new ArrayList<>();
    }

    static class Data {
        Config payments;
    }

    private final Bank bank;
    final Config config;
    private AlertsHandler alerts;

    public PaymentsHandler(Bank bank, JsonObject data) {
        this.bank = bank;
        config = new Gson().fromJson(data, Data.class).payments;
        for (Scheduled s : config.scheduled) {
            if (s.startDate == null) {
                s.startDate = LocalDate.now().plusDays(s.startInDays).toString();
                s.nextRunDate = s.startDate;
            }
        }
    }

    public void register(BankServer server) {
        alerts = server.alerts;
        server.route(PATH + "GetPayeeList", signedIn("RBCGetPayeeListResponse", this::payeeList));
        server.route(PATH + "ValidateFinancialTransaction", signedIn("RBCGetValidateFinancialTransactionResponse", this::validate));
        server.route(PATH + "TransferFunds", signedIn("RBCTransferFundsResponse", this::transfer));
        server.route(PATH + "TransferFunds3PP", signedIn("RBCTransferFunds3PPResponse", this::transferToClient));
        server.route(PATH + "PayBill", signedIn("RBCPayBillResponse", this::payBill));
        server.route(PATH + "PostDatedTransactionAddPayment", this::addPostDatedPayment);
        server.route(PATH + "PostDatedTransactionAddTransfer", this::addPostDatedTransfer);
        server.route(PATH + "PostDatedTransactionList", this::postDatedList);
        server.route(PATH + "PostDatedTransactionEdit", this::postDatedEdit);
        server.route(PATH + "PostDatedTransactionDelete", this::postDatedDelete);
        server.route(PATH + "GetPaymentHistory", signedIn("RBCGetPaymentHistoryResponse", this::history));
    }

    /** Runs op for the client of the session once the scheduled items that are due have run; status 1010 without one. */
    private BankServer.Route signedIn(String root, BankServer.ClientOp op) {
        return (exchange, body) -> {
            Bank.Client c = bank.signedIn(exchange);
            if (c == null) {
                return reply(root, 1010, "Session expired", "");
            }
            runDue();
            return op.run(c, root, body);
        };
    }

    /** The client's own accounts (isPayee false) followed by its payees. */
    String payeeList(Bank.Client c, String root, String body) {
        StringBuilder list = new StringBuilder("<payeeList>");
        for (Bank.Account a : c.accounts) {
            list.append("<payee>").append(el("name", a.name)).append(el("branch", a.branchId)).append(el("nickName", a.alias))
                    .append(el("accountNumber", a.accountNumber)).append(el("type", a.typeName)).append("<isPayee>false</isPayee>")
                    .append(el("shortNumber", a.shortNumber)).append(el("secondaryType", a.secondaryType))
                    .append(amount("balance", a.currency, a.balance)).append("</payee>");
        }
        for (Bank.Payee p : payees(c)) {
            list.append("<payee>").append(el("name", p.name)).append(el("branch", p.branch)).append(el("nickName", p.nickName))
                    .append(el("companyName", p.companyName)).append(el("accountNumber", p.accountNumber)).append(el("type", p.type))
                    .append(el("payeeId", p.payeeId)).append(el("customerPayeeId", p.customerPayeeId)).append("<isPayee>true</isPayee>")
                    .append(el("shortDescription", p.shortDescription)).append(el("clientNumber", p.clientNumber)).append("</payee>");
        }
        return reply(root, 0, "SUCCESS", list.append("</payeeList>").toString());
    }

    /** Checks a transfer, payment or e-Transfer before it is confirmed: accounts, amount, funds (with the fee) and limits. */
    String validate(Bank.Client c, String root, String body) {
        String fn = String.valueOf(dec(body, "function"));
        long amount = cents(dec(body, "amount1"));
        Bank.Account from = account(c, dec(body, "sourceAccountNumber"));
        if (from == null) {
            return error(root, pick(fn, TF_FROM_NOT_FOUND, CL_FROM_NOT_FOUND, PB_FROM_NOT_FOUND, EMT_FROM_NOT_FOUND), "From account not found");
        }
        if (amount <= 0) {
            return error(root, pick(fn, TF_BAD_AMOUNT, CL_BAD_AMOUNT, PB_BAD_AMOUNT, EMT_BAD_AMOUNT), "Amount not valid");
        }
        long fee = "EMT".equals(fn) ? config.eTransferFee : 0;
        String destination = dec(body, "destinationAccountNumber");
        if ("TF".equals(fn)) {
            Bank.Account to = account(c, destination);
            if (to == null) {
                return error(root, TF_TO_NOT_ACCESSIBLE, "To account not found");
            }
            if (to == from) {
                return error(root, TF_SAME_ACCOUNT, "From and to accounts are the same");
            }
        } else if ("3PP".equals(fn) && (payee(c, OTHER_CLIENT, destination) == null || otherClientAccount(c, destination) == null)) {
            return error(root, CL_TO_NOT_ACCESSIBLE, "Payee account not found");
        } else if ("PB".equals(fn) && payee(c, dec(body, "destinationPayeeId1"), destination) == null) {
            return error(root, PB_TO_NOT_ACCESSIBLE, "Payee not found");
        }
        if (available(from) < amount + fee) {
            return error(root, pick(fn, TF_NO_FUNDS, CL_NO_FUNDS, SECONDARY_ERROR, EMT_NO_FUNDS), "Funds not available");
        }
        if ("3PP".equals(fn) && sentToday(c, "TP") + amount > config.clientTransferDailyLimit) {
            return error(root, CL_DAILY_LIMIT, "Daily limit exceeded");
        }
        if ("EMT".equals(fn) && sentToday(c, "ET") + amount > config.eTransferDailyLimit) {
            return error(root, EMT_DAILY_LIMIT, "Daily limit exceeded");
        }
        if ("PB".equals(fn) && amount > config.billPaymentLimit) {
            return error(root, PB_LIMIT, "Payment limit exceeded");
        }
        return reply(root, 0, "OK", amount("amount", from.currency, amount) + amount("fee", "CAD", fee) + "<fxPayFlag>N</fxPayFlag>");
    }

    /** Between two of the client's own accounts, now. */
    String transfer(Bank.Client c, String root, String body) {
        Bank.Account from = account(c, dec(body, "sourceAccountNumber")), to = account(c, dec(body, "destinationAccountNumber"));
        long amount = cents(dec(body, "amount"));
        int refused = from == null ? TF_FROM_NOT_FOUND : to == null ? TF_TO_NOT_ACCESSIBLE : from == to ? TF_SAME_ACCOUNT
                : amount <= 0 ? TF_BAD_AMOUNT : available(from) < amount ? TF_NO_FUNDS : 0;
        if (refused != 0) {
            return error(root, refused, "Transfer refused");
        }
        HistoryItem h = transferNow(c, from, to, amount);
        return reply(root, 0, "SUCCESS", done(h) + amount("balance", from.currency, from.balance) + amount("toBalance", to.currency, to.balance));
    }

    /** To an account of another client of the bank that the client holds as a payee (payee id 5000). */
    String transferToClient(Bank.Client c, String root, String body) {
        Bank.Account from = account(c, dec(body, "sourceAccountNumber"));
        String destination = dec(body, "destinationAccountNumber");
        Bank.Payee p = payee(c, OTHER_CLIENT, destination);
        Bank.Account to = p == null ? null : otherClientAccount(c, destination);
        long amount = cents(dec(body, "amount"));
        int refused = from == null ? CL_FROM_NOT_FOUND : to == null ? CL_TO_NOT_ACCESSIBLE : amount <= 0 ? CL_BAD_AMOUNT
                : available(from) < amount ? CL_NO_FUNDS : sentToday(c, "TP") + amount > config.clientTransferDailyLimit ? CL_DAILY_LIMIT : 0;
        if (refused != 0) {
            return error(root, refused, "Transfer refused");
        }
        HistoryItem h = toClientNow(c, from, p, to, amount);
        return reply(root, 0, "SUCCESS", done(h) + amount("balance", from.currency, from.balance));
    }

    String payBill(Bank.Client c, String root, String body) {
        Bank.Account from = account(c, dec(body, "sourceAccountNumber"));
        Bank.Payee p = payee(c, dec(body, "destinationPayeeId"), dec(body, "destinationAccountNumber"));
        long amount = cents(dec(body, "amount1"));
        int refused = from == null ? PB_FROM_NOT_FOUND : p == null ? PB_TO_NOT_ACCESSIBLE : amount <= 0 ? PB_BAD_AMOUNT
                : amount > config.billPaymentLimit ? PB_LIMIT : available(from) < amount ? PB_NO_FUNDS : 0;
        if (refused != 0) {
            return error(root, refused, "Payment refused");
        }
        HistoryItem h = payNow(c, from, p, amount);
        return reply(root, 0, "SUCCESS", done(h) + amount("balance", from.currency, from.balance));
    }

    /** A bill payment or a payment to another client kept for its date (JSON reply). */
    String addPostDatedPayment(HttpExchange exchange, String body) {
        Bank.Client c = bank.signedIn(exchange);
        if (c == null) {
            return jsonStatus(1010, "Session expired");
        }
        Map<String, String> in = jsonFields(body);
        Bank.Account from = account(c, in.get("fromAccountNumber"));
        Bank.Payee p = payee(c, in.get("companyId"), in.get("accountId"));
        boolean toClient = OTHER_CLIENT.equals(in.get("companyId"));
        if (from == null || p == null) {
            return jsonStatus(from == null ? (toClient ? CL_FROM_NOT_FOUND : PB_FROM_NOT_FOUND) : toClient ? CL_TO_NOT_ACCESSIBLE : PB_TO_NOT_ACCESSIBLE,
                    "Account or payee not found");
        }
        Scheduled s = schedule(c, "P", from, in);
        if (s == null) {
            return jsonStatus(toClient ? CL_BAD_AMOUNT : PB_BAD_AMOUNT, "Amount, date or number of payments not valid");
        }
        s.payeeId = p.payeeId;
        s.toAccount = p.accountNumber;
        return jsonStatus(0, "OK");
    }

    /** A transfer between own accounts kept for its date (XML request, JSON reply). */
    String addPostDatedTransfer(HttpExchange exchange, String body) {
        Bank.Client c = bank.signedIn(exchange);
        if (c == null) {
            return jsonStatus(1010, "Session expired");
        }
        Map<String, String> in = new HashMap<>();
        for (String k : new String[]{"fromAccountNumber", "toAccountNumber", "amount", "frequency", "numberofTimes",
                "startDateYear", "startDateMonth", "startDateDay"}) {
            in.put(k, dec(body, k));
        }
        Bank.Account from = account(c, in.get("fromAccountNumber")), to = account(c, in.get("toAccountNumber"));
        if (from == null || to == null || from == to) {
            return jsonStatus(from == null ? TF_FROM_NOT_FOUND : to == null ? TF_TO_NOT_ACCESSIBLE : TF_SAME_ACCOUNT, "Accounts not valid");
        }
        Scheduled s = schedule(c, "T", from, in);
        if (s == null) {
            return jsonStatus(TF_BAD_AMOUNT, "Amount, date or number of transfers not valid");
        }
        s.toAccount = to.accountNumber;
        return jsonStatus(0, "OK");
    }

    /** The client's scheduled payments (with those to other clients) and own transfers, each with its next date. */
    String postDatedList(HttpExchange exchange, String body) {
        Bank.Client c = bank.signedIn(exchange);
        if (c == null) {
            return jsonStatus(1010, "Session expired");
        }
        runDue();
        List<Map<String, Object>> payments = new ArrayList<>(), transfers = new ArrayList<>();
        for (Scheduled s : config.scheduled) {
            if (!s.cardNumber.equals(c.cardNumber)) {
                continue;
            }
            Map<String, Object> item = new HashMap<>();
            item.put("transactionId", s.transactionId);
            item.put("amount", dollars(s.amount));
            item.put("frequency", s.frequency);
            item.put("times", s.times);
            item.put("timesExecuted", s.timesExecuted);
            item.put("startDate", date(s.startDate));
            item.put("nextRunDate", date(s.nextRunDate));
            item.put("invoiceNumber", "");
            item.put("origin", "MOBILE");
            item.put("clientId", c.cardNumber);
            Bank.Account from = account(c, s.fromAccount);
            Map<String, Object> fromAccount = new HashMap<>();
            fromAccount.put("number", s.fromAccount);
            fromAccount.put("nickname", from == null ? null : from.alias);
            fromAccount.put("type", from == null ? null : from.typeName);
            item.put("fromAccount", fromAccount);
            Map<String, Object> payee = new HashMap<>();
            if ("P".equals(s.kind)) {
                Bank.Payee p = payee(c, s.payeeId, s.toAccount);
                payee.put("companyId", s.payeeId);
                payee.put("type", "P");
                payee.put("nickname", p == null ? null : p.nickName);
                payee.put("accountId", s.toAccount);
                Map<String, String> names = new HashMap<>();
                names.put("en", p == null ? s.toAccount : p.companyName != null ? p.companyName : p.name);
                payee.put("companyDisplayNames", names);
                item.put("payee", payee);
                payments.add(item);
            } else {
                Bank.Account to = account(c, s.toAccount);
                payee.put("companyId", s.toAccount);
                payee.put("type", to == null ? "DDA" : to.typeName);
                payee.put("nickname", to == null ? null : to.alias);
                payee.put("accountId", s.toAccount);
                item.put("payee", payee);
                transfers.add(item);
            }
        }
        Map<String, Object> out = statusJson(0, "OK");
        out.put("payments", payments);
        out.put("transfers", transfers);
        return new Gson().toJson(out);
    }

    /** Changes the amount (value, in dollars) of a scheduled item; query string ?type=&transactionId=&value=. */
    String postDatedEdit(HttpExchange exchange, String body) {
        Bank.Client c = bank.signedIn(exchange);
        if (c == null) {
            return jsonStatus(1010, "Session expired");
        }
        Map<String, String> q = query(exchange);
        Scheduled s = scheduled(c, q.get("transactionId"));
        long amount = cents(dollarsToCents(q.get("value")));
        if (s == null) {
            return jsonStatus(NOT_FOUND, "Scheduled item not found");
        }
        if (amount <= 0) {
            return jsonStatus("T".equals(s.kind) ? TF_BAD_AMOUNT : PB_BAD_AMOUNT, "Amount not valid");
        }
        s.amount = amount;
        return jsonStatus(0, "OK");
    }

    String postDatedDelete(HttpExchange exchange, String body) {
        Bank.Client c = bank.signedIn(exchange);
        if (c == null) {
            return jsonStatus(1010, "Session expired");
        }
        Scheduled s = scheduled(c, query(exchange).get("transactionId"));
        if (s == null) {
            return jsonStatus(NOT_FOUND, "Scheduled item not found");
        }
        config.scheduled.remove(s);
        return jsonStatus(0, "OK");
    }

    /** Bill payments ("bills") or money sent ("send"), newest first, PAGE_SIZE a page; sortNextSeqNo is where the next page starts. */
    String history(Bank.Client c, String root, String body) {
        String kind = field(body, "paymentRequestType");
        List<HistoryItem> items = new ArrayList<>();
        for (HistoryItem h : config.history) {
            if (h.cardNumber.equals(c.cardNumber) && h.kind.equals(kind)) {
                items.add(0, h);
            }
        }
        items.sort((a, b) -> (b.date + b.time).compareTo(a.date + a.time));
        if (items.isEmpty()) {
            return reply(root, NO_HISTORY, "No payment history", "");
        }
        String next = field(body, "sortNextSeqNo");
        int from = "true".equals(field(body, "continueFlag")) && next != null ? Math.min(Integer.parseInt(next), items.size()) : 0;
        int to = Math.min(items.size(), from + PAGE_SIZE);
        StringBuilder inner = new StringBuilder();
        for (HistoryItem h : items.subList(from, to)) {
            inner.append("<payment><paymentDate><date>").append(LocalDate.parse(h.date).format(HISTORY_DATE)).append("</date></paymentDate>")
                    .append(el("source", h.source)).append(el("paymentType", h.paymentType)).append(el("confirmationNumber", h.confirmationNumber))
                    .append(el("referenceNumber", h.referenceNumber)).append(amount("paymentAmount", h.currency, h.amount))
                    .append("<paidIndicator>Y</paidIndicator><manualInterventionFlag>false</manualInterventionFlag><fromAccount>")
                    .append(el("accountNumber", h.fromAccount)).append(el("typeName", h.fromType)).append("</fromAccount><payee>")
                    .append(el("name", h.payeeName)).append(el("nickName", h.payeeNickName)).append(el("companyName", h.payeeName))
                    .append(el("accountNumber", h.payeeAccount)).append(el("payeeId", h.payeeId)).append("</payee></payment>");
        }
        HistoryItem last = items.get(to - 1);
        inner.append("<continueFlag>").append(to < items.size()).append("</continueFlag>").append(el("sortNextDate", last.date))
                .append(el("sortNextTime", last.time)).append("<sortNextSeqNo>").append(to).append("</sortNextSeqNo><count>")
                .append(to - from).append("</count>");
        return reply(root, 0, "SUCCESS", inner.toString());
    }

    /** Runs every scheduled item whose date has come (each date missed in turn); one the funds don't cover is skipped. */
    void runDue() {
        LocalDate today = LocalDate.now();
        for (Iterator<Scheduled> it = config.scheduled.iterator(); it.hasNext(); ) {
            Scheduled s = it.next();
            Bank.Client c = bank.client(s.cardNumber);
            while (s.times > 0 && !LocalDate.parse(s.nextRunDate).isAfter(today)) {
                Bank.Account from = c == null ? null : account(c, s.fromAccount);
                if (from != null && available(from) >= s.amount) {
                    if ("T".equals(s.kind)) {
                        Bank.Account to = account(c, s.toAccount);
                        if (to != null) {
                            transferNow(c, from, to, s.amount);
                        }
                    } else {
                        Bank.Payee p = payee(c, s.payeeId, s.toAccount);
                        Bank.Account other = p != null && OTHER_CLIENT.equals(p.payeeId) ? otherClientAccount(c, p.accountNumber) : null;
                        if (other != null) {
                            toClientNow(c, from, p, other, s.amount);
                        } else if (p != null && !OTHER_CLIENT.equals(p.payeeId)) {
                            payNow(c, from, p, s.amount);
                        }
                    }
                }
                s.times--;
                s.timesExecuted++;
                s.nextRunDate = next(LocalDate.parse(s.nextRunDate), s.frequency).toString();
            }
            if (s.times <= 0) {
                it.remove();
            }
        }
    }

    private HistoryItem transferNow(Bank.Client c, Bank.Account from, Bank.Account to, long amount) {
        move(c, from, amount, true, "TRANSFER TO " + to.name.toUpperCase(Locale.ROOT));
        move(c, to, amount, false, "TRANSFER FROM " + from.name.toUpperCase(Locale.ROOT));
        return record(c, "send", "TF", from, to.name + " (" + to.shortNumber + ")", to.alias, to.accountNumber, null, amount, null);
    }

    private HistoryItem toClientNow(Bank.Client c, Bank.Account from, Bank.Payee p, Bank.Account to, long amount) {
        Bank.Client other = owner(to);
        move(c, from, amount, true, "TRANSFER TO " + p.name);
        move(other, to, amount, false, "TRANSFER FROM " + c.firstName.toUpperCase(Locale.ROOT));
        return record(c, "send", "TP", from, p.name, p.nickName, p.accountNumber, p.payeeId, amount, null);
    }

    private HistoryItem payNow(Bank.Client c, Bank.Account from, Bank.Payee p, long amount) {
        String company = p.companyName != null ? p.companyName : p.name;
        move(c, from, amount, true, company + " BILL PAYMENT");
        return record(c, "bills", "PB", from, company, p.nickName, p.accountNumber, p.payeeId, amount, null);
    }

    /** Money in or out of an account: a card or credit line owes more when money goes out. Posted today, alerts raised. */
    void move(Bank.Client c, Bank.Account a, long amount, boolean debit, String description) {
        long change = (a.creditLimit > 0) == debit ? amount : -amount;
        a.balance += change;
        a.availableFunds = a.creditLimit > 0 ? a.creditLimit - a.balance : a.balance;
        a.transactions.add(0, new Bank.Transaction(LocalDate.now().toString(), description, amount, debit));
        if (alerts != null) {
            alerts.transaction(c, a, amount, debit, description);
        }
    }

    HistoryItem record(Bank.Client c, String kind, String type, Bank.Account from, String payeeName, String payeeNickName,
                       String payeeAccount, String payeeId, long amount, String referenceNumber) {
        HistoryItem h = new HistoryItem();
        h.cardNumber = c.cardNumber;
        h.kind = kind;
        h.paymentType = type;
        h.date = LocalDate.now().toString();
        h.time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        h.confirmationNumber = number(type);
        h.referenceNumber = referenceNumber;
        h.source = "Mobile Banking";
        h.fromAccount = from.accountNumber;
        h.fromType = from.typeName;
        h.payeeName = payeeName;
        h.payeeNickName = payeeNickName;
        h.payeeAccount = payeeAccount;
        h.payeeId = payeeId;
        h.amount = amount;
        h.currency = from.currency;
        config.history.add(h);
        return h;
    }

    /** A new confirmation or reference number: the prefix and eight letters or digits. */
    String number(String prefix) {
        return prefix + bank.newId().substring(0, 8);
    }

    /** The client's account by its number, alone or after the branch number. */
    static Bank.Account account(Bank.Client c, String number) {
        for (Bank.Account a : c.accounts) {
            if (number != null && (number.equals(a.accountNumber) || number.equals(a.branchId + a.accountNumber))) {
                return a;
            }
        }
        return null;
    }

    /** What can be spent: the credit left on a card or line, else the balance. */
    static long available(Bank.Account a) {
        return a.creditLimit > 0 ? a.creditLimit - a.balance : a.balance;
    }

    /** Total the client sent today of this history type (TP to other clients, ET e-Transfers). */
    long sentToday(Bank.Client c, String type) {
        long total = 0;
        for (HistoryItem h : config.history) {
            if (h.cardNumber.equals(c.cardNumber) && type.equals(h.paymentType) && LocalDate.now().toString().equals(h.date)) {
                total += h.amount;
            }
        }
        return total;
    }

    Bank.Client owner(Bank.Account account) {
        for (Bank.Client c : bank.clients) {
            if (c.accounts.contains(account)) {
                return c;
            }
        }
        return null;
    }

    /** The client's payees; the payees handler reads them here too. */
    List<Bank.Payee> payees(Bank.Client c) {
        List<Bank.Payee> list = new ArrayList<>();
        for (Bank.Payee p : bank.payees) {
            if (c.cardNumber.equals(p.cardNumber)) {
                list.add(p);
            }
        }
        return list;
    }

    private Bank.Payee payee(Bank.Client c, String payeeId, String accountNumber) {
        for (Bank.Payee p : payees(c)) {
            if (p.payeeId.equals(payeeId) && p.accountNumber != null
                    && (p.accountNumber.equals(accountNumber) || (p.branch + p.accountNumber).equals(accountNumber))) {
                return p;
            }
        }
        return null;
    }

    /** Another client's account (not the client's own) by its number, alone or after the branch number. */
    private Bank.Account otherClientAccount(Bank.Client c, String number) {
        for (Bank.Client other : bank.clients) {
            Bank.Account a = other == c ? null : account(other, number);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    private Scheduled scheduled(Bank.Client c, String transactionId) {
        for (Scheduled s : config.scheduled) {
            if (s.cardNumber.equals(c.cardNumber) && s.transactionId.equals(transactionId)) {
                return s;
            }
        }
        return null;
    }

    /** A scheduled item from the request's amount (dollars), frequency, number of times and start date; null if one is not valid. */
    private Scheduled schedule(Bank.Client c, String kind, Bank.Account from, Map<String, String> in) {
        try {
            Scheduled s = new Scheduled();
            s.amount = cents(dollarsToCents(in.get("amount")));
            s.frequency = Integer.parseInt(in.get("frequency"));
            s.times = Integer.parseInt(in.get("numberofTimes"));
            LocalDate start = LocalDate.of(Integer.parseInt(in.get("startDateYear")), Integer.parseInt(in.get("startDateMonth")),
                    Integer.parseInt(in.get("startDateDay")));
            if (s.amount <= 0 || s.times <= 0 || s.frequency < 0 || s.frequency > 9 || start.isBefore(LocalDate.now())) {
                return null;
            }
            s.cardNumber = c.cardNumber;
            s.transactionId = number("PD");
            s.kind = kind;
            s.fromAccount = from.accountNumber;
            s.startDate = start.toString();
            s.nextRunDate = s.startDate;
            config.scheduled.add(s);
            return s;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The date after d for FrequencyListEnum's codes: 0 month end, 1 weekly, 2 every two weeks, 3 monthly, 4 quarterly,
     *  5 twice a year, 6 yearly, 7 every two months, 8 twice a month, 9 once. */
    static LocalDate next(LocalDate d, int frequency) {
        switch (frequency) {
            case 0: return d.plusMonths(1).withDayOfMonth(d.plusMonths(1).lengthOfMonth());
            case 1: return d.plusWeeks(1);
            case 2: return d.plusWeeks(2);
            case 4: return d.plusMonths(3);
            case 5: return d.plusMonths(6);
            case 6: return d.plusYears(1);
            case 7: return d.plusMonths(2);
            case 8: return d.plusDays(15);
            case 9: return d.plusYears(100);
            default: return d.plusMonths(1);
        }
    }

    private String done(HistoryItem h) {
        return el("confirmationNumber", h.confirmationNumber) + el("currentDate", h.date) + el("currentTime", h.time);
    }

    private static String error(String root, int code, String text) {
        return reply(root, code, code + "-" + text, "");
    }

    /** The code that applies to the function: TF own transfer, 3PP other client, PB bill, EMT e-Transfer. */
    private static int pick(String function, int tf, int toClient, int bill, int emt) {
        return "TF".equals(function) ? tf : "3PP".equals(function) ? toClient : "PB".equals(function) ? bill : emt;
    }

    private static Map<String, Object> statusJson(int code, String reason) {
        Map<String, Object> out = new HashMap<>();
        Map<String, String> status = new HashMap<>();
        status.put("code", String.valueOf(code));
        status.put("value", reason);
        out.put("Status", status);
        Map<String, Object> postDated = new HashMap<>();
        postDated.put("success", String.valueOf(code == 0));
        postDated.put("statuscode", code);
        postDated.put("reason", reason);
        out.put("status", postDated);
        return out;
    }

    private static String jsonStatus(int code, String reason) {
        return new Gson().toJson(statusJson(code, reason));
    }

    private static Map<String, String> date(String isoDate) {
        LocalDate d = LocalDate.parse(isoDate);
        Map<String, String> out = new HashMap<>();
        out.put("year", String.valueOf(d.getYear()));
        out.put("month", String.valueOf(d.getMonthValue()));
        out.put("day", String.valueOf(d.getDayOfMonth()));
        return out;
    }

    /** The request's string fields, each URL-decoded. */
    private static Map<String, String> jsonFields(String body) {
        Map<String, String> out = new HashMap<>();
        Map<?, ?> raw = new Gson().fromJson(body, Map.class);
        for (Map.Entry<?, ?> e : raw.entrySet()) {
            String v = String.valueOf(e.getValue());
            out.put(String.valueOf(e.getKey()), v.startsWith("${") ? null : decode(v));
        }
        return out;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = part.split("=", 2);
            q.put(kv[0], kv.length > 1 ? decode(kv[1]) : "");
        }
        return q;
    }

    /** Cents from a whole number of cents; 0 if it is not one. */
    static long cents(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "12.5" or "12.50" dollars as the text of 1250 cents; null if it is not an amount. */
    private static String dollarsToCents(String dollars) {
        try {
            return String.valueOf(new java.math.BigDecimal(dollars.trim().replace(",", "")).movePointRight(2).longValueExact());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String dollars(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static String amount(String tag, String currency, long cents) {
        return "<" + tag + " currency=\"" + currency + "\">" + cents + "</" + tag + ">";
    }
}
