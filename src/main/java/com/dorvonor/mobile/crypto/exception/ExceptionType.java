/*
 * Enumerates thirteen cryptography failure kinds, each bound to a fixed int code from 1 to 13, so
 * a kind can travel as a plain int. getValue gives the code and getEntryType maps a code back to
 * its constant.
 */
package com.dorvonor.mobile.crypto.exception;

public enum ExceptionType {
	GENERAL_SECURITY_EXCEPTION(1),
	ILLEGAL_BLOCK_SIZE_EXCEPTION(2),
	INVALID_KEY_EXCEPTION(3),
	CERTIFICATE_EXCEPTION(4),
	KEYSTORE_EXCEPTION(5),
	NO_SUCH_ALGORITHM_EXCEPTION(6),
	NO_SUCH_PADDING_EXCEPTION(7),
	IO_EXCEPTION(8),
	BAD_PADDING_EXCEPTION(9),
	SIGNATURE_EXCEPTION(10),
	NO_SUCH_PROVIDER_EXCEPTION(11),
	UNRECOVERABLE_ENTRY_EXCEPTION(12),
	INVALID_ALGORITHM_PARAMS(13),
	;

	private int value;
	
	private ExceptionType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return this.value;
	}
	
	/**
	 * Throws a RuntimeException for any code without a case instead of returning null, so a new
	 * constant also needs a case here. For example, 9 gives BAD_PADDING_EXCEPTION, while 0 or 14
	 * throws.
	 */
	public static ExceptionType getEntryType(int entryType) {
		ExceptionType type = null;
		switch(entryType) {
		case 1: { type = GENERAL_SECURITY_EXCEPTION;
			break;
		}
		case 2: { type = ILLEGAL_BLOCK_SIZE_EXCEPTION;
			break;
		}
		case 3: { type = INVALID_KEY_EXCEPTION;
			break;
		}
		case 4: { type = CERTIFICATE_EXCEPTION;
			break;
		}
		case 5: { type = KEYSTORE_EXCEPTION;
			break;
		}
		case 6: { type = NO_SUCH_ALGORITHM_EXCEPTION;
			break;
		}
		case 7: { type = NO_SUCH_PADDING_EXCEPTION;
			break;
		}
		case 8: { type = IO_EXCEPTION;
			break;
		}
		case 9: { type = BAD_PADDING_EXCEPTION;
			break;
		}
		case 10: { type = SIGNATURE_EXCEPTION;
			break;
		}
		case 11: { type = NO_SUCH_PROVIDER_EXCEPTION;
			break;
		}
		case 12: { type = UNRECOVERABLE_ENTRY_EXCEPTION;
			break;
		}
		case 13: { type = INVALID_ALGORITHM_PARAMS;
			break;
		}
		
		default : throw new RuntimeException("Not a valid entryType");
		}
		
		return type;
	}
}
