/*
 * XML deserializer for ImportantInfoResponse that removes a leading byte order mark, then defers
 * to GenericXMLParser and casts its result.
 */
package com.valvario.mobile.webservices.service.ImportantInfo;

import com.valvario.mobile.shared.parser.GenericXMLParser;

public class ImportantInfoParser extends GenericXMLParser {

    public ImportantInfoParser() {
        super(ImportantInfoResponse.class);
    }

    @Override
    public ImportantInfoResponse deserialize(String source) throws Exception {
        // Strip a leading byte order mark before parsing.
        return (ImportantInfoResponse) super.deserialize(source.replaceFirst("^\ufeff", ""));
    }
}
