/*
 * Reads a sign-in reply from an XML pull parser into a SignInResponse. parseBody expects the
 * parser on the RBCAuthenticateResponse start tag and takes its sessionId attribute. It then walks
 * the direct children: client, pvq and wtm go to the private helpers, the simple text elements are
 * read in place, and any other element goes to the superclass's parseElement. Each branch must
 * leave the parser on its own child's end tag, so the loop's next() call stops only at the root's
 * end tag. After the loop, the token value and type from the inherited statusAndToken are copied
 * into the response.
 */
package com.valvario.mobile.authentication.components.parser;

import com.valvario.mobile.authentication.components.domain.SignInResponse;
import com.valvario.mobile.shared.parser.AbstractXMLServiceDeserializer;
import com.valvario.mobile.shared.parser.BasePullParserResponse;
import com.valvario.mobile.shared.session.ClientType;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parser for sign in service.
 */
public class SignInServiceParser extends AbstractXMLServiceDeserializer{
	 
	/**
	 * Child names are matched case-insensitively, so netActionFlag and NETACTIONFLAG take the same
	 * branch. Each require call throws XmlPullParserException when the parser is not on the
	 * expected event and name, so a reply with a different root element fails here instead of
	 * yielding an empty response.
	 */
	@Override
	protected final BasePullParserResponse parseBody(XmlPullParser parser) throws XmlPullParserException, IOException {
		
		SignInResponse signInResponse = new SignInResponse();
		
		// A null namespace lets the root tag match in any namespace. The sessionId attribute is
		// read at this point because attributes can only be read while the current event is a
		// START_TAG.
		parser.require(XmlPullParser.START_TAG, null, "RBCAuthenticateResponse");
        String sessionId = parser.getAttributeValue(null, "sessionId");
        signInResponse.setSessionId(sessionId);
        
        // next() also returns text and whitespace events, which are skipped. The loop ends at the
        // first END_TAG at this level, which is the root's end tag only as long as every branch
        // below consumes its child through that child's own end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
           		           		           		
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
               
                if (name.equalsIgnoreCase("netActionFlag")) {
                	// Boolean.valueOf gives true only for "true" in any letter case, so "TRUE"
                	// gives true and "yes" or "1" give false. A null text leaves the flag unset
                	// instead of forcing false.
                	String flagText = readText(parser);
                	if (flagText != null){
                		signInResponse.setNetActionFlag(Boolean.valueOf(flagText));
                	}
                } else if (name.equalsIgnoreCase("client")) {
                	parseClient(parser, signInResponse);
                } else if (name.equalsIgnoreCase("pvq")) {
                	parsePvq(parser, signInResponse);
                } else if (name.equalsIgnoreCase("wtm")) {
                	parseWtm(parser, signInResponse);
                }else if (name.equalsIgnoreCase("clienttype")){
                	parser.require(XmlPullParser.START_TAG, namespace, "clienttype");                	
                	String clientType = readText(parser);
                	// Only "Personal", in any letter case, maps to ClientType.Personal. Any other
                	// text, such as "Corporate", becomes Business.
                	if(clientType.equalsIgnoreCase("Personal")){
                		signInResponse.setClientType(ClientType.Personal);
                	} else {
                		signInResponse.setClientType(ClientType.Business);
                	}
                	// This end-tag check confirms that readText left the parser on the clienttype
                	// close tag, which the enclosing loop relies on before it calls next() again.
                	parser.require(XmlPullParser.END_TAG, namespace, "clienttype");
                }else if(name.equalsIgnoreCase("entitlement")){
                	parser.require(XmlPullParser.START_TAG, namespace, "entitlement");                	
                 	signInResponse.setEntitlement(readText(parser));
                 	parser.require(XmlPullParser.END_TAG, namespace, "entitlement");
                }else if(name.equalsIgnoreCase("clientTier")){
                 	parser.require(XmlPullParser.START_TAG, namespace, "clientTier");                	
                 	signInResponse.setClientTier(readText(parser));
                 	parser.require(XmlPullParser.END_TAG, namespace, "clientTier");                 	
                }else {
                	super.parseElement(parser);
                } 
   		
        }
        parser.require(XmlPullParser.END_TAG, null, "RBCAuthenticateResponse");
	
        // statusAndToken is an inherited field that is not set in this method. When it or its
        // token is null, Tsec and Psec stay unset. Otherwise Tsec takes the token's value and Psec
        // its type.
        if (this.statusAndToken != null) {
        	if(statusAndToken.token != null){
        		signInResponse.setTsec(this.statusAndToken.token.value);
        		signInResponse.setPsec(this.statusAndToken.token.type);
        	}
        }
        return signInResponse;
				
	}

	/**
	 * Parse 'client' element
	 * @param parser XmlPullParser
	 * @param signInResponse Output parsed data object
	 * @throws XmlPullParserException XmlPullParser exception
	 * @throws IOException Failed to read from input stream
	 */
	private static void parseClient(XmlPullParser parser, SignInResponse signInResponse) throws XmlPullParserException, IOException {
    	// Only "identity" children are looked at inside the client element. Other children are
    	// skipped whole.
    	parser.require(XmlPullParser.START_TAG, namespace, "client");        

		while (parser.next() != XmlPullParser.END_TAG) {
		     
		     // getName is read before the event check and gives null on text events. name is only
		     // used after non-start events have been skipped, so the null is never dereferenced.
		     String name = parser.getName();       

		    if (parser.getEventType() != XmlPullParser.START_TAG) {
		    	continue;
		    }
		    if (name.equalsIgnoreCase("identity")){
		    	// The type attribute picks the target field: "cardNumber" fills the card number
		    	// and "nickName" the nickname, both matched case-insensitively. A missing
		    	// attribute gives null, which matches neither and is skipped.
		    	String identityType = parser.getAttributeValue(null, "type");             
		    	if("cardNumber".equalsIgnoreCase(identityType)){
		    		signInResponse.setCardNumber(readText(parser));
		    	} else if ("nickName".equalsIgnoreCase(identityType)){
		    		signInResponse.setNickName(readText(parser));
		    	} else {
		    		// user name identities and other types are skipped
		    		skip(parser);
		    	}
		    } else {
		    	skip(parser);
		    }
		 } 
    	
    	parser.require(XmlPullParser.END_TAG, namespace, "client");       
		
	}

	/**
	 * Parse 'pvq' element.
	 * @param parser XmlPullParser
	 * @param signInResponse Output object
	 * @throws XmlPullParserException XmlPullParser exception
	 * @throws IOException Failed to read from input stream
	 */
	private static void parsePvq(XmlPullParser parser, SignInResponse signInResponse) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, namespace, "pvq");
        
        while (parser.next() != XmlPullParser.END_TAG) {
             
             if (parser.getEventType() != XmlPullParser.START_TAG) {
                 continue;
             }
             if (parser.getName().equalsIgnoreCase("required")) {
                 String pvqRequiredText = readText(parser);
                 // There is no null check here. Boolean.valueOf(null) is false, so a required
                 // element without text reads as not required.
                 Boolean pvqRequired = Boolean.valueOf(pvqRequiredText);
                 signInResponse.setPvqRequired(pvqRequired);
             } else if (parser.getName().equalsIgnoreCase("id")) {
                 String challengeQuestionId = readText(parser);
                 signInResponse.setChallengeQuestionId(challengeQuestionId);
             } else if (parser.getName().equalsIgnoreCase("text")) {
                 String challengeQuestion = readText(parser);
                 signInResponse.setFirstChallengeQuestion(challengeQuestion);
             }  else {
                  skip(parser);
              }
        }
        parser.require(XmlPullParser.END_TAG, namespace, "pvq");
	}

	/**
	 * Parse 'wtm' element.
	 * @param parser XmlPullParser
	 * @param signInResponse Output object
	 * @throws XmlPullParserException XmlPullParser exception
	 * @throws IOException Failed to read from input stream
	 */
	private static void parseWtm(XmlPullParser parser, SignInResponse signInResponse) throws XmlPullParserException, IOException {
		// The id and text children here are written through the same setters that parsePvq uses,
		// setChallengeQuestionId and setFirstChallengeQuestion. When a reply carries both pvq and
		// wtm, the block that appears later in the document decides those two values.
		parser.require(XmlPullParser.START_TAG, namespace, "wtm");
        
        while (parser.next() != XmlPullParser.END_TAG) {
             
             if (parser.getEventType() != XmlPullParser.START_TAG) {
                 continue;
             }
             if (parser.getName().equalsIgnoreCase("required")) {
                 String wtmRequiredText = readText(parser);
                 Boolean wtmRequired = Boolean.valueOf(wtmRequiredText);
                 signInResponse.setWtmRequired(wtmRequired);
             } else if (parser.getName().equalsIgnoreCase("id")) {
                 String noSpamQuestionId = readText(parser);
                 signInResponse.setChallengeQuestionId(noSpamQuestionId);
             } else if (parser.getName().equalsIgnoreCase("text")) {
                 String noSpamQuestion = readText(parser);
                 signInResponse.setFirstChallengeQuestion(noSpamQuestion);
             }  else {
                  skip(parser);
              }
        }
        parser.require(XmlPullParser.END_TAG, namespace, "wtm");
			
	}

}
