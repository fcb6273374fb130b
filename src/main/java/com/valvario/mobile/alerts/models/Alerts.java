/*
 * Holds one alert from the alert list and turns its XML body into display text. The constructor
 * keeps the raw body, category text, flags and sent date. populateFields must then be called with
 * a Context; it parses the body with the Simple XML framework and fills subject, description and
 * preview from string resources chosen by category. Dates are reformatted through
 * getDateByFormatString or getFullFormattedMonth, and money through DollarAmount and
 * CurrencyFormat.formatCents. Until populateFields runs, the text getters return empty strings and
 * getBodyMessage returns null.
 */
package com.valvario.mobile.alerts.models;

import android.content.Context;

import com.valvario.mobile.alerts.R;
import com.valvario.mobile.alerts.models.alertbody.AlertBody;
import com.valvario.mobile.alerts.models.alertbody.AlertBodyMessage;
import com.valvario.mobile.alerts.models.alertbody.BudgetCategory;
import com.valvario.mobile.alerts.models.alertlist.AlertResults;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.shared.DateUtils;
import com.valvario.mobile.shared.DollarAmount;

import java.io.Serializable;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.simpleframework.xml.core.Persister;

public class Alerts implements Serializable {
    /**
     * Message-type codes that make a LargePurchase alert use the account-credited wording;
     * matching ignores case.
     */
    private static final String[] msgTypes = { "0109", "0400", "0401", "0420", "0421", "9998" };
    /**
     * Tried in order by getDateByFormatString, and the first that parses wins. The date-time
     * pattern must come before "MM/dd/yyyy", which also accepts the leading part of "01/02/2020
     * 10:00:00" and would drop its time.
     */
    private static String[] dateFormats = { "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy", "yyyy-MM-dd HH:mm:ss" };
    /**
     * Raw XML body; set to null after the first parse attempt, which makes later populateFields
     * calls do nothing.
     */
    private String bodyXML;
    /**
     * Category text exactly as received, used as the subject when the category is not handled.
     */
    private String originalCategory;

    private String subject = "";
    private String date = "";
    private String preview = "";
    private String description = "";
    private String accountName = "";
    /**
     * Filled from the body's nickname, or the masked account number when there is none.
     */
    private String accountNickName;
    private String isRead;
    private String isDeleted;
    /**
     * Package-private; resolved once from the received text, NONE when the text is unknown.
     */
    AlertCategory category;
    private AlertBodyMessage bodyMessage;

    public String getSubject() {
        return subject;
    }

    public AlertCategory getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public AlertBodyMessage getBodyMessage() {
        return bodyMessage;
    }

    /**
     * Copies the raw fields without parsing; the body is only read later by populateFields.
     */
    public Alerts(AlertResults alert) {
        bodyXML = alert.getAlertMessageBody();
        originalCategory = alert.getAlertCategory();
        category = AlertCategory.get(alert.getAlertCategory());
        isRead = alert.getAlertReadFlag();
        isDeleted = alert.getIsDeleted();
        date = alert.getAlertSentDate();
    }

    public String getPreview() {
        return preview;
    }

    public String getDate() {
        return date;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String flag) {
        this.isRead = flag;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String flag) {
        this.isDeleted = flag;

    }

    /**
     * Parses the XML body once and builds the subject, description and preview texts.
     */
    public synchronized void populateFields(Context context) {
        // Clearing bodyXML right after the parse attempt means a failed parse is never retried:
        // bodyMessage stays null and the texts stay empty.
        if (bodyXML != null) {
            bodyMessage = parseBodyMessage();
            bodyXML = null;

            if (bodyMessage != null) {
                String displayDate = "";

                // The sent date is reformatted for display; if parsing or formatting throws, the
                // raw date text is shown instead.
                try {
                    displayDate = getDateByFormatString(context, date);
                } catch (Exception e) {
                    displayDate = date;
                }

                // A missing name becomes an empty string, so the format arguments never print
                // "null".
                if (bodyMessage.getAttributes().getName() != null) {
                  accountName = bodyMessage.getAttributes().getName();
                } else {
                  accountName = "";
                }

                // Texts are reset before the switch, so a case that sets nothing leaves them
                // empty.
                subject = "";
                preview = "";
                description = "";
                String lang = bodyMessage.getAttributes().getLanguage();

                // Nickname falls back to the masked account number when absent.
                if (bodyMessage.getAttributes().getAccountNickname() != null) {
                  accountNickName = bodyMessage.getAttributes().getAccountNickname();
                } else {
                  accountNickName = bodyMessage.getAttributes().getMaskedAccountNumber();
                }

                // Each case picks a subject resource and fills a body resource with account name,
                // amounts, nickname and a date, in the order that resource expects.
                switch (category) {
                    case CreditLimitWarning: {
                        String availableCredit = CurrencyFormat.formatCents(new DollarAmount(bodyMessage.getAttributes().getAvailableCredit(), false));

                        subject = context.getString(R.string.credit_limit_warning_subject);
                        description = context.getString(R.string.credit_limit_warning_body,
                                accountName,
                                accountNickName,
                                displayDate,
                                availableCredit);
                    } break;

                    case CreditCardPayment: {
                        String amount = CurrencyFormat.formatCents(new DollarAmount(bodyMessage.getAttributes().getPaymentAmount(), false));
                        String availableCredit = CurrencyFormat.formatCents(new DollarAmount(bodyMessage.getAttributes().getAvailableCredit(), false));

                        subject = context.getString(R.string.credit_card_payment_subject);
                        description = context.getString(R.string.credit_card_payment_body,
                                accountName,
                                amount,
                                accountNickName,
                                displayDate,
                                availableCredit);
                    } break;

                    case TransactionWarning: {
                        // Transaction type is matched ignoring case: DR gives the warning text, CR
                        // gives the account-credited text with available credit, and any other
                        // value leaves description empty.
                        if ("DR".equalsIgnoreCase(bodyMessage.getAttributes().getTransactionType())) {
                            String transactionAmt = CurrencyFormat.formatCents(new DollarAmount(bodyMessage.getAttributes().getTransactionAmt(), false));
                            // Description language is chosen by an exact, case-sensitive match on
                            // "En"; any other value, including "en", picks the French description.
                            String transactionDesc = lang.equals("En") ? bodyMessage.getAttributes().getEngDesc1() : bodyMessage.getAttributes().getFrDesc1();

                            subject = context.getString(R.string.transaction_warning_subject);
                            description = context.getString(R.string.transaction_warning_body,
                                    accountName,
                                    transactionAmt,
                                    transactionDesc,
                                    accountNickName,
                                    displayDate);
                        } else if ("CR".equalsIgnoreCase(bodyMessage.getAttributes().getTransactionType())) {
                            String transactionAmt = CurrencyFormat.formatCents(new DollarAmount(bodyMessage.getAttributes().getTransactionAmt(), false));
                            String availableCredit = CurrencyFormat.formatCents(new DollarAmount(bodyMessage.getAttributes().getAvailableCredit(), false));
                            String transactionDesc = lang.equals("En") ? bodyMessage.getAttributes().getEngDesc1() : bodyMessage.getAttributes().getFrDesc1();

                            subject = context.getString(R.string.account_credited_subject);
                            description = context.getString(R.string.account_credited_body,
                                    accountName,
                                    accountNickName,
                                    transactionAmt,
                                    displayDate,
                                    transactionDesc,
                                    availableCredit);
                        } else {
                            // Unknown transaction type falls back to the raw category text as the
                            // subject.
                            subject = originalCategory;
                            preview = "This is an unknown Transaction Type. Please report to dev team";
                        }
                    } break;

                    case RBCLargeDeposit: {
                        String transactionAmt = CurrencyFormat.formatCents(new DollarAmount(bodyMessage.getAttributes().getTransactionAmt(), false));
                        String transactionDesc = lang.equals("En") ? bodyMessage.getAttributes().getEngDesc1() : bodyMessage.getAttributes().getFrDesc1();

                        subject = context.getString(R.string.rbc_large_deposit_subject);
                        description = context.getString(R.string.rbc_large_deposit_body,
                                accountName,
                                transactionAmt,
                                transactionDesc,
                                accountNickName,
                                displayDate);
                    } break;

                    case BudgetSummary: {
                        // Goal and current amounts of all budget categories are summed separately.
                        DollarAmount goalTotal = new DollarAmount();
                        DollarAmount currentTotal = new DollarAmount();
                        DollarAmount change = new DollarAmount();

                        for (BudgetCategory category : bodyMessage.getAttributes().getCategories().getCategoryList()) {
                            goalTotal.add(new DollarAmount(String.valueOf(category.getGoal()), false));
                            currentTotal.add(new DollarAmount(String.valueOf(category.getCurrent()), false));
                        }

                        // Totals are compared in cents; equal totals count as under. Example:
                        // goals 500.00 and current 620.00 give overBudget true, so the label is
                        // "over", and the change shown is 120.00 once the sign of 500.00 - 620.00
                        // is dropped.
                        boolean overBudget = Integer.parseInt(currentTotal.getAmountInCents()) > Integer.parseInt(goalTotal.getAmountInCents());
                        String overUnderBudgetLabel = (overBudget) ? context.getResources().getString(R.string.over) : context.getResources().getString(R.string.under);

                        goalTotal.subtract(currentTotal);
                        change = new DollarAmount(String.valueOf(Math.abs(Long.parseLong(goalTotal.getAmountInCents()))));   // strip negative
                        String changeAmount = CurrencyFormat.formatCents(change);

                        try {
                            // The monthly wording shows only the month name from the body's
                            // timestamp; on a parse failure the raw timestamp is used.
                            displayDate = getFullFormattedMonth(bodyMessage.getAttributes().getTimestamp());
                        } catch (Exception e) {
                            displayDate = bodyMessage.getAttributes().getTimestamp();
                        }

                        // Only "weekly", ignoring case, picks the weekly wording, which has no
                        // date; any other value, including null, is treated as monthly.
                        if ("weekly".equalsIgnoreCase(bodyMessage.getAttributes().getBudgetSummaryUDField())) {
                            subject = context.getString(R.string.budget_summary_subject_weekly);
                            description = context.getString(R.string.budget_summary_body_weekly,
                                    accountName,
                                    overUnderBudgetLabel,
                                    changeAmount);
                        } else {
                            subject = context.getString(R.string.budget_summary_subject_monthly);
                            description = context.getString(R.string.budget_summary_body_monthly,
                                    accountName,
                                    displayDate,
                                    overUnderBudgetLabel,
                                    changeAmount);
                        }
                    } break;

                    case SpendingExceedsBud: {
                        List<BudgetCategory> budgetCategories = bodyMessage.getAttributes().getCategories().getCategoryList();

                        // With no categories, subject and description stay empty.
                        if (budgetCategories != null && budgetCategories.size() > 0) {
                            subject = context.getString(R.string.spending_exceeds_bud_subject);
                            description = context.getString(R.string.spending_exceeds_bud_body_header, accountName);

                            // One formatted line per category, with its goal, name, date and
                            // current amount, is appended between the header and the footer.
                            for (BudgetCategory category : budgetCategories) {
                                description += context.getString(R.string.spending_exceeds_bud_body,
                                        CurrencyFormat.formatCents(new DollarAmount(category.getGoal(), false)),
                                        category.getName(),
                                        displayDate,
                                        CurrencyFormat.formatCents(new DollarAmount(category.getCurrent(), false)));
                            }

                            description += context.getString(R.string.spending_exceeds_bud_body_footer);
                        }
                    } break;

                    case RBCLowBalanceWarning: {
                        String balance = CurrencyFormat.formatCents(new DollarAmount(bodyMessage.getAttributes().getAccountBalance(), false));
                        String thresholdAmount = CurrencyFormat.formatCents(new DollarAmount(bodyMessage.getAttributes().getBalanceAlertUDField(), false));
                        // A DR balance indicator, matched case-sensitively, puts a minus sign
                        // before the formatted balance.
                        String negative = (bodyMessage.getAttributes().getBalanceInd().equals("DR")) ? "-" : "";

                        subject = context.getString(R.string.rbc_low_balance_warning_subject);
                        description = context.getString(R.string.rbc_low_balance_warning_body,
                                accountName,
                                thresholdAmount,
                                accountNickName,
                                displayDate,
                                negative,
                                balance);
                    } break;

                    case ChangeInNetWorth: {
                        String totalNetWorth = CurrencyFormat.formatCents(new DollarAmount(bodyMessage.getAttributes().getAmount(), false));

                        try {
                            // Net-worth alerts show the latest storage date instead of the sent
                            // date; its raw text is kept if reformatting fails.
                            displayDate = getDateByFormatString(context, bodyMessage.getAttributes().getLatestStorageDate());
                        } catch (Exception e) {
                            displayDate = bodyMessage.getAttributes().getLatestStorageDate();
                        }

                        subject = context.getString(R.string.change_in_net_worth_subject);
                        description = context.getString(R.string.change_in_net_worth_body,
                                accountName,
                                bodyMessage.getAttributes().getDirection(),
                                bodyMessage.getAttributes().getPercentageChange(),
                                "%",
                                displayDate,
                                totalNetWorth);
                    } break;

                    case BillPaymentReminde: {
                        String minPayment = CurrencyFormat.formatCents(new DollarAmount(bodyMessage.getAttributes().getStmtMinPmt(), false));
                        String balance = CurrencyFormat.formatCents(new DollarAmount(bodyMessage.getAttributes().getBal(), false));

                        try {
                            // Bill reminders show the payment due date instead of the sent date,
                            // raw if reformatting fails.
                            displayDate = getDateByFormatString(context, bodyMessage.getAttributes().getDatePmntDue());
                        } catch (Exception e) {
                            displayDate = bodyMessage.getAttributes().getDatePmntDue();
                        }

                        subject = context.getString(R.string.bill_payment_reminde_subject);
                        description = context.getString(R.string.bill_payment_reminde_body,
                                accountName,
                                balance,
                                accountNickName,
                                displayDate,
                                minPayment);
                    } break;

                    case LargePurchase: {
                        String amount = CurrencyFormat.formatCents(new DollarAmount(bodyMessage.getAttributes().getPurchaseAmount(), false));
                        String availableCredit = CurrencyFormat.formatCents(new DollarAmount(bodyMessage.getAttributes().getAvailableCredit(), false));
                        String transactionDesc = bodyMessage.getAttributes().getTransactionDescription();
                        boolean isCredit = false;

                        // A message type matching any listed code switches to the account-credited
                        // wording; otherwise the large-purchase wording is used.
                        for (String msgType : msgTypes) {
                            if (msgType.equalsIgnoreCase(bodyMessage.getAttributes().getMsgType())) {
                                isCredit = true;
                                break;
                            }
                        }

                        if (isCredit) {
                            subject = context.getString(R.string.account_credited_subject);
                            description = context.getString(R.string.account_credited_body,
                                    accountName,
                                    accountNickName,
                                    amount,
                                    displayDate,
                                    transactionDesc,
                                    availableCredit);
                        } else {
                            subject = context.getString(R.string.large_purchase_subject);
                            description = context.getString(R.string.large_purchase_body,
                                    accountName,
                                    amount,
                                    accountNickName,
                                    displayDate,
                                    transactionDesc,
                                    availableCredit);
                        }
                    } break;

                    case NONE: {
                        // Unhandled category: the subject shows the raw category text.
                        subject = originalCategory;
                        preview = "This is an unhandled category. Please report to dev team";
                    }
                }

                // Preview is the description on one line: blank-line breaks, whether doubled
                // newlines or doubled <br/> tags, each become one space.
                preview = description.replace("\n\n", " ");
                preview = preview.replace("<br/><br/>", " ");
            }
        }
    }

    /**
     * Parses the XML body with Simple framework
     */
    private AlertBodyMessage parseBodyMessage() {
        // Returns null when there is no body. Any exception while reading, such as malformed XML,
        // also yields null, which populateFields treats as nothing to show.
        if (bodyXML == null) {
            return null;
        }
        try {
            Persister serializer = new Persister();
            // The false argument reads in non-strict mode, so elements and attributes with no
            // matching field are ignored.
            AlertBody body = serializer.read(AlertBody.class, new StringReader(bodyXML), false);
            AlertBodyMessage msg = body.getMessage();
            return msg;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses the text with the first pattern in dateFormats that fits, reading it as GMT-6, then
     * formats it with the desc_date_format resource in the CurrencyFormat locale. After periods
     * are stripped, one word is replaced everywhere by the month name from DateUtils. That word is
     * the first word, or the second in Canadian French. Throws when no pattern matches, because a
     * null date cannot be formatted; callers then show the raw text.
     */
    public String getDateByFormatString(Context context, String dateToConvert) throws Exception {
        String formattedCreatedDate = "";

        Locale loc = CurrencyFormat.getLocale();
        String desiredFormat = context.getResources().getString(R.string.desc_date_format);

        Date actualDate = null;
        // A date-only value is shown in GMT-6, the zone it is read in, so its day does not move; a
        // value with a time is shown in the device's zone.
        TimeZone shownZone = TimeZone.getDefault();

        for (String pattern : dateFormats) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, loc);
            // Every pattern is read as GMT-6, whatever the device zone.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT-6"));

            try {
                actualDate = sdf.parse(dateToConvert);
                if (!pattern.contains(":")) {
                    shownZone = sdf.getTimeZone();
                }
                break;
            } catch (ParseException ex) {
                // A pattern that fails is skipped and the next one is tried.
                ex.getMessage();
            }

        }

        SimpleDateFormat newDate = new SimpleDateFormat(desiredFormat, loc);
        newDate.setTimeZone(shownZone);
        formattedCreatedDate = newDate.format(actualDate);

        String dayOfWeek;

        formattedCreatedDate = formattedCreatedDate.replace(".", "");

        if (Locale.CANADA_FRENCH == CurrencyFormat.getLocale()) {
            // In Canadian French the token is the text between the first and second spaces;
            // otherwise it is everything before the first space. Text without the needed space
            // makes indexOf return -1, and substring then throws.
            dayOfWeek = formattedCreatedDate.substring(formattedCreatedDate.indexOf(" ") + 1, formattedCreatedDate.indexOf(" ", formattedCreatedDate.indexOf(" ") + 1));
        } else {
            dayOfWeek = formattedCreatedDate.substring(0, formattedCreatedDate.indexOf(" "));
        }

        // The month field is 0-based, so one is added; every occurrence of the token is replaced.
        Calendar cal = Calendar.getInstance(shownZone);
        cal.setTime(actualDate);
        formattedCreatedDate = formattedCreatedDate.replace(dayOfWeek, DateUtils.getMonthName(context.getResources(), (cal.get(Calendar.MONTH) + 1)));

        return formattedCreatedDate;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp as GMT-6 and returns only the full month name in
     * the app locale, upper-cased for Canadian French. Any other shape throws ParseException, and
     * the budget-summary caller then shows the raw timestamp.
     */
    public String getFullFormattedMonth(String dateToParse) throws Exception {
        Locale locale = CurrencyFormat.getLocale();
        SimpleDateFormat oldDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        oldDateFormat.setTimeZone(TimeZone.getTimeZone("GMT-6"));
        Date oldParsedDate = oldDateFormat.parse(dateToParse);

        SimpleDateFormat newDateFormat = new SimpleDateFormat("MMMM", locale);
        String retrunText = newDateFormat.format(oldParsedDate);

        if (locale.equals(Locale.CANADA_FRENCH)) {
            return retrunText.toUpperCase(locale);
        }

        return retrunText;
    }
}
