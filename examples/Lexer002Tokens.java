import app.core.base.math.input.expression.parser.Lexer;
import app.core.base.math.input.expression.parser.LexerConstants;
import lexer.CharStream;
import lexer.StringCharSource;
import lexer.Token;

/**
 * Prints the kind and image of each token part 002's lexer gives for the text.
 * Usage: java -cp target/classes examples/Lexer002Tokens.java 'nroot(x², 3)+"a b"'
 */
public class Lexer002Tokens {
    public static void main(String[] args) {
        Lexer lexer = new Lexer(new CharStream(new StringCharSource(args[0]), 1, 1));
        Token token;
        do {
            token = lexer.getNextToken();
            System.out.println(token.kind + " " + LexerConstants.tokenImage[token.kind] + " [" + token.image + "]");
        } while (token.kind != 0);
    }
}
