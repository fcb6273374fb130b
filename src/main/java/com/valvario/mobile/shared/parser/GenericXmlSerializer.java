/*
 * Writes any Simple-annotated object to an XML string through one class-wide Persister built with
 * AnnotationStrategy, so converters named by annotations are applied.
 */
package com.valvario.mobile.shared.parser;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

public class GenericXmlSerializer {

    static Persister persister;

    public static String toXml(Object any) {
        String xmlString = null;
        // Built on first use and reused by later calls.
        if (persister == null){
            AnnotationStrategy strategy = new AnnotationStrategy();
            persister = new Persister(strategy);
        }
        Serializer persister = GenericXmlSerializer.persister;
        ByteArrayOutputStream xmlOutputStream = new ByteArrayOutputStream();
        try {
            persister.write(any, xmlOutputStream);
            // The bytes are decoded with the platform default charset.
            final String xmlText = xmlOutputStream.toString();
            xmlString = xmlText;
        } catch (Exception e) {
            new StringBuilder().append("Xml Serialization failed ").append(e.getMessage());
        }
        // Returns null when write throws, because xmlString is set only after a successful write.
        return xmlString;
    }
}
