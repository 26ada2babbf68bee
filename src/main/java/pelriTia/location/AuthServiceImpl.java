/*
 * Carries out phone verification and sign-in on top of the auth, circle and location repositories,
 * then prepares the account. After a successful authentication both flows find out whether the
 * current user owns a circle, create one named "My Circle" when none exists, and store a location
 * taken from the last known fix, else the IP location, else a fixed default. Verification checks
 * and creates the circle before storing the location, while sign-in stores the location first. The
 * instance holds only its dependencies and the default location, which every flow reads. Profile
 * images are decoded, rotated, compressed to JPEG in memory and streamed to storage.
 */
package pelriTia.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.support.v4.util.Pair;

import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.storage.UploadTask;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.reactivestreams.Publisher;

import pelriTia.models.User;
import pelriTia.models.VerifyPhoneNumberResult;
import pelriTia.repository.AuthRepository;
import pelriTia.repository.CircleRepository;
import pelriTia.repository.LocationRepository;
import pelriTia.utils.ImageUtils;
import pelriTia.utils.RxPhoneAuthKt;

public class AuthServiceImpl implements AuthService {

    private final AuthRepository userRepository;
    private final CircleRepository circleRepository;
    private final LocationRepository locationRepository;
    private final pl.charmas.android.reactivelocation2.ReactiveLocationProvider reactiveLocation;
    private final Context context;
    private final com.google.firebase.storage.StorageReference storage;
    // Used when no location can be obtained
    private final Location defaultLocation = new Location("");

    public AuthServiceImpl(AuthRepository userRepository,
                           CircleRepository circleRepository,
                           LocationRepository locationRepository,
                           com.google.firebase.storage.StorageReference storage,
                           pl.charmas.android.reactivelocation2.ReactiveLocationProvider reactiveLocation,
                           Context context) {
        this.userRepository = userRepository;
        this.circleRepository = circleRepository;
        this.locationRepository = locationRepository;
        this.context = context;
        this.storage = storage;
        this.reactiveLocation = reactiveLocation;
        // Set once here and changed nowhere else, so every location flow falls back to the same
        // coordinates.
        defaultLocation.setLatitude(53.462034);
        defaultLocation.setLongitude(-2.271747);
    }

    @SuppressLint("MissingPermission")
    @Override
    public Single<VerifyPhoneNumberResult> verifyPhoneNumber(final String phoneNumber, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        // A result without an auth result is emitted unchanged; only one carrying an auth result
        // goes on to the new-user check, the circle step and the location update, in that order.
        return userRepository.verifyPhoneNumber(phoneNumber, forceResendingToken)
                .flatMap(this::onPhoneVerified);
    }

    private SingleSource onPhoneVerified(VerifyPhoneNumberResult result) throws Exception {
        if (result.getAuthResult() != null) {
            return checkIsNewUser()
                    .flatMap(newUser -> completeVerification(result, newUser));
        } else {
            return Single.just(result);
        }
    }

    private SingleSource completeVerification(VerifyPhoneNumberResult result, Boolean isNewUser) throws Exception {
        // The defer holds back setNewUser and the building of the location chain until the circle
        // step has completed, so a failed circle step leaves the result untouched.
        return ensureCircleExists()
                .andThen(Single.defer(() -> updateUserLocation(result, isNewUser)));
    }

    private SingleSource updateUserLocation(VerifyPhoneNumberResult result, Boolean isNewUser) throws Exception {
        // The same fallback serves both the empty case and the error case, and onErrorReturnItem
        // turns a failed IP lookup into the default location, so this fallback itself never fails.
        final Observable<Location> fallback = locationRepository.getIpLocation()
                .onErrorReturnItem(defaultLocation).toObservable();
        // Set on the shared result object before the location is stored, so the caller sees the
        // flag in the emitted result.
        result.setNewUser(isNewUser);
        // The location comes from a fresh fix, then the IP location, then the default. Only
        // failures to get a location fall back. A failed updateLocation still fails the flow,
        // because the error handler sits before it.
        return reactiveLocation.getLastKnownLocation()
                .switchIfEmpty(fallback)
                .onErrorResumeNext(fallback)
                .flatMapCompletable(userRepository::updateLocation)
                .andThen(Single.just(result));
    }

    private Completable ensureCircleExists() {
        // Only the first current-user emission is used; if that stream completes without a user,
        // this completes without creating anything.
        return userRepository.getCurrentUser()
                .take(1L)
                .flatMapCompletable(this::createCircleForUser);
    }

    private CompletableSource createCircleForUser(User user) throws Exception {
        // Any emitted circle means there is nothing to do, and an IndexOutOfBoundsException from
        // the lookup is read as "no circle yet" and triggers creation. Other errors fail the flow,
        // and a lookup that completes empty creates nothing.
        return circleRepository.getCircleByOwner(user.getUid())
                .take(1L).flatMapCompletable(circle -> Completable.complete())
                .onErrorResumeNext((Function<Throwable, CompletableSource>) throwable -> {
                    if (throwable instanceof IndexOutOfBoundsException) {
                        return circleRepository.createCircle("My Circle", user.getUid());
                    } else {
                        return Completable.error(throwable);
                    }
                });
    }

    private Single<Boolean> checkIsNewUser() {
        // Gives false when a circle is emitted and true when the lookup fails with
        // IndexOutOfBoundsException; first(true) also yields true when no user or circle is
        // emitted. Because callers run this before ensureCircleExists, the flag describes the
        // account before its circle is made.
        return userRepository.getCurrentUser()
                .take(1L)
                .flatMap((Function<User, Publisher<Boolean>>) user -> circleRepository.getCircleByOwner(user.getUid())
                        .take(1L).map(circle -> false)
                        .onErrorResumeNext(throwable -> {
                            if (throwable instanceof IndexOutOfBoundsException) {
                                return Flowable.just(true);
                            } else {
                                return Flowable.error(throwable);
                            }
                        })).first(true);
    }

    @SuppressLint("MissingPermission")
    @Override
    public Maybe<Pair<com.google.firebase.auth.AuthResult, Boolean>> signIn(String phoneNumber, String verificationId,
                                                                    final String smsCode) {
        // If the code sign-in completes empty, nothing further runs and the Maybe completes empty;
        // a failed location write fails the whole sign-in.
        return userRepository.signInWithPhoneCode(phoneNumber, verificationId, smsCode)
                .flatMap(this::updateLocationForSignIn)
                .flatMap(this::checkNewUserForSignIn);
    }

    private MaybeSource<com.google.firebase.auth.AuthResult> updateLocationForSignIn(com.google.firebase.auth.AuthResult result) throws Exception {
        final Observable<Location> fallback = locationRepository.getIpLocation()
                .onErrorReturnItem(defaultLocation).toObservable();
        // The same last-known, then IP, then default chain as in verification, with errors from
        // updateLocation still passed on.
        return reactiveLocation.getLastKnownLocation()
                .switchIfEmpty(fallback)
                .onErrorResumeNext(fallback)
                .flatMapCompletable(userRepository::updateLocation)
                .andThen(Maybe.just(result));
    }

    private MaybeSource checkNewUserForSignIn(com.google.firebase.auth.AuthResult authResult) throws Exception {
        // The new-user check runs before completeSignIn creates the circle, so a first sign-in
        // yields true in the pair.
        return checkIsNewUser()
                .flatMapMaybe(isNewUser -> completeSignIn(authResult, isNewUser));
    }

    private MaybeSource completeSignIn(com.google.firebase.auth.AuthResult result, Boolean isNewUser) throws Exception {
        return ensureCircleExists()
                .andThen(Maybe.just(Pair.create(result, isNewUser)));
    }


    @Override
    public Single<String> generateInviteCode(String circleId) {
        return locationRepository.generateInviteCode(circleId);
    }

    @Override
    public Completable updateName(String name) {
        // The circle rename is subscribed only after the display name is updated; a user without a
        // circle (IndexOutOfBoundsException) still completes, so only the display name changes.
        return userRepository.updateDisplayName(name)
                .andThen(userRepository.getCurrentUser()
                        .take(1L)
                        .flatMapCompletable(user -> circleRepository.getCircleByOwner(user.getUid())
                                .take(1L)
                                .flatMapCompletable(circle -> circleRepository.renameCircle(circle.getId(), name))
                                .onErrorResumeNext((Function<Throwable, CompletableSource>) throwable -> {
                                    if (throwable instanceof IndexOutOfBoundsException) {
                                        return Completable.complete();
                                    } else {
                                        return Completable.error(throwable);
                                    }
                                })));
    }

    @Override
    public Flowable<UploadTask.TaskSnapshot> uploadProfileImage(String uid, Uri profileImage, final int maxSize, String profileImageId) {
        // Deferred so that decoding, rotating and compressing run on each subscription and on the
        // subscriber's thread, and any exception they throw reaches the subscriber as an error.
        return Flowable.defer(() -> uploadResizedImage(uid, profileImageId, profileImage, maxSize));
    }

    private Publisher uploadResizedImage(String uid, String profileImageId, Uri profileImage, int maxSize) throws Exception {
        final com.google.firebase.storage.StorageReference reference = storage.child("/users/" + uid + "/" + profileImageId);
        // maxSize is passed as both the width and the height bound.
        final Bitmap resized = ImageUtils.decodeSampledBitmap(context.getContentResolver(), profileImage, maxSize, maxSize);
        final Bitmap rotated = ImageUtils.rotateBitmapByExif(context, resized, profileImage);
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The whole JPEG at quality 100 is held in memory and then copied into the input stream
        // handed to the upload.
        rotated.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        final ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        return RxPhoneAuthKt.uploadStream(reference, inputStream)
                .toFlowable(BackpressureStrategy.LATEST)
                .doFinally(() -> {
                    try {
                        rotated.recycle();
                        resized.recycle();
                        outputStream.close();
                        inputStream.close();
                    } catch (final Throwable t) {
                        // cleanup failures are ignored
                    }
                });
    }
}
