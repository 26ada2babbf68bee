/*
 * Contract for objects with a mutable, nullable tag, plus two tag constants.
 */
package pelriTia.models

interface Body {

    var _tag: String?

    companion object {
        const val StorageRef = "StorageRef"
        const val BodyLink = "BodyLink"
    }

}
