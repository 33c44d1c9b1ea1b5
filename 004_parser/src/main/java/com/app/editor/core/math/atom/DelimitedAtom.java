package com.app.editor.core.math.atom;

import com.app.editor.core.math.process.FormulaFinalizer;
import com.app.editor.core.math.symbol.AtomType;
import com.app.editor.core.math.symbol.SymbolTable;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * Delimiters round one or more rows; a grid (a matrix) keeps its cells row by row, columns at a
 * time.
 */
public class DelimitedAtom extends Atom {
    private AtomType definition;
    private int columns;
    private List<AtomRow> rows = new ArrayList<>();

    /**
     * @param columns the columns of a grid, 0 for a plain list
     */
    public DelimitedAtom(AtomType definition, int columns) {
        this.definition = definition;
        this.columns = columns;
    }

    public void addRow(AtomRow row) {
        rows.add(row);
    }

    public AtomRow getRow(int index) {
        return rows.get(index);
    }

    public AtomType getDefinition() {
        return definition;
    }

    /**
     * Runs once after a curly list's last row: a list whose every row holds just one curly list,
     * all of the same length, becomes a grid of that many columns; any other list stays.
     */
    public void complete(SymbolTable table) {
        List<AtomRow> cells = new ArrayList<>();
        int width = -1;
        for (AtomRow row : rows) {
            DelimitedAtom list = onlyList(row);
            if (list == null || (width != -1 && list.rows.size() != width)) {
                return;
            }
            width = list.rows.size();
            cells.addAll(list.rows);
        }
        definition = table.getDelimiterDefinition(AtomType.MATRIX);
        columns = width;
        rows = cells;
    }

    /**
     * The one plain curly list a row holds beside blanks, or null.
     */
    private static DelimitedAtom onlyList(AtomRow row) {
        DelimitedAtom list = null;
        for (Atom atom : row.atoms) {
            if (atom instanceof CharAtom && ((CharAtom) atom).isBlank()) {
                continue;
            }
            if (list != null || !(atom instanceof DelimitedAtom) || ((DelimitedAtom) atom).definition != AtomType.CURLY) {
                return null;
            }
            list = (DelimitedAtom) atom;
        }
        return list;
    }

    @Override
    public void accept(FormulaFinalizer finalizer) {
        if (definition != AtomType.APOSTROPHES) {
            for (AtomRow row : rows) {
                row.accept(finalizer);
            }
        }
    }

    @Override
    public String toString() {
        String open = String.valueOf(definition.getOpen());
        String close = String.valueOf(definition.getClose());
        StringJoiner joiner = new StringJoiner(", ", open, close);
        if (columns == 0) {
            rows.forEach(row -> joiner.add(row.toString()));
            return joiner.toString();
        }
        for (int i = 0; i < rows.size(); i += columns) {
            StringJoiner line = new StringJoiner(", ", open, close);
            rows.subList(i, i + columns).forEach(row -> line.add(row.toString()));
            joiner.add(line.toString());
        }
        return joiner.toString();
    }
}
