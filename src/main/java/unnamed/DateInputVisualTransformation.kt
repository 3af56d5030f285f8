/*
 * Shows a digit-only date entry with delimiters inserted according to a DateInputFormat, while the
 * underlying text stays unchanged. The delimiter positions and digit count are read once from the
 * format at construction. filter truncates the text and rebuilds it on each call. Offset mapping
 * is handed to the Material3 date offset translator, which is built from this instance.
 */
package unnamed

import androidx.compose.material3.DateInputFormat
import androidx.compose.material3.`DateVisualTransformation$dateOffsetTranslator$1`
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class DateInputVisualTransformation(private val format: DateInputFormat) :
    VisualTransformation {

    private val firstDelimiterIndex =
        format.patternWithDelimiters.indexOf(format.delimiter)
    private val lastDelimiterIndex =
        format.patternWithDelimiters.lastIndexOf(format.delimiter)
    private val digitCount = format.patternWithoutDelimiters.length
    private val offsetTranslator = `DateVisualTransformation$dateOffsetTranslator$1`(this)

    override fun filter(text: AnnotatedString): TransformedText {
        // Text longer than digitCount is cut to its first digitCount characters. Shorter text is
        // kept, so a partly typed date gets only the delimiters it has reached, for example "123"
        // becomes "12/3".
        var out: String = if (text.text.length > digitCount)
            text.text.substring(0 until digitCount)
        else
            text.text

        var transformed = ""
        out.forEachIndexed { i, char ->
            transformed += char
            // The second check uses i + 2 because one delimiter already comes before the last one
            // in the pattern. With "dd/MM/yyyy", the indices are 2 and 5. Input "12312024" gets a
            // delimiter after i = 1 and after i = 3, giving "12/31/2024".
            if (i + 1 == firstDelimiterIndex || i + 2 == lastDelimiterIndex) {
                transformed += format.delimiter
            }
        }

        val formattedNumber = AnnotatedString(transformed)
        return TransformedText(formattedNumber, offsetTranslator)
    }
}
