/*
 * Maps each FirebaseAuth emission to a stream that says whether a users record exists for its uid.
 * With no signed-in user it emits false once. Otherwise it listens to users/<uid> and emits each
 * time that node's value changes.
 */
package pelriTia.repository

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Determines if the currently authenticated user (if there is one) exists.
 */
internal object UserExistenceMapper : Function<FirebaseAuth, ObservableSource<Boolean>> {
  private fun checkUserExists(it: FirebaseAuth): Observable<Boolean> {
    if (it.currentUser == null) {
      return Observable.just(false)
    }

    // Reads from the default database instance, not from a reference passed in.
    val firebaseDatabase = FirebaseDatabase.getInstance().reference
    return RxFirebaseDatabase.observeValueEvent(firebaseDatabase.child("users").child(it.uid))
      .map(ExistenceCheck)
      .toObservable()
  }

  override fun apply(t: FirebaseAuth) = checkUserExists(t)

  private object ExistenceCheck : Function<DataSnapshot, Boolean> {
    private fun hasValue(it: DataSnapshot): Boolean {
      // A node with no data counts as missing, so it yields false.
      return it.exists()
    }

    override fun apply(t: DataSnapshot) = hasValue(t)
  }
}
