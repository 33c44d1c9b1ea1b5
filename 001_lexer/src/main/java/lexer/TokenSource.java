package lexer;

/**
 * Display names of the token kinds 0 to 39 that TokenManager gives, indexed by kind.
 */
public interface TokenSource {

    String[] tokenImage = {
        "<EOF>", "\"\\r\"", "\"\\t\"", "\"\\n\"", "\"^\"", "\"\\u207b\"", "<POWERN>", "<INDEXDIGIT>", "\"_\"",
        "\"/\"", "\"(\"", "\")\"", "\"[\"", "\"]\"", "\"{\"", "\"}\"",
        "\"\\u2308\"", "\"\\u2309\"", "\"\\u230a\"", "\"\\u230b\"", "\"\\\"\"", "\"sqrt(\"", "\"cbrt(\"", "\"nroot(\"",
        "\"log(\"", "\"abs(\"", "\"$defint\"", "\"$prodeq\"", "\"$sumeq\"", "\"$limeq(\"", "\"$vec(\"", "\"$atomicpost\"", "\"$atomicpre\"",
        "\",\"", "\" \"", "\"|\"", "<OPERATOR>", "<ELSE>", "\"\\\"\"", "<CHAR>"
    };
}
