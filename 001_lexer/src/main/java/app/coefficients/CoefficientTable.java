/*
 * Fills the inherited coefficient fields from one radius: a fixed sequence string, a scale clamped
 * to at least 1, two constant coefficients and a 60-entry array. The array holds 30 pairs, a
 * positive entry then a negative one, and the radius shifts only some positive entries.
 */
package app.coefficients;

public class CoefficientTable extends BaseCoefficientTable {
    public CoefficientTable(double radius) {
        sequence = "MLQQQLQQLLLQQQQQQLL";
        this.scale = radius;
        // Clamping changes scale, not radius, so the offset below still sees the raw radius;
        // radius 0.5 gives scale 1 and offset 0.
        if (scale < 1) {
            scale = 1;
        }

        coefficientB = 0.366875;
        coefficientC = -0.0665625;

        double[] c = new double[60];

        // Offset added to the shifted values once radius reaches 0.91
        double delta = radius < 0.91 ? 0.0 : radius - 0.91;

        // With radius 1.0 the offset is 0.09 and this entry becomes 1.006; below 0.91 it stays
        // 0.916.
        c[0] = 0.916 + delta;
        c[1] = -0.230;
        // Even entries 2 through 14 take no offset, unlike entry 0 and entries 16 through 58.
        c[2] = 0.091;
        c[3] = -0.230;
        c[4] = 0.056;
        c[5] = -0.242;
        c[6] = 0.061;
        c[7] = -0.230;
        c[8] = 0.055;
        c[9] = -0.250;
        c[10] = 0.055;
        c[11] = -0.245;
        c[12] = 0.091;
        c[13] = -0.270;
        c[14] = 0.062;
        c[15] = -0.269;
        c[16] = 0.851 + delta;
        c[17] = -0.270;
        c[18] = 0.761 + delta;
        c[19] = -0.365;
        c[20] = 0.795 + delta;
        c[21] = -0.318;
        c[22] = 0.693 + delta;
        c[23] = -0.494;
        c[24] = 0.711 + delta;
        c[25] = -0.431;
        c[26] = 0.693 + delta;
        c[27] = -0.496;
        c[28] = 0.693 + delta;
        c[29] = -0.497;
        c[30] = 0.692 + delta;
        c[31] = -0.500;
        c[32] = 0.711 + delta;
        c[33] = -0.511;
        c[34] = 0.692 + delta;
        c[35] = -0.511;
        c[36] = 0.731 + delta;
        c[37] = -0.503;
        c[38] = 0.726 + delta;
        c[39] = -0.511;
        c[40] = 0.733 + delta;
        c[41] = -0.497;
        c[42] = 0.731 + delta;
        c[43] = -0.501;
        c[44] = 0.925 + delta;
        c[45] = -0.268;
        c[46] = 0.792 + delta;
        c[47] = -0.348;
        c[48] = 0.944 + delta;
        c[49] = -0.246;
        c[50] = 0.943 + delta;
        c[51] = -0.252;
        c[52] = 0.933 + delta;
        c[53] = -0.231;
        c[54] = 0.944 + delta;
        c[55] = -0.232;
        c[56] = 0.932 + delta;
        c[57] = -0.230;
        c[58] = 0.916 + delta;
        c[59] = -0.230;

        coefficients = c;
    }
}
