/*
 * Maps screen fragment classes to fixed uppercase titles, keyed by each class's simple name. The
 * table is filled once in a static initializer when the class is first used. getTitle is the only
 * way to read it. GmeBaseFragment.getLastFunc passes it the most recent FragmentHistory entry to
 * name the screen the user came from.
 */
package com.valvario.mobile.bud.contactus.gme.common;

import com.valvario.mobile.bud.account.credit_card_apply.CreditCardOpenFragment;
import com.valvario.mobile.bud.account.pay_with_points.PayWithPointsFragment;
import com.valvario.mobile.bud.account.summary.AccountSummaryFragment;
import com.valvario.mobile.bud.alert.AlertFragment;
import com.valvario.mobile.bud.dashboard.DashboardFragment;
import com.valvario.mobile.bud.locator.LocatorDetailFragment;
import com.valvario.mobile.bud.locator.LocatorFragment;
import com.valvario.mobile.bud.manage_payees.ManagePayeesFragment;
import com.valvario.mobile.bud.manage_payees.client.ClientAddFragment;
import com.valvario.mobile.bud.manage_payees.client.ClientUpdateFragment;
import com.valvario.mobile.bud.manage_payees.e_transfer.ETransferPayeeAddFragment;
import com.valvario.mobile.bud.manage_payees.e_transfer.ETransferPayeeUpdateFragment;
import com.valvario.mobile.bud.manage_payees.payee.PayeeAddFragment;
import com.valvario.mobile.bud.manage_payees.payee.PayeeUpdateFragment;
import com.valvario.mobile.bud.movemoney.etransfer.EmailTransferConfirmationFragment;
import com.valvario.mobile.bud.movemoney.etransfer.EmailTransferFragment;
import com.valvario.mobile.bud.movemoney.mdc.MDCInputFragment;
import com.valvario.mobile.bud.movemoney.pay_bills.PayBillsConfirmationFragment;
import com.valvario.mobile.bud.movemoney.pay_bills.PayBillsFragment;
import com.valvario.mobile.bud.movemoney.transfer3pp.Transfer3ppConfirmationFragment;
import com.valvario.mobile.bud.movemoney.transfer3pp.Transfer3ppFragment;
import com.valvario.mobile.bud.movemoney.transferfunds.TransferFundsConfirmationFragment;
import com.valvario.mobile.bud.movemoney.transferfunds.TransferFundsFragment;
import com.valvario.mobile.bud.quickview.SettingFragment;

import java.util.HashMap;
import java.util.Map;

public class ClassMapper {
    /**
     * Keys come from getSimpleName rather than the full class name. Two classes with the same
     * simple name in different packages would therefore share one key, and the later put would
     * win. Several keys map to the same title string.
     */
    private static Map<String, String> simpleNameToTitle = new HashMap<>();

    static {
        // This runs once when the class is initialized, before any getTitle call can read the map.
        // Nothing else in this class writes to the map, so its contents stay fixed from then on.
        simpleNameToTitle.put(AccountSummaryFragment.class.getSimpleName(), "ACCOUNTS OVERVIEW");
        simpleNameToTitle.put(AlertFragment.class.getSimpleName(), "ALERTS");
        simpleNameToTitle.put(CreditCardOpenFragment.class.getSimpleName(), "CCAO");
        simpleNameToTitle.put(DashboardFragment.class.getSimpleName(), "DASHBOARD");
        // The list screen and its detail screen map to the same title, so a caller cannot tell
        // them apart from the result. The add and update pairs below work the same way.
        simpleNameToTitle.put(LocatorFragment.class.getSimpleName(), "FIND A LOCATION");
        simpleNameToTitle.put(LocatorDetailFragment.class.getSimpleName(), "FIND A LOCATION");
        simpleNameToTitle.put(ClientAddFragment.class.getSimpleName(), "MANAGE 3PP DETAILS");
        simpleNameToTitle.put(ClientUpdateFragment.class.getSimpleName(), "MANAGE 3PP DETAILS");
        simpleNameToTitle.put(ManagePayeesFragment.class.getSimpleName(), "MANAGE ALL PAYEES");
        simpleNameToTitle.put(ETransferPayeeAddFragment.class.getSimpleName(), "MANAGE EMT DETAILS");
        simpleNameToTitle.put(ETransferPayeeUpdateFragment.class.getSimpleName(), "MANAGE EMT DETAILS");
        simpleNameToTitle.put(PayeeAddFragment.class.getSimpleName(), "MANAGE PAYEE DETAILS");
        simpleNameToTitle.put(PayeeUpdateFragment.class.getSimpleName(), "MANAGE PAYEE DETAILS");
        simpleNameToTitle.put(MDCInputFragment.class.getSimpleName(), "MDC");
        simpleNameToTitle.put(PayBillsConfirmationFragment.class.getSimpleName(), "PAY BILLS COMPLETE");
        simpleNameToTitle.put(PayBillsFragment.class.getSimpleName(), "PAY BILLS START");
        simpleNameToTitle.put(PayWithPointsFragment.class.getSimpleName(), "PWP");
        simpleNameToTitle.put(Transfer3ppConfirmationFragment.class.getSimpleName(), "SEND MONEY 3PP COMPLETE");
        simpleNameToTitle.put(Transfer3ppFragment.class.getSimpleName(), "SEND MONEY 3PP START");
        simpleNameToTitle.put(EmailTransferConfirmationFragment.class.getSimpleName(), "SEND MONEY EMT COMPLETE");
        simpleNameToTitle.put(EmailTransferFragment.class.getSimpleName(), "SEND MONEY EMT START");
        simpleNameToTitle.put(SettingFragment.class.getSimpleName(), "SETTINGS ACCOUNT PREVIEW");
        simpleNameToTitle.put(TransferFundsFragment.class.getSimpleName(), "TRANSFER FUND START");
        simpleNameToTitle.put(TransferFundsConfirmationFragment.class.getSimpleName(), "TRANSFER FUNDS COMPLETE");
    }

    /**
     * Returns null for any name not put above, because HashMap.get yields null for absent keys.
     * For example, "PayBillsFragment" gives "PAY BILLS START", while the simple name of an
     * unlisted screen gives null.
     */
    public static String getTitle(String name) {
        return simpleNameToTitle.get(name);
    }
}
