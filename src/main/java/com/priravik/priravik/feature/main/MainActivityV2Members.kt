package com.priravik.priravik.feature.main

import unnamed.LiveChatAvailability
import unnamed.MainScreenViewModel

/*
 * MainActivityV2's members over types still in pending/ (they join the class when those types come
 * into the build).
 */

/** The live chat check the injector sets (loadingJob), under the name the menu's support item reads. */
val MainActivityV2.canOpenLiveChatUseCase: LiveChatAvailability
    get() = loadingJob as LiveChatAvailability

/** The support item asks the check as a use case: execute() = isLiveChatEnabled(). */
fun LiveChatAvailability.execute(): Boolean = isLiveChatEnabled()

/** The screen's view model, as the injector sets it. */
fun MainActivityV2.getMainPresenter(): MainScreenViewModel = mainPresenter as MainScreenViewModel
