package com.app.editor.core.math.symbol;

/**
 * One catalogued character: its text, whether it is an operator, and its name when the table knows
 * it by one.
 */
public final class Symbol {
    private final String text;
    private final boolean operator;
    private final String name;

    public Symbol(String text, boolean operator, String name) {
        this.text = text;
        this.operator = operator;
        this.name = name;
    }

    public boolean isOperator() {
        return operator;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return text;
    }
}
