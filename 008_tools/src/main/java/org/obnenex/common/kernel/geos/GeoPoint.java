/*
 * Holds a point with three final coordinates as a kernel element. The getters return the values as
 * given, and toValueString joins the formatted coordinates as "(x, y, z)".
 */
package org.obnenex.common.kernel.geos;

import org.obnenex.common.kernel.kernelND.GeoPointND;

/**
 * A point element (x, y, z).
 */
public class GeoPoint extends GeoElement implements GeoPointND {
    private final double x, y, z;

    public GeoPoint(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public String toValueString() {
        return "(" + format(x) + ", " + format(y) + ", " + format(z) + ")";
    }
}
