package com.app.editor.core.math.symbol;

import java.util.Locale;

/**
 * The structures a formula is built of: typed atoms with their number of arguments, shown by their
 * name, and delimiters with their opening and closing characters.
 */
public enum AtomType {
    SUPERSCRIPT("^", 1), SUBSCRIPT("_", 1), FRAC("frac", 2), NROOT("nroot", 2), LOG("log", 2),
    ABS("abs", 1), SQRT("sqrt", 1), CBRT("cbrt", 1), LIMEQ("limeq", 1), VEC("vec", 1),
    DEFINT("defint", 2), PRODEQ("prodeq", 2), SUMEQ("sumeq", 2), INT("int", 2), PROD("prod", 2), SUM("sum", 2),
    ATOMICPOST("atomicpost", 3), ATOMICPRE("atomicpre", 3), RECURRING_DECIMAL("recurring", 1),
    CEIL('\u2308', '\u2309'), FLOOR('\u230a', '\u230b'), CURLY('{', '}'), APOSTROPHES('"', '"'),
    PARENTHESES('(', ')'), BRACKETS('[', ']'), MATRIX('[', ']');

    private final String name;
    private final int argumentCount;
    private final char open, close;

    AtomType(String name, int argumentCount) {
        this.name = name;
        this.argumentCount = argumentCount;
        this.open = this.close = '\0';
    }

    AtomType(char open, char close) {
        this.name = null;
        this.argumentCount = 0;
        this.open = open;
        this.close = close;
    }

    /**
     * The type of a token name such as "sqrt" or "$sumeq".
     */
    public static AtomType fromName(String name) {
        return valueOf(name.replace("$", "").toUpperCase(Locale.ROOT));
    }

    public String getName() {
        return name;
    }

    public int getArgumentCount() {
        return argumentCount;
    }

    public boolean isDelimiter() {
        return argumentCount == 0;
    }

    public char getOpen() {
        return open;
    }

    public char getClose() {
        return close;
    }
}
