package com.priravik.domain.model.auth.login.exception

/** Hello (sign-in with the saved key) gave no answer to read (HelloSender.sendLogin). */
class LoginEmptyException(message: String) : Exception(message)
