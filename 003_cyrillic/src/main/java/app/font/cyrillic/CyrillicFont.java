/*
 * Gives FontBase one font: the constructor passes a name and fixed numeric settings to the base
 * class, and defineGlyphs registers a fixed table of glyphs with one addGlyph call per character.
 * The table covers the basic Cyrillic capitals and lowercase letters, a block of extra Cyrillic
 * letters, two combining marks, two guillemets and dotless i. Each call gives a four-number metric
 * array and, for some glyphs, an array of small adjustment values. The class keeps no state of its
 * own, so everything it defines reaches the base class through these two paths.
 */
package app.font.cyrillic;

import app.font.FontBase;

/**
 * Final and package-private, so only code in app.font.cyrillic can create it and no subclass can
 * swap out its glyph table.
 */
final class CyrillicFont extends FontBase {
    /**
     * The first argument, 95, equals the number of addGlyph calls in defineGlyphs, and each of
     * those calls is for a different character. Adding or removing a glyph leaves this literal out
     * of step unless it is changed as well. The value 0.430555 is also the second metric of the
     * plain lowercase letters below. fontName is passed on unchanged, and the trailing '\0'
     * matches the character argument that every addGlyph call passes.
     */
    CyrillicFont(String fontName) { super(95, fontName, 0.430555, 0.333334, 1.000003, '\0'); }

    // Registers the metrics of each glyph in this font.
    @Override
    protected final void defineGlyphs() {
        // This 19-entry adjustment array is repeated exactly for U+0409, U+0402, U+0462, U+042C
        // and U+042A. Each call builds its own array literal, so editing one copy leaves the other
        // five unchanged.
        addGlyph('\u040A', new double[] { 1.083338, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.111112, -0.027779, -0.027779, -0.027779, -0.083334 }, null, '\0', null);
        addGlyph('\u0409', new double[] { 1.083338, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.111112, -0.027779, -0.027779, -0.027779, -0.083334 }, null, '\0', null);
        // Most capitals use 0.683332 as the second metric. Among capitals, a nonzero third metric
        // (0.194445) appears only here and on U+0426, U+0414 and U+0429, and none of these four
        // passes an adjustment array.
        addGlyph('\u040F', new double[] { 0.777781, 0.683332, 0.194445, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u042D', new double[] { 0.722224, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        // U+0406 is the only glyph whose adjustment array holds a positive value, a single
        // 0.027779. Every other array holds only negative entries taken from -0.027779, -0.055555,
        // -0.083334 and -0.111112.
        addGlyph('\u0406', new double[] { 0.361112, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { 0.027779 }, null, '\0', null);
        addGlyph('\u0404', new double[] { 0.722224, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0402', new double[] { 0.8611145, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.111112, -0.027779, -0.027779, -0.027779, -0.083334 }, null, '\0', null);
        addGlyph('\u040B', new double[] { 0.763891, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        // This 10-entry array recurs unchanged for U+0459, U+0463, U+044C and U+044A. As with the
        // 19-entry group, each is a separate literal.
        addGlyph('\u045A', new double[] { 0.763891, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.055555, -0.055555, -0.027779, -0.027779, -0.027779, -0.083334, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u0459', new double[] { 0.763891, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.055555, -0.055555, -0.027779, -0.027779, -0.027779, -0.083334, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        // Plain lowercase letters use 0.430555 as the second metric, the same value as the
        // constructor argument. This glyph, U+0446, U+0434 and U+0449 take 0.162038 as the third
        // metric, while U+0452, U+0458, U+0444, U+0440 and U+0443 take 0.194445. The small fourth
        // metric 0.001389 recurs on many lowercase letters.
        addGlyph('\u045F', new double[] { 0.555557, 0.430555, 0.162038, 0.001389 }, null, null, null, null, '\0', null);
        addGlyph('\u044D', new double[] { 0.444446, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        // U+0456 and U+0458 both use 0.667859 as the second metric, above the 0.430555 of the
        // plain lowercase letters.
        addGlyph('\u0456', new double[] { 0.277779, 0.667859, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0454', new double[] { 0.43889, 0.430555, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0452', new double[] { 0.527781, 0.694445, 0.194445, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u045B', new double[] { 0.555557, 0.694445, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u042E', new double[] { 1.125003, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        // Nine entries of -0.027779. U+0425 and U+041A pass the same nine-entry array.
        addGlyph('\u0416', new double[] { 1.194448, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        // U+0419 and U+0401 share 0.891615 as the second metric, the largest value in the table
        // and above the 0.683332 of the other capitals.
        addGlyph('\u0419', new double[] { 0.777781, 0.891615, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0401', new double[] { 0.680557, 0.891615, 0.0, 0.0 }, null, null, null, null, '\0', null);
        // The fourth metric 0.013888 appears on four glyphs: this one, U+0475, U+0423 and U+0443.
        // Each of the four also passes an adjustment array. Its width, like that of U+0462, has a
        // seventh decimal (0.8194475).
        addGlyph('\u0474', new double[] { 0.8194475, 0.683332, 0.0, 0.013888 }, null, new char[] {  }, new double[] { -0.111112, -0.111112, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.111112, -0.111112, -0.111112, -0.111112 }, null, '\0', null);
        addGlyph('\u0472', new double[] { 0.777781, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u0405', new double[] { 0.555557, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u042F', new double[] { 0.777781, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u044E', new double[] { 0.750003, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u0436', new double[] { 0.833336, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        // The second metric 0.638838 equals that of the U+0306 glyph registered below. Likewise
        // U+0451 on the next line uses 0.659131, the value given to U+0308.
        addGlyph('\u0439', new double[] { 0.555557, 0.638838, 0.0, 0.001389 }, null, null, null, null, '\0', null);
        addGlyph('\u0451', new double[] { 0.444446, 0.659131, 0.0, 0.0 }, null, null, null, null, '\0', null);
        // U+0475 and U+0443 pass identical 11-entry arrays: eight entries of -0.027779 followed by
        // three of -0.055555.
        addGlyph('\u0475', new double[] { 0.587503, 0.430555, 0.0, 0.013888 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.055555, -0.055555, -0.055555 }, null, '\0', null);
        addGlyph('\u0473', new double[] { 0.444446, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u0455', new double[] { 0.394445, 0.430555, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u044F', new double[] { 0.541669, 0.430555, 0.0, 0.001389 }, null, null, null, null, '\0', null);
        // U+0308 and U+0306 are combining marks, U+00AB and U+00BB are guillemets and U+0131 is
        // dotless i. They are registered like the letters but pass no adjustment arrays.
        addGlyph('\u0308', new double[] { 0.500002, 0.659131, 0.0, 0.0 }, null, null, null, null, '\0', null);
        // U+0462 is the only glyph with 0.75 as its second metric. Its adjustment array is the
        // shared 19-entry one.
        addGlyph('\u0462', new double[] { 0.8194475, 0.75, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.111112, -0.027779, -0.027779, -0.027779, -0.083334 }, null, '\0', null);
        addGlyph('\u0306', new double[] { 0.500002, 0.638838, 0.0, 0.0 }, null, null, null, null, '\0', null);
        // U+0463 takes the same second metric as U+0306 (0.638838) and the shared 10-entry array.
        addGlyph('\u0463', new double[] { 0.500002, 0.638838, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.055555, -0.055555, -0.027779, -0.027779, -0.027779, -0.083334, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u00AB', new double[] { 0.555557, 0.483335, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0131', new double[] { 0.277779, 0.430555, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u00BB', new double[] { 0.555557, 0.483335, 0.0, 0.0 }, null, null, null, null, '\0', null);
        // The basic capitals start here, followed by the basic lowercase letters. Calls are not in
        // code-point order; for example, U+0426 comes right after U+0411. U+0410 has its own
        // 17-entry array, unlike any other in the table.
        addGlyph('\u0410', new double[] { 0.750002, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.111112, -0.027779, -0.027779, -0.027779, -0.083334 }, null, '\0', null);
        addGlyph('\u0411', new double[] { 0.708336, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0426', new double[] { 0.777781, 0.683332, 0.194445, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0414', new double[] { 0.777781, 0.683332, 0.194445, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0415', new double[] { 0.680557, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0424', new double[] { 0.833336, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        // U+0413 and U+0422 pass identical 17-entry arrays: three entries of -0.083334, two of
        // -0.027779, then twelve more of -0.083334.
        addGlyph('\u0413', new double[] { 0.625002, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.083334, -0.083334, -0.083334, -0.027779, -0.027779, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334 }, null, '\0', null);
        addGlyph('\u0425', new double[] { 0.750002, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u0418', new double[] { 0.777781, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0408', new double[] { 0.51389, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u041A', new double[] { 0.777781, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u041B', new double[] { 0.777781, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u041C', new double[] { 0.916669, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u041D', new double[] { 0.777781, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        // This seven-entry run of -0.027779 is also passed for U+042D, U+042E, U+0472, U+0424,
        // U+0436, U+0445 and U+043A. Each is its own literal.
        addGlyph('\u041E', new double[] { 0.777781, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u041F', new double[] { 0.777781, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0427', new double[] { 0.777781, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        // U+0420's 13-entry array mixes -0.083334 and -0.027779. It matches no other glyph.
        addGlyph('\u0420', new double[] { 0.680557, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.083334, -0.083334, -0.083334 }, null, '\0', null);
        addGlyph('\u0421', new double[] { 0.722224, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0422', new double[] { 0.722224, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.083334, -0.083334, -0.083334, -0.027779, -0.027779, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334 }, null, '\0', null);
        // At 21 entries, U+0423 has the longest adjustment array in the table. It is also one of
        // the four glyphs with the fourth metric 0.013888.
        addGlyph('\u0423', new double[] { 0.750002, 0.683332, 0.0, 0.013888 }, null, new char[] {  }, new double[] { -0.083334, -0.083334, -0.055555, -0.055555, -0.055555, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334 }, null, '\0', null);
        addGlyph('\u0412', new double[] { 0.708336, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0429', new double[] { 1.125003, 0.683332, 0.194445, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0428', new double[] { 1.125003, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u042B', new double[] { 0.972226, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0417', new double[] { 0.611113, 0.683332, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u042C', new double[] { 0.708336, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.111112, -0.027779, -0.027779, -0.027779, -0.083334 }, null, '\0', null);
        addGlyph('\u042A', new double[] { 0.888893, 0.683332, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.083334, -0.111112, -0.027779, -0.027779, -0.027779, -0.083334 }, null, '\0', null);
        // Lowercase adjustment arrays here are short, three to seven entries of -0.027779, except
        // for the shared 10-entry and 11-entry ones further down.
        addGlyph('\u0430', new double[] { 0.500002, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u0431', new double[] { 0.500002, 0.694445, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u0446', new double[] { 0.555557, 0.430555, 0.162038, 0.001389 }, null, null, null, null, '\0', null);
        addGlyph('\u0434', new double[] { 0.555557, 0.430555, 0.162038, 0.001389 }, null, null, null, null, '\0', null);
        addGlyph('\u0435', new double[] { 0.444446, 0.430555, 0.0, 0.0 }, null, null, null, null, '\0', null);
        // The width 0.7777815 has a seventh decimal, as 0.8611145 and 0.8194475 do above. Every
        // other width uses six.
        addGlyph('\u0444', new double[] { 0.7777815, 0.694445, 0.194445, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u0433', new double[] { 0.444446, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u0445', new double[] { 0.527781, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        // Many plain lowercase letters from here down carry a fourth metric of 0.001389 and no
        // adjustment array.
        addGlyph('\u0438', new double[] { 0.555557, 0.430555, 0.0, 0.001389 }, null, null, null, null, '\0', null);
        addGlyph('\u0458', new double[] { 0.305557, 0.667859, 0.194445, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u043A', new double[] { 0.555557, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u043B', new double[] { 0.555557, 0.430555, 0.0, 0.001389 }, null, null, null, null, '\0', null);
        addGlyph('\u043C', new double[] { 0.666669, 0.430555, 0.0, 0.001389 }, null, null, null, null, '\0', null);
        addGlyph('\u043D', new double[] { 0.555557, 0.430555, 0.0, 0.001389 }, null, null, null, null, '\0', null);
        addGlyph('\u043E', new double[] { 0.500002, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u043F', new double[] { 0.555557, 0.430555, 0.0, 0.001389 }, null, null, null, null, '\0', null);
        addGlyph('\u0447', new double[] { 0.555557, 0.430555, 0.0, 0.001389 }, null, null, null, null, '\0', null);
        addGlyph('\u0440', new double[] { 0.555557, 0.430555, 0.194445, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u0441', new double[] { 0.444446, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u0442', new double[] { 0.500002, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u0443', new double[] { 0.527781, 0.430555, 0.194445, 0.013888 }, null, new char[] {  }, new double[] { -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.027779, -0.055555, -0.055555, -0.055555 }, null, '\0', null);
        addGlyph('\u0432', new double[] { 0.500002, 0.430555, 0.0, 0.0 }, null, null, null, null, '\0', null);
        addGlyph('\u0449', new double[] { 0.805559, 0.430555, 0.162038, 0.001389 }, null, null, null, null, '\0', null);
        addGlyph('\u0448', new double[] { 0.805559, 0.430555, 0.0, 0.001389 }, null, null, null, null, '\0', null);
        addGlyph('\u044B', new double[] { 0.722224, 0.430555, 0.0, 0.001389 }, null, null, null, null, '\0', null);
        // U+0437 is the only glyph whose fourth metric is 0.005556.
        addGlyph('\u0437', new double[] { 0.444446, 0.430555, 0.0, 0.005556 }, null, null, null, null, '\0', null);
        // The last two calls reuse the 10-entry array first given for U+045A, so this group has
        // five identical separate copies.
        addGlyph('\u044C', new double[] { 0.500002, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.055555, -0.055555, -0.027779, -0.027779, -0.027779, -0.083334, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
        addGlyph('\u044A', new double[] { 0.611113, 0.430555, 0.0, 0.0 }, null, new char[] {  }, new double[] { -0.055555, -0.055555, -0.027779, -0.027779, -0.027779, -0.083334, -0.027779, -0.027779, -0.027779, -0.027779 }, null, '\0', null);
    }
}
