/*
 * Wraps one Symbol as a leaf atom that shows as the symbol's text.
 */
package com.app.editor.core.math.atom;

import com.app.editor.core.math.symbol.Symbol;

/**
 * One character of a formula.
 */
public class CharAtom extends Atom {
    private final Symbol symbol;

    public CharAtom(Symbol symbol) {
        this.symbol = symbol;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public boolean isBlank() {
        // True for text that is empty or only whitespace, such as a typed space.
        return symbol.toString().isBlank();
    }

    @Override
    public String toString() {
        return symbol.toString();
    }
}
