/*
 * Wraps one fixed double as a kernel element: getDouble returns it unchanged, and toValueString
 * renders it with the inherited format method.
 */
package org.obnenex.common.kernel.geos;

import org.obnenex.common.kernel.arithmetic.NumberValue;

/**
 * An element that holds a number.
 */
public class GeoNumberValue extends GeoElement implements NumberValue {
    private final double value;

    public GeoNumberValue(double value) {
        this.value = value;
    }

    @Override
    public double getDouble() {
        return value;
    }

    @Override
    public String toValueString() {
        return format(value);
    }
}
