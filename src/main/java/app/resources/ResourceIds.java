/*
 * Holds two sets of int view-id constants as static fields of an abstract class, read as
 * ResourceIds.name with no instance. The first set, idUpperA through idLowerI7, is plain integer
 * literals. Each is a compile-time constant that javac copies into every class that reads it, so a
 * changed value reaches those classes only when they are recompiled. Nothing ties these literals
 * to R, so they keep their values when R is regenerated. The second set copies R.id fields by
 * name, and the R import exists only for that set. There are no methods and no mutable state.
 */
package app.resources;

import photo.selfie.camera.makeup.beauty.R;

/**
 * R中的id常量
 */
public abstract class ResourceIds {
    /**
     * The idUpper run is laid out in blocks by suffix: none, then 0 to 6, each block going A to Z.
     * Within every block the values strictly increase from A to Z. No literal in the file equals
     * another, so numeric order inside a block matches letter order. This first block covers
     * 2131296507 at A to 2131296533 at Z: 27 values for 26 names, with only 2131296530 absent.
     */
    public static final int idUpperA = 2131296507;
    public static final int idUpperB = 2131296508;
    public static final int idUpperC = 2131296509;
    public static final int idUpperD = 2131296510;
    public static final int idUpperE = 2131296511;
    public static final int idUpperF = 2131296512;

    /**
     * From idUpperA the step is one up to W, so a value here is 2131296506 plus the letter's
     * position, with A as 1. For example, idUpperI, the ninth letter, is 2131296506 + 9 =
     * 2131296515.
     */
    public static final int idUpperG = 2131296513;
    public static final int idUpperH = 2131296514;
    public static final int idUpperI = 2131296515;

    /**
     * idUpperJ and idUpperK keep the step of one: 2131296516 and 2131296517.
     */
    public static final int idUpperJ = 2131296516;
    public static final int idUpperK = 2131296517;

    /**
     * idUpperL is 2131296518, still on the step-of-one line that runs from idUpperA.
     */
    public static final int idUpperL = 2131296518;

    /**
     * From idUpperM (2131296519) to idUpperW (2131296529) the step stays one. The only break in
     * this block comes right after W.
     */
    public static final int idUpperM = 2131296519;
    public static final int idUpperN = 2131296520;
    public static final int idUpperO = 2131296521;
    public static final int idUpperP = 2131296522;
    public static final int idUpperQ = 2131296523;
    public static final int idUpperR = 2131296524;
    public static final int idUpperS = 2131296525;
    public static final int idUpperT = 2131296526;
    public static final int idUpperU = 2131296527;
    public static final int idUpperV = 2131296528;
    public static final int idUpperW = 2131296529;
    /**
     * idUpperX skips 2131296530, so from here to Z the value is 2131296507 plus the letter's
     * position. For example, idUpperY, the 25th letter, is 2131296507 + 25 = 2131296532, and
     * idUpperZ ends at 2131296533, one below idLowerA0.
     */
    public static final int idUpperX = 2131296531;
    public static final int idUpperY = 2131296532;
    public static final int idUpperZ = 2131296533;

    /**
     * Block 0 of the idUpper run begins at 2131296562, one above idLowerZ0 (2131296561). A0 to F0
     * rise in steps of one, up to 2131296567.
     */
    public static final int idUpperA0 = 2131296562;
    public static final int idUpperB0 = 2131296563;
    public static final int idUpperC0 = 2131296564;
    public static final int idUpperD0 = 2131296565;
    public static final int idUpperE0 = 2131296566;
    public static final int idUpperF0 = 2131296567;

    /**
     * From idUpperG0 the steps widen and vary. 2131296567 to 2131296610 is a gap of 43, while
     * idUpperO0 to idUpperU0 are consecutive again (2131296661 to 2131296667). The block ends at
     * idUpperZ0 = 2131296737, one below idLowerA1.
     */
    public static final int idUpperG0 = 2131296610;
    public static final int idUpperH0 = 2131296632;
    public static final int idUpperI0 = 2131296643;
    public static final int idUpperJ0 = 2131296644;
    public static final int idUpperK0 = 2131296647;

    public static final int idUpperL0 = 2131296652;

    public static final int idUpperM0 = 2131296657;
    public static final int idUpperN0 = 2131296659;
    public static final int idUpperO0 = 2131296661;
    public static final int idUpperP0 = 2131296662;
    public static final int idUpperQ0 = 2131296663;
    public static final int idUpperR0 = 2131296664;
    public static final int idUpperS0 = 2131296665;
    public static final int idUpperT0 = 2131296666;
    public static final int idUpperU0 = 2131296667;
    public static final int idUpperV0 = 2131296693;
    public static final int idUpperW0 = 2131296702;
    public static final int idUpperX0 = 2131296714;
    public static final int idUpperY0 = 2131296726;
    public static final int idUpperZ0 = 2131296737;

    /**
     * Block 1 runs from 2131296902 to 2131297021. Its first value is one above idLowerZ1
     * (2131296901), and its last is one below idLowerA2 (2131297022).
     */
    public static final int idUpperA1 = 2131296902;
    public static final int idUpperB1 = 2131296911;
    public static final int idUpperC1 = 2131296912;
    public static final int idUpperD1 = 2131296931;
    public static final int idUpperE1 = 2131296932;
    public static final int idUpperF1 = 2131296937;

    public static final int idUpperG1 = 2131296938;
    public static final int idUpperH1 = 2131296939;
    public static final int idUpperI1 = 2131296940;
    public static final int idUpperJ1 = 2131296941;
    public static final int idUpperK1 = 2131296942;

    public static final int idUpperL1 = 2131296944;

    public static final int idUpperM1 = 2131296945;
    public static final int idUpperN1 = 2131296946;
    /**
     * idUpperN1 to idUpperO1 is the widest step in this block: 2131296946 to 2131296976, 30 apart.
     * The names after it climb in steps of one to five.
     */
    public static final int idUpperO1 = 2131296976;
    public static final int idUpperP1 = 2131297001;
    public static final int idUpperQ1 = 2131297006;
    public static final int idUpperR1 = 2131297007;
    public static final int idUpperS1 = 2131297011;
    public static final int idUpperT1 = 2131297013;
    public static final int idUpperU1 = 2131297014;
    public static final int idUpperV1 = 2131297015;
    public static final int idUpperW1 = 2131297016;
    public static final int idUpperX1 = 2131297017;
    public static final int idUpperY1 = 2131297020;
    public static final int idUpperZ1 = 2131297021;

    /**
     * Block 2 starts at 2131297157, one above idLowerZ2. A2 through V2 are 22 consecutive values,
     * 2131297157 + 21 = 2131297178 at V2.
     */
    public static final int idUpperA2 = 2131297157;
    public static final int idUpperB2 = 2131297158;
    public static final int idUpperC2 = 2131297159;
    public static final int idUpperD2 = 2131297160;
    public static final int idUpperE2 = 2131297161;
    public static final int idUpperF2 = 2131297162;

    public static final int idUpperG2 = 2131297163;
    public static final int idUpperH2 = 2131297164;
    public static final int idUpperI2 = 2131297165;
    public static final int idUpperJ2 = 2131297166;
    public static final int idUpperK2 = 2131297167;

    public static final int idUpperL2 = 2131297168;

    public static final int idUpperM2 = 2131297169;
    public static final int idUpperN2 = 2131297170;
    public static final int idUpperO2 = 2131297171;
    public static final int idUpperP2 = 2131297172;
    public static final int idUpperQ2 = 2131297173;
    public static final int idUpperR2 = 2131297174;
    public static final int idUpperS2 = 2131297175;
    public static final int idUpperT2 = 2131297176;
    public static final int idUpperU2 = 2131297177;
    public static final int idUpperV2 = 2131297178;
    /**
     * idUpperW2 jumps 18 to 2131297196, then X2 to Z2 step by one. idUpperZ2 (2131297199) sits one
     * below idLowerA3 (2131297200).
     */
    public static final int idUpperW2 = 2131297196;
    public static final int idUpperX2 = 2131297197;
    public static final int idUpperY2 = 2131297198;
    public static final int idUpperZ2 = 2131297199;

    /**
     * Block 3 begins at 2131297234, one above idLowerZ3 (2131297233). A3 to F3 step by one up to
     * 2131297239.
     */
    public static final int idUpperA3 = 2131297234;
    public static final int idUpperB3 = 2131297235;
    public static final int idUpperC3 = 2131297236;
    public static final int idUpperD3 = 2131297237;
    public static final int idUpperE3 = 2131297238;
    public static final int idUpperF3 = 2131297239;

    /**
     * idUpperG3 skips 2131297240, and idUpperK3 skips 2131297245. Both gaps are single values.
     */
    public static final int idUpperG3 = 2131297241;
    public static final int idUpperH3 = 2131297242;
    public static final int idUpperI3 = 2131297243;
    public static final int idUpperJ3 = 2131297244;
    public static final int idUpperK3 = 2131297246;

    public static final int idUpperL3 = 2131297249;

    public static final int idUpperM3 = 2131297250;
    public static final int idUpperN3 = 2131297253;
    public static final int idUpperO3 = 2131297255;
    public static final int idUpperP3 = 2131297256;
    public static final int idUpperQ3 = 2131297257;
    public static final int idUpperR3 = 2131297258;
    public static final int idUpperS3 = 2131297259;
    public static final int idUpperT3 = 2131297263;
    public static final int idUpperU3 = 2131297264;
    /**
     * From idUpperV3 the gaps grow to between 6 and 18 (2131297264 to 2131297282 is the 18).
     * idUpperZ3 ends the block at 2131297317, four below idLowerA4 (2131297321). This is the first
     * junction in sorted order where the last value of one block and the first of the next are not
     * adjacent integers.
     */
    public static final int idUpperV3 = 2131297282;
    public static final int idUpperW3 = 2131297289;
    public static final int idUpperX3 = 2131297305;
    public static final int idUpperY3 = 2131297311;
    public static final int idUpperZ3 = 2131297317;

    /**
     * Block 4 opens at 2131297522, one above idLowerZ4 (2131297521). A4 to F4 rise in steps of two
     * or three: 522, 525, 528, 530, 532, 534 in the last three digits.
     */
    public static final int idUpperA4 = 2131297522;
    public static final int idUpperB4 = 2131297525;
    public static final int idUpperC4 = 2131297528;
    public static final int idUpperD4 = 2131297530;
    public static final int idUpperE4 = 2131297532;
    public static final int idUpperF4 = 2131297534;

    public static final int idUpperG4 = 2131297535;
    public static final int idUpperH4 = 2131297536;
    public static final int idUpperI4 = 2131297545;
    public static final int idUpperJ4 = 2131297552;
    public static final int idUpperK4 = 2131297555;

    public static final int idUpperL4 = 2131297569;

    /**
     * idUpperM4 to idUpperY4 are thirteen consecutive values, 2131297577 + 12 = 2131297589.
     * idUpperZ4 skips one to 2131297591, one below idLowerA5.
     */
    public static final int idUpperM4 = 2131297577;
    public static final int idUpperN4 = 2131297578;
    public static final int idUpperO4 = 2131297579;
    public static final int idUpperP4 = 2131297580;
    public static final int idUpperQ4 = 2131297581;
    public static final int idUpperR4 = 2131297582;
    public static final int idUpperS4 = 2131297583;
    public static final int idUpperT4 = 2131297584;
    public static final int idUpperU4 = 2131297585;
    public static final int idUpperV4 = 2131297586;
    public static final int idUpperW4 = 2131297587;
    public static final int idUpperX4 = 2131297588;
    public static final int idUpperY4 = 2131297589;
    public static final int idUpperZ4 = 2131297591;

    /**
     * Block 5 starts at 2131297666, one above idLowerZ5 (2131297665), and ends at 2131297842. That
     * span of 177 values holds 26 names, so the steps between names vary from 1 to 55. The 55 is
     * idUpperB5 2131297667 to idUpperC5 2131297722.
     */
    public static final int idUpperA5 = 2131297666;
    public static final int idUpperB5 = 2131297667;
    public static final int idUpperC5 = 2131297722;
    public static final int idUpperD5 = 2131297723;
    public static final int idUpperE5 = 2131297724;
    public static final int idUpperF5 = 2131297749;

    public static final int idUpperG5 = 2131297752;
    public static final int idUpperH5 = 2131297753;
    public static final int idUpperI5 = 2131297754;
    public static final int idUpperJ5 = 2131297778;
    public static final int idUpperK5 = 2131297779;

    public static final int idUpperL5 = 2131297806;

    public static final int idUpperM5 = 2131297809;
    public static final int idUpperN5 = 2131297810;
    public static final int idUpperO5 = 2131297814;
    public static final int idUpperP5 = 2131297815;
    public static final int idUpperQ5 = 2131297816;
    public static final int idUpperR5 = 2131297818;
    public static final int idUpperS5 = 2131297820;
    public static final int idUpperT5 = 2131297821;
    public static final int idUpperU5 = 2131297824;
    public static final int idUpperV5 = 2131297827;
    public static final int idUpperW5 = 2131297828;
    public static final int idUpperX5 = 2131297829;
    public static final int idUpperY5 = 2131297832;
    public static final int idUpperZ5 = 2131297842;

    /**
     * Block 6 starts at 2131297957, four above idLowerZ6 (2131297953), and ends at idUpperZ6 =
     * 2131297994, one below idLowerA7. Its steps are mostly one or two. The largest, six, falls
     * between idUpperX6 and idUpperY6.
     */
    public static final int idUpperA6 = 2131297957;
    public static final int idUpperB6 = 2131297958;
    public static final int idUpperC6 = 2131297960;
    public static final int idUpperD6 = 2131297961;
    public static final int idUpperE6 = 2131297962;
    public static final int idUpperF6 = 2131297964;

    public static final int idUpperG6 = 2131297965;
    public static final int idUpperH6 = 2131297966;
    public static final int idUpperI6 = 2131297967;
    public static final int idUpperJ6 = 2131297969;
    public static final int idUpperK6 = 2131297970;

    public static final int idUpperL6 = 2131297971;

    public static final int idUpperM6 = 2131297972;
    public static final int idUpperN6 = 2131297973;
    public static final int idUpperO6 = 2131297974;
    public static final int idUpperP6 = 2131297975;
    public static final int idUpperQ6 = 2131297976;
    public static final int idUpperR6 = 2131297977;
    public static final int idUpperS6 = 2131297979;
    public static final int idUpperT6 = 2131297981;
    public static final int idUpperU6 = 2131297984;
    public static final int idUpperV6 = 2131297985;
    public static final int idUpperW6 = 2131297986;
    public static final int idUpperX6 = 2131297987;
    public static final int idUpperY6 = 2131297993;
    public static final int idUpperZ6 = 2131297994;

    /**
     * The idLower run uses the same block layout, with one extra block: suffix 7, which has only
     * A7 to I7. Its blocks alternate with the idUpper blocks in numeric order: idLower plain,
     * idUpper plain, idLower 0, idUpper 0, and so on up to idUpper 6, then idLower 7. Sorting all
     * the literals keeps every block whole and in that order. idLowerA, 2131296314, is the
     * smallest literal in the file, 64 below idLowerB.
     */
    public static final int idLowerA = 2131296314;
    public static final int idLowerB = 2131296378;
    public static final int idLowerC = 2131296389;
    public static final int idLowerD = 2131296392;
    public static final int idLowerE = 2131296397;
    public static final int idLowerF = 2131296398;

    public static final int idLowerG = 2131296400;
    /**
     * idLowerG to idLowerH is a step of 46. The block then closes with idLowerU to idLowerZ as six
     * consecutive values, ending at 2131296506, one below idUpperA.
     */
    public static final int idLowerH = 2131296446;
    public static final int idLowerI = 2131296458;
    public static final int idLowerJ = 2131296459;
    public static final int idLowerK = 2131296460;

    public static final int idLowerL = 2131296461;

    public static final int idLowerM = 2131296478;
    public static final int idLowerN = 2131296482;
    public static final int idLowerO = 2131296485;
    public static final int idLowerP = 2131296486;
    public static final int idLowerQ = 2131296487;
    public static final int idLowerR = 2131296489;
    public static final int idLowerS = 2131296490;
    public static final int idLowerT = 2131296493;
    public static final int idLowerU = 2131296501;
    public static final int idLowerV = 2131296502;
    public static final int idLowerW = 2131296503;
    public static final int idLowerX = 2131296504;
    public static final int idLowerY = 2131296505;
    public static final int idLowerZ = 2131296506;

    /**
     * Block 0 of the idLower run starts one above idUpperZ (2131296533) and is nearly unbroken. It
     * spans 28 values from 2131296534 to 2131296561 for 26 names, with 2131296543 and 2131296545
     * absent, between I0/J0 and J0/K0.
     */
    public static final int idLowerA0 = 2131296534;
    public static final int idLowerB0 = 2131296535;
    public static final int idLowerC0 = 2131296536;
    public static final int idLowerD0 = 2131296537;
    public static final int idLowerE0 = 2131296538;
    public static final int idLowerF0 = 2131296539;

    public static final int idLowerG0 = 2131296540;
    public static final int idLowerH0 = 2131296541;
    public static final int idLowerI0 = 2131296542;
    public static final int idLowerJ0 = 2131296544;
    public static final int idLowerK0 = 2131296546;

    public static final int idLowerL0 = 2131296547;

    public static final int idLowerM0 = 2131296548;
    public static final int idLowerN0 = 2131296549;
    public static final int idLowerO0 = 2131296550;
    public static final int idLowerP0 = 2131296551;
    public static final int idLowerQ0 = 2131296552;
    public static final int idLowerR0 = 2131296553;
    public static final int idLowerS0 = 2131296554;
    public static final int idLowerT0 = 2131296555;
    public static final int idLowerU0 = 2131296556;
    public static final int idLowerV0 = 2131296557;
    public static final int idLowerW0 = 2131296558;
    public static final int idLowerX0 = 2131296559;
    public static final int idLowerY0 = 2131296560;
    public static final int idLowerZ0 = 2131296561;

    /**
     * Block 1 of the idLower run starts at 2131296738, one above idUpperZ0 (2131296737). It jumps
     * 59 from idLowerC1 (2131296741) to idLowerD1 (2131296800) and ends at 2131296901, one below
     * idUpperA1.
     */
    public static final int idLowerA1 = 2131296738;
    public static final int idLowerB1 = 2131296739;
    public static final int idLowerC1 = 2131296741;
    public static final int idLowerD1 = 2131296800;
    public static final int idLowerE1 = 2131296801;
    public static final int idLowerF1 = 2131296802;

    public static final int idLowerG1 = 2131296813;
    public static final int idLowerH1 = 2131296814;
    public static final int idLowerI1 = 2131296824;
    public static final int idLowerJ1 = 2131296825;
    public static final int idLowerK1 = 2131296826;

    public static final int idLowerL1 = 2131296829;

    public static final int idLowerM1 = 2131296831;
    public static final int idLowerN1 = 2131296832;
    public static final int idLowerO1 = 2131296848;
    public static final int idLowerP1 = 2131296863;
    public static final int idLowerQ1 = 2131296864;
    public static final int idLowerR1 = 2131296865;
    public static final int idLowerS1 = 2131296866;
    public static final int idLowerT1 = 2131296882;
    public static final int idLowerU1 = 2131296890;
    public static final int idLowerV1 = 2131296892;
    public static final int idLowerW1 = 2131296893;
    public static final int idLowerX1 = 2131296894;
    public static final int idLowerY1 = 2131296900;
    public static final int idLowerZ1 = 2131296901;

    /**
     * Block 2 starts one above idUpperZ1 (2131297021). Its widest step is 30, from idLowerO2
     * (2131297110) to idLowerP2 (2131297140), and it ends at 2131297156, one below idUpperA2.
     */
    public static final int idLowerA2 = 2131297022;
    public static final int idLowerB2 = 2131297023;
    public static final int idLowerC2 = 2131297025;
    public static final int idLowerD2 = 2131297027;
    public static final int idLowerE2 = 2131297028;
    public static final int idLowerF2 = 2131297057;

    public static final int idLowerG2 = 2131297059;
    public static final int idLowerH2 = 2131297061;
    public static final int idLowerI2 = 2131297063;
    public static final int idLowerJ2 = 2131297083;
    public static final int idLowerK2 = 2131297084;

    public static final int idLowerL2 = 2131297088;

    public static final int idLowerM2 = 2131297089;
    public static final int idLowerN2 = 2131297093;
    public static final int idLowerO2 = 2131297110;
    public static final int idLowerP2 = 2131297140;
    public static final int idLowerQ2 = 2131297141;
    public static final int idLowerR2 = 2131297146;
    public static final int idLowerS2 = 2131297147;
    public static final int idLowerT2 = 2131297149;
    public static final int idLowerU2 = 2131297150;
    public static final int idLowerV2 = 2131297152;
    public static final int idLowerW2 = 2131297153;
    public static final int idLowerX2 = 2131297154;
    public static final int idLowerY2 = 2131297155;
    public static final int idLowerZ2 = 2131297156;

    /**
     * Block 3 is dense: 2131297200 to 2131297233, with steps of one to four. It starts one above
     * idUpperZ2 and ends one below idUpperA3.
     */
    public static final int idLowerA3 = 2131297200;
    public static final int idLowerB3 = 2131297201;
    public static final int idLowerC3 = 2131297202;
    public static final int idLowerD3 = 2131297203;
    public static final int idLowerE3 = 2131297204;
    public static final int idLowerF3 = 2131297207;

    public static final int idLowerG3 = 2131297209;
    public static final int idLowerH3 = 2131297210;
    public static final int idLowerI3 = 2131297211;
    public static final int idLowerJ3 = 2131297212;
    public static final int idLowerK3 = 2131297214;

    public static final int idLowerL3 = 2131297215;

    public static final int idLowerM3 = 2131297216;
    public static final int idLowerN3 = 2131297217;
    public static final int idLowerO3 = 2131297218;
    public static final int idLowerP3 = 2131297219;
    public static final int idLowerQ3 = 2131297220;
    public static final int idLowerR3 = 2131297221;
    public static final int idLowerS3 = 2131297222;
    public static final int idLowerT3 = 2131297226;
    public static final int idLowerU3 = 2131297227;
    public static final int idLowerV3 = 2131297229;
    public static final int idLowerW3 = 2131297230;
    public static final int idLowerX3 = 2131297231;
    public static final int idLowerY3 = 2131297232;
    public static final int idLowerZ3 = 2131297233;

    /**
     * Block 4 starts at 2131297321, four above idUpperZ3. Its steps reach 35, from idLowerA4 to
     * idLowerB4 (2131297356), and it ends at 2131297521, one below idUpperA4.
     */
    public static final int idLowerA4 = 2131297321;
    public static final int idLowerB4 = 2131297356;
    public static final int idLowerC4 = 2131297360;
    public static final int idLowerD4 = 2131297361;
    public static final int idLowerE4 = 2131297362;
    public static final int idLowerF4 = 2131297369;

    public static final int idLowerG4 = 2131297370;
    public static final int idLowerH4 = 2131297371;
    public static final int idLowerI4 = 2131297372;
    public static final int idLowerJ4 = 2131297380;
    public static final int idLowerK4 = 2131297408;

    public static final int idLowerL4 = 2131297413;

    public static final int idLowerM4 = 2131297415;
    public static final int idLowerN4 = 2131297416;
    public static final int idLowerO4 = 2131297417;
    public static final int idLowerP4 = 2131297418;
    public static final int idLowerQ4 = 2131297450;
    public static final int idLowerR4 = 2131297451;
    public static final int idLowerS4 = 2131297452;
    public static final int idLowerT4 = 2131297458;
    public static final int idLowerU4 = 2131297465;
    public static final int idLowerV4 = 2131297466;
    public static final int idLowerW4 = 2131297477;
    public static final int idLowerX4 = 2131297496;
    public static final int idLowerY4 = 2131297497;
    public static final int idLowerZ4 = 2131297521;

    /**
     * Block 5 starts at 2131297592, one above idUpperZ4. idLowerN5 to idLowerZ5 are thirteen
     * consecutive values ending at 2131297665, one below idUpperA5.
     */
    public static final int idLowerA5 = 2131297592;
    public static final int idLowerB5 = 2131297593;
    public static final int idLowerC5 = 2131297594;
    public static final int idLowerD5 = 2131297595;
    public static final int idLowerE5 = 2131297596;
    public static final int idLowerF5 = 2131297597;

    public static final int idLowerG5 = 2131297599;
    public static final int idLowerH5 = 2131297600;
    public static final int idLowerI5 = 2131297601;
    public static final int idLowerJ5 = 2131297602;
    public static final int idLowerK5 = 2131297613;

    public static final int idLowerL5 = 2131297616;

    public static final int idLowerM5 = 2131297626;
    public static final int idLowerN5 = 2131297653;
    public static final int idLowerO5 = 2131297654;
    public static final int idLowerP5 = 2131297655;
    public static final int idLowerQ5 = 2131297656;
    public static final int idLowerR5 = 2131297657;
    public static final int idLowerS5 = 2131297658;
    public static final int idLowerT5 = 2131297659;
    public static final int idLowerU5 = 2131297660;
    public static final int idLowerV5 = 2131297661;
    public static final int idLowerW5 = 2131297662;
    public static final int idLowerX5 = 2131297663;
    public static final int idLowerY5 = 2131297664;
    public static final int idLowerZ5 = 2131297665;

    /**
     * Block 6 starts at 2131297859, 17 above idUpperZ5 (2131297842). It ends at 2131297953, four
     * below idUpperA6 (2131297957).
     */
    public static final int idLowerA6 = 2131297859;
    public static final int idLowerB6 = 2131297862;
    public static final int idLowerC6 = 2131297863;
    public static final int idLowerD6 = 2131297877;
    public static final int idLowerE6 = 2131297881;
    public static final int idLowerF6 = 2131297889;

    public static final int idLowerG6 = 2131297910;
    public static final int idLowerH6 = 2131297911;
    public static final int idLowerI6 = 2131297919;
    public static final int idLowerJ6 = 2131297920;
    public static final int idLowerK6 = 2131297922;

    public static final int idLowerL6 = 2131297923;

    public static final int idLowerM6 = 2131297937;
    public static final int idLowerN6 = 2131297938;
    public static final int idLowerO6 = 2131297939;
    public static final int idLowerP6 = 2131297940;
    public static final int idLowerQ6 = 2131297941;
    public static final int idLowerR6 = 2131297942;
    public static final int idLowerS6 = 2131297943;
    public static final int idLowerT6 = 2131297944;
    public static final int idLowerU6 = 2131297946;
    public static final int idLowerV6 = 2131297947;
    public static final int idLowerW6 = 2131297948;
    public static final int idLowerX6 = 2131297949;
    public static final int idLowerY6 = 2131297952;
    public static final int idLowerZ6 = 2131297953;

    /**
     * Block 7 holds only nine names, A7 to I7, and is the last in numeric order. It starts at
     * 2131297995, one above idUpperZ6 (2131297994).
     */
    public static final int idLowerA7 = 2131297995;
    public static final int idLowerB7 = 2131297996;
    public static final int idLowerC7 = 2131297998;
    public static final int idLowerD7 = 2131298000;
    public static final int idLowerE7 = 2131298010;
    public static final int idLowerF7 = 2131298011;

    /**
     * After idLowerF7 (2131298011) the step to G7 is 46. idLowerI7 = 2131298068 is the largest
     * literal in the file, and no J7 to Z7 names follow it.
     */
    public static final int idLowerG7 = 2131298057;
    public static final int idLowerH7 = 2131298061;
    public static final int idLowerI7 = 2131298068;

    // Named view ids, valued from R.
    public static final int addSticker = R.id.add_sticker;
    /**
     * Unlike the literals above, each constant in this block copies an R.id field. Its value
     * therefore follows R whenever R is regenerated and is never written by hand here. Names run
     * in case-insensitive alphabetical order, with an underscore sorting before letters. Several
     * R.id fields appear twice here, once in snake_case and once in camelCase, and both spellings
     * of a pair hold the same int. A switch or if chain must not treat the two names of one pair
     * as separate cases: only the first can ever match, and as case labels they would clash.
     */
    public static final int adjustName = R.id.adjust_name;
    public static final int adjustSeekBarLayout = R.id.adjust_seek_bar_layout;
    public static final int adjustThumb = R.id.adjust_thumb;
    public static final int adjustValue = R.id.adjust_value;
    public static final int albumCount = R.id.album_count;
    public static final int albumName = R.id.album_name;
    public static final int albumSelector = R.id.album_selector;
    public static final int albumThumb = R.id.album_thumb;
    public static final int alphaFrameLayout = R.id.alpha_frame_layout;
    public static final int back = R.id.back;
    public static final int barLayout = R.id.bar_layout;
    public static final int bgColorButton = R.id.bg_color_button;
    public static final int bgGroupFrame = R.id.bg_group_frame;
    public static final int bgGroupIcon = R.id.bg_group_icon;
    public static final int bgGroupName = R.id.bg_group_name;
    /**
     * bgRecycler and bgRecyclerView read different R.id fields (bg_recycler and bg_recycler_view).
     * They are not two spellings of one id.
     */
    public static final int bgRecycler = R.id.bg_recycler;
    public static final int bgRecyclerView = R.id.bg_recycler_view;
    public static final int bitmapPenFrame = R.id.bitmap_pen_frame;
    public static final int bitmapPenThumb = R.id.bitmap_pen_thumb;
    /**
     * blur_recycler and blur_seekbar have no camelCase twin here. blur_seekbar reads
     * R.id.blur_seekbar, while blurSeekBar reads R.id.blur_seek_bar. Despite the similar names
     * they are separate fields, so swapping one for the other may target a different view.
     */
    public static final int blur_recycler = R.id.blur_recycler;
    public static final int blur_seekbar = R.id.blur_seekbar;
    public static final int blurPictureList = R.id.blur_picture_list;
    public static final int blurSeekBar = R.id.blur_seek_bar;
    public static final int borderColorRecyclerView = R.id.border_color_recycler_view;
    public static final int borderSeekBar = R.id.border_seek_bar;
    public static final int borderWidthSeekBar = R.id.border_width_seek_bar;
    /**
     * btn_back, btn_close, btn_eraser, btn_redo, btn_save and btn_undo each equal the camelCase
     * field further down that reads the same R field: btnBack, btnClose, btnEraser, btnRedo,
     * btnSave and btnUndo. btn_crop, btn_cutout and btn_filter have no such twin here.
     */
    public static final int btn_back = R.id.btn_back;
    public static final int btn_close = R.id.btn_close;
    public static final int btn_crop = R.id.btn_crop;
    public static final int btn_cutout = R.id.btn_cutout;
    public static final int btn_eraser = R.id.btn_eraser;
    public static final int btn_filter = R.id.btn_filter;
    public static final int btn_redo = R.id.btn_redo;
    public static final int btn_save = R.id.btn_save;
    public static final int btn_undo = R.id.btn_undo;
    public static final int btnAdd = R.id.btn_add;
    public static final int btnAi = R.id.btn_ai;
    public static final int btnAlphaSwitch = R.id.btn_alpha_switch;
    public static final int btnBack = R.id.btn_back;
    public static final int btnCancel = R.id.btn_cancel;
    public static final int btnCategory = R.id.btn_category;
    public static final int btnClose = R.id.btn_close;
    public static final int btnConfirm = R.id.btn_confirm;
    public static final int btnEraser = R.id.btn_eraser;
    public static final int btnHome = R.id.btn_home;
    public static final int btnMenuClose = R.id.btn_menu_close;
    public static final int btnNoFilter = R.id.btn_no_filter;
    public static final int btnNone = R.id.btn_none;
    public static final int btnOk = R.id.btn_ok;
    public static final int btnOpacity = R.id.btn_opacity;
    public static final int btnPreviewBack = R.id.btn_preview_back;
    public static final int btnRedo = R.id.btn_redo;
    public static final int btnRepair = R.id.btn_repair;
    public static final int btnReshape = R.id.btn_reshape;
    public static final int btnSave = R.id.btn_save;
    /**
     * btnSavePath reads R.id.btn_save_path, a separate field from R.id.btn_save behind btnSave and
     * btn_save.
     */
    public static final int btnSavePath = R.id.btn_save_path;
    public static final int btnShop = R.id.btn_shop;
    public static final int btnSize = R.id.btn_size;
    public static final int btnUndo = R.id.btn_undo;
    public static final int bubbleImage = R.id.bubble_image;
    public static final int buttonProgress = R.id.button_progress;
    public static final int cancel = R.id.cancel;
    public static final int closeButton = R.id.close_button;
    /**
     * color_recycler here and colorRecycler further down both read R.id.color_recycler, so they
     * are equal. colorList, rvColor and rvPaletteColor each read their own field.
     */
    public static final int color_recycler = R.id.color_recycler;
    public static final int colorButton = R.id.color_button;
    public static final int colorList = R.id.color_list;
    public static final int colorNullButton = R.id.color_null_button;
    public static final int colorPickerButton = R.id.color_picker_button;
    public static final int colorRecycler = R.id.color_recycler;
    public static final int confirmButton = R.id.confirm_button;
    public static final int container = R.id.container;
    public static final int content_view = R.id.content_view;
    public static final int cropView = R.id.crop_view;
    public static final int cutoutShapeView = R.id.cutout_shape_view;
    public static final int cutoutView = R.id.cutout_view;
    public static final int defaultStickerRecyclerView = R.id.default_sticker_recycler_view;
    /**
     * download_progress and downloadProgress both read R.id.download_progress.
     * downloadProgressView reads R.id.download_progress_view, a different field.
     */
    public static final int download_progress = R.id.download_progress;
    public static final int downloadProgress = R.id.download_progress;
    public static final int downloadProgressView = R.id.download_progress_view;
    /**
     * draw_view and drawView both read R.id.draw_view and so hold one value.
     */
    public static final int draw_view = R.id.draw_view;
    public static final int drawView = R.id.draw_view;
    public static final int fastScrollView = R.id.fast_scroll_view;
    public static final int filterFrame = R.id.filter_frame;
    public static final int filterName = R.id.filter_name;
    public static final int filterRecyclerView = R.id.filter_recycler_view;
    public static final int filterSetRecyclerView = R.id.filter_set_recycler_view;
    public static final int filterThumb = R.id.filter_thumb;
    public static final int flipHorizontal = R.id.flip_horizontal;
    public static final int flipVertical = R.id.flip_vertical;
    public static final int fontGroupRecyclerView = R.id.font_group_recycler_view;
    public static final int fontIcon = R.id.font_icon;
    public static final int fontRecycler = R.id.font_recycler;
    public static final int fragmentContainer = R.id.fragment_container;
    public static final int frame = R.id.frame;
    public static final int frameThumb = R.id.frame_thumb;
    public static final int glitchName = R.id.glitch_name;
    public static final int glitchSeekBarLayout = R.id.glitch_seek_bar_layout;
    public static final int glitchThumb = R.id.glitch_thumb;
    public static final int gradient_recycler = R.id.gradient_recycler;
    public static final int gradientList = R.id.gradient_list;
    public static final int groupIcon = R.id.group_icon;
    public static final int groupImagePreview = R.id.group_image_preview;
    public static final int groupName = R.id.group_name;
    public static final int groupNumber = R.id.group_number;
    public static final int guideLineView = R.id.guide_line_view;
    public static final int historyEmpty = R.id.history_empty;
    public static final int historyRecycler = R.id.history_recycler;
    public static final int icon = R.id.icon;
    /**
     * image_icon and imageIcon both read R.id.image_icon. image_recycler has no camelCase twin,
     * and ivIcon and itemIcon read their own fields.
     */
    public static final int image_icon = R.id.image_icon;
    public static final int image_recycler = R.id.image_recycler;
    public static final int imageIcon = R.id.image_icon;
    public static final int imagePictureList = R.id.image_picture_list;
    public static final int indicatorView = R.id.indicator_view;
    public static final int itemIcon = R.id.item_icon;
    public static final int itemText = R.id.item_text;
    /**
     * iv_original equals ivOriginal and iv_preview equals ivPreview, each pair reading one R.id
     * field. previewImage and previewView are separate fields.
     */
    public static final int iv_original = R.id.iv_original;
    public static final int iv_preview = R.id.iv_preview;
    public static final int ivIcon = R.id.iv_icon;
    public static final int ivLayout = R.id.iv_layout;
    public static final int ivOriginal = R.id.iv_original;
    public static final int ivPreview = R.id.iv_preview;
    public static final int ivSavedIcon = R.id.iv_saved_icon;
    public static final int ivSelect = R.id.iv_select;
    public static final int ivShape = R.id.iv_shape;
    public static final int ivShareIcon = R.id.iv_share_icon;
    /**
     * layout_opacity and layoutOpacity both read R.id.layout_opacity. layout_title has no twin
     * here.
     */
    public static final int layout_opacity = R.id.layout_opacity;
    public static final int layout_title = R.id.layout_title;
    public static final int layoutColorNull = R.id.layout_color_null;
    public static final int layoutColorPicker = R.id.layout_color_picker;
    public static final int layoutCutout = R.id.layout_cutout;
    public static final int layoutEraser = R.id.layout_eraser;
    public static final int layoutEraserTitle = R.id.layout_eraser_title;
    public static final int layoutFrameFeature = R.id.layout_frame_feature;
    public static final int layoutOpacity = R.id.layout_opacity;
    public static final int layoutPreview = R.id.layout_preview;
    public static final int layoutProgress = R.id.layout_progress;
    public static final int layoutSeekBar = R.id.layout_seek_bar;
    public static final int layoutSize = R.id.layout_size;
    public static final int layoutZoom = R.id.layout_zoom;
    public static final int line = R.id.line;
    public static final int llBottomSheet = R.id.ll_bottom_sheet;
    /**
     * loading_view and loadingView both read R.id.loading_view.
     */
    public static final int loading_view = R.id.loading_view;
    public static final int loadingView = R.id.loading_view;
    public static final int lottieAnimationView = R.id.lottie_animation_view;
    /**
     * matteRecycler, matteRecyclerView and rvMatte read three different R.id fields, so they do
     * not stand for one another.
     */
    public static final int matteRecycler = R.id.matte_recycler;
    public static final int matteRecyclerView = R.id.matte_recycler_view;
    public static final int menuContainer = R.id.menu_container;
    public static final int mirrorFrame = R.id.mirror_frame;
    public static final int mirrorName = R.id.mirror_name;
    public static final int mirrorThumb = R.id.mirror_thumb;
    public static final int mirrorView = R.id.mirror_view;
    public static final int mosaicThumb = R.id.mosaic_thumb;
    public static final int multi_fit_view = R.id.multi_fit_view;
    public static final int navigationLayout = R.id.navigation_layout;
    public static final int ok = R.id.ok;
    public static final int originView = R.id.origin_view;
    public static final int overlayMenuContainer = R.id.overlay_menu_container;
    /**
     * pen_preview_view and penPreviewView both read R.id.pen_preview_view.
     */
    public static final int pen_preview_view = R.id.pen_preview_view;
    public static final int penName = R.id.pen_name;
    public static final int penPreviewView = R.id.pen_preview_view;
    public static final int photo = R.id.photo;
    public static final int photoPreview = R.id.photo_preview;
    public static final int poster_view = R.id.poster_view;
    public static final int previewImage = R.id.preview_image;
    public static final int previewView = R.id.preview_view;
    public static final int previewViewPager = R.id.preview_view_pager;
    /**
     * progress_icon and progressIcon both read R.id.progress_icon. progressBar and layoutProgress
     * read other fields.
     */
    public static final int progress_icon = R.id.progress_icon;
    public static final int progressBar = R.id.progress_bar;
    public static final int progressIcon = R.id.progress_icon;
    public static final int ratioIcon = R.id.ratio_icon;
    public static final int ratioList = R.id.ratio_list;
    public static final int ratioName = R.id.ratio_name;
    public static final int ratioRecyclerView = R.id.ratio_recycler_view;
    /**
     * recycler_view and recyclerView both read R.id.recycler_view.
     */
    public static final int recycler_view = R.id.recycler_view;
    public static final int recyclerView = R.id.recycler_view;
    public static final int removeButton = R.id.remove_button;
    public static final int rotate = R.id.rotate;
    public static final int rv_type = R.id.rv_type;
    public static final int rvAdjust = R.id.rv_adjust;
    public static final int rvAlbum = R.id.rv_album;
    public static final int rvBorderStyle = R.id.rv_border_style;
    public static final int rvColor = R.id.rv_color;
    public static final int rvFrame = R.id.rv_frame;
    public static final int rvGlitch = R.id.rv_glitch;
    public static final int rvMatte = R.id.rv_matte;
    public static final int rvPaletteColor = R.id.rv_palette_color;
    public static final int rvPhoto = R.id.rv_photo;
    public static final int rvShape = R.id.rv_shape;
    public static final int rvShare = R.id.rv_share;
    public static final int save = R.id.save;
    /**
     * seek_bar and seekBar both read R.id.seek_bar. The other seek bar names below each read their
     * own field.
     */
    public static final int seek_bar = R.id.seek_bar;
    public static final int seekBar = R.id.seek_bar;
    /**
     * seekbar_opacity reads R.id.seekbar_opacity, while seekBarOpacity reads
     * R.id.seek_bar_opacity. Despite the similar names they are separate fields, not aliases.
     */
    public static final int seekbar_opacity = R.id.seekbar_opacity;
    public static final int seekBarBorder = R.id.seek_bar_border;
    public static final int seekBarEraser = R.id.seek_bar_eraser;
    public static final int seekBarOffset = R.id.seek_bar_offset;
    public static final int seekBarOpacity = R.id.seek_bar_opacity;
    public static final int seekBarRotate = R.id.seek_bar_rotate;
    public static final int seekBarSize = R.id.seek_bar_size;
    public static final int selectFrame = R.id.select_frame;
    public static final int shapeView = R.id.shape_view;
    public static final int shopButton = R.id.shop_button;
    public static final int shopViewPager = R.id.shop_view_pager;
    public static final int singleScrollView = R.id.single_scroll_view;
    public static final int statusBarView = R.id.status_bar_view;
    /**
     * sticker_view and stickerView both read R.id.sticker_view.
     */
    public static final int sticker_view = R.id.sticker_view;
    public static final int stickerDelete = R.id.sticker_delete;
    /**
     * stickerRecycler, stickerRecyclerView and defaultStickerRecyclerView read three separate R.id
     * fields.
     */
    public static final int stickerRecycler = R.id.sticker_recycler;
    public static final int stickerRecyclerView = R.id.sticker_recycler_view;
    public static final int stickerThumb = R.id.sticker_thumb;
    public static final int stickerView = R.id.sticker_view;
    public static final int subMenuContainer = R.id.sub_menu_container;
    /**
     * tab_layout and tabLayout both read R.id.tab_layout. tab_text, tabTitle and tvTabTitle each
     * read their own field.
     */
    public static final int tab_layout = R.id.tab_layout;
    public static final int tab_text = R.id.tab_text;
    public static final int tabLayout = R.id.tab_layout;
    public static final int tabTitle = R.id.tab_title;
    public static final int templateRecyclerView = R.id.template_recycler_view;
    public static final int thumb = R.id.thumb;
    public static final int title = R.id.title;
    public static final int titleText = R.id.title_text;
    public static final int toolbar = R.id.toolbar;
    public static final int transform = R.id.transform;
    /**
     * tv_opacity_size equals tvOpacitySize, and tv_progress_size equals tvProgressSize. tv_type
     * has no twin here.
     */
    public static final int tv_opacity_size = R.id.tv_opacity_size;
    public static final int tv_progress_size = R.id.tv_progress_size;
    public static final int tv_type = R.id.tv_type;
    public static final int tvAlbumName = R.id.tv_album_name;
    public static final int tvEraserSize = R.id.tv_eraser_size;
    public static final int tvLongPressTip = R.id.tv_long_press_tip;
    public static final int tvOffsetProgress = R.id.tv_offset_progress;
    public static final int tvOpacitySize = R.id.tv_opacity_size;
    public static final int tvPreviewTitle = R.id.tv_preview_title;
    public static final int tvProgress = R.id.tv_progress;
    public static final int tvProgressSize = R.id.tv_progress_size;
    public static final int tvRotateSize = R.id.tv_rotate_size;
    public static final int tvShare = R.id.tv_share;
    public static final int tvShareName = R.id.tv_share_name;
    public static final int tvSize = R.id.tv_size;
    public static final int tvSizeProgress = R.id.tv_size_progress;
    public static final int tvTabTitle = R.id.tv_tab_title;
    public static final int tvTitle = R.id.tv_title;
    public static final int typeText = R.id.type_text;
    public static final int vertical_drawer_layout = R.id.vertical_drawer_layout;
    /**
     * view_pager and viewPager both read R.id.view_pager. previewViewPager and shopViewPager are
     * separate fields.
     */
    public static final int view_pager = R.id.view_pager;
    public static final int viewPager = R.id.view_pager;
    /**
     * Every name in this block must exist in R.id, or the class fails to compile. Removing or
     * renaming a constant breaks each class that reads it, even when a twin with the same value
     * remains.
     */
    public static final int viewSelect = R.id.view_select;
}
