package org.obnenex.desktop.obnenex3D.tools;

import org.obnenex.common.kernel.arithmetic.NumberValue;
import org.obnenex.common.kernel.geos.GeoElement;
import org.obnenex.common.kernel.geos.GeoPoint;
import org.obnenex.common.kernel.kernelND.GeoPointND;

/**
 * Builds the outputs of the 3D tools' number dialogs from two points and a number.
 */
public final class Evaluator {
    private static final Evaluator INSTANCE = new Evaluator();

    private Evaluator() {
    }

    public static Evaluator getInstance() {
        return INSTANCE;
    }

    /**
     * The point a + t(b - a).
     */
    public GeoElement[] evaluateFirst(String[] labels, GeoPointND a, GeoPointND b, NumberValue t) {
        return point(labels, a, b, t.getDouble());
    }

    /**
     * The point at distance t from a toward b.
     */
    public GeoElement[] evaluateSecond(String[] labels, GeoPointND a, GeoPointND b, NumberValue t) {
        double length = Math.sqrt(square(b.getX() - a.getX()) + square(b.getY() - a.getY()) + square(b.getZ() - a.getZ()));
        return point(labels, a, b, t.getDouble() / length);
    }

    /**
     * The point a + s(b - a), named by labels[0] where labels are given, else left for the kernel
     * to name.
     */
    private static GeoElement[] point(String[] labels, GeoPointND a, GeoPointND b, double s) {
        GeoPoint point = new GeoPoint(a.getX() + s * (b.getX() - a.getX()), a.getY() + s * (b.getY() - a.getY()),
                a.getZ() + s * (b.getZ() - a.getZ()));
        if (labels != null && labels.length > 0) {
            point.setLabel(labels[0]);
        }
        return new GeoElement[] { point };
    }

    private static double square(double d) {
        return d * d;
    }
}
