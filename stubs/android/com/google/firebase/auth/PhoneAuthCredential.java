/* Stand-in for firebase-auth (not served): a phone sign-in credential (never issued here). */
package com.google.firebase.auth;

public class PhoneAuthCredential {
}
