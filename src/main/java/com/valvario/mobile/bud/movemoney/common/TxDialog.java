/*
 * Groups four button action wrappers. Each one forwards performAction to the IButtonAction held in
 * its action field, which is visible only within this package. While that field is null, calling
 * performAction does nothing.
 */
package com.valvario.mobile.bud.movemoney.common;

import com.valvario.mobile.bud.framework.IButtonAction;

public class TxDialog {

	static final class FirstButtonAction implements IButtonAction
	{
		/**
		 * Delegate to run on a press; it may stay null.
		 */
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

	static final class SecondButtonAction implements IButtonAction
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

	static final class ThirdButtonAction implements IButtonAction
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

	static final class FourthButtonAction implements IButtonAction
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
}
