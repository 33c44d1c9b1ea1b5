/*
 * Parses short inputs with LatexParser and compares the printed tree. The expected strings use the
 * atoms' toString forms: name(args) for composites, the delimiter characters around rows, and
 * nested brackets for grids. Every test shares one parser, which lets the bar test check that a
 * failed parse leaves nothing behind, and the last test checks the ParseException message layout.
 */
package lexer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.math.editor.core.formula.symbols.MathContext;
import org.junit.jupiter.api.Test;

class LatexParserTest {
    private final LatexParser parser = new LatexParser(new MathContext());

    private String parse(String text) throws ParseException {
        return parser.parse(text).toString();
    }

    @Test
    void parsesAFormulaIntoItsTree() throws ParseException {
        assertEquals("x^(2)+frac(1, y+1)", parse("x^2+1/(y+1)"));
        // Empty input gives a root row with no atoms, which prints as the empty string.
        assertEquals("", parse(""));
    }

    @Test
    void fractionNumeratorStopsAtOperatorOrTakesABracketGroup() throws ParseException {
        assertEquals("x+frac(1, 2)", parse("x+1/2"));
        // The group (a+b) just before the slash becomes the numerator with its parentheses
        // dropped. In 2x and x^2 no operator comes before the slash, so the backward scan runs to
        // the row's start.
        assertEquals("frac(a+b, 2)", parse("(a+b)/2"));
        assertEquals("frac(2x, 3)", parse("2x/3"));
        assertEquals("frac(x^(2), 3)", parse("x^2/3"));
    }

    @Test
    void scriptsNormalizeASingleParenthesisGroup() throws ParseException {
        // The script's only child is one parenthesis group, which normalize unwraps, so the output
        // shows ^(2+1) and not ^((2+1)).
        assertEquals("x^(2+1)", parse("x^(2+1)"));
        assertEquals("x^(-1)", parse("x^-1"));
        assertEquals("a_(1)^(2)", parse("a_1^2"));
        assertEquals("a_(12)", parse("a_{12}"));
    }

    @Test
    void superscriptCharactersBecomeOneScript() throws ParseException {
        assertEquals("x^(2)", parse("x\u00b2"));
        assertEquals("x^(-1)", parse("x\u207b\u00b9"));
        assertEquals("x^(45)", parse("x\u2074\u2075"));
    }

    @Test
    void radicalsAndLogarithmsPlaceTheirArguments() throws ParseException {
        assertEquals("sqrt(x)", parse("sqrt(x)"));
        // Arguments print in the composite's own order, so the index 3 comes first. A log with one
        // argument leaves argument 0 empty.
        assertEquals("nroot(3, x)", parse("nroot(x,3)"));
        assertEquals("log(2, 8)", parse("log(2,8)"));
        assertEquals("log(, 8)", parse("log(8)"));
    }

    @Test
    void barsOpenAndCloseAbsoluteValues() throws ParseException {
        assertEquals("abs(x)+abs(y)", parse("|x|+|y|"));
        assertEquals("abs(abs(x)+1)", parse("||x|+1|"));
        assertEquals("abs(x)", parse("|x"));
        // a parse that fails inside a bar pair leaves nothing open for the next one
        assertThrows(ParseException.class, () -> parse("|(x"));
        assertEquals("abs(x)+abs(y)", parse("|x|+|y|"));
    }

    @Test
    void curlyListsOfEqualListsBecomeGrids() throws ParseException {
        assertEquals("{1, 2, 3}", parse("{1, 2, 3}"));
        // Each row holds one curly list of length 2, so finish turns the outer list into a
        // two-column grid. Blanks after the commas are skipped when onlyList looks for the list.
        assertEquals("[[1, 2], [3, 4]]", parse("{{1,2},{3,4}}"));
        assertEquals("[[1, 2], [3, 4]]", parse("{{1, 2}, {3, 4}}"));
        // The inner lists have lengths 1 and 2, so finish returns early and the outer list stays
        // curly.
        assertEquals("{{1}, {2, 3}}", parse("{{1},{2,3}}"));
    }

    @Test
    void textKeepsItsBlanksWhileRowsLoseThem() throws ParseException {
        assertEquals("\"a b\"", parse("\"a b\""));
        // The spacing pass drops the blank between 2 and x, but it skips APOSTROPHES groups, so "a
        // b" keeps its blank.
        assertEquals("2x", parse("2 x"));
        assertEquals("\u230ax\u230b", parse("\u230ax\u230b"));
    }

    @Test
    void operatorsWithLimitsTakeTheirRows() throws ParseException {
        assertEquals("sumeq(i=1, n)", parse("$sumeq(i=1,n)"));
        assertEquals("atomicpost(a, b, c)", parse("$atomicpost(a,b,c)"));
    }

    @Test
    void aFormulaThatDoesNotParseListsTheExpectedTokens() {
        ParseException e = assertThrows(ParseException.class, () -> parse("(x+"));
        // EOF is kind 0, so the message shows tokenImage[0], <EOF>, rather than a quoted image.
        // The expected list must offer a closing ) or ].
        assertTrue(e.getMessage().startsWith("Encountered <EOF> at line 1, column 3."), e.getMessage());
        assertTrue(e.getMessage().contains("\")\"") && e.getMessage().contains("\"]\""), e.getMessage());
        e = assertThrows(ParseException.class, () -> parse("1/)"));
        assertTrue(e.getMessage().startsWith("Encountered \")\" at line 1, column 3."), e.getMessage());
    }
}
