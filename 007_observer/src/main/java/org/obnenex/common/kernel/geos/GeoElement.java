package org.obnenex.common.kernel.geos;

import org.obnenex.common.kernel.construction.ConstructionElement;

/**
 * A labelled element of the construction; toString shows its label and value.
 */
public abstract class GeoElement extends ConstructionElement {
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The element's value as text.
     */
    public abstract String toValueString();

    /**
     * A whole number without its decimal point, any other as it is.
     */
    protected static String format(double value) {
        return value == Math.rint(value) && !Double.isInfinite(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Override
    public String toString() {
        return label + " = " + toValueString();
    }
}
