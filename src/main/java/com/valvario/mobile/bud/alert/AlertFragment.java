/*
 * Shows alerts in a web view, either the alerts centre when the fragment was opened from the menu
 * or a single alert's detail page. In the centre flow, populateData asks IdAttributeService for a
 * surrogate id, and IdAttributeCompletionHandler then requests an "alertsCentre" SAML token with
 * it. In the detail flow, onViewCreated requests an "alertsDetail" token directly with the stored
 * surrogate_id and alert_id. AlertSamlAssertionCompletionHandler decodes the token and loads it as
 * HTML. The shared fields alertStatus and isAlertHome decide the titles and what a back press
 * does.
 */
package com.valvario.mobile.bud.alert;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvario.mobile.alerts.services.samltoken.AlertSamlMessage;
import com.valvario.mobile.alerts.services.samltoken.AlertSamlService;
import com.valvario.mobile.alerts.services.surrogateid.IdAttributeMessage;
import com.valvario.mobile.alerts.services.surrogateid.IdAttributeService;
import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.activities.PreAuthMainActivity;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.framework.DialogFactory;
import com.valvario.mobile.bud.framework.IButtonAction;
import com.valvario.mobile.bud.framework.services.AlertServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.service.ServiceError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@FragmentContentView(viewId = R.layout.alert_fragment_webview)
public class AlertFragment extends AlertWebViewFragment{

	private static String EXTRA_ALERT = "EXTRA_ALERT";
	/**
	 * An alertStatus equal to "MENU" selects the centre flow; any other value, null included,
	 * selects the detail flow.
	 */
	private static String ALERT_FROM_MENU = "MENU";
	public static String EXTRA_SURROGATE_ID = "EXTRA_SURROGATE_ID";
	public static String EXTRA_ALERT_ID = "EXTRA_ALERT_ID";
	private static String TAG = "AlertFragment";
	/**
	 * surrogate_id and alert_id are read only by the detail request in onViewCreated.
	 */
	@InstanceState
	private String surrogate_id = "";
	@InstanceState
	private String alert_id = "";

	/**
	 * Fields are set directly and kept as instance state, so they are restored if the system
	 * recreates the fragment.
	 */
	public static AlertFragment getNewInstance(String alert) {
		final AlertFragment fragment = new AlertFragment();
		fragment.alertStatus = alert;
		return fragment;
	}


	public static AlertFragment getNewInstance(String alert,String surrogate_id,String alert_id) {
		final AlertFragment fragment = new AlertFragment();
		fragment.alertStatus = alert;
		fragment.surrogate_id = surrogate_id;
		fragment.alert_id = alert_id;
		return fragment;
	}

	public AlertFragment() {}
	@InstanceState
	String alertStatus;

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setTitle(getString(R.string.alerts_title));
		if(!ALERT_FROM_MENU.equals(alertStatus))
		{
			getParentActivity().showLoadingSpinner();
			new AlertSamlService(getActivity()).requestSamlToken(surrogate_id,"alertsDetail",getString(R.string.language),alert_id, new AlertSamlAssertionCompletionHandler());
			// Marking the fragment as off home makes the next back press return to the centre
			// instead of leaving the fragment.
			isAlertHome= false;
			setTitle(getString(R.string.alerts_details_title));
			showToolbarBackIcon();
		}
		else {
			populateData();
		}

	}

	@Override
	public boolean handlesOnBackPressed() {
		// Returning false lets the activity handle back. For example, opened with a non-menu
		// status, the first back reloads the centre and sets isAlertHome to true, and the second
		// back returns false.
		boolean handlesBackClick = true;
		if (isAlertHome) {
			handlesBackClick = false;
		}
		else {
			if (!ALERT_FROM_MENU.equals(alertStatus)) {
				alertStatus = ALERT_FROM_MENU;
				// The isClearWebHistory flag is set before reloading so the detail page's history
				// is not kept behind the centre page.
				isClearWebHistory = true;
				populateData();
				isAlertHome = true;
				setTitle(getString(R.string.alerts_title));
			}
			else {
				// In the centre flow, a back press that is off home steps back in the web view and
				// restores the drawer icon and title.
				if (webView.canGoBack()) {
					showToolbarDrawerIcon();
					setTitle(getString(R.string.alerts_title));
					webView.goBack();
					isAlertHome = true;
				}
				else {
					if (isAlertHome) {
						handlesBackClick = false;
					}
				}
			}
		}		
		return handlesBackClick;
	}

	protected void populateData() {
		this.getParentActivity().showLoadingSpinner();
		new IdAttributeService(getActivity()).requestSurrogateId(new IdAttributeCompletionHandler());
	}

	public class IdAttributeCompletionHandler extends AlertServiceCompletionHandlerImpl {

		public IdAttributeCompletionHandler() {
			super(AlertFragment.this);
		}

		@Override
		public void handleError(final BaseMessage message) {

			showErrorOverlay(getString(R.string.alert_error_msg));

		}

		@Override
		public void handleSuccess(final BaseMessage message) {
			final IdAttributeMessage msg = (IdAttributeMessage)message;
			super.handleSuccess(msg);

			final String surrogateID = msg.surrogateId;
			// When the surrogate id is null, a non-cancelable dialog is shown, and its button
			// restarts PreAuthMainActivity and finishes the current activity.
			if (surrogateID != null) {
				if(isUiActive()) {
					new AlertSamlService(getActivity()).requestSamlToken(surrogateID,"alertsCentre",getString(R.string.language),null, new AlertSamlAssertionCompletionHandler());

				}
				// isAlertHome is set even when the UI is inactive and no token is requested.
				isAlertHome = true;
			} 
			else {
				getParentActivity().hideLoadingSpinner();
				Dialog dlg = DialogFactory.createSingleButtonDialog(getParentActivity(),
						null,
						getString(R.string.MSG_UNHANDLED_EXCEPTION),
						new IButtonAction() {
							@Override
							public void performAction() {
								Intent i = new Intent(getActivity(), PreAuthMainActivity.class);
								startActivity(i);
								getActivity().finish(); 
							}
						},
						getString(R.string.ok));
				dlg.setCancelable(false);
				dlg.show();
			}
		}

		@Override
		public void onError(final BaseMessage message, final ServiceError error) {
			// The cast means any message type other than IdAttributeMessage throws
			// ClassCastException before reaching the base handler.
			super.onError((IdAttributeMessage)message, error);
		}
	}

	public class AlertSamlAssertionCompletionHandler extends AlertServiceCompletionHandlerImpl{

		public AlertSamlAssertionCompletionHandler() {
			super(AlertFragment.this);
		}

		@Override
		public void handleSuccess(BaseMessage message) {
			AlertSamlMessage samlMessage = (AlertSamlMessage) message;
			super.handleSuccess(samlMessage);
			String samlResponse = "";
			try {
				// The token arrives URL-encoded and decodes to the HTML page; if decoding fails,
				// an empty string is loaded instead.
				samlResponse = URLDecoder.decode(samlMessage.samlToken, "UTF-8");
			}catch (UnsupportedEncodingException e) {
				// fall back to an empty page
				samlResponse = "";
			}
			if(!ALERT_FROM_MENU.equals(alertStatus))
				showToolbarBackIcon();
			// A fresh web view is set up for each response, and clearView removes what the
			// previous one showed.
			webView = setupWebView();
			webView.clearView(); // Clear content left from previous requests
			
			if(isUiActive()) {
				webView.loadData(samlResponse, "text/html", "utf-8");
			}


		}

		@Override
		public void handleError(BaseMessage message) {
			showErrorOverlay(getString(R.string.alert_error_msg));

		}

	}

	@Override
	protected void refresh_alerts_clicked() {
		populateData();
	}	
}
