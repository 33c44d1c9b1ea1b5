package org.obnenex.common.kernel.arithmetic;

/**
 * Anything that has a number value.
 */
public interface NumberValue {
    double getDouble();
}
