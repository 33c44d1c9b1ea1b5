package org.obnenex.common.kernel.kernelND;

/**
 * A point in space.
 */
public interface GeoPointND {
    double getX();

    double getY();

    double getZ();
}
