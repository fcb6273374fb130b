/*
 * Contract for account-details adapters: bindModel supplies the model to show, and attachHeader
 * links the adapter to the parent fragment's header view and appbar.
 */
package com.valvario.mobile.bud.account.details;

import android.view.ViewGroup;

import com.valvario.mobile.bud.common.BaseFragment;

public interface AccountDetailsBaseAdapter {

    void bindModel(AccountDetailsModel model);

    void attachHeader(BaseFragment parent, ViewGroup header, AccountDetailsAppbar accountDetailsAppbar);

}
