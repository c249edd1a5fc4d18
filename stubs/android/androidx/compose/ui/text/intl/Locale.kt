// Stands for Compose UI Text's Locale (androidx.compose.ui:ui-text, not among the build's libraries), of which the app
// reads only Locale.current: the platform's current locale.
package androidx.compose.ui.text.intl

class Locale(val platformLocale: java.util.Locale) {
    companion object {
        val current: Locale get() = Locale(java.util.Locale.getDefault())
    }
}
