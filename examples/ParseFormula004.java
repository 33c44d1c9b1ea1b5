import com.a.a.a.b.e.parser.FormulaParser;
import com.app.editor.core.math.symbol.SymbolTable;
import lexer.ParseException;

/**
 * Parses each argument with part 004's FormulaParser and prints the formula's tree, or the parse
 * error's message. Usage: java -cp target/classes examples/ParseFormula004.java '0.12̅3̅'
 */
public class ParseFormula004 {
    public static void main(String[] args) {
        FormulaParser parser = new FormulaParser(new SymbolTable());
        for (String text : args) {
            try {
                System.out.println(text + "  ->  " + parser.parse(text));
            } catch (ParseException e) {
                System.out.println(text + "  ->  ParseException: " + e.getMessage());
            }
        }
    }
}
