/*
 * Supplies a font that passes its given name and fixed parameters to FontBase and, in
 * defineGlyphs, registers 95 characters through addGlyph. They are Cyrillic capital and lowercase
 * letters from the U+04xx block, two combining marks (U+0308 and U+0306), the two guillemets and
 * dotless i. Every call passes the character, a four-value array and the same constant trailing
 * arguments. Entries that carry a list of values pass an empty char array and a double array; the
 * others pass null in both places. All data are literals and the class declares no fields, so each
 * instance differs only by the name it is given.
 */
package app.font.cyrillic;

import app.font.FontBase;

/**
 * Final and package-private, so only code in app.font.cyrillic can construct it and no subclass
 * can override defineGlyphs to change the glyph set.
 */
final class CyrillicFont2 extends FontBase
   {
   /**
    * Only the name comes from the caller; every other argument to FontBase is a literal, so all
    * instances share identical parameters apart from the name.
    */
   CyrillicFont2(String name)
      {
      // The third argument, 0.444445, is the same value most lowercase entries below use as their
      // second value, for example U+0430 and U+043E.
      super(0x5F,name,0.444445,0.383331,1.149994,(char)0x0);
      }

   // Registers the metrics of every glyph this font covers.
   @Override
   protected final void defineGlyphs()
      {
      // The argument shape is the same in all 95 calls: character, four-value array, null, char
      // array, double array, null, (char)0x0, null. Only the character, the four-value array and
      // the two arrays in fourth and fifth place vary. The 19-value list here is repeated exactly
      // for U+0409, U+0402, U+0462, U+042C and U+042A. Its values are multiples of 0.031944 up to
      // rounding: 3 × 0.031944 = 0.095832 ≈ 0.095833 and 4 × 0.031944 = 0.127776 ≈ 0.127777.
      addGlyph('\u040A',new double[]
              {
              1.234021,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,
               -0.095833,-0.095833,-0.127777,-0.031944,-0.031944,-0.031944,-0.095833},null,(char)0x0,null);
      // U+0409 matches U+040A value for value in both its array and its list, so a change to one
      // table leaves the other entries that share it untouched unless they are edited too.
      addGlyph('\u0409',new double[]
              {
              1.234021,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,
               -0.095833,-0.095833,-0.127777,-0.031944,-0.031944,-0.031944,-0.095833},null,(char)0x0,null);
      // Entries without a list pass null for both the char array and the double array, not empty
      // arrays. The third value 0.194445 here also appears for U+0452, U+0426, U+0414, U+0429,
      // U+0444, U+0458, U+0440 and U+0443.
      addGlyph('\u040F',new double[]
              {
              0.901384,0.686111,0.194445,0.0
              },null,null,null,null,(char)0x0,null);
      // This seven-value list, all -0.031944, is reused unchanged by U+042E, U+0472, U+041E,
      // U+0424, U+0436, U+0445 and U+043A.
      addGlyph('\u042D',new double[]
              {
              0.830551,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      // U+0406 is the only entry whose list holds a positive value: a single 0.031944, the same
      // magnitude as the smallest negative entries elsewhere.
      addGlyph('\u0406',new double[]
              {
              0.43611,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {
              0.031944},null,(char)0x0,null);
      // U+0404 has the same first two values as U+042D and U+0421, 0.830551 and 0.686111, but
      // unlike U+042D passes no list.
      addGlyph('\u0404',new double[]
              {
              0.830551,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // U+0402 reuses the 19-value list first seen for U+040A, though its first value, 0.959717,
      // differs.
      addGlyph('\u0402',new double[]
              {
              0.959717,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,
               -0.095833,-0.095833,-0.127777,-0.031944,-0.031944,-0.031944,-0.095833},null,(char)0x0,null);
      // The first value 0.8784685 carries seven decimals, as do 0.6388855, 0.5270815, 0.4536085,
      // 0.6076355 and 1.3312435 elsewhere; the others use six.
      addGlyph('\u040B',new double[]
              {
              0.8784685,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // This ten-value list mixes -0.063889 (about 2 × 0.031944) at the start with a single
      // -0.095833 in sixth place. U+0459, U+0463, U+044C and U+044A reuse it exactly.
      addGlyph('\u045A',new double[]
              {
              0.86319,0.444445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.063889,-0.063889,-0.031944,-0.031944,-0.031944,-0.095833,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,
               null);
      // U+0459 is identical to U+045A in every argument, array contents included.
      addGlyph('\u0459',new double[]
              {
              0.86319,0.444445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.063889,-0.063889,-0.031944,-0.031944,-0.031944,-0.095833,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,
               null);
      // U+045F uses 0.162038 as its third value rather than 0.194445, as do U+0446, U+0434 and
      // U+0449.
      addGlyph('\u045F',new double[]
              {
              0.6388855,0.444445,0.162038,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u044D',new double[]
              {
              0.511108,0.444445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      // U+0456 takes the taller second value 0.694445, shared by U+0452, U+045B, U+0431, U+0444
      // and U+0458, rather than the 0.444445 of most lowercase entries.
      addGlyph('\u0456',new double[]
              {
              0.319443,0.694445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0454',new double[]
              {
              0.50472,0.444445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0452',new double[]
              {
              0.606941,0.694445,0.194445,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u045B',new double[]
              {
              0.6388855,0.694445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // U+042E pairs the largest first value among the letters with a list, 1.273605, with the
      // shared seven-value list of -0.031944.
      addGlyph('\u042E',new double[]
              {
              1.273605,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      // This nine-value list, all -0.031944, is used again by U+0425 and U+041A.
      addGlyph('\u0416',new double[]
              {
              1.366656,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      // U+0419 and U+0401 share 0.894394, the largest second value in the table, against 0.686111
      // for the other capitals.
      addGlyph('\u0419',new double[]
              {
              0.901384,0.894394,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0401',new double[]
              {
              0.755551,0.894394,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // U+0474 is one of five entries with a nonzero fourth value: 0.015973 here and for U+0475,
      // U+0423 and U+0443, and 0.006389 for U+0437. Its 16-value list begins and ends with
      // -0.127777.
      addGlyph('\u0474',new double[]
              {
              0.945828,0.686111,0.0,0.015973
              },null,new char[]
              {
              },new double[]
              {-0.127777,-0.127777,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,
               -0.127777,-0.127777,-0.127777,-0.127777},null,(char)0x0,null);
      addGlyph('\u0472',new double[]
              {
              0.89444,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      addGlyph('\u0405',new double[]
              {
              0.6388855,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u042F',new double[]
              {
              0.901384,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u044E',new double[]
              {
              0.862495,0.444445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      addGlyph('\u0436',new double[]
              {
              0.958328,0.444445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      // The second value 0.652727 is the one given to the combining breve U+0306 and to U+0463.
      addGlyph('\u0439',new double[]
              {
              0.6388855,0.652727,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // The second value 0.686111 here equals that of the combining diaeresis U+0308 registered
      // below, while U+0435 uses 0.444445 with the same first value, 0.5270815.
      addGlyph('\u0451',new double[]
              {
              0.5270815,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // This 11-value list, eight -0.031944 followed by three -0.063889, is repeated for U+0443,
      // which also shares the fourth value 0.015973.
      addGlyph('\u0475',new double[]
              {
              0.685414,0.444445,0.0,0.015973
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.063889,-0.063889,-0.063889},null,
               (char)0x0,null);
      addGlyph('\u0473',new double[]
              {
              0.511108,0.444445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      addGlyph('\u0455',new double[]
              {
              0.4536085,0.444445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u044F',new double[]
              {
              0.6076355,0.444445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // U+0308 is a combining mark, not a letter, yet it is registered through the same addGlyph
      // call with the same constant trailing arguments.
      addGlyph('\u0308',new double[]
              {
              0.574997,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // 0.75 as the second value appears only here; the list is the shared 19-value one from
      // U+040A.
      addGlyph('\u0462',new double[]
              {
              0.945828,0.75,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,
               -0.095833,-0.095833,-0.127777,-0.031944,-0.031944,-0.031944,-0.095833},null,(char)0x0,null);
      // U+0306, the combining breve, has no list; its first value 0.574997 recurs for U+0463,
      // U+0431, U+043E and U+044C.
      addGlyph('\u0306',new double[]
              {
              0.574997,0.652727,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // U+0463 copies the first two values of U+0306 and the ten-value list of U+045A.
      addGlyph('\u0463',new double[]
              {
              0.574997,0.652727,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.063889,-0.063889,-0.031944,-0.031944,-0.031944,-0.095833,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,
               null);
      // U+00AB and U+00BB have identical arrays, and 0.472223 as the second value occurs only for
      // these two entries.
      addGlyph('\u00AB',new double[]
              {
              0.6388855,0.472223,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // Dotless i shares its first value 0.319443 with U+0456 but uses 0.444445 instead of
      // 0.694445 as its second value.
      addGlyph('\u0131',new double[]
              {
              0.319443,0.444445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u00BB',new double[]
              {
              0.6388855,0.472223,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // This 17-value list is U+040A's list with two fewer leading -0.031944 entries: five of
      // them, seven -0.095833, one -0.127777, three -0.031944, then one -0.095833.
      addGlyph('\u0410',new double[]
              {
              0.86944,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,
               -0.127777,-0.031944,-0.031944,-0.031944,-0.095833},null,(char)0x0,null);
      addGlyph('\u0411',new double[]
              {
              0.818051,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // U+0426 and U+0414 have identical arrays, both with third value 0.194445.
      addGlyph('\u0426',new double[]
              {
              0.901384,0.686111,0.194445,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0414',new double[]
              {
              0.901384,0.686111,0.194445,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0415',new double[]
              {
              0.755551,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0424',new double[]
              {
              0.958328,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      // U+0413 and U+0422 share this 17-value list: all -0.095833 except -0.031944 in fourth and
      // fifth place.
      addGlyph('\u0413',new double[]
              {
              0.691663,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.095833,-0.095833,-0.095833,-0.031944,-0.031944,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,
               -0.095833,-0.095833,-0.095833,-0.095833,-0.095833},null,(char)0x0,null);
      addGlyph('\u0425',new double[]
              {
              0.86944,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      addGlyph('\u0418',new double[]
              {
              0.901384,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0408',new double[]
              {
              0.594441,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u041A',new double[]
              {
              0.901384,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      addGlyph('\u041B',new double[]
              {
              0.901384,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u041C',new double[]
              {
              1.091661,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u041D',new double[]
              {
              0.901384,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u041E',new double[]
              {
              0.863884,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      addGlyph('\u041F',new double[]
              {
              0.901384,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0427',new double[]
              {
              0.901384,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // The 13-value list starts and ends with runs of -0.095833 around five -0.031944 entries and
      // appears only for U+0420.
      addGlyph('\u0420',new double[]
              {
              0.786107,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.095833,-0.095833,
               -0.095833},null,(char)0x0,null);
      addGlyph('\u0421',new double[]
              {
              0.830551,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0422',new double[]
              {
              0.799995,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.095833,-0.095833,-0.095833,-0.031944,-0.031944,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,
               -0.095833,-0.095833,-0.095833,-0.095833,-0.095833},null,(char)0x0,null);
      // At 21 values this is the longest list in the table and the only one with a run of three
      // -0.063889 in third to fifth place.
      addGlyph('\u0423',new double[]
              {
              0.86944,0.686111,0.0,0.015973
              },null,new char[]
              {
              },new double[]
              {-0.095833,-0.095833,-0.063889,-0.063889,-0.063889,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.095833,-0.095833,
               -0.095833,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833},null,(char)0x0,null);
      addGlyph('\u0412',new double[]
              {
              0.818051,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // U+0429 and U+0428 share the first value 1.3312435 and differ only in the third value,
      // 0.194445 here against 0.0.
      addGlyph('\u0429',new double[]
              {
              1.3312435,0.686111,0.194445,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0428',new double[]
              {
              1.3312435,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u042B',new double[]
              {
              1.124994,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0417',new double[]
              {
              0.702774,0.686111,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u042C',new double[]
              {
              0.818051,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,
               -0.095833,-0.095833,-0.127777,-0.031944,-0.031944,-0.031944,-0.095833},null,(char)0x0,null);
      addGlyph('\u042A',new double[]
              {
              1.006938,0.686111,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.095833,-0.095833,-0.095833,-0.095833,-0.095833,
               -0.095833,-0.095833,-0.127777,-0.031944,-0.031944,-0.031944,-0.095833},null,(char)0x0,null);
      // The list holds three values, the fewest of any negative list; its call is split over more
      // lines but passes the same argument shape.
      addGlyph('\u0430',new double[]
              {
              0.559024,0.444445,0.0,0.0
              },null,new char[]
              {
              },
              new double[]
                      {
                      -0.031944,-0.031944,-0.031944
                      },
              null,(char)0x0,null);
      // U+0431 combines the taller second value 0.694445 with a four-value list of -0.031944.
      addGlyph('\u0431',new double[]
              {
              0.574997,0.694445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      // U+0446 and U+0434 are identical in every argument, with third value 0.162038.
      addGlyph('\u0446',new double[]
              {
              0.6388855,0.444445,0.162038,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0434',new double[]
              {
              0.6388855,0.444445,0.162038,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0435',new double[]
              {
              0.5270815,0.444445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // U+0444 is the only entry to combine a list with both 0.694445 and 0.194445 as second and
      // third values.
      addGlyph('\u0444',new double[]
              {
              0.89444,0.694445,0.194445,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      // This five-value list is shared with U+0442.
      addGlyph('\u0433',new double[]
              {
              0.49583,0.444445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      addGlyph('\u0445',new double[]
              {
              0.606941,0.444445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      addGlyph('\u0438',new double[]
              {
              0.6388855,0.444445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // U+0458 has a first value of 0.351387 with the taller 0.694445 and 0.194445 as second and
      // third values, and no list.
      addGlyph('\u0458',new double[]
              {
              0.351387,0.694445,0.194445,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u043A',new double[]
              {
              0.6388855,0.444445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      addGlyph('\u043B',new double[]
              {
              0.6388855,0.444445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u043C',new double[]
              {
              0.766663,0.444445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u043D',new double[]
              {
              0.6388855,0.444445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u043E',new double[]
              {
              0.574997,0.444445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      addGlyph('\u043F',new double[]
              {
              0.6388855,0.444445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0447',new double[]
              {
              0.6388855,0.444445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // U+0440 pairs the third value 0.194445 with the same four-value list used by U+044D,
      // U+044E, U+0473, U+043E and U+0441.
      addGlyph('\u0440',new double[]
              {
              0.6388855,0.444445,0.194445,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      addGlyph('\u0441',new double[]
              {
              0.511108,0.444445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      addGlyph('\u0442',new double[]
              {
              0.544441,0.444445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,null);
      // U+0443 shares U+0475's list and fourth value and adds the third value 0.194445, unlike
      // U+0475 which has 0.0 there.
      addGlyph('\u0443',new double[]
              {
              0.606941,0.444445,0.194445,0.015973
              },null,new char[]
              {
              },new double[]
              {-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.031944,-0.063889,-0.063889,-0.063889},null,
               (char)0x0,null);
      addGlyph('\u0432',new double[]
              {
              0.574997,0.444445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // U+0449 and U+0448 share the first value 0.941663 and differ only in the third value,
      // 0.162038 against 0.0.
      addGlyph('\u0449',new double[]
              {
              0.941663,0.444445,0.162038,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u0448',new double[]
              {
              0.941663,0.444445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      addGlyph('\u044B',new double[]
              {
              0.830551,0.444445,0.0,0.0
              },null,null,null,null,(char)0x0,null);
      // U+0437 is the only entry whose fourth value is 0.006389; every other nonzero fourth value
      // is 0.015973.
      addGlyph('\u0437',new double[]
              {
              0.511108,0.444445,0.0,0.006389
              },null,null,null,null,(char)0x0,null);
      // U+044C reuses the ten-value list of U+045A, keeping -0.095833 in sixth place.
      addGlyph('\u044C',new double[]
              {
              0.574997,0.444445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.063889,-0.063889,-0.031944,-0.031944,-0.031944,-0.095833,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,
               null);
      // The final call registers U+044A with the same ten-value list as U+044C, so the two differ
      // only in their first value.
      addGlyph('\u044A',new double[]
              {
              0.687495,0.444445,0.0,0.0
              },null,new char[]
              {
              },new double[]
              {-0.063889,-0.063889,-0.031944,-0.031944,-0.031944,-0.095833,-0.031944,-0.031944,-0.031944,-0.031944},null,(char)0x0,
               null);
      }
   }
