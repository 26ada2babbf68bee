/*
 * Wraps an AuthResult that has already been obtained so a Completable can emit it as a
 * VerifyPhoneNumberResult once a preceding write finishes.
 */
package pelriTia.repository

import com.google.firebase.auth.AuthResult
import pelriTia.models.VerifyPhoneNumberResult
import java.util.concurrent.Callable

/**
 * Returns a result containing an authenticated Firebase credential.
 */
internal class CredentialResultCallable(private val authResult: AuthResult) : Callable<VerifyPhoneNumberResult> {
  private fun createResult(): VerifyPhoneNumberResult {
    return VerifyPhoneNumberResult(authResult = authResult)
  }

  override fun call() = createResult()
}
