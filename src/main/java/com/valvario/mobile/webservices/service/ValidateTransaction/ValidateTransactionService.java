/*
 * Sends the validate-financial-transaction call. Each runAsync overload wraps its inputs in a
 * ValidateFinancialTransactionRequest, whose value map supplies the placeholders of the raw body
 * template, and posts it to the URL from string resources with an XML content type. The reply is
 * parsed into ValidateFinancialTransactionResponse. The nested callback then copies its fields
 * into a ValidateTransactionMessage before handing control back to the base callback.
 */
package com.valvario.mobile.webservices.service.ValidateTransaction;

import android.content.Context;
import android.support.annotation.RawRes;

import com.valvario.mobile.shared.DollarAmount;
import com.valvario.mobile.shared.domain.Response;
import com.valvario.mobile.shared.parser.GenericXMLParser;
import com.valvario.mobile.shared.parser.ServiceDeserializer;
import com.valvario.mobile.shared.service.BaseServiceCallback;
import com.valvario.mobile.shared.service.ServiceCompletionHandler;
import com.valvario.mobile.shared.service.mobilizer.Service;
import com.valvario.mobile.webservices.R;
import com.valvario.mobile.webservices.models.accounts.RBCAccount;
import com.valvario.mobile.webservices.models.financialtransaction.FinancialFunctionType;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.models.payees.Payee;

public final class ValidateTransactionService extends Service<ValidateFinancialTransactionRequest, ValidateFinancialTransactionResponse> {
    public ValidateTransactionService(Context context) {
        super(context);
    }

    /**
     * The overloads differ only in the destination kind, which picks the matching request
     * constructor and thereby the destination entries of the body.
     */
    public final void runAsync(RBCAccount accounts, Payee targetPayee, FinancialFunctionType functionType,  DollarAmount amountTransferable, ServiceCompletionHandler<ValidateTransactionMessage> completionHandler) {
        post(new ValidateFinancialTransactionRequest(accounts, targetPayee, functionType, amountTransferable), new ValidateFinancialTransactionCallback(completionHandler));
    }

    public final void runAsync(RBCAccount sourceAccount, RBCAccount destinationAccount, FinancialFunctionType functionType,  DollarAmount amountTransferable, ServiceCompletionHandler<ValidateTransactionMessage> completionHandler) {
        post(new ValidateFinancialTransactionRequest(sourceAccount, destinationAccount, functionType, amountTransferable), new ValidateFinancialTransactionCallback(completionHandler));
    }

    public final void runAsync(RBCAccount sourceAccount, ETransferPayee destinationAccount, FinancialFunctionType functionType,  DollarAmount amountTransferable, ServiceCompletionHandler<ValidateTransactionMessage> completionHandler) {
        post(new ValidateFinancialTransactionRequest(sourceAccount, destinationAccount, functionType, amountTransferable), new ValidateFinancialTransactionCallback(completionHandler));
    }


    @Override
    protected final String createServiceUrl() {
        return context.getString(R.string.validate_financial_transaction_request);
    }

    @Override
    @RawRes
    protected final int createBodyTemplate() {
        return R.raw.validatefinancialtransactionrequest;
    }

    @Override
    protected final String getContentType() {
        return "application/xml; charset=utf-8";
    }

    @Override
    protected final ServiceDeserializer<ValidateFinancialTransactionResponse> createDeserializer() {
        return new GenericXMLParser<>(ValidateFinancialTransactionResponse.class);
    }

    public static class ValidateFinancialTransactionCallback extends BaseServiceCallback<ValidateTransactionMessage, ValidateFinancialTransactionResponse> {
        public ValidateFinancialTransactionCallback(ServiceCompletionHandler<ValidateTransactionMessage> completionHandler) {
            // Each runAsync builds a new callback, so each call fills its own fresh message.
            super(new ValidateTransactionMessage(), completionHandler);
        }

        @Override
        public void onSuccess(Response<ValidateFinancialTransactionResponse> callResponse) {
            // Fields are copied only when the body and its Status are present; otherwise the
            // message keeps its null fields, yet the base onSuccess still runs.
            if (callResponse != null && callResponse.body != null && callResponse.body.Status != null) {
                getResponse().setFee(callResponse.body.getFee());
                getResponse().setStatusCode(callResponse.body.Status.code);
                getResponse().setStatusValue(callResponse.body.Status.value);
                getResponse().setAmount(callResponse.body.getAmount());
                getResponse().setForeignExchange(callResponse.body.getForeignExchange());
                getResponse().setFxPayFlag(callResponse.body.getFxPayFlag());
                getResponse().setSnowBirdInd(callResponse.body.getSnowBirdInd());
            }
            // Called after the copy, so the base class works with the filled message.
            super.onSuccess(callResponse);
        }
    }
}
