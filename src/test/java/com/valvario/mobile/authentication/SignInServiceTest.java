/*
 * Signs in through the AuthenticationManager a fresh ServiceFactory gives out, waiting on a
 * callback, and checks the outcome both in the reply code and in the session manager's state. One
 * test ends the session at the bank before calling checkSession, to see that the check reports it
 * inactive and leaves the session creation timestamp unchanged. The last test gives an indented
 * XML reply straight to SignInServiceParser, with no network call.
 */
package com.valvario.mobile.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvario.mobile.authentication.API.AuthenticationManager;
import com.valvario.mobile.authentication.API.CheckSession.CheckSessionMessage;
import com.valvario.mobile.authentication.API.CheckSession.CheckSessionResponseCode;
import com.valvario.mobile.authentication.API.SignIn.SignInMessage;
import com.valvario.mobile.authentication.API.SignIn.SignInResponseCode;
import com.valvario.mobile.authentication.components.domain.SignInResponse;
import com.valvario.mobile.authentication.components.parser.SignInServiceParser;
import com.valvario.mobile.bud.App;
import com.valvario.mobile.bud.Await;
import com.valvario.mobile.bud.framework.services.ServiceFactory;
import com.valvario.mobile.shared.domain.UserLOBSystemType;
import com.valvario.mobile.shared.service.ServiceEnvironments;
import com.valvario.mobile.shared.service.mobilizer.DefaultCredentialTokenManager;
import com.valvario.mobile.shared.session.UserSessionInformation;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service core end to end: the app's own sign-in, as ServiceFactory hands it out, against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInServiceTest {

    /**
     * Turns the callback-based signIn into a blocking call: the callback stores the reply in an
     * AtomicReference, and Await.until polls until it is set, so the caller only gets a reply that
     * has arrived.
     */
    private SignInMessage signIn(String card, String password) {
        AuthenticationManager authentication = new ServiceFactory(RuntimeEnvironment.getApplication()).getAuthenticationManager();
        AtomicReference<SignInMessage> reply = new AtomicReference<>();
        authentication.signIn(card, password, false, UserLOBSystemType.OLB,
                response -> reply.set((SignInMessage) response), null, null);
        Await.until(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void theRightPasswordOpensASession() {
        // A SUCCESS code is not enough on its own; the next line also requires an active session
        // in ServiceEnvironments.
        assertEquals(SignInResponseCode.SUCCESS, signIn("4519010000000001", "secret01").responseCode);
        assertTrue(ServiceEnvironments.getInstance().getUserSessionManager().isSessionActive());
    }

    @Test
    public void aWrongPasswordIsRefusedWithStatus3002AndNoSession() {
        SignInMessage reply = signIn("4519010000000001", "wrong-one");
        // the server's 3002 is the only status the client maps to PASSCODE_DOESNT_MATCH
        assertEquals(SignInResponseCode.PASSCODE_DOESNT_MATCH, reply.responseCode);
        // A refused sign-in must leave no active session behind.
        assertFalse(ServiceEnvironments.getInstance().getUserSessionManager().isSessionActive());
    }

    @Test
    public void aSessionEndedAtTheBankIsNotKeptAliveByTheCheck() {
        signIn("4519010000000001", "secret01");
        // The cookie kept by DefaultCredentialTokenManager starts with "JSESSIONID="; removing
        // that prefix gives the id the bank finds sessions by, for example "JSESSIONID=abc"
        // becomes "abc", and ending that session leaves the app holding a cookie the bank no
        // longer accepts.
        App.bank().end(App.bank().sessionById(DefaultCredentialTokenManager.getInstance().sessionId.replaceFirst("^JSESSIONID=", "")));
        // Read before the check, so the last assertion can show that the check did not change it.
        long lastActivity = UserSessionInformation.getInstance().getSessionCreationTimestamp();
        AtomicReference<CheckSessionMessage> reply = new AtomicReference<>();
        new ServiceFactory(RuntimeEnvironment.getApplication()).getAuthenticationManager()
                .checkSession(response -> reply.set((CheckSessionMessage) response));
        Await.until(() -> reply.get() != null);
        assertEquals(CheckSessionResponseCode.SESSION_IS_NOT_ACTIVE, reply.get().responseCode);
        // An unchanged timestamp shows the failed check was not counted as activity that keeps the
        // session alive.
        assertEquals(lastActivity, UserSessionInformation.getInstance().getSessionCreationTimestamp());
    }

    @Test
    public void anIndentedReplyIsReadWhole() {
        // Every element sits on its own line behind spaces, so the parser has to pass over the
        // whitespace between tags; the assertions read values nested at different depths, under
        // client and under pvq.
        SignInResponse reply = (SignInResponse) new SignInServiceParser().parse("<RBCAuthenticateResponse sessionId=\"s1\">\n"
                + "  <Status code=\"0\">OK</Status>\n"
                + "  <client>\n"
                + "    <identity type=\"cardNumber\">4519010000000001</identity>\n"
                + "  </client>\n"
                + "  <pvq>\n"
                + "    <required>true</required>\n"
                + "    <id>Q1</id>\n"
                + "  </pvq>\n"
                + "</RBCAuthenticateResponse>\n");
        assertEquals("4519010000000001", reply.clientId);
        // The only true in the reply is pvq's required element, and goToPvq must come out true.
        assertTrue(reply.goToPvq);
        assertEquals("Q1", reply.challengeQuestionId);
    }
}
