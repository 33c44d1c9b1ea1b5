package app.math.editor.core.formula.symbols;

import java.util.Map;

/**
 * The catalogue of characters and structures a formula is made from.
 */
public class MathContext {
    private static final String OPERATORS = "+-*/;<=>\u00d7\u2192\u2208\u2219\u2227\u2228\u225f\u2264\u2265\u2282\u2286\u2297\u22c5";
    private static final Map<String, String> NAMED_SYMBOLS = Map.of("\u03c0", "pi", "\u221e", "infinity");

    public MathGlyph getSymbol(String text) {
        return new MathGlyph(text, false, null);
    }

    public boolean isOperator(String text) {
        return text.length() == 1 && OPERATORS.contains(text);
    }

    public MathGlyph getOperator(String text) {
        if (!isOperator(text)) {
            throw new IllegalArgumentException("Not an operator: " + text);
        }
        return new MathGlyph(text, true, null);
    }

    public boolean isNamedSymbol(String text) {
        return NAMED_SYMBOLS.containsKey(text);
    }

    public MathGlyph getNamedSymbol(String text) {
        return new MathGlyph(text, false, NAMED_SYMBOLS.get(text));
    }

    /**
     * The composite a CompositeAtom is made from; a delimiter is none.
     */
    public SpecialSymbol getComposite(SpecialSymbol symbol) {
        if (symbol.isDelimiter()) {
            throw new IllegalArgumentException(symbol + " is a delimiter");
        }
        return symbol;
    }

    /**
     * The delimiter a DelimitedAtom is made from; a composite is none.
     */
    public SpecialSymbol getDelimiter(SpecialSymbol symbol) {
        if (!symbol.isDelimiter()) {
            throw new IllegalArgumentException(symbol + " is no delimiter");
        }
        return symbol;
    }
}
