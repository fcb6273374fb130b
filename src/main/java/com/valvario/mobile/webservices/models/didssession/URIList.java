/*
 * Binds repeated uri elements of a Simple XML payload, read inline as siblings with no wrapper
 * element; the list stays null when none appear.
 */
package com.valvario.mobile.webservices.models.didssession;

import java.util.List;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.ElementList;

@Default(value = DefaultType.FIELD, required = false)
public class URIList {

	@ElementList(inline = true, required = false)
	private List<URI> uri;

	public List<URI> getUri() {
		return uri;
	}

	public void setUri(List<URI> uri) {
		this.uri = uri;
	}

}
