/*
 * FeedBackActivity's SearchSuggestionListener overrides (onQueryTextSubmit, onSendMessage, onChatEmpty): nothing in the tree calls them
 * (the search/assistant widget that would is not in the tree) and their reads (FeedBackViewModel search, chatState,
 * chatId, chatCleared, sendSearchResult) exist nowhere (DECISION 2). Lines unchanged.
 */
package com.priravik.priravik.feature.feedback

class FeedBackActivityLeftOut {
    override fun onQueryTextSubmit(s: String): Boolean {
        viewModel.search("6", true, null)
        return true
    }

    override fun onSendMessage(searchResult: SearchResult, isFromSuggestion: Boolean) {
        val viewModel = viewModel
        if (isFromSuggestion) {
            // A suggestion updates the chat state before anything else, even when the result turns
            // out to have no suggestions.
            viewModel.chatState.update(viewModel.chatId)
        }
        // With no suggestions nothing is stored or sent.
        val suggestion = searchResult.suggestions.firstOrNull() ?: return
        val text = suggestion.text
        // Stored before branching, so it is kept whether the text is only shown or the result is
        // sent.
        viewModel.lastSearchResult = searchResult
        // Non-blank text is only placed in suggestionText; the search result is sent only when the
        // text is blank.
        if (!text.isBlank()) {
            viewModel.suggestionText.value = text
            return
        }
        viewModel.launch {
            viewModel.sendSearchResult()
        }
    }

    override fun onChatEmpty() {
        val viewModel = viewModel
        viewModel.chatState.update(viewModel.chatId)
        // chatCleared receives the current chatId, so observers learn which chat was emptied.
        viewModel.chatCleared.value = viewModel.chatId
    }

}
