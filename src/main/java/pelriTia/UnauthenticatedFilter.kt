/*
 * Predicate that passes a Boolean only when it is false.
 */
package pelriTia

import io.reactivex.functions.Predicate

object UnauthenticatedFilter : Predicate<Boolean> {
    override fun test(authenticated: Boolean): Boolean {
        return !authenticated
    }
}
