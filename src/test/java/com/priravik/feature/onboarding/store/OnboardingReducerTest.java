/*
 * Plain JUnit test of OnboardingReducer with no Android runtime: each message is reduced against
 * one fixed page state, and only the effects collected in a StateUpdate are compared. Three
 * messages map to the three OnboardingStatuses, each expected as exactly one OnboardingResult.
 */
package com.priravik.feature.onboarding.store;

import static org.junit.Assert.assertEquals;

import com.priravik.tea.StateUpdate;

import java.util.List;

import org.junit.Test;

import unnamed.OnboardingActionClick;
import unnamed.OnboardingEvent;
import unnamed.OnboardingLink;
import unnamed.OnboardingLoadFailed;
import unnamed.OnboardingResult;
import unnamed.OnboardingStatuses;

/** The action button completes with the page's link, back cancels, a missing page is an error. */
public class OnboardingReducerTest {
    private final OnboardingReducer reducer = new OnboardingReducer();
    private final OnboardingState page = new OnboardingState("kaspro", "Wallet", "Pay by wallet", "Open",
            "https://wallet.example/", "", false, true, false);

    /**
     * Wraps the state in a new StateUpdate and returns its effects only; any state change the
     * reducer makes is not checked.
     */
    private List<Object> news(OnboardingState state, Object message) {
        StateUpdate update = new StateUpdate(state);
        reducer.reduce(update, message);
        return update.effects;
    }

    @Test
    public void screenEndsWithItsStatus() {
        assertEquals(List.of(new OnboardingResult(OnboardingStatuses.COMPLETED, new OnboardingLink("https://wallet.example/", "Wallet"))),
                news(page, OnboardingActionClick.INSTANCE));
        // OnboardingEvent.INSTANCE yields CANCELED, and the result carries OnboardingLink.NONE
        // rather than the page's link.
        assertEquals(List.of(new OnboardingResult(OnboardingStatuses.CANCELED, OnboardingLink.NONE)),
                news(page, OnboardingEvent.INSTANCE));
        // A load failure with a null cause still maps to ERROR; List.of equality means no second
        // effect may be emitted.
        assertEquals(List.of(new OnboardingResult(OnboardingStatuses.ERROR, OnboardingLink.NONE)),
                news(page, new OnboardingLoadFailed(null)));
    }
}
