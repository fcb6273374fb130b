// Part of the stand-in for the bank's server: the signed-in client's payees (bill payees, other clients of the bank,
// e-Transfer recipients: add, update, delete, e-Transfer recipient details) and the bill-payee company directory
// (search by name in pages, company details). Payees live in Bank.payees, which the payee list reads too.
package bankserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static bankserver.BankServer.E_TRANSFER;
import static bankserver.BankServer.OTHER_CLIENT;
import static bankserver.BankServer.dec;
import static bankserver.BankServer.el;
import static bankserver.BankServer.field;
import static bankserver.BankServer.reply;

public class PayeesHandler {

    private static final String PATH = "/ip/service/rbc/";
    private static final int PAGE_SIZE = 10;
    /** Status codes the client maps (StatusCodes, the forms' inline error lists). */
    private static final int NOT_FOUND = 2001, PAYEE_EXISTS = 260118, BAD_ACCOUNT_NUMBER = 260723,
            DELETE_NO_PAYEE = 230100, DELETE_SCHEDULED = 232230, CLIENT_EXISTS = 250118, CLIENT_NOT_FOUND = 250105,
            CLIENT_DATA_WRONG = 250177, OWN_ACCOUNT = 250723, BAD_EMAIL = 200412, BAD_MOBILE = 200413,
            RECIPIENT_EXISTS = 202229, BAD_NAME = 202209, ANSWER_IN_QUESTION = 202214;
    private final Bank bank;
    /** Holds the post-dated payments, which keep their payee from being deleted. */
    private final PaymentsHandler payments;

    public PayeesHandler(Bank bank, PaymentsHandler payments) {
        this.bank = bank;
        this.payments = payments;
    }

    public void register(BankServer server) {
        server.route(PATH + "AddUpdateBillPayee", server.signedIn("RBCAddUpdateBillPayeeResponse", this::billPayee));
        server.route(PATH + "AddUpdateOtherPayee", server.signedIn("RBCAddUpdateOtherPayeeResponse", this::otherClientPayee));
        server.route(PATH + "AddUpdateETransferPayee", server.signedIn("RBCAddUpdateETransferPayeeResponse", this::eTransferPayee));
        server.route(PATH + "DeletePayee", server.signedIn("RBCDeletePayeeResponse", this::deletePayee));
        server.route(PATH + "GetPayeeDetails", server.signedIn("RBCGetPayeeDetailsResponse", this::payeeDetails));
        server.route(PATH + "CompanySearch", server.signedIn("RBCCompanySearchResponse", this::companySearch));
        server.route(PATH + "GetCompanyDetails", server.signedIn("RBCGetCompanyDetailsResponse", this::companyDetails));
    }

    /** Add (RBCAddBillPayeeRequest) or update (RBCUpdateBillPayeeRequest) a bill payee. */
    String billPayee(Bank.Client c, String root, String body) {
        boolean update = body.contains("<RBCUpdateBillPayeeRequest");
        Bank.Payee p = update ? find(c, field(body, "oldCompanyId"), field(body, "oldShortNumber"), field(body, "oldAccountNumber")) : null;
        Bank.Company company = company(update ? field(body, "oldCompanyId") : field(body, "companyId"));
        if (company == null || update && p == null) {
            return reply(root, NOT_FOUND, update ? "Payee not found" : "Unknown company", "");
        }
        String account = upper(update ? dec(body, "newAccountNumber") : field(body, "accountNumber"));
        if (account.length() != company.accountNumberLength || !account.matches("[A-Z0-9]+")) {
            return reply(root, BAD_ACCOUNT_NUMBER, "Account number not valid for " + company.companyName, "");
        }
        Bank.Payee same = find(c, company.companyID, null, account);
        if (same != null && same != p) {
            return reply(root, PAYEE_EXISTS, "Payee already exists", "");
        }
        if (p == null) {
            p = add(c, company.companyID, company.companyName, null);
            p.companyName = company.companyName;
        }
        p.accountNumber = account;
        p.nickName = blankToNull(update ? dec(body, "newNickname") : field(body, "nickname"));
        return reply(root, 0, "OK", "");
    }

    /** Add (RBCAddOtherPayeeRequest) or rename (RBCUpdateOtherPayeeRequest) another client of the bank as a payee. */
    String otherClientPayee(Bank.Client c, String root, String body) {
        if (body.contains("<RBCUpdateOtherPayeeRequest")) {
            Bank.Payee p = find(c, OTHER_CLIENT, dec(body, "oldShortNumber"), dec(body, "oldAccountNumber"));
            if (p == null) {
                return reply(root, NOT_FOUND, "Payee not found", "");
            }
            p.nickName = blankToNull(dec(body, "newNickname"));
            return reply(root, 0, "OK", "");
        }
        String branchAndAccount = dec(body, "accountNumber"), firstName = blankToNull(field(body, "firstName"));
        String lastName = blankToNull(field(body, "lastName"));
        for (Bank.Client other : bank.clients) {
            for (Bank.Account a : other.accounts) {
                if ((a.branchId + a.accountNumber).equals(branchAndAccount)) {
                    if (other == c) {
                        return reply(root, OWN_ACCOUNT, "This account is your own", "");
                    }
                    if (firstName != null && !firstName.equalsIgnoreCase(other.firstName)) {
                        return reply(root, CLIENT_DATA_WRONG, "Name does not match the account", "");
                    }
                    if (find(c, OTHER_CLIENT, null, a.accountNumber) != null) {
                        return reply(root, CLIENT_EXISTS, "Client already a payee", "");
                    }
                    Bank.Payee p = add(c, OTHER_CLIENT, (other.firstName + " " + (lastName == null ? "" : lastName)).trim().toUpperCase(Locale.ROOT),
                            blankToNull(field(body, "nickname")));
                    p.accountNumber = a.accountNumber;
                    p.branch = a.branchId;
                    p.clientNumber = a.branchId;
                    return reply(root, 0, "OK", "");
                }
            }
        }
        return reply(root, CLIENT_NOT_FOUND, "No such account", "");
    }

    /** Add (RBCAddETransferPayeeRequest) or update (RBCUpdateETransferPayeeRequest) an e-Transfer recipient. */
    String eTransferPayee(Bank.Client c, String root, String body) {
        boolean update = body.contains("<RBCUpdateETransferPayeeRequest");
        Bank.Payee p = update ? find(c, E_TRANSFER, null, dec(body, "oldAccountNumber")) : null;
        if (update && p == null) {
            return reply(root, NOT_FOUND, "Recipient not found", "");
        }
        String name = update ? dec(body, "newFirstName") : field(body, "firstName");
        String email = blankToNull(update ? dec(body, "newEmail") : field(body, "email"));
        String mobile = blankToNull(update ? dec(body, "newMobileNumber") : dec(body, "mobileNumber"));
        String question = update ? dec(body, "newSecurityQuestion") : field(body, "securityQuestion");
        String answer = update ? dec(body, "newSecurityAnswer") : field(body, "securityAnswer");
        if (name == null || name.trim().isEmpty()) {
            return reply(root, BAD_NAME, "Name required", "");
        }
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return reply(root, BAD_EMAIL, "Email address not valid", "");
        }
        if (mobile != null && !mobile.matches("\\d{10}")) {
            return reply(root, BAD_MOBILE, "Mobile number not valid", "");
        }
        for (Bank.Payee other : payments.payees(c)) {
            if (other != p && E_TRANSFER.equals(other.payeeId) && name.trim().equalsIgnoreCase(other.name)
                    && (email != null && email.equalsIgnoreCase(other.email) || mobile != null && mobile.equals(other.mobileNumber))) {
                return reply(root, RECIPIENT_EXISTS, "Recipient already exists", "");
            }
        }
        boolean newQuestion = question != null && !question.isEmpty();
        if (newQuestion && answer != null && !answer.isEmpty()
                && question.toLowerCase(Locale.ROOT).contains(answer.toLowerCase(Locale.ROOT))) {
            return reply(root, ANSWER_IN_QUESTION, "The answer must not be part of the question", "");
        }
        if (p == null) {
            p = add(c, E_TRANSFER, null, null);
            p.accountNumber = "EMT" + p.customerPayeeId;
            p.shortDescription = "IEC";
        }
        p.name = name.trim();
        p.nickName = blankToNull(update ? dec(body, "newNickname") : field(body, "nickname"));
        p.email = email;
        p.mobileNumber = mobile;
        p.notificationIndicator = update ? dec(body, "newNotificationIndicator") : dec(body, "notificationIndicator");
        p.language = "FR".equals(upper(update ? dec(body, "newLanguage") : dec(body, "language"))) ? "FR" : "EN";
        if (newQuestion) {
            p.securityQuestion = question;
            p.securityAnswer = answer;
        }
        return reply(root, 0, "OK", "");
    }

    /** Deletes any kind of payee; one with a scheduled payment is refused with DELETE_SCHEDULED. */
    String deletePayee(Bank.Client c, String root, String body) {
        Bank.Payee p = find(c, field(body, "companyId"), field(body, "shortNumber"), field(body, "accountNumber"));
        if (p == null) {
            return reply(root, DELETE_NO_PAYEE, "Payee not found", "");
        }
        for (PaymentsHandler.Scheduled s : payments.config.scheduled) {
            if (c.cardNumber.equals(s.cardNumber) && p.payeeId.equals(s.payeeId) && p.accountNumber.equals(s.toAccount)) {
                return reply(root, DELETE_SCHEDULED, "Payee has scheduled payments", "");
            }
        }
        bank.payees.remove(p);
        return reply(root, 0, "OK", "");
    }

    /** The e-Transfer recipient named by its account number. */
    String payeeDetails(Bank.Client c, String root, String body) {
        Bank.Payee p = find(c, E_TRANSFER, null, field(body, "accountNumber"));
        if (p == null) {
            return reply(root, NOT_FOUND, "Recipient not found", "");
        }
        return reply(root, 0, "OK", "<eTransferPayee>" + el("firstName", p.name) + el("email", p.email)
                + el("mobileNumber", p.mobileNumber) + el("notificationIndicator", p.notificationIndicator)
                + el("language", p.language == null ? "EN" : p.language) + el("securityQuestion", p.securityQuestion)
                + el("securityAnswer", p.securityAnswer) + el("accountNumber", p.accountNumber) + el("payeeId", p.payeeId)
                + el("customerPayeeId", p.customerPayeeId) + "</eTransferPayee>");
    }

    /** Companies whose name holds the search words, by name, PAGE_SIZE a page; searchResultBegin (from 1) pages on. */
    String companySearch(Bank.Client c, String root, String body) {
        String name = upper(dec(body, "searchName")).trim();
        List<Bank.Company> found = new ArrayList<>();
        for (Bank.Company co : bank.companies) {
            if (!name.isEmpty() && co.companyName.contains(name)) {
                found.add(co);
            }
        }
        found.sort((a, b) -> a.companyName.compareTo(b.companyName));
        String from = field(body, "searchResultBegin");
        int begin = from == null ? 1 : Math.max(1, Integer.parseInt(from));
        int end = Math.min(found.size(), begin - 1 + PAGE_SIZE);
        StringBuilder inner = new StringBuilder("<searchResultBegin>" + begin + "</searchResultBegin><searchResultEnd>" + end
                + "</searchResultEnd><searchResultTotal>" + found.size() + "</searchResultTotal>");
        for (int i = begin - 1; i < end; i++) {
            inner.append(company(found.get(i)));
        }
        if (end > 0 && end >= begin) {
            inner.append(el("lastSearchResultName", found.get(end - 1).companyName));
        }
        return reply(root, 0, "OK", inner.toString());
    }

    String companyDetails(Bank.Client c, String root, String body) {
        Bank.Company co = company(dec(body, "companyId"));
        if (co == null) {
            // The reply model requires a company with a city and postal code: the unknown one is named back without them.
            return reply(root, NOT_FOUND, "Unknown company", "<company>" + el("companyID", dec(body, "companyId"))
                    + el("companyName", String.valueOf(dec(body, "companyName")))
                    + "<companyAddress><city>N/A</city><postalCode>N/A</postalCode></companyAddress></company>");
        }
        return reply(root, 0, "OK", company(co));
    }

    private String company(Bank.Company co) {
        return "<company>" + el("companyID", co.companyID) + el("companyName", co.companyName) + "<companyAddress>"
                + el("addressLine1", co.addressLine1) + el("city", co.city) + el("province", co.province)
                + el("postalCode", co.postalCode) + "</companyAddress>"
                + el("accountNumberFormatText", co.accountNumberFormatText) + "</company>";
    }

    private Bank.Company company(String id) {
        for (Bank.Company co : bank.companies) {
            if (co.companyID.equals(id)) {
                return co;
            }
        }
        return null;
    }

    /** The client's payee of this payee id, by its customer payee id when given, else by account number. */
    private Bank.Payee find(Bank.Client c, String payeeId, String customerPayeeId, String accountNumber) {
        for (Bank.Payee p : payments.payees(c)) {
            if (p.payeeId.equals(payeeId) && (customerPayeeId != null && !customerPayeeId.isEmpty()
                    ? customerPayeeId.equals(p.customerPayeeId) : p.accountNumber != null && p.accountNumber.equals(accountNumber))) {
                return p;
            }
        }
        return null;
    }

    private Bank.Payee add(Bank.Client c, String payeeId, String name, String nickName) {
        Bank.Payee p = new Bank.Payee();
        p.cardNumber = c.cardNumber;
        p.payeeId = payeeId;
        p.customerPayeeId = "CP" + bank.newId().substring(0, 8);
        p.name = name;
        p.nickName = nickName;
        p.type = "Other";
        bank.payees.add(p);
        return p;
    }

    private static String upper(String value) {
        return value == null ? "" : value.toUpperCase(Locale.ROOT);
    }

    private static String blankToNull(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }
}
