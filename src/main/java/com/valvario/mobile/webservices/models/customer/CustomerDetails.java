/*
 * Holds one customer's details as read from and written to XML by the Simple framework: name,
 * employer, life status, lists of phone numbers, postal addresses and emails, plus a chosen email
 * and phone. Phone numbers are also grouped into a transient map keyed by PhoneType.
 * setPhoneNumberList, getPhoneNumberMap and both sorted-list methods rebuild that map from
 * phoneNumberList, while getPrimaryPhoneNumber, isWorkInList and isHomeInList build it only when
 * it is null. Because of this split, a list changed in place after a build is seen by the sorted
 * lists but not by those three lookups until a rebuilding call runs. PhoneNumber stores identifier
 * strings and converts them to PhoneType values on read.
 */
package com.valvario.mobile.webservices.models.customer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Default(DefaultType.FIELD)
public class CustomerDetails implements Serializable {
    /**
     * PersonName is the one required element of this class, so input without it fails to read.
     */
    @Element(name = "PersonName")
    private PersonName personName;
    @Element(name = "Employer", required = false)
    private Employer employer;
    @Element(name = "lifeStatus", required = false)
    private String lifeStatus;
    /**
     * Inline lists have no wrapper element: each phone appears directly under the parent as a
     * PhoneNumberList element. An absent list leaves the field null rather than empty.
     */
    @ElementList(entry = "PhoneNumberList", inline = true, required = false)
    private List<PhoneNumber> phoneNumberList;
    @ElementList(inline = true, required = false)
    private List<PostalAddressList> postalAddressList;
    @ElementList(entry = "EmailList", inline = true, required = false)
    private List<EmailAddress> emailList;
    /**
     * selectedEmail and selectedPhone are read and written as their own elements and are separate
     * objects from the entries in emailList and phoneNumberList.
     */
    @Element(required = false)
    private EmailAddress selectedEmail;
    @Element(required = false)
    private PhoneNumber selectedPhone;

    /**
     * Because the field is transient, Java serialization drops it and a deserialized object starts
     * with a null map; the methods below build it from phoneNumberList when they need it.
     */
    public transient Map<PhoneNumber.PhoneType, List<PhoneNumber>> phoneNumberMap;
    
    public CustomerDetails() {
    }

    /**
     * The phone map is built only for a non-empty list; with a null or empty list phoneNumberMap
     * stays null until a method below builds it. lifeStatus and the selected email and phone stay
     * null.
     */
    public CustomerDetails(PersonName personName, Employer employer,
                           List<PhoneNumber> phoneNumberList, List<PostalAddressList> postalAddressList, List<EmailAddress> emailList) {
        this.personName = personName;
        this.employer = employer;
        this.phoneNumberList = phoneNumberList;
        this.postalAddressList = postalAddressList;
        this.emailList = emailList;
        if (null != phoneNumberList && phoneNumberList.size() > 0) {
            initializePhoneMap();
        }
    }

    /**
     * Takes phoneNumberMap as given without rebuilding it, so the map can disagree with
     * phoneNumberList. The null-checking lookups keep using the passed map until a rebuilding
     * method runs.
     */
    public CustomerDetails(PersonName personName, Employer employer, String lifeStatus,
                           List<PhoneNumber> phoneNumberList, List<PostalAddressList> postalAddressList, List<EmailAddress> emailList,
                           EmailAddress selectedEmail, PhoneNumber selectedPhone,
                           Map<PhoneNumber.PhoneType, List<PhoneNumber>> phoneNumberMap) {
        this.personName = personName;
        this.employer = employer;
        this.lifeStatus = lifeStatus;
        this.phoneNumberList = phoneNumberList;
        this.postalAddressList = postalAddressList;
        this.emailList = emailList;
        this.selectedEmail = selectedEmail;
        this.selectedPhone = selectedPhone;
        this.phoneNumberMap = phoneNumberMap;
    }

    public PersonName getPersonName() {
        return personName;
    }

    public void setPersonName(PersonName personName) {
        this.personName = personName;
    }

    /**
     * Returns the stored list itself, so in-place changes reach the sorted lists on their next
     * call but not the cached lookups.
     */
    public List<PhoneNumber> getPhoneNumberList() {
        return phoneNumberList;
    }

    public void setPhoneNumberList(List<PhoneNumber> list) {
        // A null list is replaced by an empty one, so getPhoneNumberList returns a non-null list
        // after this call and the rebuilt map is empty.
        if (null == list) {
            phoneNumberList = new ArrayList<>();
        } else {
            phoneNumberList = list;
        }
        // Rebuilding here keeps the cached map used by getPrimaryPhoneNumber, isWorkInList and
        // isHomeInList in step with the new list.
        initializePhoneMap();
    }

    public void setEmployer(Employer employer) {
        this.employer = employer;
    }

    public String getLifeStatus() {
        return lifeStatus;
    }

    public void setLifeStatus(String lifeStatus) {
        this.lifeStatus = lifeStatus;
    }

    public Employer getEmployer() {
        return employer;
    }

    public List<PostalAddressList> getPostalAddressList() {
        return postalAddressList;
    }

    public void setPostalAddressList(List<PostalAddressList> postalAddressList) {
        this.postalAddressList = postalAddressList;
    }

    /**
     * getEmailAddress and setEmailAddress read and write emailList, the list whose entries are the
     * EmailList elements.
     */
    public List<EmailAddress> getEmailAddress() {
        return emailList;
    }

    public void setEmailAddress(List<EmailAddress> emailAddress) {
        this.emailList = emailAddress;
    }

    public void setSelectedEmailAddress(EmailAddress emailAddress) {
        this.selectedEmail = emailAddress;
    }

    public EmailAddress getSelectedEmail() {
        return selectedEmail;
    };

    public PhoneNumber getSelectedPhone() {
        return selectedPhone;
    }

    public void setSelectedPhone(PhoneNumber phone) {
            this.selectedPhone = phone;
    }

    /**
     * Rebuilds the Map<PhoneType, List<PhoneNumber>> from the phone number list before retrieval.
     * @return a Map<PhoneType, List<PhoneNumber>>
     */
    public Map<PhoneNumber.PhoneType, List<PhoneNumber>> getPhoneNumberMap(){
        // Rebuilding on every call keeps the map in step with the list; a null phoneNumberList
        // gives an empty map.
        initializePhoneMap();
        return  phoneNumberMap;
    }

    /**
     * Each build creates a new HashMap. A map returned earlier by getPhoneNumberMap is therefore
     * no longer the one in use, and entries a caller added to it are dropped.
     */
    private void initializePhoneMap(){
        phoneNumberMap = new HashMap<>();
        populatePhoneMap();
    }

    /**
     * Populates the phoneNumberMap by assigning each phone num in the list to its PhoneType list and, if it is
     * primary, to the primary type list.
     */
    private void populatePhoneMap(){
        // A null list leaves the new map empty instead of failing.
        if (phoneNumberList == null) {
            return;
        }
        // Example: numbers A (HomePhone, Primary), B (BussPhone, NotPrimary) and C (HomePhone,
        // Primary) give PRIMARY -> [A], HOME -> [A, C] and BUSINESS -> [B]. Each type list keeps
        // the input order.
        for (PhoneNumber number : phoneNumberList){
            // getPhoneTypeEnum returns null for a missing or unknown phonePrimaryType string, and
            // such a number is treated as not primary.
            if (number.getPhonePrimaryType() == PhoneNumber.PhoneType.PRIMARY){
                // Only the first primary number goes into the primary list.
                if(phoneNumberMap.get(number.getPhonePrimaryType()) == null){
                    List<PhoneNumber> numberList = new ArrayList<PhoneNumber>();
                    phoneNumberMap.put(number.getPhonePrimaryType(), numberList);
                    numberList.add(number);
                }
            }

            //Assign phoneNumber to a PhoneType list here, so primary can be nested here as well if in fact it is primary
                List<PhoneNumber> phoneTypeList = phoneNumberMap.get(number.getPhoneType());
                // A missing or unknown phoneType gives a null key, which HashMap accepts. Such
                // numbers are kept in the map, but neither sorted list reads that key.
                if (phoneTypeList == null) {
                    phoneTypeList = new ArrayList<PhoneNumber>();
                    phoneNumberMap.put(number.getPhoneType(), phoneTypeList);
                }
                phoneTypeList.add(number);
        }
    }


    /**
     * Retrieves this persons phone number data as a list, in sorted form. The sort order is:
     *
     * 1.) Home
     * 2.) Business
     * 3.) OtherHome
     * 4.) OtherBusiness
     * 5.) CottagePhone
     * 6.) International
     * 7.) Other
     * 8.) NotAvailable
     *
     * @return A sorted List<PhoneNumber>.
     */
    public List<PhoneNumber> getSortedPhoneNumberList(){
        //Rebuild the map from the current phone number list
        initializePhoneMap();

        // Type lists are concatenated in the fixed order below, so A (HomePhone, primary), B
        // (BussPhone) and C (HomePhone, primary) give [A, C, B]. Numbers whose phoneType resolves
        // to PRIMARY, NOT_PRIMARY or null are never added.
        List<PhoneNumber> sortedPhoneNumList = new ArrayList<PhoneNumber>();
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.HOME);
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.BUSINESS);
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.OTHER_HOME);
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.OTHER_BUSINESS);
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.COTTAGE);
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.INTERNATIONAL);
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.OTHER);
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.NOT_AVAILABLE);

        return sortedPhoneNumList;
    }



    /**
     * Uses the same order as getSortedPhoneNumberList but drops every number whose
     * phonePrimaryType is Primary, not only the one kept under PRIMARY. For A (HomePhone,
     * primary), B (BussPhone) and C (HomePhone, primary) the result is [B].
     */
    public List<PhoneNumber> getSortedListWithoutPrimary(){
        //Rebuild the map from the current phone number list
        initializePhoneMap();

        List<PhoneNumber> sortedPhoneNumList = new ArrayList<PhoneNumber>();
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.HOME, true);
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.BUSINESS, true);
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.OTHER_HOME, true);
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.OTHER_BUSINESS, true);
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.COTTAGE, true);
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.INTERNATIONAL, true);
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.OTHER, true);
        concatPhoneList(sortedPhoneNumList, PhoneNumber.PhoneType.NOT_AVAILABLE, true);

        return sortedPhoneNumList;
    }

    /**
     * Convenience method for adding all phone numbers of a certain phone type(home, work, primary) into a list
     */
    private void concatPhoneList(List<PhoneNumber> list, PhoneNumber.PhoneType phoneType){
        // Keeps primary numbers in the result.
        concatPhoneList(list, phoneType, false);
    }

    /**
     * Appends the numbers stored under phoneType in their map order. It reads phoneNumberMap
     * directly, so callers must build the map first.
     */
    private void concatPhoneList(List<PhoneNumber> list, PhoneNumber.PhoneType phoneType, boolean excludePrimary){
        //If there is no PhoneType in the list, we skip right over it when concatenating
        if (phoneNumberMap.get(phoneType) != null){
            for(PhoneNumber num : phoneNumberMap.get(phoneType)){
                // The test reads each number's own phonePrimaryType, so a NotSet, NotPrimary or
                // unknown value counts as not primary and the number is kept.
                if(num.getPhonePrimaryType() == PhoneNumber.PhoneType.PRIMARY && excludePrimary) {
                    continue;
                }
                list.add(num);
            }
        }
    }

    public PhoneNumber getPrimaryPhoneNumber(){
        // Builds the map only when it is missing; otherwise reads the map as last built.
        if (phoneNumberMap == null) initializePhoneMap();
        // Returns the first number in list order whose phonePrimaryType was Primary at the last
        // build, or null when there was none.
        return (phoneNumberMap != null && phoneNumberMap.get(PhoneNumber.PhoneType.PRIMARY) != null && phoneNumberMap.get(PhoneNumber.PhoneType.PRIMARY).get(0) != null) ?
                phoneNumberMap.get(PhoneNumber.PhoneType.PRIMARY).get(0): null;
    }

    /**
     * Like getPrimaryPhoneNumber, this builds the map when it is missing and otherwise uses the
     * last built map.
     */
    public boolean isWorkInList(){
        if (phoneNumberMap == null) initializePhoneMap();
        return (phoneNumberMap != null && phoneNumberMap.get(PhoneNumber.PhoneType.BUSINESS) != null && phoneNumberMap.get(PhoneNumber.PhoneType.BUSINESS).size() > 0);
    }

    /**
     * Follows the same caching rule as isWorkInList: it is true when at least one number had
     * phoneType HomePhone at the last build of the map.
     */
    public boolean isHomeInList(){
        if (phoneNumberMap == null) initializePhoneMap();
        return (phoneNumberMap != null && phoneNumberMap.get(PhoneNumber.PhoneType.HOME) != null && phoneNumberMap.get(PhoneNumber.PhoneType.HOME).size() > 0);
    }

    /**
     * Embedded inner class to represent each <PhoneNumberList> entry of the customer details XML.
     */
    @Order(elements = {"phoneType", "phone", "phoneDeviceType", "phonePrimaryType", "phoneValidityType", "desc", "method", "country"})
    @Root(name="PhoneNumberList", strict=false)
    public static class PhoneNumber implements Serializable {

        // A phonePrimaryType or phoneType equal to this string, in any case, resolves to
        // NOT_PRIMARY through getPhoneTypeEnum.
        public static final String NOT_SET="NotSet";

        @Element(required = false)
        private String method;

        @Element(required = false)
        private String phone;

        // Both are kept as the raw strings from the XML and turned into PhoneType values only by
        // their getters. An unrecognised value is therefore kept and written back unchanged, while
        // its getter returns null.
        @Element(required = false)
        private String phonePrimaryType, phoneType;


        @Element(required = false)
        private String phoneDeviceType, phoneValidityType, desc, country;
        // Leaves every field null; the serializer fills in the fields whose elements are present.
        public PhoneNumber(){}

        public String getMethod() {
            return method;
        }
        public void setMethod(String method) {
            this.method = method;
        }

        // phoneType stays null here, and getPhoneType then returns null for this object.
        public PhoneNumber(String phone, String phonePrimaryType) {
            this.phone = phone;
            this.phonePrimaryType = phonePrimaryType;
        }

        public PhoneNumber(String phone, String phonePrimaryType, String phoneType, String phoneDeviceType,
                           String phoneValidityType, String desc, String country) {
            this.phone = phone;
            this.phonePrimaryType = phonePrimaryType;
            this.phoneType = phoneType;
            this.phoneDeviceType = phoneDeviceType;
            this.phoneValidityType = phoneValidityType;
            this.desc = desc;
            this.country = country;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhonePrimaryType(String phonePrimaryType){
            this.phonePrimaryType = phonePrimaryType;
        }

        // Looks the stored string up on each call, ignoring case, so "homephone" and "HomePhone"
        // both give HOME.
        public PhoneType getPhoneType() {
            return PhoneType.getPhoneTypeEnum(phoneType);
        }

        // Stores the constant's identifier string, so setPhoneType(BUSINESS) writes BussPhone to
        // the XML. The argument must not be null.
        public void setPhoneType(PhoneType phoneType) {
            this.phoneType = phoneType.getPhoneTypeIdentifier();
        }

        public String getPhoneDeviceType() {
            return phoneDeviceType;
        }

        public void setPhoneDeviceType(String phoneDeviceType) {
            this.phoneDeviceType = phoneDeviceType;
        }

        public String getPhoneValidityType() {
            return phoneValidityType;
        }

        public void setPhoneValidityType(String phoneValidityType) {
            this.phoneValidityType = phoneValidityType;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getPhone() {
            return phone;
        }

        // Uses the same lookup as getPhoneType, so NotSet returns NOT_PRIMARY and an unrecognised
        // value returns null.
        public PhoneType getPhonePrimaryType() {
            return PhoneType.getPhoneTypeEnum(phonePrimaryType);
        }

        /**
         * Enum to represent the different phone type identifiers used in the XML.
         */
        public enum PhoneType {
            /**
             * phoneType and phonePrimaryType values both resolve against this one set of
             * constants. A phoneType can therefore resolve to PRIMARY or NOT_PRIMARY, and a
             * phonePrimaryType to HOME.
             */
            PRIMARY("Primary"),NOT_PRIMARY("NotPrimary"), HOME("HomePhone"), BUSINESS("BussPhone"), OTHER_HOME("OtherHomePhone"), COTTAGE("CottagePhone"), OTHER_BUSINESS("OtherBussPhone"), INTERNATIONAL("IntlPhone"),
            OTHER("OtherPhone"), NOT_AVAILABLE("NotAvail");

            String phoneTypeIdentifier;

            PhoneType(String phoneTypeIdentifier){
                this.phoneTypeIdentifier = phoneTypeIdentifier;
            }

            public final String getPhoneTypeIdentifier(){
                return phoneTypeIdentifier;
            }

            /**
             * Used to retrieve a PhoneType by its identifier string. "NotSet" maps to NOT_PRIMARY.
             * @param phoneType the identifier to look up
             * @return the PhoneType whose identifier matches the input, or null if none does
             */
            static PhoneType getPhoneTypeEnum(String phoneType){
                // A null phoneType matches no identifier and gives null.
                if (!NOT_SET.equalsIgnoreCase(phoneType)) {
                    // Scans every constant with a case-insensitive comparison. The identifiers are
                    // distinct even ignoring case, so at most one constant can match.
                    for (PhoneType type : PhoneType.values()) {
                        if (type.getPhoneTypeIdentifier().equalsIgnoreCase(phoneType)) {
                            return type;
                        }
                    }
                    return null;
                } else {
                    return NOT_PRIMARY;
                }
            }

        }

    }



    /**
     * Embedded inner class to represent each <PostalAddressList> entry of the customer details XML.
     */
    @Order(elements = {"addr1", "addr2", "city", "stateProv", "postalCode", "country", "addrType", "addrValidity"})
    @Root(name = "PostalAddressList", strict = false)
    public static class PostalAddressList implements Serializable {
        // Declaration order differs from the @Order list, which alone decides element order on
        // write. Because the root is not strict, unknown child elements are ignored on read.
        @Element(required = false)
        private String addr1;
        @Element(required = false)
        private String addr2;
        @Element(required = false)
        private String city;
        @Element(required = false)
        private String country;
        @Element(required = false)
        private String stateProv;
        @Element(required = false)
        private String postalCode;
        @Element(required = false)
        private String addrType;
        // A missing addrValidity element leaves the int at 0, so an absent element and an explicit
        // 0 read the same.
        @Element(required = false)
        private int addrValidity;

        public PostalAddressList() {
        }

        public PostalAddressList(String addr1, String addr2, String city,
                                 String country, String stateProv, String postalCode, String addrType,
                                 int addrValidity) {
            this.addr1 = addr1;
            this.addr2 = addr2;
            this.city = city;
            this.country = country;
            this.stateProv = stateProv;
            this.postalCode = postalCode;
            this.addrType = addrType;
            this.addrValidity = addrValidity;
        }

        public int getAddrValidity() {
            return addrValidity;
        }

        public void setAddrValidity(int addrValidity) {
            this.addrValidity = addrValidity;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getStateProv() {
            return stateProv;
        }

        public void setStateProv(String stateProv) {
            this.stateProv = stateProv;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public String getAddr1() {
            return addr1;
        }

        public void setAddr1(String addr1) {
            this.addr1 = addr1;
        }

        public String getAddr2() {
            return addr2;
        }

        public void setAddr2(String addr2) {
            this.addr2 = addr2;
        }

        public String getAddrType() {
            return addrType;
        }

        public void setAddrType(String addrType) {
            this.addrType = addrType;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

    }
}
