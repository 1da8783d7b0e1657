package com.priravik.priravik.feature.main

import unnamed.LiveChatAvailability

/*
 * MainActivityV2's members over types still in pending/ (they join the class when those types come
 * into the build).
 */

/** The live chat check the injector sets (loadingJob), under the name the menu's support item reads. */
val MainActivityV2.canOpenLiveChatUseCase: LiveChatAvailability
    get() = loadingJob as LiveChatAvailability

/** The support item asks the check as a use case: execute() = isLiveChatEnabled(). */
fun LiveChatAvailability.execute(): Boolean = isLiveChatEnabled()
