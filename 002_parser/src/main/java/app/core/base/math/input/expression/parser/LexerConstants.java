/*
 * Display names for each token kind, indexed by the kind numbers Lexer assigns. Kinds 22 and 40,
 * the opening and closing quote, print identically. Lexer implements this interface to share them.
 */
package app.core.base.math.input.expression.parser;

public interface LexerConstants
{

	public static final String tokenImage[] = {
        "<EOF>", "\"\\r\"", "\"\\t\"", "\"\\n\"", "\"^\"", "\"\\u207b\"", "<POWERN>", "<INDEXDIGIT>", "\"_\"", 
        "\"/\"", "\"\\u2064\"", "\"(\"", "\")\"", "\"[\"", "\"]\"", "\"{\"", "\"}\"", "\"\\u0305\"", 
        "\"\\u2308\"", "\"\\u2309\"", "\"\\u230a\"", "\"\\u230b\"", "\"\\\"\"", "<SQRT>", "\"cbrt(\"", "\"nroot(\"", 
        "\"log(\"", "\"abs(\"", "\"$defint\"", "\"$prodeq\"", "\"$sumeq\"", "\"$limeq(\"", "\"$vec(\"", "\"$atomicpost\"", "\"$atomicpre\"", 
        "\",\"", "\" \"", "\"|\"", "<OPERATOR>", "<ELSE>", "\"\\\"\"", "<CHAR>"
    };
}
