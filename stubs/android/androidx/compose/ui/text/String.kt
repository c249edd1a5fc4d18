// Stands for Compose UI Text's String.capitalize(Locale) (androidx.compose.ui:ui-text, not among the build's
// libraries): the text with its first character in title case.
package androidx.compose.ui.text

import androidx.compose.ui.text.intl.Locale

fun String.capitalize(locale: Locale): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale.platformLocale) else it.toString() }
