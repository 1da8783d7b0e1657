/*
 * OnboardingActivity's static stateFactory (s8 DECISION 2): no file reads it, and AvatarRenderer (an object
 * that draws badges) has no kind constructor: the R8 switchboard case 19 it names exists nowhere. Moved verbatim.
 */
package com.priravik.feature.onboarding;

final class OnboardingActivityLeftOut {
    public static final AvatarRenderer stateFactory = new AvatarRenderer(19);
}
