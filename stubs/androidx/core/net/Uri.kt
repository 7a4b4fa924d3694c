// Stand-in for AndroidX Core KTX's String.toUri() extension: parses the string with android.net.Uri.
package androidx.core.net

import android.net.Uri

fun String.toUri(): Uri = Uri.parse(this)
