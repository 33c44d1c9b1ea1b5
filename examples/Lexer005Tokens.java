import expr.lexer.CharStream;
import expr.lexer.Lexer;
import expr.lexer.StringCharSource;
import expr.lexer.Token;
import expr.lexer.TokenSource;

/**
 * Prints the kind and image of each token part 005's lexer gives for the text.
 * Usage: java -cp target/classes examples/Lexer005Tokens.java 'nroot(x², 3)+"a b"'
 */
public class Lexer005Tokens {
    public static void main(String[] args) {
        TokenSource lexer = new Lexer(new CharStream(new StringCharSource(args[0]), 1, 1));
        Token token;
        do {
            token = lexer.getNextToken();
            System.out.println(token.kind + " [" + token.image + "]");
        } while (token.kind != 0);
    }
}
