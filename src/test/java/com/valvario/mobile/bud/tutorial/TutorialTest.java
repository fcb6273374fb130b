package com.valvario.mobile.bud.tutorial;

import static org.junit.Assert.assertNull;

import com.valvario.mobile.bud.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1, the first-run tutorial: shown on the first sign-in screen until dismissed, not at the next start. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void theTutorialShowsUntilDismissedAndNotAtTheNextStart() {
        App app = App.start().tap("Skip").tap("Let's get started");
        app.waitUntil(() -> app.find("Skip") == null && app.find("Let's get started") == null).waitFor("Remember me");
        App next = App.start().waitFor("Remember me");
        assertNull(next.find("Skip"));
    }
}
