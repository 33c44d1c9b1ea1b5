/*
 * Builds CoefficientTable at three radii, 0.5, 0.95 and 2.0, and checks its sequence, scale,
 * coefficient entries and the B and C coefficients. The radius decides whether the scale stays at
 * 1 and whether entries change.
 */
package app.coefficients;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CoefficientTableTest {

    @Test
    void radiusUnder091KeepsTheBaseTable() {
        CoefficientTable table = new CoefficientTable(0.5);
        assertEquals("MLQQQLQQLLLQQQQQQLL", table.getSequence());
        assertEquals(1.0, table.getScale());
        assertEquals(60, table.getCoefficients().length);
        assertEquals(0.916, table.getCoefficients()[0]);
        assertEquals(0.851, table.getCoefficients()[16]);
    }

    @Test
    void radiusBetween091And1ShiftsTheTableButNotTheScale() {
        CoefficientTable table = new CoefficientTable(0.95);
        assertEquals(1.0, table.getScale());
        // At 0.5 entry 0 is 0.916, but here it is 0.956, so this radius changes the entries even
        // though the scale stays at 1.0.
        assertEquals(0.956, table.getCoefficients()[0], 1e-12);
        assertEquals(0.091, table.getCoefficients()[2]);
        assertEquals(-0.230, table.getCoefficients()[1]);
    }

    @Test
    void radiusOver1ScalesAndShifts() {
        CoefficientTable table = new CoefficientTable(2.0);
        assertEquals(2.0, table.getScale());
        // At this radius the scale reads exactly 2.0, and entries 0 and 58 both read 2.006, each
        // checked within 1e-12.
        assertEquals(2.006, table.getCoefficients()[0], 1e-12);
        assertEquals(2.006, table.getCoefficients()[58], 1e-12);
        assertEquals(0.366875, table.getCoefficientB());
        assertEquals(-0.0665625, table.getCoefficientC());
    }
}
