package pelriTia.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.support.v4.util.Pair;

import com.google.firebase.auth.k;
import com.google.firebase.storage.i;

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
import pelriTia.utils.BitmapUtils;
import pelriTia.utils.StorageUtils;

/**
 * After authentication, each flow writes a location for the user, decides whether they are new
 * (that is, own no circle), and makes sure they own a circle.
 */
public class AuthServiceImpl implements AuthService {

    private final AuthRepository userRepository;
    private final CircleRepository circleRepository;
    private final LocationRepository locationRepository;
    private final pl.charmas.android.reactivelocation2.a_2 reactiveLocation;
    private final Context context;
    private final com.google.firebase.storage.g storage;
    // Used when no location can be obtained
    private final Location defaultLocation = new Location("");

    public AuthServiceImpl(AuthRepository userRepository,
                           CircleRepository circleRepository,
                           LocationRepository locationRepository,
                           com.google.firebase.storage.g storage,
                           pl.charmas.android.reactivelocation2.a_2 reactiveLocation,
                           Context context) {
        this.userRepository = userRepository;
        this.circleRepository = circleRepository;
        this.locationRepository = locationRepository;
        this.context = context;
        this.storage = storage;
        this.reactiveLocation = reactiveLocation;
        defaultLocation.setLatitude(53.462034);
        defaultLocation.setLongitude(-2.271747);
    }

    @SuppressLint("MissingPermission")
    @Override
    public Single<VerifyPhoneNumberResult> verifyPhoneNumber(final String phoneNumber, k.a_2 verificationCallback) {
        return userRepository.verifyPhoneNumber(phoneNumber, verificationCallback)
                .a(this::onPhoneVerified);
    }

    /**
     * A null auth result is passed through without any location or circle work.
     */
    private SingleSource onPhoneVerified(VerifyPhoneNumberResult result) throws Exception {
        if (result.getAuthResult() != null) {
            return checkIsNewUser()
                    .a(newUser -> completeVerification(result, newUser));
        } else {
            return Single.a(result);
        }
    }

    private SingleSource completeVerification(VerifyPhoneNumberResult result, Boolean aBoolean) throws Exception {
        // The new-user flag is computed before this call creates the circle. Running it afterwards
        // would always report an existing user.
        return ensureCircleExists()
                .a(Single.a(() -> updateUserLocation(result, aBoolean)));
    }

    /**
     * The result is changed in place before it is emitted.
     */
    private SingleSource updateUserLocation(VerifyPhoneNumberResult result, Boolean aBoolean) throws Exception {
        final Observable<Location> fallback = locationRepository.getLastLocation()
                .b(defaultLocation).b();
        result.setNewUser(aBoolean);
        // The location comes from a fresh fix, then the last known one, then the default. Only
        // failures to get a location fall back. A failed updateLocation still fails the flow,
        // because the error handler sits before it.
        return reactiveLocation.a()
                .switchIfEmpty(fallback)
                .onErrorResumeNext(fallback)
                .flatMapCompletable(userRepository::updateLocation)
                .a(Single.a(result));
    }

    /**
     * IndexOutOfBoundsException from the owner lookup means "owns no circle" and triggers creation
     * of "My Circle". Any other error propagates.
     */
    private Completable ensureCircleExists() {
        return userRepository.getCurrentUser()
                .a(1L)
                .b(this::createCircleForUser);
    }

    private CompletableSource createCircleForUser(User user) throws Exception {
        return circleRepository.getCircleByOwner(user.getUid())
                .a(1L).b(circle -> Completable.a())
                .a((Function<Throwable, CompletableSource>) throwable -> {
                    if (throwable instanceof IndexOutOfBoundsException) {
                        return circleRepository.createCircle("My Circle", user.getUid());
                    } else {
                        return Completable.a(throwable);
                    }
                });
    }

    /**
     * Reports true when the owner lookup fails with IndexOutOfBoundsException and false when a
     * circle is found. Other errors propagate.
     */
    private Single<Boolean> checkIsNewUser() {
        return userRepository.getCurrentUser()
                .a(1L)
                .a((Function<User, Publisher<Boolean>>) user -> circleRepository.getCircleByOwner(user.getUid())
                        .a(1L).d(circle -> false)
                        .e(throwable -> {
                            if (throwable instanceof IndexOutOfBoundsException) {
                                return Flowable.a(true);
                            } else {
                                return Flowable.a(throwable);
                            }
                        })).c(true);
    }

    @SuppressLint("MissingPermission")
    @Override
    public Maybe<Pair<com.google.firebase.auth.b_2, Boolean>> signIn(String verificationId, String credential,
                                                                    final String phoneNumber) {
        // Order: store a location, then work out the new-user flag, then ensure a circle exists.
        // The flag must be read before the circle is created.
        return userRepository.signInWithPhoneCode(verificationId, credential, phoneNumber)
                .a(this::updateLocationForSignIn)
                .a(this::checkNewUserForSignIn);
    }

    private MaybeSource updateLocationForSignIn(com.google.firebase.auth.b_2 result) throws Exception {
        final Observable<Location> fallback = locationRepository.getLastLocation()
                .b(defaultLocation).b();
        return reactiveLocation.a()
                .switchIfEmpty(fallback)
                .onErrorResumeNext(fallback)
                .flatMapCompletable(userRepository::updateLocation)
                .a(Maybe.a(result));
    }

    private MaybeSource checkNewUserForSignIn(com.google.firebase.auth.b_2 authResult) throws Exception {
        return checkIsNewUser()
                .b(isNewUser -> completeSignIn(authResult, isNewUser));
    }

    private MaybeSource completeSignIn(com.google.firebase.auth.b_2 result, Boolean aBoolean) throws Exception {
        return ensureCircleExists()
                .a(Maybe.a(Pair.create(result, aBoolean)));
    }


    @Override
    public Single<String> getVerificationId(String phoneNumber) {
        return locationRepository.generateInviteCode(phoneNumber);
    }

    @Override
    public Completable leaveCircle(String name) {
        // The display name is updated before the rename. A user with no circle completes without
        // error, but other lookup failures fail the whole completable.
        return userRepository.updateDisplayName(name)
                .b(userRepository.getCurrentUser()
                        .a(1L)
                        .b(user -> circleRepository.getCircleByOwner(user.getUid())
                                .a(1L)
                                .b(circle -> circleRepository.renameCircle(circle.getId(), name))
                                .a((Function<Throwable, CompletableSource>) throwable -> {
                                    if (throwable instanceof IndexOutOfBoundsException) {
                                        return Completable.a();
                                    } else {
                                        return Completable.a(throwable);
                                    }
                                })));
    }

    @Override
    public Flowable<i.a_2> uploadProfileImage(String uid, Uri profileImage, final int maxSize, String profileImageId) {
        return Flowable.a(() -> uploadResizedImage(uid, profileImageId, profileImage, maxSize));
    }

    private Publisher uploadResizedImage(String uid, String profileImageId, Uri profileImage, int maxSize) throws Exception {
        // Example: uid "u1" with id "p.jpg" gives "/users/u1/p.jpg".
        final com.google.firebase.storage.g reference = storage.a("/users/" + uid + "/" + profileImageId);
        // The same maxSize is used for both dimensions.
        final Bitmap resized = BitmapUtils.decodeSampledBitmap(context.getContentResolver(), profileImage, maxSize, maxSize);
        final Bitmap rotated = BitmapUtils.rotateBitmapByExif(context, resized, profileImage);
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG. The byte array is then copied again for the input
        // stream, so the image is held in memory twice during upload.
        rotated.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        final ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        return StorageUtils.uploadStream(reference, inputStream)
                .toFlowable(BackpressureStrategy.LATEST)
                .a(() -> {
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
