/*
 * Holds a person's name parts as an XML element named PersonName whose children are written in a
 * fixed order, last name first. Only firstName is required, so reading a PersonName without a
 * firstName element fails, while the other parts stay null when absent. Because the root is not
 * strict, extra child elements are ignored.
 */
package com.valvario.mobile.webservices.models.customer;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Helper class to represent a persons Name in CustomerDetails.
 */
@Order(elements = { "lastName", "firstName", "middleName", "titlePrefix", "nameSuffix" })
@Root(name = "PersonName", strict = false)
public class PersonName  implements Serializable{


	// The field is spelled LastName but maps to the element lastName, the name the @Order list
	// uses. Without the explicit name the element would be LastName and would no longer match that
	// list.
	@Element(name="lastName",required = false)
	private String LastName;

	@Element()
	private String firstName;

	@Element( required = false)
	private String middleName;

	@Element( required = false)
	private String titlePrefix;

	@Element(required = false)
	private String nameSuffix;

	public PersonName() {
	}

	public PersonName(String lastName, String firstName) {
		this.LastName = lastName;
		this.firstName = firstName;
	}

	public PersonName(String lastName, String firstName, String middleName,
			String titlePrefix, String nameSuffix) {
		this.LastName = lastName;
		this.firstName = firstName;
		this.middleName = middleName;
		this.titlePrefix = titlePrefix;
		this.nameSuffix = nameSuffix;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getTitlePrefix() {
		return titlePrefix;
	}

	public void setTitlePrefix(String titlePrefix) {
		this.titlePrefix = titlePrefix;
	}

	public String getNameSuffix() {
		return nameSuffix;
	}

	public void setNameSuffix(String nameSuffix) {
		this.nameSuffix = nameSuffix;
	}
}
