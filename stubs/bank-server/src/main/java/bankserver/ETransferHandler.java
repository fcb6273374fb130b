// Part of the stand-in for the bank's server: Interac e-Transfers. Sending takes the amount and fee from the sender's
// account and the transfer waits under its reference number (the recipient is told the link ?iemt=<reference>, here
// printed); the sender can see, cancel (money back) or resend it; the recipient opens it by reference, answers the
// security question and deposits it into an account, or declines it (money back to the sender). Transfers waiting
// when the bank starts come from bank-data.json "eTransfers" (Bank.eTransfers); limits and the fee from PaymentsHandler's config.
package bankserver;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static bankserver.BankServer.E_TRANSFER;
import static bankserver.BankServer.dec;
import static bankserver.BankServer.el;
import static bankserver.BankServer.reply;
import static bankserver.PaymentsHandler.account;
import static bankserver.PaymentsHandler.amount;
import static bankserver.PaymentsHandler.available;
import static bankserver.PaymentsHandler.cents;
import static bankserver.PaymentsHandler.dollars;

public class ETransferHandler {

    private static final String PATH = "/ip/service/rbc/";
    private static final int EXPIRY_DAYS = 30, MAX_WRONG_ANSWERS = 3;
    /** Statuses as the client's KeysMappingHelper knows them. */
    private static final String SENT = "Payment sent - 1", FAILED = "security question answered incorrectly - 5",
            ANSWERED = "security question answered correctly - 6", DECLINED = "Recipient declined the payment - 7",
            CANCELLED = "Cancelled - 8", EXPIRED = "Expired - 9", DEPOSITED = "Deposit Complete - 15";
    /** Status codes the client maps (StatusCodes, EtransferStatusCodes, the receive screens). */
    private static final int FROM_NOT_FOUND = 80047, BAD_AMOUNT = 80051, NO_FUNDS = 80027, DAILY_LIMIT = 80049,
            RECIPIENT_NOT_FOUND = 80043, BAD_NAME = 202209, BAD_EMAIL = 200412, BAD_MOBILE = 200413,
            BAD_QUESTION = 202226, ANSWER_IN_QUESTION = 202214, ANSWERS_DIFFER = 200003, DETAIL_NOT_FOUND = 180001,
            CANCEL_NOT_ALLOWED = 160320, CANCEL_ACCOUNT_NOT_FOUND = 160047, RESEND_NOT_ALLOWED = 290320,
            RECEIVE_NOT_FOUND = 270001, RECEIVE_OWN = 210321, RECEIVE_NOT_ALLOWED = 210320, WRONG_ANSWER = 220100,
            THIRD_WRONG_ANSWER = 220320, DEPOSIT_ACCOUNT_NOT_ACCESSIBLE = 270043;
    /** Dates in transfer details are read back with Locale.CANADA (HistoryDetailFragment). */
    private static final String DETAIL_DATE = "dd MMM yyyy";

    public static class Transfer {
        public String referenceNumber, confirmationNumber, senderCard, fromName, fromAccount, recipientName, recipientAccount, email,
                mobileNumber, notificationIndicator, language, securityQuestion, securityAnswer, memo, status, sentDate, sentTime, currency;
        public long amount;
        int wrongAnswers;
        List<String> answeredBy = new ArrayList<>();
    }

    /** An operation for the signed-in client c, answering under the root element. */
    private interface Op {
        String handle(String body, Bank.Client c, String root);
    }

    private final Bank bank;
    private final PaymentsHandler payments;
    private final List<Transfer> transfers;

    public ETransferHandler(Bank bank, PaymentsHandler payments) {
        this.bank = bank;
        this.payments = payments;
        transfers = bank.eTransfers;
        for (Transfer t : transfers) {
            if (t.sentDate == null) {
                // A waiting transfer of the data file was sent when the bank opened.
                stamp(t);
            }
        }
    }

    public void register(BankServer server) {
        route(server, "GetFee", "RBCGetFeeResponse", this::fee);
        route(server, "FeeCalculation", "RBCGetFeeResponse", this::fee);
        route(server, "SendETransfer", "RBCSendETransferResponse", (b, c, r) -> send(b, c, r, true, false));
        route(server, "SendETransferNewPayeeNoAdd", "RBCSendETransferResponse", (b, c, r) -> send(b, c, r, false, false));
        route(server, "SendETransferNewPayeeAdd", "RBCSendETransferResponse", (b, c, r) -> send(b, c, r, false, true));
        route(server, "GetETransferTransactionDetails", "RBCGetETransferTransactionDetailsResponse", this::details);
        route(server, "CancelETransfer", "RBCCancelETransferResponse", this::cancel);
        route(server, "ResendETransfer", "RBCResendETransferResponse", this::resend);
        route(server, "GetETransferDetailsForReceiver", "RBCGetETransferDetailsForReceiverResponse", this::receiverDetails);
        route(server, "AuthenticateETransferPayee", "RBCAuthenticateETransferPayeeResponse", this::authenticate);
        route(server, "DepositETransfer", "RBCDepositETransferResponse", this::deposit);
        route(server, "DeclineETransfer", "RBCDeclineETransferResponse", this::decline);
    }

    /** Every operation needs a signed-in session: without one the answer is 1010. */
    private void route(BankServer server, String operation, String root, Op op) {
        server.route(PATH + operation, server.signedIn(root, (c, r, body) -> op.handle(body, c, r)));
    }

    /** The fee for one e-Transfer, in cents, as the status text. */
    String fee(String body, Bank.Client c, String root) {
        return reply(root, 0, String.valueOf(payments.config.eTransferFee), "");
    }

    /**
     * Sends to a saved recipient (payee fields payee_*, found by customerPayeeId) or to one typed in (saved as a
     * payee too when save is set): the amount and fee leave the account now, the transfer waits for the recipient.
     */
    String send(String body, Bank.Client c, String root, boolean savedRecipient, boolean save) {
        payments.runDue();
        String prefix = savedRecipient ? "payee_" : "";
        Bank.Payee saved = null;
        if (savedRecipient) {
            for (Bank.Payee recipient : bank.payees) {
                if (c.cardNumber.equals(recipient.cardNumber) && E_TRANSFER.equals(recipient.payeeId)
                        && recipient.customerPayeeId != null && recipient.customerPayeeId.equals(dec(body, "customerPayeeId"))) {
                    saved = recipient;
                }
            }
            if (saved == null) {
                return reply(root, RECIPIENT_NOT_FOUND, "Recipient not found", "");
            }
        }
        Transfer t = new Transfer();
        t.recipientName = or(blank(dec(body, prefix + "firstName")), saved == null ? null : saved.name);
        t.email = or(blank(dec(body, prefix + "email")), saved == null ? null : saved.email);
        t.mobileNumber = or(blank(dec(body, prefix + "mobileNumber")), saved == null ? null : saved.mobileNumber);
        t.notificationIndicator = or(blank(dec(body, prefix + "notificationIndicator")), saved == null ? "EMail" : saved.notificationIndicator);
        t.language = or(blank(dec(body, prefix + "language")), saved == null ? "EN" : saved.language);
        t.securityQuestion = or(blank(dec(body, prefix + "securityQuestion")), saved == null ? null : saved.securityQuestion);
        t.securityAnswer = or(blank(dec(body, prefix + "securityAnswer")), saved == null ? null : saved.securityAnswer);
        String confirmAnswer = blank(dec(body, prefix + "securityConfirmationAnswer"));
        Bank.Account from = account(c, savedRecipient ? dec(body, "from_account_accountNumber") : dec(body, "accountNumber"));
        long amount = cents(dec(body, "amount")), fee = payments.config.eTransferFee;
        int refused = from == null ? FROM_NOT_FOUND : amount <= 0 ? BAD_AMOUNT : recipientProblem(t, confirmAnswer, !savedRecipient);
        if (refused == 0 && available(from) < amount + fee) {
            refused = NO_FUNDS;
        } else if (refused == 0 && payments.sentToday(c, "ET") + amount > payments.config.eTransferDailyLimit) {
            refused = DAILY_LIMIT;
        }
        if (refused != 0) {
            return reply(root, refused, refused + "-e-Transfer refused", "");
        }
        t.referenceNumber = payments.number("CA");
        t.senderCard = c.cardNumber;
        t.fromName = (c.firstName + " " + (c.nickName == null || c.nickName.equals(c.firstName) ? "" : c.nickName)).trim();
        t.fromAccount = from.accountNumber;
        t.currency = from.currency;
        t.amount = amount;
        t.memo = blank(dec(body, "memo"));
        t.status = SENT;
        stamp(t);
        payments.move(c, from, amount, true, "E-TRANSFER SENT " + t.recipientName.toUpperCase(Locale.ROOT));
        if (fee > 0) {
            payments.move(c, from, fee, true, "E-TRANSFER FEE");
        }
        if (save) {
            Bank.Payee recipient = new Bank.Payee();
            recipient.cardNumber = c.cardNumber;
            recipient.payeeId = E_TRANSFER;
            recipient.customerPayeeId = payments.number("CP");
            recipient.accountNumber = "EMT" + recipient.customerPayeeId;
            recipient.type = "Other";
            recipient.shortDescription = "IEC";
            recipient.name = t.recipientName;
            recipient.nickName = blank(dec(body, "nickname"));
            recipient.email = t.email;
            recipient.mobileNumber = t.mobileNumber;
            recipient.notificationIndicator = t.notificationIndicator;
            recipient.language = t.language;
            recipient.securityQuestion = t.securityQuestion;
            recipient.securityAnswer = t.securityAnswer;
            bank.payees.add(recipient);
            saved = recipient;
        }
        PaymentsHandler.HistoryItem h = payments.record(c, "send", "ET", from, t.recipientName, saved == null ? null : saved.nickName,
                saved == null ? null : saved.accountNumber, E_TRANSFER, amount, t.referenceNumber);
        t.confirmationNumber = h.confirmationNumber;
        t.recipientAccount = saved == null ? null : saved.accountNumber;
        transfers.add(t);
        notifyRecipient(t);
        return reply(root, 0, "SUCCESS", now() + details(t, c));
    }

    /** A transfer the client sent, with which actions it still allows (buttonsIndicator 0 view, 1 edit or cancel, 2 cancel). */
    String details(String body, Bank.Client c, String root) {
        Transfer t = sent(c, dec(body, "referenceNumber"));
        return t == null ? reply(root, DETAIL_NOT_FOUND, "e-Transfer not found", "") : withButtons(root, t, c);
    }

    /** Stops a transfer that was not deposited: the amount goes back into the account the client chose. */
    String cancel(String body, Bank.Client c, String root) {
        Transfer t = sent(c, dec(body, "referenceNumber"));
        Bank.Account into = account(c, dec(body, "accountNumber"));
        if (t == null || buttons(t) == 0) {
            return reply(root, CANCEL_NOT_ALLOWED, "This e-Transfer can no longer be cancelled", "");
        }
        if (into == null) {
            return reply(root, CANCEL_ACCOUNT_NOT_FOUND, "Account not found", "");
        }
        t.status = CANCELLED;
        String memo = blank(dec(body, "memo"));
        payments.move(c, into, t.amount, false, "E-TRANSFER CANCELLED " + t.recipientName.toUpperCase(Locale.ROOT));
        String details = "<eTransferDetails>" + el("confirmationNumber", t.confirmationNumber) + "<account>" + el("accountNumber", into.accountNumber)
                + amount("balance", into.currency, into.balance) + el("typeName", into.typeName) + el("id", into.accountNumber) + "</account>"
                + amount("amount", t.currency, t.amount) + el("referenceNumber", t.referenceNumber) + el("status", t.status)
                + el("memo", memo) + "</eTransferDetails>";
        return reply(root, 0, "SUCCESS", details + now() + el("confirmationNumber", payments.number("CX") + " " + t.referenceNumber));
    }

    /** Sends the notice again, with the recipient's contact details (new*) and, when asked, a new question (newSecurity*). */
    String resend(String body, Bank.Client c, String root) {
        Transfer t = sent(c, dec(body, "oldReferenceNumber"));
        if (t == null || buttons(t) != 1) {
            return reply(root, RESEND_NOT_ALLOWED, "This e-Transfer can no longer be resent", "");
        }
        Transfer changed = new Transfer();
        changed.recipientName = or(blank(dec(body, "newPayeeFirstName")), t.recipientName);
        changed.email = body.contains("<newPayeeEmail>") ? blank(dec(body, "newPayeeEmail")) : t.email;
        changed.mobileNumber = body.contains("<newPayeeMobileNumber>") ? blank(dec(body, "newPayeeMobileNumber")) : t.mobileNumber;
        changed.notificationIndicator = or(blank(dec(body, "newNotificationIndicator")), t.notificationIndicator);
        changed.language = or(blank(dec(body, "newLanguage")), t.language);
        String question = blank(dec(body, "newSecurityQuestion"));
        changed.securityQuestion = question != null ? question : t.securityQuestion;
        changed.securityAnswer = question != null ? blank(dec(body, "newSecurityAnswer")) : t.securityAnswer;
        int refused = recipientProblem(changed, question != null ? blank(dec(body, "newSecurityConfirmationAnswer")) : null, question != null);
        if (refused != 0) {
            return reply(root, refused, refused + "-e-Transfer not resent", "");
        }
        t.recipientName = changed.recipientName;
        t.email = changed.email;
        t.mobileNumber = changed.mobileNumber;
        t.notificationIndicator = changed.notificationIndicator;
        t.language = changed.language;
        if (question != null) {
            t.securityQuestion = changed.securityQuestion;
            t.securityAnswer = changed.securityAnswer;
            t.wrongAnswers = 0;
            t.answeredBy.clear();
            t.status = SENT;
        }
        notifyRecipient(t);
        return withButtons(root, t, c);
    }

    /** What the recipient sees from the link: who sent how much, and the question to answer if there is one. */
    String receiverDetails(String body, Bank.Client c, String root) {
        Transfer t = byReference(dec(body, "referenceNumber"));
        int refused = t == null || !open(t) ? RECEIVE_NOT_FOUND : c.cardNumber.equals(t.senderCard) ? RECEIVE_OWN : 0;
        if (refused != 0) {
            return reply(root, refused, "e-Transfer not available", "");
        }
        return reply(root, 0, "SUCCESS", el("fromName", t.fromName) + el("securityQuestion", t.securityQuestion)
                + amount("amount", t.currency, t.amount) + "<authenticationRequiredFlag>" + needsAnswer(t, c) + "</authenticationRequiredFlag>");
    }

    /** Checks the security answer (case and outer spaces ignored); the third wrong answer stops the transfer. */
    String authenticate(String body, Bank.Client c, String root) {
        Transfer t = receivable(body, c);
        if (t == null) {
            return reply(root, RECEIVE_NOT_ALLOWED, "e-Transfer not available", "");
        }
        String answer = dec(body, "securityAnswer");
        if (t.securityAnswer != null && (answer == null || !answer.trim().equalsIgnoreCase(t.securityAnswer.trim()))) {
            if (++t.wrongAnswers >= MAX_WRONG_ANSWERS) {
                t.status = FAILED;
                return reply(root, THIRD_WRONG_ANSWER, "Too many wrong answers", "");
            }
            return reply(root, WRONG_ANSWER, "Wrong answer", "");
        }
        t.status = ANSWERED;
        t.answeredBy.add(c.cardNumber);
        return reply(root, 0, "SUCCESS", "");
    }

    /** Puts the money into one of the recipient's deposit accounts (the question answered first when there is one). */
    String deposit(String body, Bank.Client c, String root) {
        Transfer t = receivable(body, c);
        if (t == null || needsAnswer(t, c)) {
            return reply(root, RECEIVE_NOT_ALLOWED, "e-Transfer not available", "");
        }
        Bank.Account into = account(c, dec(body, "toAccount_accountNumber"));
        if (into == null || !"DDA".equals(into.typeName)) {
            return reply(root, DEPOSIT_ACCOUNT_NOT_ACCESSIBLE, "Account cannot receive an e-Transfer", "");
        }
        t.status = DEPOSITED;
        payments.move(c, into, t.amount, false, "E-TRANSFER FROM " + t.fromName.toUpperCase(Locale.ROOT));
        return reply(root, 0, "SUCCESS", el("confirmationNumber", payments.number("DP") + " " + t.referenceNumber)
                + amount("eTransferAmount", t.currency, t.amount) + el("memo", blank(dec(body, "memo"))) + "<toAccount>"
                + amount("balance", into.currency, into.balance) + el("alias", into.alias) + el("typeName", into.typeName)
                + el("accountNumber", into.accountNumber) + el("id", into.accountNumber) + "</toAccount>" + now());
    }

    /** The recipient turns the transfer down: the money goes back to the sender's account. */
    String decline(String body, Bank.Client c, String root) {
        Transfer t = receivable(body, c);
        if (t == null) {
            return reply(root, RECEIVE_NOT_ALLOWED, "e-Transfer not available", "");
        }
        t.status = DECLINED;
        Bank.Client sender = t.senderCard == null ? null : bank.client(t.senderCard);
        Bank.Account back = sender == null ? null : account(sender, t.fromAccount);
        if (back != null) {
            payments.move(sender, back, t.amount, false, "E-TRANSFER DECLINED " + t.recipientName.toUpperCase(Locale.ROOT));
        }
        return reply(root, 0, "SUCCESS", now() + el("fromName", t.fromName) + el("memo", blank(dec(body, "memo"))));
    }

    /** 0 when the recipient's details will do, else the code of what is missing or wrong. */
    private static int recipientProblem(Transfer t, String confirmAnswer, boolean checkAnswerConfirmed) {
        if (t.recipientName == null) {
            return BAD_NAME;
        }
        boolean email = !"SMS".equals(t.notificationIndicator), mobile = !"EMail".equals(t.notificationIndicator);
        if (email && (t.email == null || !t.email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
            return BAD_EMAIL;
        }
        if (mobile && (t.mobileNumber == null || !t.mobileNumber.matches("\\d{10}"))) {
            return BAD_MOBILE;
        }
        if (t.securityQuestion == null || t.securityAnswer == null) {
            return BAD_QUESTION;
        }
        if (t.securityQuestion.toLowerCase(Locale.ROOT).contains(t.securityAnswer.toLowerCase(Locale.ROOT))) {
            return ANSWER_IN_QUESTION;
        }
        return checkAnswerConfirmed && confirmAnswer != null && !confirmAnswer.equals(t.securityAnswer) ? ANSWERS_DIFFER : 0;
    }

    /** Stands for the bank's notice to the recipient by email or text: it is printed. */
    private void notifyRecipient(Transfer t) {
        System.out.println("e-Transfer notice to " + t.recipientName + " (" + (t.email != null ? t.email : "") + " "
                + (t.mobileNumber != null ? t.mobileNumber : "") + "): " + t.fromName + " sent you $" + dollars(t.amount)
                + ". Deposit it at https://etransfer.example/receive?iemt=" + t.referenceNumber);
    }

    /** The transfer the request names, if it waits for a recipient other than its sender c. */
    private Transfer receivable(String body, Bank.Client c) {
        Transfer t = byReference(dec(body, "referenceNumber"));
        return t != null && open(t) && !c.cardNumber.equals(t.senderCard) ? t : null;
    }

    private Transfer sent(Bank.Client c, String reference) {
        Transfer t = byReference(reference);
        return t != null && c.cardNumber.equals(t.senderCard) ? t : null;
    }

    /** The transfer with this reference; one waiting past its expiry date is marked expired first. */
    private Transfer byReference(String reference) {
        for (Transfer t : transfers) {
            if (t.referenceNumber.equals(reference)) {
                if (open(t) && LocalDate.now().isAfter(LocalDate.parse(t.sentDate).plusDays(EXPIRY_DAYS))) {
                    t.status = EXPIRED;
                }
                return t;
            }
        }
        return null;
    }

    private static boolean open(Transfer t) {
        return SENT.equals(t.status) || ANSWERED.equals(t.status);
    }

    private static boolean needsAnswer(Transfer t, Bank.Client c) {
        return t.securityQuestion != null && !t.answeredBy.contains(c.cardNumber);
    }

    private static int buttons(Transfer t) {
        return open(t) ? 1 : FAILED.equals(t.status) || EXPIRED.equals(t.status) ? 2 : 0;
    }

    /** The sender's view of the transfer, with the actions it allows. */
    private String withButtons(String root, Transfer t, Bank.Client c) {
        return reply(root, 0, "SUCCESS", now() + details(t, c) + "<buttonsIndicator>" + buttons(t) + "</buttonsIndicator>");
    }

    private String details(Transfer t, Bank.Client c) {
        Bank.Account from = account(c, t.fromAccount);
        LocalDate sent = LocalDate.parse(t.sentDate);
        return "<eTransferDetails>" + el("confirmationNumber", t.confirmationNumber + "(" + t.referenceNumber + ")") + "<account>"
                + el("accountNumber", t.fromAccount) + (from == null ? "" : amount("balance", from.currency, from.balance))
                + el("typeName", from == null ? "DDA" : from.typeName) + el("id", t.fromAccount) + "</account>"
                + "<expiryDate>" + el("date", detailDate(sent.plusDays(EXPIRY_DAYS))) + "</expiryDate>"
                + amount("amount", t.currency, t.amount) + el("referenceNumber", t.referenceNumber) + "<eTransferPayee>"
                + el("firstName", t.recipientName) + el("email", t.email) + el("mobileNumber", t.mobileNumber)
                + el("notificationIndicator", t.notificationIndicator) + el("language", t.language)
                + el("securityQuestion", t.securityQuestion) + el("securityAnswer", t.securityAnswer)
                + el("accountNumber", t.recipientAccount) + el("payeeId", E_TRANSFER) + "</eTransferPayee>"
                + el("status", t.status) + el("memo", t.memo)
                + "<sentDate>" + el("date", detailDate(sent)) + el("time", t.sentTime) + "</sentDate></eTransferDetails>";
    }

    private static String detailDate(LocalDate d) {
        return new SimpleDateFormat(DETAIL_DATE, Locale.CANADA).format(Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    private static String now() {
        return "<currentDateTime>" + el("date", LocalDate.now().format(PaymentsHandler.HISTORY_DATE)) + el("time", time()) + "</currentDateTime>";
    }

    private static void stamp(Transfer t) {
        t.sentDate = LocalDate.now().toString();
        t.sentTime = time();
    }

    private static String time() {
        return LocalTime.now().withNano(0).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    private static String blank(String value) {
        return value == null || value.trim().isEmpty() || "null".equals(value) ? null : value.trim();
    }

    private static String or(String value, String otherwise) {
        return value != null ? value : otherwise;
    }
}
