package app.math.editor.core.formula.builder;

import app.math.editor.core.formula.atoms.AtomRow;
import app.math.editor.core.formula.atoms.DelimitedAtom;
import app.math.editor.core.formula.symbols.MathContext;
import app.math.editor.core.formula.symbols.SpecialSymbol;

/**
 * Inserts structures at a builder's position.
 */
public class SymbolBuilder {
    private final MathContext context;

    public SymbolBuilder(MathContext context) {
        this.context = context;
    }

    /**
     * Inserts the group for '(' or '[' with one empty row and moves the builder into that row.
     */
    public void insertBracket(BoxBuilder builder, char bracket) {
        SpecialSymbol kind = bracket == '(' ? SpecialSymbol.PARENTHESES : SpecialSymbol.BRACKETS;
        DelimitedAtom group = new DelimitedAtom(context.getDelimiter(kind), 0);
        AtomRow inside = new AtomRow();
        group.addRow(inside);
        builder.currentRow().add(builder.getPosition(), group);
        builder.moveTo(inside);
    }
}
