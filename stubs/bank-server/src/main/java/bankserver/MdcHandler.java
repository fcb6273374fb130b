// Part of the stand-in for the bank's server: mobile cheque deposit (CreditAdd). The filled creditaddrequest
// template brings the account, the amount in dollars (d.dd) and both sides of the cheque as Base64 JPEGs; a good
// deposit credits the account and gets a confirmation number. The reply is IFX-style: the deposit's own status is
// CreditAddRs/Status (StatusCode 0, or an error with its code in KeyedValue/KeyValue, which the client maps to an
// mdc_msg0xx message); the root Status is the call's (1010 when the session has ended).
package bankserver;

import com.sun.net.httpserver.HttpExchange;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import static bankserver.BankServer.esc;
import static bankserver.BankServer.field;

public class MdcHandler {

    private static final String PATH = "/ip/service/rbc/";
    /** Error codes of the deposit (DepositCaptureService maps them to mdc_msg010, 006, 009, 008, 005). */
    private static final int BAD_IMAGE = 4, BAD_AMOUNT = 100, OVER_LIMIT = 609, ACCOUNT_NOT_ELIGIBLE = 214, ALREADY_DEPOSITED = 601;
    /** The most one cheque may be for, in cents (the app's limit too). */
    private static final long LIMIT = 50000000;
    private static final String DESCRIPTION = "MOBILE CHEQUE DEPOSIT";
    private final Bank bank;
    private final Set<String> requestIds = new HashSet<>();
    private AlertsHandler alerts;
    private int deposits;

    public MdcHandler(Bank bank) {
        this.bank = bank;
    }

    public void register(BankServer server) {
        alerts = server.alerts;
        server.route(PATH + "CreditAdd", this::creditAdd);
    }

    synchronized String creditAdd(HttpExchange exchange, String body) {
        String uid = field(body, "RqUID");
        Bank.Client c = bank.signedIn(exchange);
        if (c == null) {
            return reply(1010, uid, 1010, null, null);
        }
        Bank.Account a = null;
        for (Bank.Account account : c.accounts) {
            a = account.accountNumber.equals(field(body, "AcctId")) ? account : a;
        }
        if (a == null || !"DDA".equals(a.typeName) || !"CAD".equals(a.currency)) {
            return reply(0, uid, ACCOUNT_NOT_ELIGIBLE, null, null);
        }
        if (!jpeg(field(body, "FrontImage")) || !jpeg(field(body, "RearImage"))) {
            return reply(0, uid, BAD_IMAGE, null, a);
        }
        long cents;
        try {
            cents = new BigDecimal(field(body, "Amt")).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            cents = 0;
        }
        if (cents <= 0) {
            return reply(0, uid, BAD_AMOUNT, null, a);
        }
        if (cents > LIMIT) {
            return reply(0, uid, OVER_LIMIT, null, a);
        }
        if (uid == null || !requestIds.add(uid)) {
            return reply(0, uid, ALREADY_DEPOSITED, null, a);
        }
        a.balance += cents;
        a.availableFunds = a.balance;
        a.transactions.add(0, new Bank.Transaction(LocalDate.now().toString(), DESCRIPTION, cents, false));
        if (alerts != null) {
            alerts.transaction(c, a, cents, false, DESCRIPTION);
        }
        return reply(0, uid, 0, String.format("MDC%07d", ++deposits), a);
    }

    /** One side of the cheque: its BinLength is its data's length and the data is a Base64 JPEG. */
    private static boolean jpeg(String side) {
        String data = side == null ? null : field(side, "BinData");
        if (data == null || !String.valueOf(data.length()).equals(field(side, "BinLength"))) {
            return false;
        }
        try {
            byte[] image = Base64.getMimeDecoder().decode(data);
            return image.length > 3 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8 && (image[2] & 0xFF) == 0xFF;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The reply; the account's balance (in dollars, always present as the client requires it) is 0.00 if there is no account. */
    private static String reply(int callStatus, String uid, int code, String confirmation, Bank.Account a) {
        String status = code == 0 ? "<Status><StatusCode>0</StatusCode><Severity>Info</Severity></Status>"
                : "<Status><StatusCode>" + code + "</StatusCode><Severity>Error</Severity><ErrorComponentId>CreditAdd</ErrorComponentId>"
                + "<KeyedValue><KeyValue>" + code + "</KeyValue></KeyedValue></Status>";
        String account = a == null ? "" : "<CreditInfo><DepAcctId><AcctId>" + a.accountNumber + "</AcctId><AcctType>" + a.typeName
                + "</AcctType><AcctShortNum>" + (a.shortNumber == null ? "" : a.shortNumber) + "</AcctShortNum><BankInfo><BranchId>" + a.branchId
                + "</BranchId></BankInfo></DepAcctId></CreditInfo>";
        return "<Envelope><Status code=\"" + callStatus + "\">" + (callStatus == 0 ? "OK" : "Session expired") + "</Status><Body><DoCreditAddRs><CreditAddRs>"
                + status + "<RqUID>" + (uid == null ? "" : esc(uid)) + "</RqUID><CreditRec>"
                + (confirmation == null ? "" : "<CreditId>" + confirmation + "</CreditId>") + account + "<AcctBal><CurAmt><Amt>"
                + BigDecimal.valueOf(a == null ? 0 : a.balance, 2).toPlainString() + "</Amt></CurAmt></AcctBal></CreditRec></CreditAddRs></DoCreditAddRs></Body></Envelope>";
    }
}
