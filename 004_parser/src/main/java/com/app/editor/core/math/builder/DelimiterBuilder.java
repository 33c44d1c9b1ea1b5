package com.app.editor.core.math.builder;

import com.app.editor.core.math.atom.AtomRow;
import com.app.editor.core.math.atom.DelimitedAtom;
import com.app.editor.core.math.symbol.AtomType;
import com.app.editor.core.math.symbol.SymbolTable;

/**
 * Inserts delimited groups at a builder's position.
 */
public class DelimiterBuilder {
    private final SymbolTable table;

    public DelimiterBuilder(SymbolTable table) {
        this.table = table;
    }

    /**
     * Inserts the group for '(' or '[' with one empty row and moves the builder into that row.
     */
    public void openDelimiter(AtomBuilder builder, char opener) {
        AtomType type = opener == '(' ? AtomType.PARENTHESES : AtomType.BRACKETS;
        DelimitedAtom group = new DelimitedAtom(table.getDelimiterDefinition(type), 0);
        AtomRow inside = new AtomRow();
        group.addRow(inside);
        builder.getRow().addAtom(builder.getPosition(), group);
        builder.setRow(inside);
        builder.setPosition(0);
    }
}
