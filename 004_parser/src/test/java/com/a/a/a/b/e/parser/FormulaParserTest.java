/*
 * Checks parse results through Formula.toString, so each expected string is the tree's printed
 * form.
 */
package com.a.a.a.b.e.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.app.editor.core.math.symbol.SymbolTable;
import lexer.ParseException;
import org.junit.jupiter.api.Test;

class FormulaParserTest {
    /**
     * One parser per test instance, reused across the parses within a test, as in the bar test
     * after a failure.
     */
    private final FormulaParser parser = new FormulaParser(new SymbolTable());

    private String parse(String text) throws ParseException {
        return parser.parse(text).toString();
    }

    @Test
    void parsesAFormulaIntoItsTree() throws ParseException {
        assertEquals("x^(2)+frac(1, y+1)", parse("x^2+1/(y+1)"));
        assertEquals("", parse(""));
    }

    @Test
    void fractionNumeratorStopsAtOperatorOrTakesABracketGroup() throws ParseException {
        assertEquals("x+frac(1, 2)", parse("x+1/2"));
        assertEquals("frac(a+b, 2)", parse("(a+b)/2"));
        // With no operator before it, the numerator reaches back to the row's start and takes 2x.
        assertEquals("frac(2x, 3)", parse("2x/3"));
    }

    @Test
    void invisiblePlusBeforeAFractionMakesAMixedNumber() throws ParseException {
        // An invisible plus before a fraction marks that fraction mixed and is not shown. After a
        // fraction, the plus stays.
        assertEquals("2mixedfrac(1, 2)", parse("2\u20641/2"));
        assertEquals("frac(1, 2)\u20643", parse("1/2\u20643"));
    }

    @Test
    void overlinedDigitsFormOneRecurringDecimal() throws ParseException {
        assertEquals("0.recurring(3)", parse("0.3\u0305"));
        // Adjacent overlined digits join one recurring row, while the unmarked 1 stays before it.
        assertEquals("0.1recurring(23)", parse("0.12\u03053\u0305"));
    }

    @Test
    void limitOperatorsTakeTwoOrThreeRows() throws ParseException {
        assertEquals("sumeq(i=1, n)", parse("$sumeq(i=1,n)"));
        assertEquals("sumeq(i=1, n, i^(2))", parse("$sumeq(i=1,n,i^2)"));
        assertEquals("int(0, 1)", parse("$int(0,1)"));
        assertEquals("atomicpre(a, b, c)", parse("$atomicpre(a,b,c)"));
    }

    @Test
    void rootsAndLogarithmsPlaceTheirArguments() throws ParseException {
        assertEquals("sqrt(x)", parse("\u221a(x)"));
        // The second argument in the text becomes the first row in the tree.
        assertEquals("nroot(3, x)", parse("nroot(x,3)"));
        assertEquals("log(2, 8)", parse("log(2,8)"));
        // With one argument, the first row stays empty.
        assertEquals("log(, 8)", parse("log(8)"));
    }

    @Test
    void barsOpenAndCloseAbsoluteValues() throws ParseException {
        assertEquals("abs(x)+abs(y)", parse("|x|+|y|"));
        assertEquals("abs(abs(x)+1)", parse("||x|+1|"));
        // a parse that fails inside a bar pair leaves nothing open for the next one
        assertThrows(ParseException.class, () -> parse("|(x"));
        // The same parse after the failed one still succeeds, so no open bar is left over.
        assertEquals("abs(x)+abs(y)", parse("|x|+|y|"));
    }

    @Test
    void curlyListsOfEqualListsBecomeGridsAndTextKeepsBlanks() throws ParseException {
        assertEquals("{1, 2}", parse("{1, 2}"));
        assertEquals("[[1, 2], [3, 4]]", parse("{{1,2},{3,4}}"));
        // Lists of unequal length stay curly lists instead of becoming a grid.
        assertEquals("{{1}, {2, 3}}", parse("{{1},{2,3}}"));
        // The blank survives because the finalizer skips rows inside quotes.
        assertEquals("\"a b\"", parse("\"a b\""));
        assertEquals("x^(2)", parse("x\u00b2"));
    }

    @Test
    void aFormulaThatDoesNotParseListsTheExpectedTokens() {
        ParseException e = assertThrows(ParseException.class, () -> parse("(x+"));
        // The message names the token found and its place, then the kinds that could have
        // followed, by their tokenImage names.
        assertTrue(e.getMessage().startsWith("Encountered <EOF> at line 1, column 3."), e.getMessage());
        assertTrue(e.getMessage().contains("\")\"") && e.getMessage().contains("\"]\""), e.getMessage());
        e = assertThrows(ParseException.class, () -> parse("1/"));
        assertTrue(e.getMessage().contains("<OPERATOR>"), e.getMessage());
    }
}
