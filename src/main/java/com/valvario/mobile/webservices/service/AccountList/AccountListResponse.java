/*
 * The reply of the account-list call, read by Simple XML from a root element named
 * RBCAccountListResponse.
 */
package com.valvario.mobile.webservices.service.AccountList;

import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RBCAccountListResponse")
public class AccountListResponse extends BaseResponse
{

	/**
	 * Not required, so a reply without the list parses and getAccounts returns null.
	 */
	@ElementList(required = false)
	private List<RBCAccount> accountList;

	public List<RBCAccount> getAccounts()
    {
		return accountList;
	}
}
