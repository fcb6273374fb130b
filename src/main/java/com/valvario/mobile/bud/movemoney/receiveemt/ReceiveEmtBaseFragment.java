/*
 * Loads the details of one incoming transfer, identified by iemt, and sends the user to the next
 * screen. onViewCreated locks the nav drawer, shows the loading spinner and starts
 * FetchEMTDetailsService asynchronously. The inner handler then does one of three things: replaces
 * this fragment with the question-and-answer or the deposit screen, shows a retry overlay on
 * relativeLayout, or swaps the top-level fragment for an error screen. Retrying from the overlay
 * repeats the same fetch with the same iemt.
 */
package com.valvario.mobile.bud.movemoney.receiveemt;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.annotations.FragmentContentView;
import com.valvario.mobile.bud.annotations.InstanceState;
import com.valvario.mobile.bud.common.BaseFragment;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.framework.ErrorOverlayInterface;
import com.valvario.mobile.bud.framework.services.ServiceCompletionHandlerImpl;
import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.shared.domain.ResponseStatusCode;
import com.valvario.mobile.shared.service.ServiceError;
import com.valvario.mobile.webservices.MobilizerStatusCodes;
import com.valvario.mobile.webservices.service.FetchEMTDetails.FetchEMTDetailsMessage;
import com.valvario.mobile.webservices.service.FetchEMTDetails.FetchEMTDetailsService;

@FragmentContentView(viewId = R.layout.fragment_receive_emt_base)
public class ReceiveEmtBaseFragment extends BaseFragment implements ErrorOverlayInterface {

    public static String EXTRA_IEMT = "EXTRA_IEMT";
    @Bind(R.id.relativeLayout)
    RelativeLayout relativeLayout;

    /**
     * Set only by getNewInstance and kept as instance state, so a fragment the system recreates
     * still has its iemt.
     */
    @InstanceState
    private String iemt;

    /**
     * Stores iemt on a new fragment; both fetch calls in this class send that value.
     */
    public static ReceiveEmtBaseFragment getNewInstance(String iemt) {
        ReceiveEmtBaseFragment fragment = new ReceiveEmtBaseFragment();
        fragment.iemt = iemt;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getParentActivity().setNavDrawerLocked(true);

        getParentActivity().showLoadingSpinner();
        new FetchEMTDetailsService(getActivity()).runAsync(iemt, new FetchEMTDetailsServiceCompletionHandler());
    }

    @Override
    public void onErrorOverlayClicked(int errorOverlayId) {
        // Called when the retry button of an overlay shown by the handler is tapped. The overlay
        // id is ignored, and the same fetch starts again with a fresh handler.
        getParentActivity().showLoadingSpinner();
        new FetchEMTDetailsService(getActivity()).runAsync(iemt, new FetchEMTDetailsServiceCompletionHandler());
    }

    public class FetchEMTDetailsServiceCompletionHandler extends ServiceCompletionHandlerImpl {
        @Override
        public final void showMobilizerError(BaseMessage request) {
            FetchEMTDetailsMessage response = (FetchEMTDetailsMessage)request;
            // Only UNKNOWN_ERROR gets the retry overlay, shown with the status code and its mapped
            // message. Any other status code is treated as final and leads to
            // ReceiveEmtErrorFragment.
            if (response.getStatusCode().equals(MobilizerStatusCodes.UNKNOWN_ERROR.toString())) {
                getParentActivity().hideLoadingSpinner();
                showErrorOverlay(response.getStatusCode(), getString(StatusCodes.getErrorMessageIdFromString(response.getStatusCode())), R.string.try_again, relativeLayout, ReceiveEmtBaseFragment.this);
            } else {
                String headerMessage = getString(StatusCodes.getHeaderMessageId(response.getStatusCode()));
                String errorMessage = getString(StatusCodes.getErrorMessageIdFromString(response.getStatusCode()));

                //Fall back to empty strings when no message is found
                if (headerMessage == null) { headerMessage = ""; }
                if (errorMessage == null) { errorMessage = ""; }

                getParentActivity().setTopLevelFragment(ReceiveEmtErrorFragment.getNewInstance(headerMessage, errorMessage));
            }
        }

        @Override
        public final void handleSuccess(BaseMessage request) {
            FetchEMTDetailsMessage response = (FetchEMTDetailsMessage)request;
            // When the transfer needs authentication, the security question is passed on to the
            // Q&A screen; otherwise the deposit screen gets only iemt, amount and sender name.
            if(response.isAuthenticationRequiredFlag()){
                replaceFragment(ReceiveEmtQAndAFragment.getNewInstance(iemt, response.getSecurityQuestion(), response.getAmount(), response.getFromName()), false);
            }
            else{
                replaceFragment(ReceiveEmtDepositFragment.getNewInstance(iemt, response.getAmount(), response.getFromName()), false);
            }

        }

        public FetchEMTDetailsServiceCompletionHandler() {
            // Passes the enclosing fragment to the base handler.
            super(ReceiveEmtBaseFragment.this);
        }

        @Override
        public final void showServiceError(ServiceError serviceError) {
            // The overlay is shown only while isUiActive returns true; otherwise the error is
            // dropped and the spinner is left as it is.
            if (isUiActive()) {
                getParentActivity().hideLoadingSpinner();
                showErrorOverlay(getString(StatusCodes.getStatusMessageId((ResponseStatusCode)serviceError.statusCode)), R.string.try_again, relativeLayout, ReceiveEmtBaseFragment.this);
            }
        }
    }
}
