package com.valvario.mobile.webservices;

@Deprecated
public enum WebServiceName {
	// --- General Web Services -- //
	AccountList,
	AccountDetails,
	RealTimeInfo,
	LocationsList,
	PayeeList,
	MCD,
	FinancialTransaction,
	PayBill,
	SendMoneyPostdatedAdd,
	TransferFunds,
	TransferFunds3PP,
	ValidateFinancialTransaction,
	FetchEMTDetails,
	AuthenticateEMTRecipient,
	DepositEMT,
	DeclineEMT,
    DeletePayee,
	// --- Secondary Web Services -- //
	Unknown,
	AccountDetailsHistory,
	UnreadAlertCount,
	// --- E-Transfer Web Services --- //
	SendETransfer,
    SendETransferNewPayeeAdd,
    SendETransferNewPayeeNoAdd,
	PayeeDetails,
	// --- Alert web Services --- //
	UpdatePayee,
	SamlAlertAssertion,
	
	//--- Bill Pay Web Services --//
	CompanySearchFirst,
	CompanySearchSubsequent,
	CompanyDetails,
	AddBillPayee,
	UpdateBillPayee,
	
	// --- Payee Update Web Services --- //
	UpdateETransferPayee,
	AddETransferPayee,
	GetPaymentHistory,
	UpdateRBCClientPayee,
	AddRBCClientPayee,

	// --- POST DATED PAYMENTS / TRANSFERS Web Services
	GetUpcomingPayments,
	ETransferTransactionDetail,
	PostDatedTransactionEdit,
	PostDatedTransactionDelete,
	CancelETransfer,
	ResendETransferChangeQuestion,
	GetPaymentHistorySubsequent,
	ResendETransferNoChange,
	
	// --- User Privilege Web Services -- //
	DIDSSessionService,
	ResendETransferAsIs,

	//------ Post Dated Transfer -------
	PostDatedTransactionAddTransfer,
	
	// -------Quick Balance------
	QBAccountList,
	QBSavePreference,
	QBSaveAccounts,
	FeeCalculation,

    // -------IntelliResponse------
    IntelliResponseSuggest,
    /**
     * These four share one base URL and are told apart only by their request templates.
     */
    IRTopQuestion,
    IRRetriveAnswer,
    IRGetSession,
    IRRate,
	GetFee,
	//--------Event Tracker--------
	Bridgetrack,
	// ------ User Preference------
    Profilesetting
}
