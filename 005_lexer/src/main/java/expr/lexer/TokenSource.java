package expr.lexer;

/**
 * A source of tokens in this package's numbering.
 */
public interface TokenSource {

    /**
     * The next token; kind 0 at the end of input.
     */
    Token getNextToken();
}
