/*
 * Wraps each RxJava error it receives in AppUncaughtException and logs it to Crashlytics as
 * non-fatal.
 */
package pelriTia

import com.crashlytics.android.Crashlytics
import io.reactivex.functions.Consumer
import pelriTia.exceptions.AppUncaughtException

object ErrorReporter : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        val exception = AppUncaughtException(e)
        Crashlytics.logException(exception)
    }
}
