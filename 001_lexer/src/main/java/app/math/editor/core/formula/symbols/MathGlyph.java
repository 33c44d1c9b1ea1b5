package app.math.editor.core.formula.symbols;

/**
 * One catalogued character: its text, whether it is an operator, and its name when the catalogue
 * knows it by one.
 */
public final class MathGlyph {
    private final String text;
    private final boolean operator;
    private final String name;

    public MathGlyph(String text, boolean operator, String name) {
        this.text = text;
        this.operator = operator;
        this.name = name;
    }

    public String getText() {
        return text;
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
