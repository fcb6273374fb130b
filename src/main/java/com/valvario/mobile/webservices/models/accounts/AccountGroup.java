/*
 * Splits accounts into four groups by their primary type and orders each group for display.
 * getGroupedAccountList routes every account into one group of a new GroupedAccountList.
 * getSortedAccounts then puts a group's accounts into buckets by secondary type, in the order
 * listed for that group type, sorts each bucket by short number and joins the buckets.
 * computeItemCount counts the accounts and adds their balances into a "CAD" total or a second
 * total. The group type must be set before getSortedAccounts runs, because it selects the bucket
 * order.
 */
package com.valvario.mobile.webservices.models.accounts;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.GsonStatic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountGroup {
    private List<RBCAccount> accounts = new ArrayList<>();
    private DollarAmount total = new DollarAmount();
    /**
     * computeItemCount adds balances in any currency other than "CAD" here, not only USD ones.
     */
    private DollarAmount usdTotal = new DollarAmount("0", true, "USD");
    private int itemTotals;
    private GroupType groupType;

    /**
     * For each group type, lists the subtype codes whose buckets come first, in this order. The
     * codes are matched against each account's secondary type, not its type name. Double-brace
     * initialization makes this an anonymous Hashtable subclass.
     */
    private static Hashtable<GroupType, AccountType[]> ACCOUNTS_ORDER = new Hashtable<GroupType, AccountType[]>() {{
        put(GroupType.LOAN, new AccountType[]{
                //Loans & Lines
                AccountType.CreditLine, AccountType.CreditLineSec, AccountType.LoanAccount,
                AccountType.MortgageAccount, AccountType.MortgageConvenAccount, AccountType.HomelineAccount
        });

        put(GroupType.VSA, new AccountType[]{
                //credit
                AccountType.VisaSubtype, AccountType.McSubtype
        });

        put(GroupType.INV, new AccountType[]{
                //investments
                AccountType.InvstAcct, AccountType.InvstAcctThrdPrty, AccountType.InvstAcctRMP, AccountType.InvstAcctGrp, AccountType.RRSP,
                AccountType.RRSPSpsl, AccountType.RRSPLockIn, AccountType.RRSPThrdPrty, AccountType.RRSPThrdPrtyLockIn,
                AccountType.RRSPThrdPrtySpsl, AccountType.RRSPRMP, AccountType.RRSPRMPSpsl, AccountType.RRSPRMPLockIn,
                AccountType.RRSPGrp, AccountType.RRSPGrpSpsl, AccountType.RRSPGrpLockIn, AccountType.TaxFreeSav,
                AccountType.TaxFreeSavThrdPrty, AccountType.TaxFreeSavRMP, AccountType.TaxFreeSavGrp, AccountType.DfrProfitShrPln,
                AccountType.RIF, AccountType.RIFSpsl, AccountType.RIFThrdPrty, AccountType.RIFThrdPrtySpsl,
                AccountType.PrescrbRIFRBCTP, AccountType.RIFRMP, AccountType.RIFRMPSpsl, AccountType.LIF, AccountType
                .LIFRBCTP,
                AccountType.LIFRMP, AccountType.PRIF, AccountType.PrescrbRIFRMP, AccountType.RESP, AccountType.RDSP,
                AccountType.StdPln, AccountType.StdWdlPln
        });

        put(GroupType.DDA, new AccountType[]{
                //chequing & savings
                AccountType.ChequingSubtype, AccountType.SavingsSubtype
        });
    }};

    /**
     * Only the listed type names are grouped. Any other type, such as MortgageConvenAccount,
     * BusinessLoan, a subtype, or NONE for an unrecognized code, is left out of every group.
     * Within each group, accounts keep their input order.
     */
    public static GroupedAccountList getGroupedAccountList(List<RBCAccount> accounts) {
        GroupedAccountList accountList = new GroupedAccountList();
        for (RBCAccount account : accounts) {
            switch (account.getTypeName()) {
                case DemandDeposit:
                    accountList.getDdaGroup().getAccounts().add(account);
                    break;
                case CreditAccount:
                    accountList.getVsaGroup().getAccounts().add(account);
                    break;
                case LoanAccount:
                case MortgageAccount:
                case HomelineAccount:
                    accountList.getLoanGroup().getAccounts().add(account);
                    break;
                case InvestmentAccount:
                case SpecialDeposit:
                    accountList.getInvGroup().getAccounts().add(account);
                    break;
            }
        }
        return accountList;
    }

    public DollarAmount getTotal() {
        return total;
    }

    public void setTotal(DollarAmount total) {
        this.total = total;
    }

    public DollarAmount getUsdTotal() {
        return usdTotal;
    }

    public void setUsdTotal(DollarAmount usdTotal) {
        this.usdTotal = usdTotal;
    }

    public List<RBCAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<RBCAccount> accounts) {
        this.accounts = accounts;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    /**
     * Example for a DDA group: accounts C/"005", S/"002" and C/"001" give buckets C=[005,001] and
     * S=[002]. After sorting, C=[001,005], so the result is 001, 005, 002. As a side effect, each
     * account's child list is also sorted in place.
     */
    public List<RBCAccount> getSortedAccounts() {
        Map<String, ArrayList<RBCAccount>> buckets = createAccountBuckets();
        populateBucketsBySecondaryType(buckets);
        List<RBCAccount> result = sortAndMergeBuckets(buckets);
        return result;
    }

    private Map<String, ArrayList<RBCAccount>> createAccountBuckets() {

        // LinkedHashMap keeps insertion order, which is what makes the buckets come out in
        // ACCOUNTS_ORDER order. Buckets that stay empty add nothing to the result.
        Map<String, ArrayList<RBCAccount>> separatedAccountsAll = Collections.synchronizedMap(new LinkedHashMap<>());
        // Hashtable.get throws NullPointerException for a null key, so a group whose type was
        // never set fails here. GroupedAccountList sets the type on each group it creates.
        AccountType[] orderedAccounts = ACCOUNTS_ORDER.get(groupType);
        for (AccountType orderedAccount : orderedAccounts) {
            separatedAccountsAll.put(orderedAccount.getCode(), new ArrayList<RBCAccount>());
        }
        return separatedAccountsAll;
    }

    private List<RBCAccount> sortAndMergeBuckets(Map<String, ArrayList<RBCAccount>> buckets) {
        List<RBCAccount> alphaAccounts = new ArrayList<>();
        for (Map.Entry<String, ArrayList<RBCAccount>> categoryAccounts : buckets.entrySet()) {
            ArrayList<RBCAccount> cat = categoryAccounts.getValue();
            sortByShortNumber(cat);
            alphaAccounts.addAll(cat);
        }
        return alphaAccounts;
    }

    /**
     * Sorts the list in place, comparing short numbers as strings, so "10" comes before "9".
     * Accounts with a null short number go last, and a null list is left untouched.
     */
    public void sortByShortNumber(List<RBCAccount> accounts) {
        try {
            if (accounts != null) {
                Collections.sort(accounts, new Comparator<RBCAccount>() {
                    @Override
                    public int compare(RBCAccount rbcAccount, RBCAccount rbcAccount2) {
                        String shortNumberFrom = rbcAccount.getShortNumber();
                        String shortNumberTo = rbcAccount2.getShortNumber();
                        // Identical references, including two nulls, compare as equal. Otherwise a
                        // null sorts after any value.
                        return shortNumberFrom == shortNumberTo ? 0 : shortNumberFrom == null ? 1 : (shortNumberTo ==
                                null ? -1 : shortNumberFrom.compareTo(shortNumberTo));
                    }
                });
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * A secondary type not listed for the group, including an absent one, gets a new bucket added
     * after the listed ones. Such accounts therefore follow all listed subtypes, grouped in the
     * order their types were first seen.
     */
    private void populateBucketsBySecondaryType(Map<String, ArrayList<RBCAccount>> separatedAccountsAll) {
        for (RBCAccount account : accounts) {
            // Child lists can be null until setChildAccounts is called; sortByShortNumber skips a
            // null list.
            sortByShortNumber(account.getChildAccounts());
            ArrayList<RBCAccount> separatedAccountList = separatedAccountsAll.get(account.getSecondaryType());
            if (separatedAccountList == null) {
                separatedAccountList = new ArrayList<>();
                separatedAccountsAll.put(account.getSecondaryType(), separatedAccountList);
            }
            separatedAccountList.add(account);
        }
    }

    /**
     * itemTotals is the plain number of accounts, while the totals skip accounts with no balance
     * and HomelineAccount accounts. Example: accounts with balances CAD 100 and USD 50, plus a
     * homeline account, give a count of 3, add 100 to total and add 50 to usdTotal.
     */
    public void computeItemCount() {
        int count = accounts.size();

        for (RBCAccount acc : accounts) {
            if (acc.getBalance() != null && !acc.getTypeName().equals(AccountType.HomelineAccount)) {
                if (acc.getBalance().getCurrency().equals("CAD"))
                    total.add(acc.getBalance());
                else
                    usdTotal.add(acc.getBalance());
            }
        }
        itemTotals = count;
    }

    public int getItemCount() {
        return itemTotals;
    }

    public static enum type {
        RCL, RCLSEC, PRIF
    }

    public enum GroupType {
        LOAN, VSA, INV, DDA
    }

    @Override
    public String toString(){
        return GsonStatic.toJson(this);
    }
}
