/*
 * Builds the request body for a change to a customer's emails, phone numbers or postal address, as
 * Simple XML-mapped lists of entries that each carry a method of Add or Del. Each public factory
 * picks an UpdateOperationType and passes it to a private constructor. The constructor blanks the
 * name fields on the shared CustomerDetails and then runs the matching populate method. That
 * method sizes a fixed-length list and fills every slot in order. Several cases mark the caller's
 * own objects with a method and a type instead of copying them, so the passed CustomerDetails,
 * email and phone objects are changed.
 */
package com.valvario.mobile.webservices.models.customer;

import java.util.Arrays;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

import com.valvario.mobile.webservices.models.customer.CustomerDetails.PhoneNumber;
import com.valvario.mobile.webservices.models.customer.CustomerDetails.PostalAddressList;

public class UpdateCustomerDetails {

	/**
	 * ADD and DELETE are written into each entry through setMethod. PRIMARY and NOT_PRIMARY are
	 * written through setEmailType or setPhonePrimaryType. When the stored primary email is
	 * picked, PRIMARY is compared ignoring case.
	 */
	public static final String ADD = "Add";
	public static final String DELETE = "Del";
	public static final String NOT_PRIMARY = "NotPrimary";
	public static final String PRIMARY = "Primary";

	/**
	 * These picks are set only by populateEmailData and have no XML annotation. They refer to the
	 * entries of customerDetails.getEmailAddress() itself, so setMethod and setEmailType on them
	 * also change the stored list.
	 */
	private EmailAddress emailAddressPrime;
	private EmailAddress emailAddressNotPrime;
	/**
	 * Each list is inline, so its entries appear without a wrapper element. A list stays null when
	 * the request is for another kind of data, and required = false allows that.
	 */
	@ElementList(entry = "EmailList", inline = true, required = false)
	private List<EmailAddress> emailAddressesList;
	@ElementList(inline = true, required = false)
	private List<PostalAddressList> postalAddressList;
	@ElementList(entry = "PhoneNumberList", inline = true, required = false)
	private List<PhoneNumber> phoneNumberLists;
	/**
	 * This refers to the same object as customerDetails.getPersonName(), so the blanked names
	 * appear both in the request and in the caller's CustomerDetails.
	 */
	@Element(name = "PersonName")
	private PersonName PersonName;
	/**
	 * Stays null for address requests, because that constructor never assigns it. Only the email
	 * and phone populate methods read it.
	 */
	private UpdateOperationType type;
	private CustomerDetails customerDetails;
	private EmailAddress currentEmail;
	private PhoneNumber currentPhone;
	private PostalAddressList currentAddress;

	/**
	 * type and currentEmail must be assigned before populateEmailData runs, because it reads both.
	 */
	private UpdateCustomerDetails(UpdateOperationType type, CustomerDetails customerDetails,
			EmailAddress currentEmail) {
		super();
		this.type = type;
		this.customerDetails = customerDetails;
		// The name parts are sent blank with every update request
		this.customerDetails.getPersonName().setFirstName("");
		this.customerDetails.getPersonName().setLastName("");
		this.customerDetails.getPersonName().setMiddleName("");
		this.customerDetails.getPersonName().setNameSuffix("");
		this.customerDetails.getPersonName().setTitlePrefix("");
		this.PersonName = customerDetails.getPersonName();
		this.currentEmail = currentEmail;
		populateEmailData();
	}

	private UpdateCustomerDetails(UpdateOperationType type, CustomerDetails customerDetails, PhoneNumber currentPhone) {
		super();
		this.type = type;
		this.customerDetails = customerDetails;
		this.customerDetails.getPersonName().setFirstName("");
		this.customerDetails.getPersonName().setLastName("");
		this.customerDetails.getPersonName().setMiddleName("");
		this.customerDetails.getPersonName().setNameSuffix("");
		this.customerDetails.getPersonName().setTitlePrefix("");
		this.PersonName = customerDetails.getPersonName();
		this.currentPhone = currentPhone;
		populatePhoneData();
	}

	/**
	 * Sets no operation type, because address requests have only one shape: a single entry.
	 */
	private UpdateCustomerDetails(CustomerDetails customerDetails, PostalAddressList currentAddress) {
		super();
		this.currentAddress = currentAddress;
		this.customerDetails = customerDetails;
		this.customerDetails.getPersonName().setFirstName("");
		this.customerDetails.getPersonName().setLastName("");
		this.customerDetails.getPersonName().setMiddleName("");
		this.customerDetails.getPersonName().setNameSuffix("");
		this.customerDetails.getPersonName().setTitlePrefix("");
		this.PersonName = customerDetails.getPersonName();
		populateAddressData();
	}

	/**
	 * Each email and phone factory only fixes the operation type. The chosen case in
	 * populateEmailData or populatePhoneData decides which entries are built.
	 */
	public static UpdateCustomerDetails addCustomerEmail(CustomerDetails customerDetails, EmailAddress currentEmail) {
		return new UpdateCustomerDetails(UpdateOperationType.ADD, customerDetails, currentEmail);
	}

	public static UpdateCustomerDetails addCustomerEmailPrimary(CustomerDetails customerDetails,
			EmailAddress currentEmail) {
		return new UpdateCustomerDetails(UpdateOperationType.ADD_NEW_AS_PRIMARY, customerDetails, currentEmail);
	}

	public static UpdateCustomerDetails deleteCustomerEmail(CustomerDetails customerDetails, EmailAddress currentEmail) {
		return new UpdateCustomerDetails(UpdateOperationType.DELETE, customerDetails, currentEmail);
	}

	public static UpdateCustomerDetails deleteCustomerEmailPrimary(CustomerDetails customerDetails,
			EmailAddress currentEmail) {
		return new UpdateCustomerDetails(UpdateOperationType.DELETE_PRIMARY, customerDetails, currentEmail);
	}

	public static UpdateCustomerDetails updateCustomerEmail(CustomerDetails customerDetails, EmailAddress currentEmail) {
		return new UpdateCustomerDetails(UpdateOperationType.UPDATE_DATA, customerDetails, currentEmail);
	}

	public static UpdateCustomerDetails updateCustomerEmailToPrimary(CustomerDetails customerDetails,
			EmailAddress currentEmail) {
		return new UpdateCustomerDetails(UpdateOperationType.UPDATE_NONPRIMARY_TO_PRIMARY, customerDetails,
				currentEmail);
	}

	public static UpdateCustomerDetails updateCustomerAddress(CustomerDetails customerDetails,
			PostalAddressList currentAddress) {
		return new UpdateCustomerDetails(customerDetails, currentAddress);
	}

	public static UpdateCustomerDetails addCustomerPhone(CustomerDetails customerDetails, PhoneNumber phoneNumber) {
		return new UpdateCustomerDetails(UpdateOperationType.ADD, customerDetails, phoneNumber);
	}

	public static UpdateCustomerDetails addCustomerPhonePrimary(CustomerDetails customerDetails, PhoneNumber phoneNumber) {
		return new UpdateCustomerDetails(UpdateOperationType.ADD_NEW_AS_PRIMARY, customerDetails, phoneNumber);
	}

	public static UpdateCustomerDetails deleteCustomerPhone(CustomerDetails customerDetails, PhoneNumber phoneNumber) {
		return new UpdateCustomerDetails(UpdateOperationType.DELETE, customerDetails, phoneNumber);
	}

	public static UpdateCustomerDetails deleteCustomerPhonePrimary(CustomerDetails customerDetails, PhoneNumber phoneNumber) {
		return new UpdateCustomerDetails(UpdateOperationType.DELETE_PRIMARY, customerDetails, phoneNumber);
	}

	public static UpdateCustomerDetails updateCustomerPhone(CustomerDetails customerDetails, PhoneNumber phoneNumber) {
		return new UpdateCustomerDetails(UpdateOperationType.UPDATE_DATA, customerDetails, phoneNumber);
	}

	public static UpdateCustomerDetails updateCustomerPhoneToPrimary(CustomerDetails customerDetails,
			PhoneNumber phoneNumber) {
		return new UpdateCustomerDetails(UpdateOperationType.UPDATE_NONPRIMARY_TO_PRIMARY, customerDetails,
				phoneNumber);
	}

	/**
	 * Picks the primary and non-primary stored emails, then builds the entries for type. A null or
	 * empty stored list leaves both picks null. In that case DELETE_PRIMARY and
	 * UPDATE_NONPRIMARY_TO_PRIMARY throw NullPointerException.
	 */
	private void populateEmailData() {

		// Only the first two stored emails are examined. If the first is not Primary, the second
		// is taken as primary without checking its type. For example, [NotPrimary a, Primary b,
		// NotPrimary c] gives prime b and notPrime a.
		if (customerDetails.getEmailAddress() != null && customerDetails.getEmailAddress().size() > 1) {

			if (PRIMARY.equalsIgnoreCase(customerDetails.getEmailAddress().get(0).getEmailType())) {
				emailAddressPrime = customerDetails.getEmailAddress().get(0);
				emailAddressNotPrime = customerDetails.getEmailAddress().get(1);
			} else {
				emailAddressPrime = customerDetails.getEmailAddress().get(1);
				emailAddressNotPrime = customerDetails.getEmailAddress().get(0);
			}
		} else if (customerDetails.getEmailAddress() != null && customerDetails.getEmailAddress().size() == 1) {
			if (PRIMARY.equalsIgnoreCase(customerDetails.getEmailAddress().get(0).getEmailType())) {
				emailAddressPrime = customerDetails.getEmailAddress().get(0);
			}
			emailAddressNotPrime = currentEmail;
		}

		// Changes are expressed as ordered pairs of "Del" and "Add" entries
		switch (type) {
		// One Add entry. The email type is left as the caller set it.
		case ADD:
			initEmailList(1);
			currentEmail.setMethod(ADD);
			emailAddressesList.set(0, currentEmail);

			break;
		// Demotes the old primary and adds the new one: Del old primary, Add the same address as
		// NotPrimary, Add currentEmail as Primary. Three entries, or only the Primary Add when
		// no primary is stored.
		case ADD_NEW_AS_PRIMARY:
			if (emailAddressPrime == null) {
				initEmailList(1);
				currentEmail.setEmailType(PRIMARY);
				currentEmail.setMethod(ADD);
				emailAddressesList.set(0, currentEmail);
				break;
			}
			initEmailList(3);
			emailAddressPrime.setMethod(DELETE);
			emailAddressesList.set(0, emailAddressPrime);

			// A new object is needed because emailAddressPrime is already entry 0 marked Del.
			// Changing it here would turn that entry into an Add. For example, stored [Primary a,
			// NotPrimary b] with current c gives [Del a, Add a NotPrimary, Add c Primary].
			EmailAddress emailNonPrimary = new EmailAddress();
			emailNonPrimary.setEmailAddr(emailAddressPrime.getEmailAddr());
			emailNonPrimary.setEmailType(NOT_PRIMARY);
			emailNonPrimary.setEmailValidityType(emailAddressPrime.getEmailValidityType());
			emailNonPrimary.setMethod(ADD);
			emailAddressesList.set(1, emailNonPrimary);

			currentEmail.setEmailType(PRIMARY);
			currentEmail.setMethod(ADD);
			emailAddressesList.set(2, currentEmail);

			break;
		case DELETE:
			initEmailList(1);
			currentEmail.setMethod(DELETE);
			emailAddressesList.set(0, currentEmail);

			break;
		// Promotes the stored non-primary email. currentEmail is reused as the Del entry, and its
		// address is replaced by the non-primary's address. For example, stored [Primary a,
		// NotPrimary b] with current x gives [Del a, Del b NotPrimary, Add b Primary], and x's
		// address is lost.
		case DELETE_PRIMARY:

			initEmailList(3);
			emailAddressPrime.setMethod(DELETE);
			emailAddressesList.set(0, emailAddressPrime);

			currentEmail.setEmailType(NOT_PRIMARY);
			currentEmail.setEmailAddr(emailAddressNotPrime.getEmailAddr());
			currentEmail.setMethod(DELETE);
			emailAddressesList.set(1, currentEmail);

			EmailAddress emailPrimary = new EmailAddress();
			emailPrimary.setEmailAddr(emailAddressNotPrime.getEmailAddr());
			emailPrimary.setEmailType(PRIMARY);
			emailPrimary.setEmailValidityType(emailAddressNotPrime.getEmailValidityType());
			emailPrimary.setMethod(ADD);
			emailAddressesList.set(2, emailPrimary);

			break;
		case UPDATE_DATA:
			initEmailList(2);
			// The entry to remove comes from customerDetails, not from currentEmail. If
			// getSelectedEmail() returns null, setMethod throws NullPointerException.
			EmailAddress selectedEmail = customerDetails.getSelectedEmail();
			selectedEmail.setMethod(DELETE);

			currentEmail.setMethod(ADD);

			emailAddressesList.set(0, selectedEmail);
			emailAddressesList.set(1, currentEmail);
			break;
		// Swaps the roles in four entries. The old primary is deleted and re-added as NotPrimary,
		// then the old non-primary is deleted and a Primary is added. For example, stored [Primary
		// a, NotPrimary b] with current b gives [Del a, Add a NotPrimary, Del b, Add b Primary].
		case UPDATE_NONPRIMARY_TO_PRIMARY:
			initEmailList(4);
			emailAddressPrime.setEmailType(PRIMARY);
			emailAddressPrime.setMethod(DELETE);
			emailAddressesList.set(0, emailAddressPrime);

			emailNonPrimary = new EmailAddress();
			emailNonPrimary.setEmailAddr(emailAddressPrime.getEmailAddr());
			emailNonPrimary.setEmailType(NOT_PRIMARY);
			emailNonPrimary.setEmailValidityType(emailAddressPrime.getEmailValidityType());
			emailNonPrimary.setMethod(ADD);
			emailAddressesList.set(1, emailNonPrimary);

			emailAddressNotPrime.setEmailType(NOT_PRIMARY);
			emailAddressNotPrime.setMethod(DELETE);
			emailAddressesList.set(2, emailAddressNotPrime);

			emailPrimary = new EmailAddress();
			// If currentEmail has the stored non-primary's address, the new primary keeps the
			// stored validity type. Otherwise both the address and the validity type come from
			// currentEmail.
			if (emailAddressNotPrime.getEmailAddr().equals(currentEmail.getEmailAddr())) {
				emailPrimary.setEmailAddr(emailAddressNotPrime.getEmailAddr());
				emailPrimary.setEmailValidityType(emailAddressNotPrime.getEmailValidityType());
			} else {
				emailPrimary.setEmailAddr(currentEmail.getEmailAddr());
				emailPrimary.setEmailValidityType(currentEmail.getEmailValidityType());
			}

			emailPrimary.setEmailType(PRIMARY);
			emailPrimary.setMethod(ADD);
			emailAddressesList.set(3, emailPrimary);
			break;
		default:
			break;

		}

	}

	private void populatePhoneData() {

		switch (type) {
		case ADD:
			initPhoneList(1);
			currentPhone.setMethod(ADD);
			phoneNumberLists.set(0, currentPhone);
			break;

		case DELETE:
			initPhoneList(1);
			currentPhone.setMethod(DELETE);
			phoneNumberLists.set(0, currentPhone);
			break;
		case DELETE_PRIMARY:
			initPhoneList(3);
			// Unlike the email path, the primary phone comes from customerDetails and the promoted
			// phone is currentPhone. The result is Del stored primary, Del currentPhone as
			// NotPrimary, then Add a copy as Primary. The copy is needed because currentPhone is
			// already entry 1 marked Del.
			PhoneNumber currentPrimaryPhone = customerDetails.getPrimaryPhoneNumber();
			currentPrimaryPhone.setMethod(DELETE);
			phoneNumberLists.set(0, currentPrimaryPhone);

			currentPhone.setPhonePrimaryType(NOT_PRIMARY);
			currentPhone.setMethod(DELETE);
			phoneNumberLists.set(1, currentPhone);

			// The copy takes phone, country, device type, description, phone type and validity
			// type. The primary type and method are set fresh.
			PhoneNumber primaryPhone = new PhoneNumber();
			primaryPhone.setPhone(currentPhone.getPhone());
			primaryPhone.setCountry(currentPhone.getCountry());
			primaryPhone.setPhoneDeviceType(currentPhone.getPhoneDeviceType());
			primaryPhone.setDesc(currentPhone.getDesc());
			primaryPhone.setPhoneType(currentPhone.getPhoneType());
			primaryPhone.setPhoneValidityType(currentPhone.getPhoneValidityType());
			primaryPhone.setPhonePrimaryType(PRIMARY);
			primaryPhone.setMethod(ADD);
			phoneNumberLists.set(2, primaryPhone);
			break;

		// There is no null check here, unlike the email case. If getPrimaryPhoneNumber() returns
		// null, setMethod throws NullPointerException.
		case ADD_NEW_AS_PRIMARY:
			initPhoneList(3);
			currentPrimaryPhone = customerDetails.getPrimaryPhoneNumber();
			currentPrimaryPhone.setMethod(DELETE);
			phoneNumberLists.set(0, currentPrimaryPhone);

			primaryPhone = new PhoneNumber();
			primaryPhone.setPhone(currentPrimaryPhone.getPhone());
			primaryPhone.setCountry(currentPrimaryPhone.getCountry());
			primaryPhone.setPhoneDeviceType(currentPrimaryPhone.getPhoneDeviceType());
			primaryPhone.setDesc(currentPrimaryPhone.getDesc());
			primaryPhone.setPhoneType(currentPrimaryPhone.getPhoneType());
			primaryPhone.setPhoneValidityType(currentPrimaryPhone.getPhoneValidityType());
			primaryPhone.setPhonePrimaryType(NOT_PRIMARY);
			primaryPhone.setMethod(ADD);
			phoneNumberLists.set(1, primaryPhone);

			currentPhone.setPhonePrimaryType(PRIMARY);
			currentPhone.setMethod(ADD);
			phoneNumberLists.set(2, currentPhone);

			break;
		case UPDATE_DATA:
			initPhoneList(2);
			PhoneNumber selectedPhone = customerDetails.getSelectedPhone();
			selectedPhone.setMethod(DELETE);

			currentPhone.setMethod(ADD);
			phoneNumberLists.set(0, selectedPhone);
			phoneNumberLists.set(1, currentPhone);
			break;
		// The four entries are Del stored primary, Add that phone as NotPrimary, Del the selected
		// phone as NotPrimary, then Add a copy of currentPhone as Primary. For example, primary P,
		// selected S and current S give [Del P, Add P NotPrimary, Del S, Add S Primary].
		case UPDATE_NONPRIMARY_TO_PRIMARY:
			initPhoneList(4);

			currentPrimaryPhone = customerDetails.getPrimaryPhoneNumber();
			currentPrimaryPhone.setMethod(DELETE);
			phoneNumberLists.set(0, currentPrimaryPhone);

			primaryPhone = new PhoneNumber();
			primaryPhone.setPhone(currentPrimaryPhone.getPhone());
			primaryPhone.setCountry(currentPrimaryPhone.getCountry());
			primaryPhone.setPhoneDeviceType(currentPrimaryPhone.getPhoneDeviceType());
			primaryPhone.setDesc(currentPrimaryPhone.getDesc());
			primaryPhone.setPhoneType(currentPrimaryPhone.getPhoneType());
			primaryPhone.setPhoneValidityType(currentPrimaryPhone.getPhoneValidityType());
			primaryPhone.setPhonePrimaryType(NOT_PRIMARY);
			primaryPhone.setMethod(ADD);
			phoneNumberLists.set(1, primaryPhone);

			customerDetails.getSelectedPhone().setPhonePrimaryType(NOT_PRIMARY);
			customerDetails.getSelectedPhone().setMethod(DELETE);

			phoneNumberLists.set(2, customerDetails.getSelectedPhone());

			primaryPhone = new PhoneNumber();
			primaryPhone.setPhone(currentPhone.getPhone());
			primaryPhone.setCountry(currentPhone.getCountry());
			primaryPhone.setPhoneDeviceType(currentPhone.getPhoneDeviceType());
			primaryPhone.setDesc(currentPhone.getDesc());
			primaryPhone.setPhoneType(currentPhone.getPhoneType());
			primaryPhone.setPhoneValidityType(currentPhone.getPhoneValidityType());
			primaryPhone.setPhonePrimaryType(PRIMARY);
			primaryPhone.setMethod(ADD);
			phoneNumberLists.set(3, primaryPhone);
			break;
		default:
			break;

		}

	}

	/**
	 * The address is sent as the caller built it. No method or type is set on it.
	 */
	private void populateAddressData() {
		initAddressList(1);
		postalAddressList.set(0, currentAddress);
	}

	// Fixed-size lists, filled by index afterwards
	private void initEmailList(int size) {
		// Every slot starts null, and Arrays.asList lets set work while add and remove throw
		// UnsupportedOperationException. A case therefore has to size the list exactly and fill
		// each index.
		emailAddressesList = Arrays.asList(new EmailAddress[size]);
	}

	private void initPhoneList(int size) {
		phoneNumberLists = Arrays.asList(new PhoneNumber[size]);
	}

	private void initAddressList(int size) {
		postalAddressList = Arrays.asList(new PostalAddressList[size]);
	}

}
