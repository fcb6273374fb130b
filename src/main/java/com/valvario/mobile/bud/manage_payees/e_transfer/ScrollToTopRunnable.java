/*
 * Scrolls the helper's form scroll view back to its top, posted after a header error is shown.
 */
package com.valvario.mobile.bud.manage_payees.e_transfer;

class ScrollToTopRunnable implements Runnable
{
    final ETransferPayeeFormHelper helper;

    ScrollToTopRunnable(ETransferPayeeFormHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void run()
    {
        helper.vScrollView.scrollTo(0, 0);
    }
}
