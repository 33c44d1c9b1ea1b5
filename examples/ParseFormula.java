import app.math.editor.core.formula.symbols.MathContext;
import lexer.LatexParser;
import lexer.ParseException;

/**
 * Parses each argument with part 001's LatexParser and prints the formula's tree, or the parse
 * error's message. Usage: java -cp target/classes examples/ParseFormula.java 'x^2+1/(y+1)'
 */
public class ParseFormula {
    public static void main(String[] args) {
        LatexParser parser = new LatexParser(new MathContext());
        for (String text : args) {
            try {
                System.out.println(text + "  ->  " + parser.parse(text));
            } catch (ParseException e) {
                System.out.println(text + "  ->  ParseException: " + e.getMessage());
            }
        }
    }
}
