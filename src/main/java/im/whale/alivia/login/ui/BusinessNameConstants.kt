package im.whale.alivia.login.ui

/** Page names of the Flutter side (FlutterBoost routes) that the login screens open. */
object BusinessNameConstants {
    /** The home page shown after a successful sign-in. */
    const val HOME = "home"
}
