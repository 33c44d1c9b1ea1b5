package lexer;

/**
 * Lexical error: no token kind matches the input at the given position.
 */
public class TokenMgrError extends RuntimeException {

    /**
     * Why the lexer stopped; the lexers here pass 0, a lexical error.
     */
    public final int reason;

    public TokenMgrError(boolean eofSeen, int lexState, int errorLine, int errorColumn, String errorAfter, int curChar, int reason) {
        super("Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
                + (eofSeen ? "<EOF>" : "\"" + (char) curChar + "\" (" + curChar + ")")
                + ", after \"" + errorAfter + "\" in lexical state " + lexState);
        this.reason = reason;
    }
}
