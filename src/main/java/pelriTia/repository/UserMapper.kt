package pelriTia.repository

import com.google.firebase.database.DataSnapshot
import io.reactivex.functions.Function
import pelriTia.models.User

/**
 * Converts a user's `DataSnapshot` to a `User`.
 */
internal object UserMapper : Function<DataSnapshot, User> {
  /**
   * All field mapping is left to the User constructor.
   */
  private fun toUser(it: DataSnapshot): User {
    return User(it)
  }

  override fun apply(t: DataSnapshot) = toUser(t)
}
