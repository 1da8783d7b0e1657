package com.priravik.domain.usecase.profile.exceptions

import unnamed.IdBase

/** The server refused a profile change: its message, and the message for each field it names. */
class SaveProfileException(message: String, val errors: Map<IdBase, String>) : Exception(message)
