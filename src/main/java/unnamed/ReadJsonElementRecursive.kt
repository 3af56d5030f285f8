/*
 * Chooses how to read the next JSON element from the next token. Quoted strings and other literals
 * become primitives, with the flag saying whether the value was quoted. Objects and arrays go to
 * the reader's own routines, and any other token makes the lexer fail.
 */
package unnamed

import kotlin.DeepRecursiveScope

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.JsonTreeReader
import kotlinx.serialization.json.internal.TC_BEGIN_LIST
import kotlinx.serialization.json.internal.TC_BEGIN_OBJ
import kotlinx.serialization.json.internal.TC_OTHER
import kotlinx.serialization.json.internal.TC_STRING

class ReadJsonElementRecursive(private val reader: JsonTreeReader) {

    suspend fun DeepRecursiveScope<Unit, JsonElement>.readElement(): JsonElement {
        return when (reader.lexer.peekNextToken()) {
            TC_STRING -> reader.readValue(true)
            TC_OTHER -> reader.readValue(false)
            // readObject runs as an extension on this same deep-recursive scope, so nested objects
            // recurse on the heap rather than the call stack.
            TC_BEGIN_OBJ -> with(reader) { this@readElement.readObject() }
            TC_BEGIN_LIST -> reader.readArray()
            else -> reader.lexer.fail("Can't begin reading element, unexpected token")
        }
    }

}
