/*
 * Lets a Completable run the default FirebaseAuth sign-out lazily, at subscription, with call
 * returning Unit.
 */
package pelriTia.repository

import com.google.firebase.auth.FirebaseAuth
import java.util.concurrent.Callable

/**
 * Signs out the currently authenticated user.
 */
internal object SignOutCallable : Callable<Unit> {
  private fun signOutCurrentUser() {
    FirebaseAuth.getInstance().signOut()
  }

  override fun call() = signOutCurrentUser()
}
