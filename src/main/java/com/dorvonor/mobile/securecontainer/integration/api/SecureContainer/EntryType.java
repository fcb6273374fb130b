/*
 * Maps each stored entry kind to a fixed integer code and back; getEntryType reverses getValue, so
 * 3 yields BYTE_ARRAY, and any code outside 1 to 4 throws a RuntimeException.
 */
package com.dorvonor.mobile.securecontainer.integration.api.SecureContainer;

public enum EntryType {
	STRING(1),
	HASHMAP(2),
	BYTE_ARRAY(3),
	LONG(4);;
	
	private int value;
	
	private EntryType(int value) {
		this.value = value;
	}
	
	public final int getValue() {
		return this.value;
	}
	
	public static EntryType getEntryType(int entryType) {
		EntryType sce = null;
		switch (entryType) {
		case 1:
			sce = STRING;
			break;
		case 2:
			sce = HASHMAP;
			break;
		case 3:
			sce = BYTE_ARRAY;
			break;
		case 4:
			sce = LONG;
			break;
		default:
			throw new RuntimeException("Not a valid entryType");
		}
		
		return sce;
	}

}
