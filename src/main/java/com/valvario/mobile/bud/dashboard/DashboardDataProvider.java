/*
 * An interface for what a dashboard section reads: the account list message and the total card
 * count. It also lets callers request an account load and register listeners for load success or
 * failure.
 */
package com.valvario.mobile.bud.dashboard;

import com.valvario.mobile.webservices.service.AccountList.AccountListMessage;

public interface DashboardDataProvider
{
	public void addAccountsLoadListener(OnAccountsLoadListener listener);

	public AccountListMessage getAccounts();

	public int getTotalDashboardCards();

	public void loadAccounts();

	public interface OnAccountsLoadListener
	{
		void onAccountsLoaded(AccountListMessage message);

		void onFailure();
	}
}
