/*
 * Bridges data-binding ObservableField values into RxJava streams. Each subscription creates a
 * property-changed callback that reads the field and pushes any non-null value to that subscriber,
 * and registers a cancellable that removes the callback on disposal, so a disposed stream leaves
 * no listener on the field. toFlowable adds an emission of the value held at subscription time and
 * LATEST backpressure on top of the same callback scheme.
 */
package pelriTia.utils;

import android.databinding.ObservableField;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public final class BindingRxKt {
    /**
     * Emits only on later changes to a non-null value; unlike toFlowable, no value is sent when subscribing.
     */
    public static final <T> Observable<T> toObservable(ObservableField<T> field) {
        // The cast widens to the data-binding Observable interface because ObservableFieldEmitter
        // takes that type; its callback later casts the notifying object back to ObservableField
        // to read the value.
        android.databinding.Observable observable = (android.databinding.Observable) field;
        Observable<T> create = Observable.create(new ObservableFieldEmitter<T>(observable));
        return create;
    }

    public static final <T> Flowable<T> toFlowable(ObservableField<T> field) {
        // With LATEST, when the downstream has not requested more items, only the newest pending
        // value is kept, so a fast-changing field cannot overflow a buffer, though intermediate
        // values may be dropped.
        Flowable<T> flowable = Flowable.create(new ObservableFieldFlowableEmitter<T>(field), BackpressureStrategy.LATEST);
        return flowable;
    }

    static final class ObservableFieldFlowableEmitter<T> implements FlowableOnSubscribe<T> {
        final ObservableField<T> $this_toFlowable;

        @Override
        public final void subscribe(final FlowableEmitter<T> subscriber) {
            // Emitting the current value first gives a new subscriber the field's state without
            // waiting for a change; null is skipped here and in the callback because RxJava 2
            // rejects null items.
            T current = this.$this_toFlowable.get();
            if (current != null) {
                subscriber.onNext(current);
            }
            final android.databinding.Observable.OnPropertyChangedCallback callback =
                    new android.databinding.Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(android.databinding.Observable observable, int propertyId) {
                    // An exception thrown while reading the value ends the stream through onError
                    // instead of escaping the callback.
                    try {
                        T value = $this_toFlowable.get();
                        if (value != null) {
                            subscriber.onNext(value);
                        }
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            };
            // Stop listening once the subscriber cancels
            subscriber.setCancellable(new Cancellable() {
                @Override
                public void cancel() {
                    $this_toFlowable.removeOnPropertyChangedCallback(callback);
                }
            });
            this.$this_toFlowable.addOnPropertyChangedCallback(callback);
        }

        ObservableFieldFlowableEmitter(ObservableField<T> field) {
            this.$this_toFlowable = field;
        }
    }

    /**
     * The source is the generic data-binding Observable, so each notification reads the value from
     * the object passed into the callback rather than from a stored field reference.
     */
    public static final class ObservableFieldEmitter<T> implements ObservableOnSubscribe<T> {
        final android.databinding.Observable $this_toObservable;

        @Override
        public final void subscribe(final ObservableEmitter<T> subscriber) {
            final android.databinding.Observable.OnPropertyChangedCallback callback =
                    new android.databinding.Observable.OnPropertyChangedCallback() {
                @Override
                @SuppressWarnings("unchecked")
                public void onPropertyChanged(android.databinding.Observable observable, int propertyId) {
                    try {
                        // The cast assumes the notifying object is an ObservableField;
                        // toObservable always passes one, but any other Observable given to the
                        // public constructor would throw ClassCastException here, which the catch
                        // turns into onError.
                        T value = ((ObservableField<T>) observable).get();
                        if (value != null) {
                            subscriber.onNext(value);
                        }
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            };
            // Stop listening once the subscriber cancels
            subscriber.setCancellable(new Cancellable() {
                @Override
                public void cancel() {
                    $this_toObservable.removeOnPropertyChangedCallback(callback);
                }
            });
            this.$this_toObservable.addOnPropertyChangedCallback(callback);
        }

        public ObservableFieldEmitter(android.databinding.Observable observable) {
            this.$this_toObservable = observable;
        }
    }
}
