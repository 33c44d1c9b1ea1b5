package lexer;

/**
 * Thrown when a formula does not parse: the message names the token met, with its line and
 * column, and lists the token sequences that were expected there.
 */
public class ParseException extends Exception {

    /**
     * The last token consumed; the token met is the one after it.
     */
    public Token currentToken;

    public int[][] expectedTokenSequences;

    public String[] tokenImage;

    public ParseException() {
    }

    public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage, String lexState) {
        super(message(currentToken, expectedTokenSequences, tokenImage));
        this.currentToken = currentToken;
        this.expectedTokenSequences = expectedTokenSequences;
        this.tokenImage = tokenImage;
    }

    private static String message(Token currentToken, int[][] expected, String[] tokenImage) {
        Token met = currentToken.next;
        StringBuilder sb = new StringBuilder("Encountered ");
        sb.append(met.kind == 0 ? tokenImage[0] : "\"" + met.image + "\"");
        sb.append(" at line ").append(met.beginLine).append(", column ").append(met.beginColumn).append('.');
        sb.append(expected.length == 1 ? " Was expecting:" : " Was expecting one of:");
        for (int[] sequence : expected) {
            sb.append(System.lineSeparator()).append("    ");
            for (int i = 0; i < sequence.length; i++) {
                sb.append(i == 0 ? "" : " ").append(tokenImage[sequence[i]]);
            }
        }
        return sb.toString();
    }
}
