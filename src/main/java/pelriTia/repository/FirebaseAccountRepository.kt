/*
 * Connects Firebase phone authentication and the realtime database's users node to reactive
 * streams for the signed-in account. getCurrentUser follows auth state and then that user's node.
 * It fails with UnauthorizedException when nobody is signed in. Each profile write takes one value
 * from getCurrentUser, so the write targets the uid that is current at subscription. Both phone
 * sign-in paths finish by storing the number and its region through buildPhoneUpdate. The location
 * flag is kept in SharedPreferences instead, and it is read through an RxSharedPreferences wrapper
 * so that later changes are observed.
 */
package pelriTia.repository

import android.content.SharedPreferences
import android.location.Location
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.database.DatabaseReference
import com.google.i18n.phonenumbers.PhoneNumberUtil
import durdinapps.rxfirebase2.RxFirebaseAuth
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import pelriTia.exceptions.UnauthorizedException
import pelriTia.models.User
import pelriTia.models.VerifyPhoneNumberResult
import pelriTia.utils.RxPhoneAuthKt
import pelriTia.utils.SingletonHolder

class FirebaseAccountRepository(private val database : DatabaseReference,
                                private val phoneAuthProvider: PhoneAuthProvider,
                                private val firebaseAuth: FirebaseAuth,
                                private val sharedPreferences : SharedPreferences) : AuthRepository {
  /**
   * The preference key storing whether location is enabled for the current user.
   */
  private val locationKey = "KEY_LOCATION_ENABLED"
  /**
   * Wraps the same SharedPreferences that setLocationEnabled writes to, so the stream from
   * isLocationEnabled re-emits when that method applies a value.
   */
  private val rxPreferences = RxSharedPreferences.create(sharedPreferences)

  override fun updateProfile(small: String, large: String): Completable {
    // take(1) cuts the endless user stream to a single snapshot, so the Completable finishes after
    // one write.
    return getCurrentUser()
      .take(1)
      .flatMapCompletable {
        // updateChildren merges only these two keys, so any other children of photoUrls stay
        // untouched.
        RxFirebaseDatabase.updateChildren(database.child("users/${it.uid}/photoUrls"),
          hashMapOf(Pair("url_54", small), Pair("url_80", large)))
      }
  }

  /**
   * If the provider returns no credential, this emits the verificationId and token for the SMS
   * step. If it returns a credential, this signs in, stores the phone, and emits the AuthResult.
   */
  override fun verifyPhoneNumber(phoneNumberE164: String, forceResendingToken: PhoneAuthProvider.ForceResendingToken?): Single<VerifyPhoneNumberResult> {
    return RxPhoneAuthKt.verifyPhoneNumber(SingletonHolder.Companion, phoneAuthProvider, phoneNumberE164, forceResendingToken)
      .flatMap { (verificationId, token, credential) ->
        when {
          credential != null ->
            RxPhoneAuthKt.signInWithCredential(SingletonHolder.Companion, firebaseAuth, credential)
              .flatMapSingle {
                // The phone write must complete before the callable builds the result, so
                // subscribers only see the result after the account is updated.
                buildPhoneUpdate(phoneNumberE164)
                  .toSingle(CredentialResultCallable(it))
              }
          else -> Single.just(VerifyPhoneNumberResult(verificationId, token))
        }
      }
  }

  /**
   * If sign-in yields nothing, the Maybe completes empty and no phone write happens.
   */
  override fun signInWithPhoneCode(phoneNumberE164: String, verificationId: String, smsCode: String): Maybe<AuthResult> {
    return RxPhoneAuthKt.signInWithSmsCode(SingletonHolder.Companion, firebaseAuth, verificationId, smsCode)
      .flatMap {
        buildPhoneUpdate(phoneNumberE164)
          .andThen(Maybe.just(it))
      }
  }

  /**
   * Stores the phone number and its region code, unless the current user already has both.
   */
  private fun buildPhoneUpdate(phoneNumberE164: String): Completable {
    return getCurrentUser()
      .take(1)
      .flatMapCompletable { user ->
        when {
          // The write is skipped only when both fields are present; a user who has just one of
          // them gets both rewritten.
          user.phone != null && user.countryCode != null -> Completable.complete()
          else -> {
            val phoneUtil = PhoneNumberUtil.getInstance()
            // The region "ZZ" means unknown, so parse needs a leading '+'. A number without one
            // throws, and the Completable errors.
            val parsedPhone = phoneUtil.parse(phoneNumberE164, "ZZ")
            // For example, "+16505550100" yields "US". The region can be null when the number
            // matches no single region.
            val countryCode = phoneUtil.getRegionCodeForNumber(parsedPhone)

            RxFirebaseDatabase.updateChildren(database.child("users/${user.uid}"),
              hashMapOf("phone" to phoneNumberE164.trim(), "countryCode" to countryCode))
          }
        }
      }
  }

  /**
   * Emits whether the signed-in user's node exists. switchMap drops the previous database listener
   * whenever the auth state changes.
   */
  override fun observeAuthState(): Observable<Boolean> {
    return RxFirebaseAuth.observeAuthState(FirebaseAuth.getInstance())
      .switchMap(UserExistenceMapper)
  }

  override fun updateEmail(email: String): Completable {
    return getCurrentUser()
      .take(1)
      .flatMapCompletable {
        RxFirebaseDatabase.updateChildren(database.child("users/${it.uid}"),
          hashMapOf(Pair("email", email)))
      }
  }

  override fun updateDisplayName(displayName: String): Completable {
    return getCurrentUser()
      .take(1)
      .flatMapCompletable {
        RxFirebaseDatabase.updateChildren(database.child("users/${it.uid}"),
          hashMapOf(Pair("displayName", displayName)))
      }
  }

  override fun updateLocation(location: Location): Completable {
    return getCurrentUser()
      .take(1)
      .flatMapCompletable {
        RxFirebaseDatabase.updateChildren(database.child("users/${it.uid}"),
          hashMapOf(Pair("location",
          hashMapOf(Pair("latitude", location.latitude),
            Pair("longitude", location.longitude)))))
      }
  }

  override fun getCurrentUser(): Flowable<User> {
    return RxFirebaseAuth.observeAuthState(FirebaseAuth.getInstance())
      .toFlowable(BackpressureStrategy.LATEST)
      .flatMap {
        // A signed-out emission ends the whole stream with an error, not just this branch.
        if (it.currentUser == null) {
          return@flatMap Flowable.error<User>(UnauthorizedException())
        }

        val userReference = database.child("users/" + it.currentUser!!.uid)
        // keepSynced keeps this node cached locally even without listeners, so later reads can be
        // served offline.
        userReference.keepSynced(true)
        // Emits a new User each time anything under the node changes.
        RxFirebaseDatabase.observeValueEvent(userReference).map(UserMapper)
      }
  }

  override fun signOut(): Completable {
    // fromCallable defers the sign-out until subscription, so calling signOut alone signs nobody
    // out.
    return Completable.fromCallable(SignOutCallable)
  }

  override fun setLocationEnabled(enabled: Boolean): Completable {
    // apply() persists asynchronously, so completion does not mean the value is on disk yet. The
    // in-memory value and its listeners update at once.
    return Completable.fromAction { sharedPreferences.edit().putBoolean(locationKey, enabled).apply() }
  }

  override fun isLocationEnabled(): Flowable<Boolean> {
    // Defaults to true when the key was never set. The stream emits the current value first and
    // then each change.
    return rxPreferences.getBoolean(locationKey, true)
      .asObservable()
      .toFlowable(BackpressureStrategy.LATEST)
  }
}
