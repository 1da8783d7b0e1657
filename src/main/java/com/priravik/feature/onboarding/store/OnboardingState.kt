package com.priravik.feature.onboarding.store

/**
 * The onboarding screen (OnboardingActivity): the onboarding type from the launch intent, the page
 * the backend gives for it (title, description, button and its link, image), whether the image has
 * loaded, whether the page was shown, and whether the page is loading.
 */
data class OnboardingState(
    val type: String,
    val title: String,
    val description: String,
    val buttonText: String,
    val buttonUrl: String,
    val imageUrl: String,
    val imageLoaded: Boolean,
    val shown: Boolean,
    val isLoading: Boolean,
)
