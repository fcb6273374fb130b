/*
 * Turns a raw XML reply string into an MCDResponse, first removing the soap, ifx and rbc namespace
 * prefixes and then reading the result with a Simple XML Persister. Any exception, including a
 * null input or a missing required element, ends with null being returned.
 */
package com.valvario.mobile.webservices.service.DepositCapture;

import com.valvario.mobile.shared.parser.ServiceDeserializer;

import java.io.StringReader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class MCDServiceParser implements ServiceDeserializer<MCDResponse> {
   private static String TAG = "MCDServiceParser";

   @Override
   public MCDResponse deserialize(String response) {
      // Stays null and is returned as such if any step below throws.
      MCDResponse mcdResponse = null;
      try {
         // Strip namespace prefixes so the element paths match
         response = response.replaceAll("soap:", "");
         // replaceAll takes a regular expression, but these prefixes hold no special characters so
         // they match literally.
         response = response.replaceAll("ifx:", "");
         response = response.replaceAll("rbc:", "");

         Serializer serializer = new Persister();
         final StringReader responseStringReader = new StringReader(response);
         // strict set to false makes the Persister ignore elements that no field is mapped to,
         // instead of failing on them.
         mcdResponse = serializer.read(MCDResponse.class, responseStringReader, false);
      } catch (Exception e) {
         
      }
      return mcdResponse;
   }
}
