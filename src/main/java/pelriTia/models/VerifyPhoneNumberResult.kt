package pelriTia.models

import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.PhoneAuthProvider

// Model for a verifyPhoneNumber result
// Needs to have nullable values for being default
data class VerifyPhoneNumberResult(var verificationId: String? = null,
                                   var resendingToken: PhoneAuthProvider.ForceResendingToken? = null,
                                   var authResult: AuthResult? = null,
                                   var isNewUser: Boolean = false)
