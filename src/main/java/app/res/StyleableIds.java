/*
 * Holds fixed tables of attribute ids as public static int arrays, plus a few fields that reuse
 * arrays and positions generated in R.styleable. No logic runs here: the abstract class has only
 * static fields, filled once when the class is first initialized. Each array is handed whole to
 * Android's styled-attribute lookup. There, an id's position in the array becomes the index used
 * to read its value back, so the order of entries is part of the contract. Several arrays repeat
 * the same contents, five are empty, and each initializer builds its own array object.
 */
package app.res;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Attribute id arrays of the styleable resources.
 */
public abstract class StyleableIds {
    /**
     * Twenty-nine ids in ascending order, which is the order obtainStyledAttributes expects.
     * Position is the read-back index, so index 0 is 2130968663 and index 28 is 2130969971.
     * Inserting an id shifts every later index by one, so code that reads this array by fixed
     * positions must move with it.
     */
    public static final int[] styleableIds1 = {
            2130968663,
            2130968670,
            2130968671,
            2130968894,
            2130968895,
            2130968896,
            2130968897,
            2130968898,
            2130968899,
            2130968978,
            2130969003,
            2130969004,
            2130969047,
            2130969177,
            2130969184,
            2130969190,
            2130969191,
            2130969195,
            2130969215,
            2130969244,
            2130969406,
            2130969535,
            2130969597,
            2130969618,
            2130969619,
            2130969801,
            2130969805,
            2130969958,
            2130969971
    };

    /**
     * A single id, so index 0 is the only valid position. 16842931 also opens styleableIds60,
     * styleableIds104 and styleableIds143. Those are separate array objects, so writing into one
     * leaves the others unchanged.
     */
    public static final int[] styleableIds2 = {
            16842931
    };

    /**
     * Holds only 16843071, read at index 0. The same value sits at index 0 of styleableIds34 and
     * styleableIds171, index 3 of styleableIds199, index 4 of styleableIds202, index 11 of
     * styleableIds53 and index 16 of styleableIds54. A position taken from one array is therefore
     * meaningless for another.
     */
    public static final int[] styleableIds3 = {
            16843071
    };

    /**
     * Empty: length is 0, so no index is valid and any indexed read throws
     * ArrayIndexOutOfBoundsException. It is still a non-null array, so a length check or a loop
     * over it simply does nothing.
     */
    public static final int[] styleableIds4 = {
    };

    /**
     * Six ascending ids. 2130968663 and 2130968670 sit at indices 0 and 1 here and also in
     * styleableIds1. After that the two diverge: index 2 is 2130968830 here but 2130968671 there.
     */
    public static final int[] styleableIds5 = {
            2130968663,
            2130968670,
            2130968830,
            2130969177,
            2130969805,
            2130969971
    };

    /**
     * Two ascending ids: 2130969074 at index 0 and 2130969222 at index 1. Reading index 2 throws.
     */
    public static final int[] styleableIds6 = {
            2130969074,
            2130969222
    };

    /**
     * Eight ascending ids. The one small value, 16842994, comes first because ascending order puts
     * every small id before every large one. A new small id would therefore go before 2130968738,
     * not at the end.
     */
    public static final int[] styleableIds7 = {
            16842994,
            2130968738,
            2130968739,
            2130969392,
            2130969393,
            2130969530,
            2130969748,
            2130969755
    };

    /**
     * Same six ids in the same order as styleableIds186, but each initializer builds its own
     * array. Keeping them in step means editing both fields.
     */
    public static final int[] styleableIds8 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * Holds 16842960 then 16843161. The second value is the sole entry of styleableIds187 and
     * index 0 of styleableIds10, so it is read at index 1 here but at index 0 in those two.
     */
    public static final int[] styleableIds9 = {
            16842960,
            16843161
    };

    /**
     * Four ascending ids: 16843161 at index 0, then the consecutive run 16843849 to 16843851 at
     * indices 1 to 3.
     */
    public static final int[] styleableIds10 = {
            16843161,
            16843849,
            16843850,
            16843851
    };

    /**
     * Eight ascending ids: three small values at indices 0 to 2, then five large ones at 3 to 7.
     * 2130969047 at index 3 is the same value that stands alone in styleableIds70.
     */
    public static final int[] styleableIds11 = {
            16842964,
            16843919,
            16844096,
            2130969047,
            2130969075,
            2130969381,
            2130969382,
            2130969791
    };

    /**
     * Four ids with a gap: 2130969785, 2130969786, 2130969788 and 2130969789. 2130969787 is absent
     * here but appears in styleableIds116, so this list is not a plain range and index i is not
     * the start plus i past index 1.
     */
    public static final int[] styleableIds12 = {
            2130969785,
            2130969786,
            2130969788,
            2130969789
    };

    /**
     * Three consecutive ids, so index i holds 2130969373 + i; index 2 is 2130969375.
     */
    public static final int[] styleableIds13 = {
            2130969373,
            2130969374,
            2130969375
    };

    /**
     * Empty like styleableIds4 but a distinct array object. An indexed read throws, while a length
     * check or loop does nothing.
     */
    public static final int[] styleableIds14 = {
    };

    /**
     * Four ascending ids: the small value 16843033 at index 0, then 2130969776, 2130969956 and
     * 2130969957 at indices 1 to 3.
     */
    public static final int[] styleableIds15 = {
            16843033,
            2130969776,
            2130969956,
            2130969957
    };

    /**
     * One small id at index 0, then the consecutive run 2130969951 to 2130969953 at indices 1 to
     * 3.
     */
    public static final int[] styleableIds16 = {
            16843074,
            2130969951,
            2130969952,
            2130969953
    };

    /**
     * Seven ascending ids starting with 16842804. Indices 1 to 4 are the consecutive run 16843117
     * to 16843120, followed by a jump to 16843666 and 16843667 at indices 5 and 6.
     */
    public static final int[] styleableIds17 = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };

    /**
     * Twenty-two ascending ids, opening with 16842804 as styleableIds17 does. Indices 1 to 5 are
     * the run 2130968657 to 2130968661. 2130969150, 2130969159, 2130969866 and 2130969923 among
     * its later entries also close styleableIds196.
     */
    public static final int[] styleableIds18 = {
            16842804,
            2130968657,
            2130968658,
            2130968659,
            2130968660,
            2130968661,
            2130969022,
            2130969023,
            2130969024,
            2130969025,
            2130969027,
            2130969028,
            2130969029,
            2130969030,
            2130969051,
            2130969112,
            2130969150,
            2130969159,
            2130969292,
            2130969385,
            2130969866,
            2130969923
    };

    /**
     * The widest of the short-range tables: 127 ascending ids, with two small ones at indices 0
     * and 1 and 125 large ones after them. Counting gives positions such as 2130968578 at index 2
     * and 2130970041 at index 126, the last valid index.
     */
    public static final int[] styleableIds19 = {
            16842839,
            16842926,
            2130968578,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968589,
            2130968590,
            2130968592,
            2130968593,
            2130968594,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968609,
            2130968610,
            2130968614,
            2130968627,
            2130968628,
            2130968629,
            2130968630,
            2130968656,
            2130968701,
            2130968731,
            2130968732,
            2130968733,
            2130968734,
            2130968735,
            2130968740,
            2130968741,
            2130968767,
            2130968778,
            2130968843,
            2130968844,
            2130968845,
            2130968847,
            2130968848,
            2130968849,
            2130968850,
            2130968867,
            2130968869,
            2130968879,
            2130968909,
            2130969000,
            2130969001,
            2130969002,
            2130969009,
            2130969015,
            2130969034,
            2130969035,
            2130969040,
            2130969041,
            2130969042,
            2130969190,
            2130969206,
            2130969388,
            2130969389,
            2130969390,
            2130969391,
            2130969394,
            2130969395,
            2130969396,
            2130969397,
            2130969398,
            2130969399,
            2130969400,
            2130969401,
            2130969402,
            2130969574,
            2130969575,
            2130969576,
            2130969596,
            2130969598,
            2130969631,
            2130969644,
            2130969645,
            2130969646,
            2130969689,
            2130969690,
            2130969709,
            2130969710,
            2130969765,
            2130969766,
            2130969816,
            2130969889,
            2130969891,
            2130969892,
            2130969893,
            2130969895,
            2130969896,
            2130969897,
            2130969898,
            2130969910,
            2130969911,
            2130969976,
            2130969977,
            2130969979,
            2130969980,
            2130970018,
            2130970032,
            2130970033,
            2130970034,
            2130970035,
            2130970036,
            2130970037,
            2130970038,
            2130970039,
            2130970040,
            2130970041
    };

    /**
     * Seven ascending ids. The last two, 2130969927 and 2130969930 at indices 5 and 6, form the
     * whole of styleableIds22, where they sit at indices 0 and 1 instead.
     */
    public static final int[] styleableIds20 = {
            2130969208,
            2130969209,
            2130969865,
            2130969904,
            2130969924,
            2130969927,
            2130969930
    };

    /**
     * Ten ascending ids. Indices 5 to 7 hold the consecutive run 2130969167 to 2130969169; the
     * rest are scattered values.
     */
    public static final int[] styleableIds21 = {
            2130968643,
            2130968891,
            2130968987,
            2130968989,
            2130968992,
            2130969167,
            2130969168,
            2130969169,
            2130969241,
            2130969812
    };

    /**
     * Two ids, so only indices 0 and 1 are valid. A position copied from styleableIds20, where
     * these values are at 5 and 6, would throw here.
     */
    public static final int[] styleableIds22 = {
            2130969927,
            2130969930
    };

    /**
     * Twelve ascending ids. 2130968664 at index 0 is also the first entry of styleableIds67 and
     * styleableIds75, and the last two, 2130970016 and 2130970017, sit at indices 10 and 11.
     */
    public static final int[] styleableIds23 = {
            2130968664,
            2130968674,
            2130968675,
            2130968677,
            2130968678,
            2130968679,
            2130969192,
            2130969193,
            2130969473,
            2130969547,
            2130970016,
            2130970017
    };

    /**
     * Ten ids running from 2130968615 to 2130968625 with 2130968619 skipped. The first four match
     * styleableIds137 at indices 0 to 3, after which the two lists diverge.
     */
    public static final int[] styleableIds24 = {
            2130968615,
            2130968616,
            2130968617,
            2130968618,
            2130968620,
            2130968621,
            2130968622,
            2130968623,
            2130968624,
            2130968625
    };

    /**
     * Nine ascending ids with the small value 16843065 at index 0. Every large id therefore starts
     * at index 1, with 2130969182 first.
     */
    public static final int[] styleableIds25 = {
            16843065,
            2130969182,
            2130969216,
            2130969486,
            2130969736,
            2130969740,
            2130969988,
            2130969991,
            2130969993
    };

    /**
     * Twelve consecutive ids, so index i holds 2130968719 + i. For instance, index 11 is
     * 2130968730, and index 12 would throw.
     */
    public static final int[] styleableIds26 = {
            2130968719,
            2130968720,
            2130968721,
            2130968722,
            2130968723,
            2130968724,
            2130968725,
            2130968726,
            2130968727,
            2130968728,
            2130968729,
            2130968730
    };

    /**
     * Twelve ascending ids. 2130969566, 2130969568 and 2130969569 at indices 9 to 11 also appear
     * together in styleableIds30 and styleableIds92, at different positions.
     */
    public static final int[] styleableIds27 = {
            2130968672,
            2130969047,
            2130969092,
            2130969093,
            2130969094,
            2130969095,
            2130969096,
            2130969185,
            2130969534,
            2130969566,
            2130969568,
            2130969569
    };

    /**
     * Two ascending ids: 2130969195 at index 0 and 2130969531 at index 1.
     */
    public static final int[] styleableIds28 = {
            2130969195,
            2130969531
    };

    /**
     * A small id at index 0 and 2130969237 at index 1; ascending order keeps the small value
     * first.
     */
    public static final int[] styleableIds29 = {
            16843072,
            2130969237
    };

    /**
     * Twenty-two ascending ids: three small, then nineteen large. The seven values at indices 13
     * to 19 (2130969430 to 2130969432, 2130969566, 2130969568, 2130969569 and 2130969572) make up
     * all of styleableIds92 in the same order.
     */
    public static final int[] styleableIds30 = {
            16843039,
            16843040,
            16843840,
            2130968672,
            2130968686,
            2130968687,
            2130968688,
            2130968689,
            2130968690,
            2130968692,
            2130968693,
            2130968694,
            2130969166,
            2130969430,
            2130969431,
            2130969432,
            2130969566,
            2130969568,
            2130969569,
            2130969572,
            2130969717,
            2130969720
    };

    /**
     * A single id, 2130968637, readable only at index 0.
     */
    public static final int[] styleableIds31 = {
            2130968637
    };

    /**
     * Eight ascending ids. 2130969403 to 2130969405 form a consecutive run at indices 3 to 5.
     */
    public static final int[] styleableIds32 = {
            2130968993,
            2130968995,
            2130968996,
            2130969403,
            2130969404,
            2130969405,
            2130969632,
            2130969932
    };

    /**
     * Two ascending ids, 2130969629 and 2130969734.
     */
    public static final int[] styleableIds33 = {
            2130969629,
            2130969734
    };

    /**
     * Thirteen ascending ids. 16843071 at index 0 is styleableIds3's only value. 2130968900,
     * 2130968901, 2130968903, 2130968904 and 2130968906 at indices 8 to 12 all reappear within
     * styleableIds172.
     */
    public static final int[] styleableIds34 = {
            16843071,
            16843072,
            2130968744,
            2130968745,
            2130968746,
            2130968748,
            2130968749,
            2130968750,
            2130968900,
            2130968901,
            2130968903,
            2130968904,
            2130968906
    };

    /**
     * Ten consecutive ids, so index i holds 2130968752 + i; index 9 is 2130968761.
     */
    public static final int[] styleableIds35 = {
            2130968752,
            2130968753,
            2130968754,
            2130968755,
            2130968756,
            2130968757,
            2130968758,
            2130968759,
            2130968760,
            2130968761
    };

    /**
     * Four ascending ids: one small value at index 0, then the run 2130968764 to 2130968766 at
     * indices 1 to 3.
     */
    public static final int[] styleableIds36 = {
            16843016,
            2130968764,
            2130968765,
            2130968766
    };

    /**
     * Forty-two ascending ids. Seven small values fill indices 0 to 6, and the large ones start at
     * index 7 with 2130968771. The run 2130968823 to 2130968829 sits at indices 25 to 31, and the
     * last index, 41, is 2130969931.
     */
    public static final int[] styleableIds37 = {
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968771,
            2130968772,
            2130968776,
            2130968777,
            2130968782,
            2130968783,
            2130968784,
            2130968786,
            2130968787,
            2130968788,
            2130968789,
            2130968790,
            2130968791,
            2130968792,
            2130968797,
            2130968798,
            2130968799,
            2130968801,
            2130968823,
            2130968824,
            2130968825,
            2130968826,
            2130968827,
            2130968828,
            2130968829,
            2130969062,
            2130969183,
            2130969196,
            2130969200,
            2130969659,
            2130969717,
            2130969720,
            2130969745,
            2130969913,
            2130969931
    };

    /**
     * Seven ids, not in ascending order: 2130969714 at index 4 follows smaller values but precedes
     * 2130969756. Its first id, 2130968770, differs from styleableIds113's first, 2130968769,
     * while 2130969714 and 2130969757 appear in both.
     */
    public static final int[] styleableIds38 = {
            2130968770,
            2130968793,
            2130968794,
            2130968795,
            2130969714,
            2130969756,
            2130969757
    };

    /**
     * Seven consecutive ids, so index i holds 2130968802 + i; index 6 is 2130968808.
     */
    public static final int[] styleableIds39 = {
            2130968802,
            2130968803,
            2130968804,
            2130968805,
            2130968806,
            2130968807,
            2130968808
    };

    /**
     * Three ascending ids: 2130969217, then 2130969220 and 2130969221 at indices 1 and 2.
     */
    public static final int[] styleableIds40 = {
            2130969217,
            2130969220,
            2130969221
    };

    /**
     * Two ids, 2130968819 and 2130968822, at indices 0 and 1.
     */
    public static final int[] styleableIds41 = {
            2130968819,
            2130968822
    };

    /**
     * Three ascending ids. 2130969461 at index 1 is the sole entry of styleableIds154, where it is
     * read at index 0.
     */
    public static final int[] styleableIds42 = {
            2130968820,
            2130969461,
            2130969715
    };

    /**
     * Twenty-three ascending ids. Indices 4 to 11 are the run 2130969077 to 2130969084, and index
     * 22 is the last, 2130969975.
     */
    public static final int[] styleableIds43 = {
            2130968834,
            2130968835,
            2130968836,
            2130968907,
            2130969077,
            2130969078,
            2130969079,
            2130969080,
            2130969081,
            2130969082,
            2130969083,
            2130969084,
            2130969091,
            2130969161,
            2130969477,
            2130969679,
            2130969681,
            2130969792,
            2130969958,
            2130969960,
            2130969961,
            2130969968,
            2130969975
    };

    /**
     * Two consecutive ids, 2130969303 and 2130969304.
     */
    public static final int[] styleableIds44 = {
            2130969303,
            2130969304
    };

    /**
     * Two ids, 2130968768 at index 0 and 2130968882 at index 1.
     */
    public static final int[] styleableIds45 = {
            2130968768,
            2130968882
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds46 = {
            2130969207
    };

    /**
     * A single id at index 0, 2130969295.
     */
    public static final int[] styleableIds47 = {
            2130969295
    };

    /**
     * Five ascending ids. 16843173 at index 0 is also first in styleableIds90 and sits at index 2
     * of styleableIds138.
     */
    public static final int[] styleableIds48 = {
            16843173,
            16843551,
            16844359,
            2130968639,
            2130969288
    };

    /**
     * Four ascending ids. 2130969810, 2130969811 and 2130969813 are close but not consecutive, so
     * positions cannot be derived by subtraction.
     */
    public static final int[] styleableIds49 = {
            2130969810,
            2130969811,
            2130969813,
            2130969818
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds50 = {
            2130969912
    };

    /**
     * Five consecutive ids, so index i holds 2130969107 + i.
     */
    public static final int[] styleableIds51 = {
            2130969107,
            2130969108,
            2130969109,
            2130969110,
            2130969111
    };

    /**
     * Four ascending ids: one small value at index 0, then 2130968736, 2130968742 and 2130968743.
     */
    public static final int[] styleableIds52 = {
            16843015,
            2130968736,
            2130968742,
            2130968743
    };

    /**
     * 124 ascending ids. Twenty-seven small values fill indices 0 to 26, and the large ones start
     * at index 27 with 2130968644. The long run 2130969305 to 2130969350 skips 2130969351, which
     * appears in styleableIds60. The run then skips 2130969354 to 2130969356, which appear in
     * styleableIds77.
     */
    public static final int[] styleableIds53 = {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968644,
            2130968645,
            2130968681,
            2130968682,
            2130968683,
            2130968763,
            2130968888,
            2130968889,
            2130969021,
            2130969127,
            2130969128,
            2130969129,
            2130969130,
            2130969131,
            2130969132,
            2130969133,
            2130969134,
            2130969135,
            2130969136,
            2130969137,
            2130969138,
            2130969139,
            2130969141,
            2130969142,
            2130969143,
            2130969144,
            2130969145,
            2130969173,
            2130969305,
            2130969306,
            2130969307,
            2130969308,
            2130969309,
            2130969310,
            2130969311,
            2130969312,
            2130969313,
            2130969314,
            2130969315,
            2130969316,
            2130969317,
            2130969318,
            2130969319,
            2130969320,
            2130969321,
            2130969322,
            2130969323,
            2130969324,
            2130969325,
            2130969326,
            2130969327,
            2130969328,
            2130969329,
            2130969330,
            2130969331,
            2130969332,
            2130969333,
            2130969334,
            2130969335,
            2130969336,
            2130969337,
            2130969338,
            2130969339,
            2130969340,
            2130969341,
            2130969342,
            2130969343,
            2130969344,
            2130969345,
            2130969346,
            2130969347,
            2130969348,
            2130969349,
            2130969350,
            2130969352,
            2130969353,
            2130969357,
            2130969358,
            2130969359,
            2130969360,
            2130969361,
            2130969362,
            2130969363,
            2130969366,
            2130969377,
            2130969524,
            2130969525,
            2130969582,
            2130969589,
            2130969594,
            2130969624,
            2130969625,
            2130969626,
            2130969996,
            2130969998,
            2130970000,
            2130970023
    };

    /**
     * 115 ascending ids, close to styleableIds53 but not identical. It adds 16842965 to 16842969
     * and 16842998 near the front, so shared values move: 16843039 is index 9 in styleableIds53
     * but index 14 here. 2130968885 lands at index 34.
     */
    public static final int[] styleableIds54 = {
            16842948,
            16842965,
            16842966,
            16842967,
            16842968,
            16842969,
            16842972,
            16842996,
            16842997,
            16842998,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843699,
            16843700,
            16843701,
            16843702,
            16843840,
            16844091,
            16844092,
            2130968681,
            2130968682,
            2130968683,
            2130968763,
            2130968812,
            2130968813,
            2130968814,
            2130968815,
            2130968816,
            2130968885,
            2130968888,
            2130968889,
            2130969127,
            2130969128,
            2130969129,
            2130969130,
            2130969131,
            2130969132,
            2130969133,
            2130969134,
            2130969135,
            2130969136,
            2130969137,
            2130969138,
            2130969139,
            2130969141,
            2130969142,
            2130969143,
            2130969144,
            2130969145,
            2130969173,
            2130969296,
            2130969305,
            2130969306,
            2130969307,
            2130969308,
            2130969309,
            2130969310,
            2130969311,
            2130969312,
            2130969313,
            2130969314,
            2130969315,
            2130969316,
            2130969317,
            2130969318,
            2130969319,
            2130969320,
            2130969321,
            2130969322,
            2130969323,
            2130969324,
            2130969325,
            2130969326,
            2130969327,
            2130969328,
            2130969329,
            2130969330,
            2130969331,
            2130969332,
            2130969333,
            2130969334,
            2130969335,
            2130969336,
            2130969337,
            2130969338,
            2130969339,
            2130969340,
            2130969341,
            2130969342,
            2130969343,
            2130969344,
            2130969345,
            2130969346,
            2130969347,
            2130969348,
            2130969349,
            2130969350,
            2130969352,
            2130969353,
            2130969357,
            2130969358,
            2130969359,
            2130969360,
            2130969361,
            2130969362,
            2130969363,
            2130969366,
            2130969371,
            2130969377
    };

    /**
     * Four consecutive ids, so index i holds 2130969647 + i.
     */
    public static final int[] styleableIds55 = {
            2130969647,
            2130969648,
            2130969649,
            2130969650
    };

    /**
     * Two ascending ids, 2130968892 and 2130969593.
     */
    public static final int[] styleableIds56 = {
            2130968892,
            2130969593
    };

    /**
     * 108 ascending ids. Indices 0 to 33 hold the same values as styleableIds53. That array's next
     * id, 2130968889, is absent here, so 2130969021 is index 34 here but 35 there, and positions
     * no longer line up from that point on.
     */
    public static final int[] styleableIds57 = {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968644,
            2130968645,
            2130968681,
            2130968682,
            2130968683,
            2130968763,
            2130968888,
            2130969021,
            2130969127,
            2130969128,
            2130969129,
            2130969130,
            2130969131,
            2130969132,
            2130969133,
            2130969134,
            2130969135,
            2130969136,
            2130969137,
            2130969138,
            2130969139,
            2130969141,
            2130969142,
            2130969143,
            2130969144,
            2130969145,
            2130969173,
            2130969305,
            2130969306,
            2130969307,
            2130969311,
            2130969315,
            2130969316,
            2130969317,
            2130969320,
            2130969321,
            2130969322,
            2130969323,
            2130969324,
            2130969325,
            2130969326,
            2130969327,
            2130969328,
            2130969329,
            2130969330,
            2130969331,
            2130969334,
            2130969339,
            2130969340,
            2130969343,
            2130969344,
            2130969345,
            2130969346,
            2130969347,
            2130969348,
            2130969349,
            2130969350,
            2130969352,
            2130969353,
            2130969357,
            2130969358,
            2130969359,
            2130969360,
            2130969361,
            2130969362,
            2130969363,
            2130969366,
            2130969377,
            2130969524,
            2130969525,
            2130969526,
            2130969582,
            2130969589,
            2130969594,
            2130969624,
            2130969625,
            2130969626,
            2130969996,
            2130969998,
            2130970000,
            2130970023
    };

    /**
     * 122 ascending ids. Indices 0 to 12 match styleableIds53. 16843189 and 16843190 then take
     * indices 13 and 14, which pushes every later shared value two or more places further than in
     * that array.
     */
    public static final int[] styleableIds58 = {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843189,
            16843190,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968644,
            2130968645,
            2130968681,
            2130968682,
            2130968683,
            2130968763,
            2130968884,
            2130968888,
            2130968889,
            2130968999,
            2130969021,
            2130969127,
            2130969128,
            2130969129,
            2130969130,
            2130969131,
            2130969132,
            2130969133,
            2130969134,
            2130969135,
            2130969136,
            2130969137,
            2130969138,
            2130969139,
            2130969141,
            2130969142,
            2130969143,
            2130969144,
            2130969145,
            2130969173,
            2130969305,
            2130969306,
            2130969307,
            2130969308,
            2130969309,
            2130969310,
            2130969311,
            2130969312,
            2130969313,
            2130969314,
            2130969315,
            2130969316,
            2130969317,
            2130969318,
            2130969319,
            2130969320,
            2130969321,
            2130969322,
            2130969324,
            2130969325,
            2130969326,
            2130969327,
            2130969328,
            2130969329,
            2130969330,
            2130969331,
            2130969332,
            2130969333,
            2130969334,
            2130969335,
            2130969336,
            2130969337,
            2130969338,
            2130969339,
            2130969340,
            2130969341,
            2130969342,
            2130969343,
            2130969344,
            2130969345,
            2130969347,
            2130969348,
            2130969349,
            2130969350,
            2130969352,
            2130969353,
            2130969357,
            2130969358,
            2130969359,
            2130969360,
            2130969361,
            2130969362,
            2130969363,
            2130969366,
            2130969377,
            2130969524,
            2130969525,
            2130969582,
            2130969589,
            2130969594,
            2130969626,
            2130969998,
            2130970000
    };

    /**
     * Two ascending ids, 2130969266 and 2130969790.
     */
    public static final int[] styleableIds59 = {
            2130969266,
            2130969790
    };

    /**
     * Seven ascending ids. 16842931 at index 0 is styleableIds2's only value, and 2130969300 to
     * 2130969302 form a run at indices 1 to 3.
     */
    public static final int[] styleableIds60 = {
            16842931,
            2130969300,
            2130969301,
            2130969302,
            2130969351,
            2130969364,
            2130969365
    };

    /**
     * Six consecutive ids, so index i holds 2130968922 + i. 2130968923 at index 1 also appears at
     * index 2 of styleableIds162.
     */
    public static final int[] styleableIds61 = {
            2130968922,
            2130968923,
            2130968924,
            2130968925,
            2130968926,
            2130968927
    };

    /**
     * Thirty-two ids: the consecutive run 2130968934 to 2130968964 fills indices 0 to 30, then
     * 2130968966 sits at index 31. 2130968965 is skipped here and is index 0 of styleableIds63.
     */
    public static final int[] styleableIds62 = {
            2130968934,
            2130968935,
            2130968936,
            2130968937,
            2130968938,
            2130968939,
            2130968940,
            2130968941,
            2130968942,
            2130968943,
            2130968944,
            2130968945,
            2130968946,
            2130968947,
            2130968948,
            2130968949,
            2130968950,
            2130968951,
            2130968952,
            2130968953,
            2130968954,
            2130968955,
            2130968956,
            2130968957,
            2130968958,
            2130968959,
            2130968960,
            2130968961,
            2130968962,
            2130968963,
            2130968964,
            2130968966
    };

    /**
     * Three ascending ids: 2130968965, then the pair 2130969738 and 2130969739.
     */
    public static final int[] styleableIds63 = {
            2130968965,
            2130969738,
            2130969739
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds64 = {
            2130969225
    };

    /**
     * Eleven ascending ids. The run 2130968972 to 2130968977 sits at indices 1 to 6, and
     * 2130968979 to 2130968981 at 7 to 9. 2130968978 is skipped here but appears in styleableIds1.
     */
    public static final int[] styleableIds65 = {
            2130968654,
            2130968972,
            2130968973,
            2130968974,
            2130968975,
            2130968976,
            2130968977,
            2130968979,
            2130968980,
            2130968981,
            2130969484
    };

    /**
     * Four consecutive ids, so index i holds 2130969043 + i.
     */
    public static final int[] styleableIds66 = {
            2130969043,
            2130969044,
            2130969045,
            2130969046
    };

    /**
     * Thirteen ascending ids. styleableIds75 is this list without 2130968969, 2130968970,
     * 2130969231 and 2130969232. Shared ids therefore sit lower there: 2130969226 is index 3 here
     * and index 1 there.
     */
    public static final int[] styleableIds67 = {
            2130968664,
            2130968969,
            2130968970,
            2130969226,
            2130969231,
            2130969232,
            2130969478,
            2130969617,
            2130969620,
            2130969621,
            2130969622,
            2130969940,
            2130969942
    };

    /**
     * Two consecutive ids, 2130969016 and 2130969017.
     */
    public static final int[] styleableIds68 = {
            2130969016,
            2130969017
    };

    /**
     * Eight ascending ids, from 2130968651 at index 0 to 2130969939 at index 7.
     */
    public static final int[] styleableIds69 = {
            2130968651,
            2130968652,
            2130968680,
            2130968842,
            2130969026,
            2130969164,
            2130969764,
            2130969939
    };

    /**
     * The single id 2130969047, read at index 0. The value also sits inside styleableIds1, 11, 27,
     * 72, 78, 112, 139, 143 and 175, each time at a different position.
     */
    public static final int[] styleableIds70 = {
            2130969047
    };

    /**
     * Two consecutive ids, 2130969038 and 2130969039.
     */
    public static final int[] styleableIds71 = {
            2130969038,
            2130969039
    };

    /**
     * Six ascending ids. 2130969047 is at index 1 here.
     */
    public static final int[] styleableIds72 = {
            2130968833,
            2130969047,
            2130969085,
            2130969183,
            2130969745,
            2130969749
    };

    /**
     * Two consecutive ids. 2130968684 at index 0 is also the only entry of styleableIds79.
     */
    public static final int[] styleableIds73 = {
            2130968684,
            2130968685
    };

    /**
     * Eleven ascending ids. The run 2130969682 to 2130969685 sits at indices 4 to 7, and
     * 2130969972 to 2130969974 at 8 to 10.
     */
    public static final int[] styleableIds74 = {
            2130968642,
            2130969099,
            2130969103,
            2130969104,
            2130969682,
            2130969683,
            2130969684,
            2130969685,
            2130969972,
            2130969973,
            2130969974
    };

    /**
     * Nine ascending ids, each also present in styleableIds67. Fewer entries come before them
     * here, so their indices are smaller.
     */
    public static final int[] styleableIds75 = {
            2130968664,
            2130969226,
            2130969478,
            2130969617,
            2130969620,
            2130969621,
            2130969622,
            2130969940,
            2130969942
    };

    /**
     * Twelve ascending ids. 2130969006 to 2130969008 sit at indices 2 to 4, and 2130969741 to
     * 2130969743 close the list at 9 to 11.
     */
    public static final int[] styleableIds76 = {
            2130968631,
            2130968632,
            2130969006,
            2130969007,
            2130969008,
            2130969113,
            2130969114,
            2130969263,
            2130969476,
            2130969741,
            2130969742,
            2130969743
    };

    /**
     * Ten ascending ids. 2130969354 to 2130969356 at indices 1 to 3 and 2130969367 to 2130969370
     * at 5 to 8 are the values skipped by the long run in styleableIds53.
     */
    public static final int[] styleableIds77 = {
            2130969299,
            2130969354,
            2130969355,
            2130969356,
            2130969367,
            2130969368,
            2130969369,
            2130969370,
            2130969372,
            2130969376
    };

    /**
     * Seventeen ascending ids with the small value 16842766 at index 0. The last index, 16, holds
     * 2130970013.
     */
    public static final int[] styleableIds78 = {
            16842766,
            2130968672,
            2130968673,
            2130968698,
            2130969047,
            2130969062,
            2130969097,
            2130969098,
            2130969183,
            2130969194,
            2130969475,
            2130969616,
            2130969659,
            2130969717,
            2130969720,
            2130969745,
            2130970013
    };

    /**
     * A single id, 2130968684, read at index 0, the same position it has in styleableIds73.
     */
    public static final int[] styleableIds79 = {
            2130968684
    };

    /**
     * Two consecutive ids, 2130969125 and 2130969126.
     */
    public static final int[] styleableIds80 = {
            2130969125,
            2130969126
    };

    /**
     * Two ascending ids, 2130969255 and 2130969386.
     */
    public static final int[] styleableIds81 = {
            2130969255,
            2130969386
    };

    /**
     * Seven consecutive ids, so index i holds 2130969151 + i; index 6 is 2130969157.
     */
    public static final int[] styleableIds82 = {
            2130969151,
            2130969152,
            2130969153,
            2130969154,
            2130969155,
            2130969156,
            2130969157
    };

    /**
     * Ten ascending ids. Five small values fill indices 0 to 4, then 2130969149, 2130969158 to
     * 2130969160 and 2130970005 follow.
     */
    public static final int[] styleableIds83 = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969149,
            2130969158,
            2130969159,
            2130969160,
            2130970005
    };

    /**
     * Three ascending ids: two small values, then 2130969162 at index 2.
     */
    public static final int[] styleableIds84 = {
            16843017,
            16843264,
            2130969162
    };

    /**
     * Three ascending ids. styleableIds86 is this list without the middle value 16842960, so
     * 16842961 is index 2 here but index 1 there.
     */
    public static final int[] styleableIds85 = {
            16842755,
            16842960,
            16842961
    };

    /**
     * Two ascending ids. Reading index 2, valid in styleableIds85, would throw here.
     */
    public static final int[] styleableIds86 = {
            16842755,
            16842961
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds87 = {
            2130969165
    };

    /**
     * Two consecutive ids, 2130969170 and 2130969171.
     */
    public static final int[] styleableIds88 = {
            2130969170,
            2130969171
    };

    /**
     * Twelve ascending ids, all of the small kind. 16844048 to 16844051 form a run at indices 8 to
     * 11.
     */
    public static final int[] styleableIds89 = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };

    /**
     * Two ascending ids, 16843173 and 16844052.
     */
    public static final int[] styleableIds90 = {
            16843173,
            16844052
    };

    /**
     * Fourteen ascending ids. 2130969210 to 2130969213 form a run at indices 5 to 8.
     */
    public static final int[] styleableIds91 = {
            2130968641,
            2130968695,
            2130968718,
            2130968908,
            2130968967,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969564,
            2130969674,
            2130969675,
            2130969677,
            2130970025
    };

    /**
     * All seven ids also appear, in this same order, inside styleableIds30. There they occupy
     * indices 13 to 19 rather than 0 to 6.
     */
    public static final int[] styleableIds92 = {
            2130969430,
            2130969431,
            2130969432,
            2130969566,
            2130969568,
            2130969569,
            2130969572
    };

    /**
     * Nineteen ascending ids. 16843551 to 16843560 form a run at indices 0 to 9, followed by two
     * more small values and seven large ones.
     */
    public static final int[] styleableIds93 = {
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968971,
            2130969163,
            2130969524,
            2130969526,
            2130969996,
            2130969998,
            2130970000
    };

    /**
     * Twenty-one ascending ids that match styleableIds99 at indices 0 to 15. The tails differ by
     * one step: index 16 is 2130970027 here but 2130970026 there, and 2130970031 at index 20
     * appears only in this one of the two.
     */
    public static final int[] styleableIds94 = {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968971,
            2130969163,
            2130969524,
            2130969526,
            2130969998,
            2130970000,
            2130970027,
            2130970028,
            2130970029,
            2130970030,
            2130970031
    };

    /**
     * One of three empty arrays in a row. Each initializer makes a distinct object, so == between
     * them is false while Arrays.equals is true.
     */
    public static final int[] styleableIds95 = {
    };

    /**
     * Empty; any indexed read throws ArrayIndexOutOfBoundsException, while length is 0.
     */
    public static final int[] styleableIds96 = {
    };

    /**
     * Empty; a loop over it runs zero times.
     */
    public static final int[] styleableIds97 = {
    };

    /**
     * Twelve ascending ids. 2130969584 to 2130969587 form a run at indices 6 to 9, and the last,
     * 2130969998, is at index 11.
     */
    public static final int[] styleableIds98 = {
            2130968971,
            2130969021,
            2130969163,
            2130969264,
            2130969526,
            2130969582,
            2130969584,
            2130969585,
            2130969586,
            2130969587,
            2130969758,
            2130969998
    };

    /**
     * Twenty-one ascending ids. 2130970026 at index 16 is the one value this list has that
     * styleableIds94 lacks.
     */
    public static final int[] styleableIds99 = {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968971,
            2130969163,
            2130969524,
            2130969526,
            2130969998,
            2130970000,
            2130970026,
            2130970027,
            2130970028,
            2130970029,
            2130970030
    };

    /**
     * Thirteen ascending ids. 2130970002 to 2130970004 sit at indices 7 to 9, and 2130970020 to
     * 2130970022 at 10 to 12.
     */
    public static final int[] styleableIds100 = {
            2130969163,
            2130969526,
            2130969527,
            2130969528,
            2130969556,
            2130969558,
            2130969559,
            2130970002,
            2130970003,
            2130970004,
            2130970020,
            2130970021,
            2130970022
    };

    /**
     * Seventy-six ascending ids. Nine small values fill indices 0 to 8, and large ones start at
     * index 9 with 2130968681. The middle run skips 2130969339, which styleableIds53 and
     * styleableIds153 do contain.
     */
    public static final int[] styleableIds101 = {
            16842948,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843701,
            16843702,
            2130968681,
            2130968682,
            2130968683,
            2130968763,
            2130968888,
            2130968889,
            2130969173,
            2130969305,
            2130969306,
            2130969307,
            2130969308,
            2130969309,
            2130969310,
            2130969311,
            2130969312,
            2130969313,
            2130969314,
            2130969315,
            2130969316,
            2130969317,
            2130969318,
            2130969319,
            2130969320,
            2130969321,
            2130969322,
            2130969323,
            2130969324,
            2130969325,
            2130969326,
            2130969327,
            2130969328,
            2130969329,
            2130969330,
            2130969331,
            2130969332,
            2130969333,
            2130969334,
            2130969335,
            2130969336,
            2130969337,
            2130969338,
            2130969340,
            2130969341,
            2130969342,
            2130969343,
            2130969344,
            2130969345,
            2130969346,
            2130969347,
            2130969348,
            2130969349,
            2130969350,
            2130969352,
            2130969353,
            2130969357,
            2130969358,
            2130969359,
            2130969360,
            2130969361,
            2130969362,
            2130969363,
            2130969366,
            2130969377,
            2130969474,
            2130969480,
            2130969485,
            2130969489
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds102 = {
            2130969378
    };

    /**
     * Nine ascending ids. Five small values, including the run 16843046 to 16843048, fill indices
     * 0 to 4.
     */
    public static final int[] styleableIds103 = {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130969004,
            2130969012,
            2130969481,
            2130969744
    };

    /**
     * Four ascending ids, all small. 16842931 at index 0 is styleableIds2's only value.
     */
    public static final int[] styleableIds104 = {
            16842931,
            16842996,
            16842997,
            16843137
    };

    /**
     * Two ascending ids, 2130969214 and 2130969218.
     */
    public static final int[] styleableIds105 = {
            2130969214,
            2130969218
    };

    /**
     * Two consecutive small ids, 16843436 and 16843437.
     */
    public static final int[] styleableIds106 = {
            16843436,
            16843437
    };

    /**
     * Seventeen consecutive ids, so index i holds 2130969411 + i; index 16 is the last,
     * 2130969427.
     */
    public static final int[] styleableIds107 = {
            2130969411,
            2130969412,
            2130969413,
            2130969414,
            2130969415,
            2130969416,
            2130969417,
            2130969418,
            2130969419,
            2130969420,
            2130969421,
            2130969422,
            2130969423,
            2130969424,
            2130969425,
            2130969426,
            2130969427
    };

    /**
     * Five consecutive ids, so index i holds 2130969490 + i.
     */
    public static final int[] styleableIds108 = {
            2130969490,
            2130969491,
            2130969492,
            2130969493,
            2130969494
    };

    /**
     * Four consecutive ids, so index i holds 2130968665 + i.
     */
    public static final int[] styleableIds109 = {
            2130968665,
            2130968666,
            2130968667,
            2130968668
    };

    /**
     * Six consecutive ids, so index i holds 2130969433 + i; index 5 is 2130969438.
     */
    public static final int[] styleableIds110 = {
            2130969433,
            2130969434,
            2130969435,
            2130969436,
            2130969437,
            2130969438
    };

    /**
     * Three ascending ids: one small value, then the pair 2130969753 and 2130969754.
     */
    public static final int[] styleableIds111 = {
            16843296,
            2130969753,
            2130969754
    };

    /**
     * Twenty-one ascending ids. 16843191 to 16843194 sit at indices 1 to 4. 2130968916 at index 8
     * is the value missing from the run in styleableIds170.
     */
    public static final int[] styleableIds112 = {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968672,
            2130968673,
            2130968916,
            2130969047,
            2130969195,
            2130969197,
            2130969198,
            2130969199,
            2130969201,
            2130969202,
            2130969659,
            2130969717,
            2130969720,
            2130969793,
            2130969794
    };

    /**
     * Three ascending ids. 2130968769 at index 0 differs from the first entry of styleableIds38.
     */
    public static final int[] styleableIds113 = {
            2130968769,
            2130969714,
            2130969757
    };

    /**
     * Ten ascending ids. 2130968982 to 2130968985 sit at indices 1 to 4, and 2130970042 to
     * 2130970044 at 7 to 9.
     */
    public static final int[] styleableIds114 = {
            16843277,
            2130968982,
            2130968983,
            2130968984,
            2130968985,
            2130969546,
            2130969633,
            2130970042,
            2130970043,
            2130970044
    };

    /**
     * Ten ascending ids. Indices 0 to 3 hold 16843191 to 16843194, the same four values found at
     * indices 1 to 4 of styleableIds112.
     */
    public static final int[] styleableIds115 = {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969235,
            2130969248,
            2130969249,
            2130969256,
            2130969257,
            2130969261
    };

    /**
     * Thirteen ascending ids. 2130968773 to 2130968776 form a run at indices 3 to 6.
     */
    public static final int[] styleableIds116 = {
            16843237,
            2130968747,
            2130968771,
            2130968773,
            2130968774,
            2130968775,
            2130968776,
            2130969659,
            2130969717,
            2130969720,
            2130969787,
            2130969793,
            2130969794
    };

    /**
     * Three ascending ids. 2130970014 is index 2 here, index 1 in styleableIds119 and index 0 in
     * styleableIds192.
     */
    public static final int[] styleableIds117 = {
            2130968742,
            2130968762,
            2130970014
    };

    /**
     * Five ascending ids. 2130969010 and 2130969011 at indices 1 and 2 also sit together in
     * styleableIds143.
     */
    public static final int[] styleableIds118 = {
            2130969005,
            2130969010,
            2130969011,
            2130969014,
            2130969293
    };

    /**
     * Two ascending ids: styleableIds117 with its middle value 2130968762 removed.
     */
    public static final int[] styleableIds119 = {
            2130968742,
            2130970014
    };

    /**
     * The pair 2130969717 and 2130969720 at indices 0 and 1. The same pair sits side by side in
     * several longer lists, for example at indices 37 and 38 of styleableIds37.
     */
    public static final int[] styleableIds120 = {
            2130969717,
            2130969720
    };

    /**
     * Three ascending ids that match styleableIds122 at indices 1 and 2 and differ only at index
     * 0.
     */
    public static final int[] styleableIds121 = {
            16843958,
            16844159,
            2130969385
    };

    /**
     * Three ascending ids; 16842804 at index 0 is the value that replaces styleableIds121's first
     * entry.
     */
    public static final int[] styleableIds122 = {
            16842804,
            16844159,
            2130969385
    };

    /**
     * Two ascending ids, 2130968821 and 2130969265.
     */
    public static final int[] styleableIds123 = {
            2130968821,
            2130969265
    };

    /**
     * Five ascending ids, from 2130969407 at index 0 to 2130969959 at index 4.
     */
    public static final int[] styleableIds124 = {
            2130969407,
            2130969409,
            2130969534,
            2130969802,
            2130969959
    };

    /**
     * Six ascending ids, all small, with 16843230 to 16843232 as a run at indices 3 to 5.
     */
    public static final int[] styleableIds125 = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };

    /**
     * Twenty-three ascending ids. Thirteen small values fill indices 0 to 12, and large ones start
     * at index 13 with 2130968591.
     */
    public static final int[] styleableIds126 = {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968591,
            2130968611,
            2130968613,
            2130968640,
            2130968893,
            2130969201,
            2130969202,
            2130969548,
            2130969737,
            2130969982
    };

    /**
     * Nine ascending ids. 16843052 to 16843057 form a run at indices 1 to 6.
     */
    public static final int[] styleableIds127 = {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969615,
            2130969795
    };

    /**
     * Six consecutive ids, so index i holds 2130969495 + i.
     */
    public static final int[] styleableIds128 = {
            2130969495,
            2130969496,
            2130969497,
            2130969498,
            2130969499,
            2130969500
    };

    /**
     * Ten ascending ids. 2130969624 to 2130969626 sit at indices 6 to 8.
     */
    public static final int[] styleableIds129 = {
            2130968644,
            2130968645,
            2130969021,
            2130969523,
            2130969525,
            2130969582,
            2130969624,
            2130969625,
            2130969626,
            2130969998
    };

    /**
     * Eight consecutive ids, so index i holds 2130969513 + i; index 7 is 2130969520.
     */
    public static final int[] styleableIds130 = {
            2130969513,
            2130969514,
            2130969515,
            2130969516,
            2130969517,
            2130969518,
            2130969519,
            2130969520
    };

    /**
     * Two ascending ids, 2130969557 and 2130969560.
     */
    public static final int[] styleableIds131 = {
            2130969557,
            2130969560
    };

    /**
     * Twenty-five ascending ids. Nine small values fill indices 0 to 8, and 2130969904 to
     * 2130969908 form a run at indices 12 to 16.
     */
    public static final int[] styleableIds132 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842927,
            16843087,
            16843108,
            16843692,
            16844085,
            2130968696,
            2130968697,
            2130969678,
            2130969904,
            2130969905,
            2130969906,
            2130969907,
            2130969908,
            2130969925,
            2130969926,
            2130969928,
            2130969929,
            2130969933,
            2130969934,
            2130969935,
            2130969936
    };

    /**
     * Six ascending ids, from 2130968648 at index 0 to 2130969746 at index 5.
     */
    public static final int[] styleableIds133 = {
            2130968648,
            2130968968,
            2130969296,
            2130969501,
            2130969524,
            2130969746
    };

    /**
     * Two ascending ids, 2130968988 and 2130969297.
     */
    public static final int[] styleableIds134 = {
            2130968988,
            2130969297
    };

    /**
     * Three consecutive ids, so index i holds 2130969862 + i.
     */
    public static final int[] styleableIds135 = {
            2130969862,
            2130969863,
            2130969864
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds136 = {
            2130969013
    };

    /**
     * Seven ascending ids. The first four match styleableIds24, then this list continues with
     * 2130968619, 2130968623 and 2130968626.
     */
    public static final int[] styleableIds137 = {
            2130968615,
            2130968616,
            2130968617,
            2130968618,
            2130968619,
            2130968623,
            2130968626
    };

    /**
     * Five ascending ids. 16843173 at index 2 is index 0 in styleableIds48 and styleableIds90.
     */
    public static final int[] styleableIds138 = {
            16843093,
            16843097,
            16843173,
            2130969429,
            2130969717
    };

    /**
     * Fourteen ascending ids. 2130969245 to 2130969247 sit at indices 6 to 8.
     */
    public static final int[] styleableIds139 = {
            2130968672,
            2130969047,
            2130969233,
            2130969234,
            2130969239,
            2130969240,
            2130969245,
            2130969246,
            2130969247,
            2130969259,
            2130969260,
            2130969261,
            2130969291,
            2130969482
    };

    /**
     * Five consecutive ids, so index i holds 2130969539 + i.
     */
    public static final int[] styleableIds140 = {
            2130969539,
            2130969540,
            2130969541,
            2130969542,
            2130969543
    };

    /**
     * Two ascending ids, 2130969538 and 2130969711.
     */
    public static final int[] styleableIds141 = {
            2130969538,
            2130969711
    };

    /**
     * Five ascending ids, from 2130969176 at index 0 to 2130969572 at index 4.
     */
    public static final int[] styleableIds142 = {
            2130969176,
            2130969243,
            2130969483,
            2130969566,
            2130969572
    };

    /**
     * Thirty-five ascending ids. Four small values fill indices 0 to 3, and large ones start at
     * index 4 with 2130968703. The run 2130969250 to 2130969254 falls at indices 19 to 23, and the
     * last index, 34, is 2130969983.
     */
    public static final int[] styleableIds143 = {
            16842931,
            16842964,
            16842973,
            16843039,
            2130968703,
            2130969010,
            2130969011,
            2130969032,
            2130969047,
            2130969176,
            2130969234,
            2130969236,
            2130969238,
            2130969239,
            2130969240,
            2130969242,
            2130969247,
            2130969248,
            2130969249,
            2130969250,
            2130969251,
            2130969252,
            2130969253,
            2130969254,
            2130969258,
            2130969261,
            2130969262,
            2130969482,
            2130969717,
            2130969720,
            2130969796,
            2130969797,
            2130969798,
            2130969799,
            2130969983
    };

    /**
     * Two ascending ids, 2130968809 and 2130969909.
     */
    public static final int[] styleableIds144 = {
            2130968809,
            2130969909
    };

    /**
     * Two ascending ids, 2130968818 and 2130969852.
     */
    public static final int[] styleableIds145 = {
            2130968818,
            2130969852
    };

    /**
     * Nineteen ascending ids. 2130969768 to 2130969772 form a run at indices 11 to 15, and
     * 2130969984 to 2130969986 close the list.
     */
    public static final int[] styleableIds146 = {
            2130968655,
            2130969018,
            2130969019,
            2130969020,
            2130969383,
            2130969470,
            2130969479,
            2130969529,
            2130969544,
            2130969562,
            2130969673,
            2130969768,
            2130969769,
            2130969770,
            2130969771,
            2130969772,
            2130969984,
            2130969985,
            2130969986
    };

    /**
     * Seven consecutive ids, so index i holds 2130969549 + i.
     */
    public static final int[] styleableIds147 = {
            2130969549,
            2130969550,
            2130969551,
            2130969552,
            2130969553,
            2130969554,
            2130969555
    };

    /**
     * Fourteen ascending ids. 2130969838, 2130969845 and 2130969848 to 2130969850 are values
     * skipped in styleableIds194's runs.
     */
    public static final int[] styleableIds148 = {
            2130969005,
            2130969012,
            2130969216,
            2130969219,
            2130969428,
            2130969686,
            2130969735,
            2130969838,
            2130969845,
            2130969848,
            2130969849,
            2130969850,
            2130970010,
            2130970011
    };

    /**
     * Twelve ascending ids. 2130969069 to 2130969071 form a run at indices 3 to 5.
     */
    public static final int[] styleableIds149 = {
            2130968650,
            2130968986,
            2130969063,
            2130969069,
            2130969070,
            2130969071,
            2130969227,
            2130969384,
            2130969623,
            2130969676,
            2130969707,
            2130969708
    };

    /**
     * Three ascending ids: two small values, then 2130969563.
     */
    public static final int[] styleableIds150 = {
            16843126,
            16843465,
            2130969563
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds151 = {
            2130969784
    };

    /**
     * Thirteen consecutive ids, so index i holds 2130969599 + i; index 12 is 2130969611.
     */
    public static final int[] styleableIds152 = {
            2130969599,
            2130969600,
            2130969601,
            2130969602,
            2130969603,
            2130969604,
            2130969605,
            2130969606,
            2130969607,
            2130969608,
            2130969609,
            2130969610,
            2130969611
    };

    /**
     * Five ascending ids. The small values 16842972 and 16843551 take indices 0 and 1.
     */
    public static final int[] styleableIds153 = {
            16842972,
            16843551,
            2130969339,
            2130969524,
            2130970023
    };

    /**
     * A single id, 2130969461, which is index 1 of styleableIds42.
     */
    public static final int[] styleableIds154 = {
            2130969461
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds155 = {
            2130968994
    };

    /**
     * Eight ascending ids in three runs: 2130968779 to 2130968781 at 0 to 2, 2130969712 and
     * 2130969713 at 3 and 4, and 2130970007 to 2130970009 at 5 to 7.
     */
    public static final int[] styleableIds156 = {
            2130968779,
            2130968780,
            2130968781,
            2130969712,
            2130969713,
            2130970007,
            2130970008,
            2130970009
    };

    /**
     * Two ascending ids, 2130969487 and 2130970015.
     */
    public static final int[] styleableIds157 = {
            2130969487,
            2130970015
    };

    /**
     * Four ascending ids, each also present in styleableIds24 and styleableIds137 at other
     * positions.
     */
    public static final int[] styleableIds158 = {
            2130968616,
            2130968617,
            2130968618,
            2130968623
    };

    /**
     * Two ascending ids, 2130969565 and 2130969571.
     */
    public static final int[] styleableIds159 = {
            2130969565,
            2130969571
    };

    /**
     * Twelve ascending ids. Three small values lead, then 2130969100 to 2130969102 at indices 3 to
     * 5.
     */
    public static final int[] styleableIds160 = {
            16842948,
            16842987,
            16842993,
            2130969100,
            2130969101,
            2130969102,
            2130969105,
            2130969106,
            2130969298,
            2130969656,
            2130969763,
            2130969777
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds161 = {
            2130969223
    };

    /**
     * Eight ascending ids. 2130968923 at index 2 is also index 1 of styleableIds61.
     */
    public static final int[] styleableIds162 = {
            2130968699,
            2130968700,
            2130968923,
            2130969379,
            2130969380,
            2130969657,
            2130969658,
            2130970006
    };

    /**
     * Fourteen ascending ids. After 16843037 at index 0, the run 2130969660 to 2130969672 fills
     * indices 1 to 13, so index i for i ≥ 1 holds 2130969659 + i.
     */
    public static final int[] styleableIds163 = {
            16843037,
            2130969660,
            2130969661,
            2130969662,
            2130969663,
            2130969664,
            2130969665,
            2130969666,
            2130969667,
            2130969668,
            2130969669,
            2130969670,
            2130969671,
            2130969672
    };

    /**
     * Six ascending ids, from 2130968653 to 2130970045.
     */
    public static final int[] styleableIds164 = {
            2130968653,
            2130969573,
            2130969630,
            2130969775,
            2130969955,
            2130970045
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds165 = {
            2130969224
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds166 = {
            2130968691
    };

    /**
     * Seventeen ascending ids. Four small values fill indices 0 to 3, and large ones start at
     * index 4 with 2130968823.
     */
    public static final int[] styleableIds167 = {
            16842970,
            16843039,
            16843296,
            16843364,
            2130968823,
            2130968883,
            2130968990,
            2130969172,
            2130969203,
            2130969294,
            2130969627,
            2130969628,
            2130969687,
            2130969688,
            2130969800,
            2130969809,
            2130970024
    };

    /**
     * Eight ids stepping by two from 2130969691 to 2130969705, so index i holds 2130969691 + 2i.
     * The values in between make up styleableIds169.
     */
    public static final int[] styleableIds168 = {
            2130969691,
            2130969693,
            2130969695,
            2130969697,
            2130969699,
            2130969701,
            2130969703,
            2130969705
    };

    /**
     * Eight ids stepping by two from 2130969692 to 2130969706, so index i holds 2130969692 + 2i,
     * one more than the same index in styleableIds168.
     */
    public static final int[] styleableIds169 = {
            2130969692,
            2130969694,
            2130969696,
            2130969698,
            2130969700,
            2130969702,
            2130969704,
            2130969706
    };

    /**
     * Ten ascending ids running from 2130968911 to 2130968921 with 2130968916 skipped. Index 5 is
     * therefore 2130968917, not start plus 5.
     */
    public static final int[] styleableIds170 = {
            2130968911,
            2130968912,
            2130968913,
            2130968914,
            2130968915,
            2130968917,
            2130968918,
            2130968919,
            2130968920,
            2130968921
    };

    /**
     * Fifteen ascending ids. 2130969722 to 2130969733 form a run at indices 3 to 14.
     */
    public static final int[] styleableIds171 = {
            16843071,
            16843072,
            2130968901,
            2130969722,
            2130969723,
            2130969724,
            2130969725,
            2130969726,
            2130969727,
            2130969728,
            2130969729,
            2130969730,
            2130969731,
            2130969732,
            2130969733
    };

    /**
     * Eleven ascending ids. 2130968900 to 2130968906 fill indices 0 to 6, followed by two pairs.
     */
    public static final int[] styleableIds172 = {
            2130968900,
            2130968901,
            2130968902,
            2130968903,
            2130968904,
            2130968905,
            2130968906,
            2130969717,
            2130969720,
            2130969793,
            2130969794
    };

    /**
     * Twenty-two ascending ids. Five small values fill indices 0 to 4, and 2130969940 to
     * 2130969944 form a run at 9 to 13.
     */
    public static final int[] styleableIds173 = {
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130969174,
            2130969175,
            2130969289,
            2130969290,
            2130969940,
            2130969941,
            2130969942,
            2130969943,
            2130969944,
            2130969948,
            2130969949,
            2130969950,
            2130969954,
            2130969988,
            2130969989,
            2130969990,
            2130969992
    };

    /**
     * Three consecutive ids, so index i holds 2130969760 + i.
     */
    public static final int[] styleableIds174 = {
            2130969760,
            2130969761,
            2130969762
    };

    /**
     * Eight ascending ids. 2130969047 sits at index 6.
     */
    public static final int[] styleableIds175 = {
            16843039,
            2130968612,
            2130968646,
            2130968669,
            2130968672,
            2130968673,
            2130969047,
            2130969471
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds176 = {
            2130969053
    };

    /**
     * Five ascending ids: four small ones, then 2130969597 at index 4.
     */
    public static final int[] styleableIds177 = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969597
    };

    /**
     * The first of seven arrays holding the same pair, 2130969773 then 2130969774. Each is a
     * separate object, so a change to one leaves the other six as they are.
     */
    public static final int[] styleableIds178 = {
            2130969773,
            2130969774
    };

    /**
     * Same pair at indices 0 and 1 as styleableIds178, in its own array.
     */
    public static final int[] styleableIds179 = {
            2130969773,
            2130969774
    };

    /**
     * Same pair again, its own array object.
     */
    public static final int[] styleableIds180 = {
            2130969773,
            2130969774
    };

    /**
     * Same pair, separate array; == against the others is false.
     */
    public static final int[] styleableIds181 = {
            2130969773,
            2130969774
    };

    /**
     * Same pair, separate array.
     */
    public static final int[] styleableIds182 = {
            2130969773,
            2130969774
    };

    /**
     * Same pair, separate array.
     */
    public static final int[] styleableIds183 = {
            2130969773,
            2130969774
    };

    /**
     * Last of the seven identical pairs, separate array.
     */
    public static final int[] styleableIds184 = {
            2130969773,
            2130969774
    };

    /**
     * Two ascending ids. 2130968890 at index 1 is index 0 of styleableIds209.
     */
    public static final int[] styleableIds185 = {
            16842960,
            2130968890
    };

    /**
     * Element-for-element equal to styleableIds8, but a separate array object.
     */
    public static final int[] styleableIds186 = {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * A single id, 16843161, which sits at index 1 of styleableIds9.
     */
    public static final int[] styleableIds187 = {
            16843161
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds188 = {
            2130968991
    };

    /**
     * Twenty-one consecutive ids, so index i holds 2130969267 + i; index 20 is 2130969287.
     */
    public static final int[] styleableIds189 = {
            2130969267,
            2130969268,
            2130969269,
            2130969270,
            2130969271,
            2130969272,
            2130969273,
            2130969274,
            2130969275,
            2130969276,
            2130969277,
            2130969278,
            2130969279,
            2130969280,
            2130969281,
            2130969282,
            2130969283,
            2130969284,
            2130969285,
            2130969286,
            2130969287
    };

    /**
     * Fourteen ascending ids. Three small values lead, then 2130969945 to 2130969947 at indices 8
     * to 10.
     */
    public static final int[] styleableIds190 = {
            16843044,
            16843045,
            16843074,
            2130969747,
            2130969767,
            2130969814,
            2130969815,
            2130969817,
            2130969945,
            2130969946,
            2130969947,
            2130969987,
            2130969994,
            2130969995
    };

    /**
     * Three consecutive ids, so index i holds 2130969750 + i.
     */
    public static final int[] styleableIds191 = {
            2130969750,
            2130969751,
            2130969752
    };

    /**
     * A single id, 2130970014, read at index 0.
     */
    public static final int[] styleableIds192 = {
            2130970014
    };

    /**
     * Three ascending small ids.
     */
    public static final int[] styleableIds193 = {
            16842754,
            16842994,
            16843087
    };

    /**
     * Twenty-six ascending ids. Indices 0 to 18 are the run 2130969819 to 2130969837. After that,
     * gaps at 2130969838, 2130969842, 2130969844 and 2130969848 to 2130969850 mean index 19 is
     * 2130969839, not start plus 19.
     */
    public static final int[] styleableIds194 = {
            2130969819,
            2130969820,
            2130969821,
            2130969822,
            2130969823,
            2130969824,
            2130969825,
            2130969826,
            2130969827,
            2130969828,
            2130969829,
            2130969830,
            2130969831,
            2130969832,
            2130969833,
            2130969834,
            2130969835,
            2130969836,
            2130969837,
            2130969839,
            2130969840,
            2130969841,
            2130969843,
            2130969846,
            2130969847,
            2130969851
    };

    /**
     * Nine consecutive ids, so index i holds 2130969853 + i.
     */
    public static final int[] styleableIds195 = {
            2130969853,
            2130969854,
            2130969855,
            2130969856,
            2130969857,
            2130969858,
            2130969859,
            2130969860,
            2130969861
    };

    /**
     * Sixteen ascending ids. Twelve small values fill indices 0 to 11, and the four large ones at
     * 12 to 15 also appear in styleableIds18.
     */
    public static final int[] styleableIds196 = {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130969150,
            2130969159,
            2130969866,
            2130969923
    };

    /**
     * Fourteen ascending ids. Nine small values fill indices 0 to 8, and large ones start at index
     * 9 with 2130968696.
     */
    public static final int[] styleableIds197 = {
            16842901,
            16842902,
            16842903,
            16843087,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            2130968696,
            2130968697,
            2130969914,
            2130969925,
            2130969926
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds198 = {
            2130969918
    };

    /**
     * Sixty-seven ascending ids. Seven small values fill indices 0 to 6, and the run 2130968707 to
     * 2130968717 follows at 7 to 17. The last index, 66, is 2130969808.
     */
    public static final int[] styleableIds199 = {
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            16843095,
            16843098,
            2130968707,
            2130968708,
            2130968709,
            2130968710,
            2130968711,
            2130968712,
            2130968713,
            2130968714,
            2130968715,
            2130968716,
            2130968717,
            2130968928,
            2130968929,
            2130968930,
            2130968931,
            2130968932,
            2130968933,
            2130969054,
            2130969055,
            2130969056,
            2130969057,
            2130969058,
            2130969059,
            2130969064,
            2130969065,
            2130969066,
            2130969067,
            2130969068,
            2130969072,
            2130969073,
            2130969076,
            2130969178,
            2130969179,
            2130969180,
            2130969181,
            2130969186,
            2130969187,
            2130969188,
            2130969189,
            2130969577,
            2130969578,
            2130969579,
            2130969580,
            2130969581,
            2130969590,
            2130969591,
            2130969592,
            2130969612,
            2130969613,
            2130969614,
            2130969717,
            2130969720,
            2130969779,
            2130969780,
            2130969781,
            2130969782,
            2130969783,
            2130969806,
            2130969807,
            2130969808
    };

    /**
     * Three ascending ids: 16842804, then 2130969060 and 2130969061.
     */
    public static final int[] styleableIds200 = {
            16842804,
            2130969060,
            2130969061
    };

    /**
     * Thirty ascending ids. Indices 5 to 10 hold 2130968894 to 2130968899, the same six values
     * found at indices 3 to 8 of styleableIds1.
     */
    public static final int[] styleableIds201 = {
            16842927,
            16843072,
            2130968737,
            2130968831,
            2130968832,
            2130968894,
            2130968895,
            2130968896,
            2130968897,
            2130968898,
            2130968899,
            2130969406,
            2130969408,
            2130969472,
            2130969482,
            2130969532,
            2130969533,
            2130969597,
            2130969801,
            2130969803,
            2130969804,
            2130969958,
            2130969962,
            2130969963,
            2130969964,
            2130969965,
            2130969966,
            2130969967,
            2130969969,
            2130969970
    };

    /**
     * Eight ascending ids: seven small values, then 2130968672 at index 7.
     */
    public static final int[] styleableIds202 = {
            16842804,
            16842904,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968672
    };

    /**
     * A single id at index 0.
     */
    public static final int[] styleableIds203 = {
            2130970046
    };

    /**
     * Twelve ascending ids. 16843552 to 16843560 form a run at indices 0 to 8, and 2130969996 is
     * last at index 11.
     */
    public static final int[] styleableIds204 = {
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130969996
    };

    /**
     * Eleven ascending ids, with the small value 16842960 at index 0.
     */
    public static final int[] styleableIds205 = {
            16842960,
            2130968662,
            2130968886,
            2130968887,
            2130969036,
            2130969297,
            2130969521,
            2130969582,
            2130969778,
            2130969997,
            2130969999
    };

    /**
     * The first of three arrays with the same five ids. Each is its own object, so the three must
     * be edited separately.
     */
    public static final int[] styleableIds206 = {
            2130968633,
            2130968634,
            2130968635,
            2130968636,
            2130968638
    };

    /**
     * Same five ids as styleableIds206, separate array.
     */
    public static final int[] styleableIds207 = {
            2130968633,
            2130968634,
            2130968635,
            2130968636,
            2130968638
    };

    /**
     * Same five ids again, separate array.
     */
    public static final int[] styleableIds208 = {
            2130968633,
            2130968634,
            2130968635,
            2130968636,
            2130968638
    };

    /**
     * Five ascending ids. 2130968890 is at index 0, then the run 2130969652 to 2130969655 at 1 to
     * 4.
     */
    public static final int[] styleableIds209 = {
            2130968890,
            2130969652,
            2130969653,
            2130969654,
            2130969655
    };

    /**
     * Ten consecutive ids, so index i holds 2130969634 + i; index 9 is 2130969643.
     */
    public static final int[] styleableIds210 = {
            2130969634,
            2130969635,
            2130969636,
            2130969637,
            2130969638,
            2130969639,
            2130969640,
            2130969641,
            2130969642,
            2130969643
    };

    /**
     * Five ascending ids: two small values, then three large.
     */
    public static final int[] styleableIds211 = {
            16842752,
            16842970,
            2130969567,
            2130969570,
            2130969937
    };

    /**
     * Three ascending ids: one small value, then 2130968672 and 2130968673.
     */
    public static final int[] styleableIds212 = {
            16842964,
            2130968672,
            2130968673
    };

    /**
     * A single id, 16842948. It is index 0 of styleableIds53, 54, 57, 58, 101 and 160, and index 1
     * of styleableIds103.
     */
    public static final int[] styleableIds213 = {
            16842948
    };

    /**
     * Three ascending small ids.
     */
    public static final int[] styleableIds214 = {
            16842960,
            16842994,
            16842995
    };

    /**
     * Fifteen ascending ids. 16842960 is at index 0, then 2130968576 and 2130968577 at indices 1
     * and 2.
     */
    public static final int[] styleableIds215 = {
            16842960,
            2130968576,
            2130968577,
            2130968817,
            2130969036,
            2130969204,
            2130969205,
            2130969521,
            2130969526,
            2130969561,
            2130969582,
            2130969716,
            2130969997,
            2130970012,
            2130970019
    };

    /**
     * Three consecutive ids, so index i holds 2130969146 + i.
     */
    public static final int[] styleableIds216 = {
            2130969146,
            2130969147,
            2130969148
    };

    /**
     * A single id, 2130968885, which sits at index 34 of styleableIds54.
     */
    public static final int[] styleableIds217 = {
            2130968885
    };

    // Named styleables, valued from R.
    public static final int[] AppWallSettingCountView = R.styleable.AppWallSettingCountView;
    /**
     * Assigning an array copies the reference, so this field and R.styleable.BottomMenu name the
     * same array, and a write through either shows through both.
     */
    public static final int[] BottomMenu = R.styleable.BottomMenu;
    /**
     * An int position, not an id: it indexes the array obtained from BottomMenu, so it is only
     * meaningful against that array, not against the numbered tables above.
     */
    public static final int BottomMenu_icon = R.styleable.BottomMenu_icon;
    /**
     * Another position within BottomMenu, read the same way as BottomMenu_icon but at its own
     * index.
     */
    public static final int BottomMenu_name = R.styleable.BottomMenu_name;
    /**
     * Same array object as R.styleable.ColorSwitchButton, shared by reference.
     */
    public static final int[] ColorSwitchButton = R.styleable.ColorSwitchButton;
    /**
     * The field name differs from the R name it reads, R.styleable.FloatingTakenButton, so a
     * search for either name alone misses the other.
     */
    public static final int[] FLOATING_TAKEN_BUTTON = R.styleable.FloatingTakenButton;
    /**
     * Same array object as R.styleable.LimitClickImageView, shared by reference.
     */
    public static final int[] LimitClickImageView = R.styleable.LimitClickImageView;
    /**
     * Same array object as R.styleable.MainItemView, shared by reference.
     */
    public static final int[] MainItemView = R.styleable.MainItemView;
    /**
     * Same array object as R.styleable.MyLinearLayoutCompat, shared by reference.
     */
    public static final int[] MyLinearLayoutCompat = R.styleable.MyLinearLayoutCompat;
    /**
     * Same array object as R.styleable.OperationItemView, shared by reference.
     */
    public static final int[] OperationItemView = R.styleable.OperationItemView;
    /**
     * Same array object as R.styleable.SwitchImageButton, shared by reference.
     */
    public static final int[] SwitchImageButton = R.styleable.SwitchImageButton;
}
