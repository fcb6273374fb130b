package com.valvario.mobile.bud.movemoney.common;

import com.valvario.mobile.bud.framework.IButtonAction;

/**
 * Runs the wrapped action, and does nothing if none is set.
 */
final class TxDialog$3 implements IButtonAction
{
	IButtonAction action;

	@Override
	public final void performAction()
	{
		if(this.action != null)
		{
			this.action.performAction();
		}
	}
}
