package com.priravik.domain.model.chat_new.exception

/** A failure the chat backend reported, with its message. */
class ChatRemoteException(message: String) : Exception(message)
