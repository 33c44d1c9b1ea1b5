package com.app.editor.core.math.symbol;

import java.util.Map;

/**
 * The catalogue of characters and structures a formula is made from.
 */
public class SymbolTable {
    /**
     * The operator characters, the invisible plus of a mixed number among them.
     */
    public static final String OPERATORS = "+-*/;<=>\u00d7\u2192\u2208\u2219\u2227\u2228\u225f\u2264\u2265\u2282\u2286\u2297\u22c5\u2064";
    private static final Map<String, String> NAMED_SYMBOLS = Map.of("\u03c0", "pi", "\u221e", "infinity");

    public Symbol getSymbol(String text) {
        return new Symbol(text, false, null);
    }

    public boolean isOperator(String text) {
        return text.length() == 1 && OPERATORS.contains(text);
    }

    public Symbol getOperator(String text) {
        if (!isOperator(text)) {
            throw new IllegalArgumentException("Not an operator: " + text);
        }
        return new Symbol(text, true, null);
    }

    public boolean isNamedSymbol(String text) {
        return NAMED_SYMBOLS.containsKey(text);
    }

    public Symbol getNamedSymbol(String text) {
        return new Symbol(text, false, NAMED_SYMBOLS.get(text));
    }

    /**
     * The definition a TypedAtom is made from; a delimiter is none.
     */
    public AtomType getDefinition(AtomType type) {
        if (type.isDelimiter()) {
            throw new IllegalArgumentException(type + " is a delimiter");
        }
        return type;
    }

    /**
     * The definition a DelimitedAtom is made from; a typed atom's is none.
     */
    public AtomType getDelimiterDefinition(AtomType type) {
        if (!type.isDelimiter()) {
            throw new IllegalArgumentException(type + " is no delimiter");
        }
        return type;
    }
}
