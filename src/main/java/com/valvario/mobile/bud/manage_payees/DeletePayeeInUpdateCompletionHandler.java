package com.valvario.mobile.bud.manage_payees;

import android.widget.Toast;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.service.DeletePayee.DeletePayeeMessage;

/**
 * Handles the Delete Payee call when being called from Update Payee:
 * shows a dialog when the payee can't be deleted, and on success goes back
 * and shows the given toast.
 */
public class DeletePayeeInUpdateCompletionHandler extends ServiceCompletionHandlerImpl{
	/**
	 * Text of the toast shown after a successful delete.
	 */
	String successMessage;
	BaseFragment fragment;
	
	@Override
	public void handleSuccess(BaseMessage serviceMessage) {
		// The fragment may be null, so both the navigation and the toast are skipped in that case.
		if (fragment != null) {
			// Navigation happens before the toast. The toast uses the same activity, so it still
			// shows after going back.
			fragment.goBack();
			Toast.makeText(fragment.getActivity(), successMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void showMobilizerError(BaseMessage serviceMessage) {
		DeletePayeeMessage message = (DeletePayeeMessage)serviceMessage;
		// Status code returned when the payee can't be deleted
		if ("232230".equals(message.getStatusCode())) {
			if (fragment != null) {
				DialogFactory.createSingleButtonDialog(
						fragment.getActivity(),
						fragment.getString(R.string.manage_payees_error_cant_delete_title),
						fragment.getString(R.string.manage_payees_error_cant_delete),
						new IButtonAction() {
							// The OK button only dismisses the dialog. The user stays on the
							// update page.
							@Override
							public void performAction() {

							}
						},
						fragment.getString(R.string.ok)).show();
			}
		} else {
			super.showMobilizerError(serviceMessage);
		}
	}

	public DeletePayeeInUpdateCompletionHandler(BaseFragment fragment, String successMessage) {
		super(fragment);
		this.successMessage = successMessage;
		this.fragment = fragment;
	}
}
