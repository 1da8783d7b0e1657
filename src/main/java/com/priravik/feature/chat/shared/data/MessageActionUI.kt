package com.priravik.feature.chat.shared.data

/** An answer button under a chat message (a survey's answers, the quick actions): its id and caption. */
data class MessageActionUI(val id: String, val title: String)
