/*
 * Chooses how to read the next element from the token code that peekToken reports: a primitive,
 * composite or collection read, or the lexer's failure for any other code.
 */
package unnamed

suspend fun readElementCoroutine(reader: AlertDialogBuilder, element: RecursiveScope): ParsedElement? {
    val lexer = reader.lexer as TokenLexer
    // token codes as returned by peekToken()
    return when (lexer.peekToken().toInt()) {
        // Codes 1 and 0 both read a primitive, passing true and false respectively; only code 6
        // uses element.
        1 -> {
            reader.readPrimitive(true)
        }
        0 -> {
            reader.readPrimitive(false)
        }
        6 -> {
            reader.readComposite(element)
        }
        8 -> {
            reader.readCollection()
        }
        else -> {
            lexer.fail("Can't begin reading element, unexpected token")
        }
    }
}
