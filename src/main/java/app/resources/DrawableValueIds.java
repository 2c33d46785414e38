/*
 * Supplies fixed resource ids in two forms: a long block of literal ints whose names spell each
 * value in hexadecimal, and a shorter block of readable names whose values come from the generated
 * R class. All the literals share the high half 0x7f08, so they differ only in their low 16 bits.
 * They are declared in interleaved runs, not in value order. Every field is static final and read
 * as DrawableValueIds.name, and the literal fields are constant variables that get inlined into
 * calling code. The class has no methods or instance state and, being abstract, cannot be
 * instantiated.
 */
package app.resources;

import photo.selfie.camera.makeup.beauty.R;

// Each field is named after the hexadecimal form of the resource id it holds.
public abstract class DrawableValueIds {

    /**
     * Worked check of the naming rule: 0x7f080145 = 0x7f080000 + 0x145 = 2131230720 + 325 =
     * 2131231045. Every literal below converts the same way, as 2131230720 plus the last four hex
     * digits, so a new entry keeps the rule when its decimal is derived from its hex name.
     */
    public static final int drawable_7f080145 = 2131231045;

    /**
     * 0x179 is 377, so this holds 2131231097, which is 52 above the field before it. Values keep
     * climbing through this group, but the next group starts back near 0x146, so reading the list
     * from top to bottom does not give ascending values.
     */
    public static final int drawable_7f080179 = 2131231097;

    /**
     * 0x1ad is 429, giving 2131231149. The declarations form groups. Inside a group the low hex
     * digits rise from column to column (0145, 0179, 01ad, 01e5, ...). The next group continues
     * each column a little higher (0146, 017a, 01ae, 01e6, ...).
     */
    public static final int drawable_7f0801ad = 2131231149;

    /**
     * 0x1e5 is 485, giving 2131231205. Each literal here stays a positive int because the top byte
     * 0x7f is below 0x80. Even the largest, 2131232342, is under Integer.MAX_VALUE (2147483647),
     * and a decimal int literal of 2147483648 or more would not compile.
     */
    public static final int drawable_7f0801e5 = 2131231205;

    /**
     * 0x333 is 819, giving 2131231539. The names use eight lowercase hex digits, so comparing two
     * names as text orders them like their values: drawable_7f080333 sorts before
     * drawable_7f08040e, just as 2131231539 is below 2131231758.
     */
    public static final int drawable_7f080333 = 2131231539;

    /**
     * 0x40e is 1038, giving 2131231758. A static final int set from a literal is a constant
     * variable, so javac copies the number into each class that reads it. A value changed here
     * reaches only the callers that are recompiled afterwards.
     */
    public static final int drawable_7f08040e = 2131231758;

    /**
     * 0x545 is 1349, giving 2131232069. Because these literals are constant expressions, they can
     * serve as switch case labels and as annotation arguments, which non-constant fields cannot.
     */
    public static final int drawable_7f080545 = 2131232069;

    /**
     * 0x591 is 1425, giving 2131232145. This closes the first group of eight, and the groups that
     * follow carry on each of its columns in the same position.
     */
    public static final int drawable_7f080591 = 2131232145;

    /**
     * Second group, first column: 2131231045 + 1 = 2131231046. Six of the eight columns rise by
     * exactly one from the first group, but the sixth goes from 0x40e to 0x411 (a step of 3) and
     * the eighth from 0x591 to 0x596 (a step of 5). Values therefore cannot be derived by adding a
     * fixed offset per group.
     */
    public static final int drawable_7f080146 = 2131231046;

    public static final int drawable_7f08017a = 2131231098;

    public static final int drawable_7f0801ae = 2131231150;

    public static final int drawable_7f0801e6 = 2131231206;

    public static final int drawable_7f080334 = 2131231540;

    /**
     * 0x411 is 1041, so 2131230720 + 1041 = 2131231761. That is three above drawable_7f08040e's
     * 2131231758, the same step the hex names show.
     */
    public static final int drawable_7f080411 = 2131231761;

    public static final int drawable_7f080546 = 2131232070;

    public static final int drawable_7f080596 = 2131232150;

    public static final int drawable_7f080147 = 2131231047;

    public static final int drawable_7f08017b = 2131231099;

    public static final int drawable_7f0801af = 2131231151;

    public static final int drawable_7f0801e7 = 2131231207;

    public static final int drawable_7f080335 = 2131231541;

    public static final int drawable_7f080412 = 2131231762;

    public static final int drawable_7f080547 = 2131232071;

    public static final int drawable_7f080599 = 2131232153;

    public static final int drawable_7f080148 = 2131231048;

    public static final int drawable_7f08017c = 2131231100;

    public static final int drawable_7f0801b0 = 2131231152;

    public static final int drawable_7f0801e8 = 2131231208;

    public static final int drawable_7f080336 = 2131231542;

    public static final int drawable_7f080413 = 2131231763;

    public static final int drawable_7f080548 = 2131232072;

    /**
     * The eighth column climbs unevenly through 0x591, 0x596, 0x599 and now 0x5a2, which are
     * 2131232145, 2131232150, 2131232153 and 2131232162. Each value has to be read from its own
     * literal rather than worked out from its neighbours.
     */
    public static final int drawable_7f0805a2 = 2131232162;

    public static final int drawable_7f080149 = 2131231049;

    public static final int drawable_7f08017d = 2131231101;

    public static final int drawable_7f0801b1 = 2131231153;

    public static final int drawable_7f0801e9 = 2131231209;

    public static final int drawable_7f080337 = 2131231543;

    public static final int drawable_7f080414 = 2131231764;

    public static final int drawable_7f080549 = 2131232073;

    /**
     * 0x5ae is 1454, giving 2131232174, twelve above the 0x5a2 entry in this column.
     */
    public static final int drawable_7f0805ae = 2131232174;

    public static final int drawable_7f08014a = 2131231050;

    public static final int drawable_7f08017e = 2131231102;

    public static final int drawable_7f0801b2 = 2131231154;

    public static final int drawable_7f0801ea = 2131231210;

    public static final int drawable_7f080338 = 2131231544;

    public static final int drawable_7f080415 = 2131231765;

    public static final int drawable_7f08054a = 2131232074;

    /**
     * 0x5d5 is 1493, giving 2131232213. The eighth column then moves to 0x5db, 2131232219, six
     * higher.
     */
    public static final int drawable_7f0805d5 = 2131232213;

    public static final int drawable_7f08014b = 2131231051;

    public static final int drawable_7f08017f = 2131231103;

    public static final int drawable_7f0801b3 = 2131231155;

    public static final int drawable_7f0801eb = 2131231211;

    public static final int drawable_7f080339 = 2131231545;

    public static final int drawable_7f080416 = 2131231766;

    public static final int drawable_7f08054b = 2131232075;

    public static final int drawable_7f0805db = 2131232219;

    public static final int drawable_7f08014c = 2131231052;

    public static final int drawable_7f080180 = 2131231104;

    public static final int drawable_7f0801b4 = 2131231156;

    public static final int drawable_7f0801ec = 2131231212;

    public static final int drawable_7f08033a = 2131231546;

    public static final int drawable_7f080417 = 2131231767;

    public static final int drawable_7f08054c = 2131232076;

    public static final int drawable_7f0805dd = 2131232221;

    public static final int drawable_7f08014d = 2131231053;

    public static final int drawable_7f080181 = 2131231105;

    public static final int drawable_7f0801b5 = 2131231157;

    public static final int drawable_7f0801ed = 2131231213;

    /**
     * The fifth column leaves its one-step run here. 0x35c is 860, so the value is 2131231580, 34
     * above the 0x33a entry's 2131231546.
     */
    public static final int drawable_7f08035c = 2131231580;

    public static final int drawable_7f080418 = 2131231768;

    public static final int drawable_7f08054d = 2131232077;

    public static final int drawable_7f0805de = 2131232222;

    public static final int drawable_7f08014e = 2131231054;

    public static final int drawable_7f080182 = 2131231106;

    public static final int drawable_7f0801b6 = 2131231158;

    /**
     * The fourth column jumps from 0x1ed (2131231213) to 0x20c (2131231244), a step of 31. It then
     * resumes one-by-one steps through 0x21b in the groups below.
     */
    public static final int drawable_7f08020c = 2131231244;

    public static final int drawable_7f080369 = 2131231593;

    public static final int drawable_7f08041d = 2131231773;

    public static final int drawable_7f08054e = 2131232078;

    public static final int drawable_7f0805df = 2131232223;

    public static final int drawable_7f08014f = 2131231055;

    public static final int drawable_7f080183 = 2131231107;

    public static final int drawable_7f0801b7 = 2131231159;

    public static final int drawable_7f08020d = 2131231245;

    /**
     * 0x372 is 882, giving 2131231602, nine above the 0x369 entry's 2131231593 in this column.
     */
    public static final int drawable_7f080372 = 2131231602;

    public static final int drawable_7f08041e = 2131231774;

    public static final int drawable_7f08054f = 2131232079;

    public static final int drawable_7f0805e1 = 2131232225;

    public static final int drawable_7f080150 = 2131231056;

    public static final int drawable_7f080184 = 2131231108;

    public static final int drawable_7f0801b8 = 2131231160;

    public static final int drawable_7f08020e = 2131231246;

    public static final int drawable_7f080373 = 2131231603;

    public static final int drawable_7f08041f = 2131231775;

    public static final int drawable_7f080550 = 2131232080;

    public static final int drawable_7f0805e2 = 2131232226;

    public static final int drawable_7f080151 = 2131231057;

    public static final int drawable_7f080185 = 2131231109;

    public static final int drawable_7f0801b9 = 2131231161;

    public static final int drawable_7f08020f = 2131231247;

    public static final int drawable_7f080377 = 2131231607;

    public static final int drawable_7f080421 = 2131231777;

    public static final int drawable_7f080552 = 2131232082;

    public static final int drawable_7f0805e3 = 2131232227;

    public static final int drawable_7f080152 = 2131231058;

    public static final int drawable_7f080186 = 2131231110;

    public static final int drawable_7f0801ba = 2131231162;

    public static final int drawable_7f080210 = 2131231248;

    public static final int drawable_7f080381 = 2131231617;

    public static final int drawable_7f080427 = 2131231783;

    public static final int drawable_7f080553 = 2131232083;

    public static final int drawable_7f0805e4 = 2131232228;

    public static final int drawable_7f080153 = 2131231059;

    public static final int drawable_7f080187 = 2131231111;

    public static final int drawable_7f0801bb = 2131231163;

    public static final int drawable_7f080211 = 2131231249;

    /**
     * 0x3b7 is 951, giving 2131231671. The fifth column arrives here from 0x381 (2131231617), a
     * step of 54.
     */
    public static final int drawable_7f0803b7 = 2131231671;

    public static final int drawable_7f080428 = 2131231784;

    public static final int drawable_7f080555 = 2131232085;

    public static final int drawable_7f0805e5 = 2131232229;

    public static final int drawable_7f080154 = 2131231060;

    public static final int drawable_7f080188 = 2131231112;

    public static final int drawable_7f0801bc = 2131231164;

    public static final int drawable_7f080212 = 2131231250;

    public static final int drawable_7f0803b8 = 2131231672;

    public static final int drawable_7f08042a = 2131231786;

    public static final int drawable_7f080556 = 2131232086;

    public static final int drawable_7f0805ef = 2131232239;

    public static final int drawable_7f080155 = 2131231061;

    public static final int drawable_7f080189 = 2131231113;

    public static final int drawable_7f0801bd = 2131231165;

    public static final int drawable_7f080213 = 2131231251;

    public static final int drawable_7f0803bd = 2131231677;

    public static final int drawable_7f08042b = 2131231787;

    public static final int drawable_7f080557 = 2131232087;

    public static final int drawable_7f0805fb = 2131232251;

    public static final int drawable_7f080156 = 2131231062;

    public static final int drawable_7f08018a = 2131231114;

    public static final int drawable_7f0801be = 2131231166;

    public static final int drawable_7f080214 = 2131231252;

    /**
     * 0x3d9 is 985, giving 2131231705, 28 above the 0x3bd entry's 2131231677.
     */
    public static final int drawable_7f0803d9 = 2131231705;

    public static final int drawable_7f08042c = 2131231788;

    public static final int drawable_7f080558 = 2131232088;

    public static final int drawable_7f0805fc = 2131232252;

    public static final int drawable_7f080157 = 2131231063;

    public static final int drawable_7f08018b = 2131231115;

    public static final int drawable_7f0801bf = 2131231167;

    public static final int drawable_7f080215 = 2131231253;

    public static final int drawable_7f0803e6 = 2131231718;

    public static final int drawable_7f08042d = 2131231789;

    public static final int drawable_7f080559 = 2131232089;

    public static final int drawable_7f0805fd = 2131232253;

    public static final int drawable_7f080158 = 2131231064;

    public static final int drawable_7f08018c = 2131231116;

    public static final int drawable_7f0801c0 = 2131231168;

    public static final int drawable_7f080216 = 2131231254;

    public static final int drawable_7f0803ea = 2131231722;

    public static final int drawable_7f08042e = 2131231790;

    public static final int drawable_7f08055a = 2131232090;

    public static final int drawable_7f0805fe = 2131232254;

    public static final int drawable_7f080159 = 2131231065;

    public static final int drawable_7f08018d = 2131231117;

    public static final int drawable_7f0801c1 = 2131231169;

    public static final int drawable_7f080217 = 2131231255;

    public static final int drawable_7f0803eb = 2131231723;

    public static final int drawable_7f080430 = 2131231792;

    public static final int drawable_7f08055c = 2131232092;

    public static final int drawable_7f0805ff = 2131232255;

    public static final int drawable_7f08015a = 2131231066;

    public static final int drawable_7f08018e = 2131231118;

    public static final int drawable_7f0801c2 = 2131231170;

    public static final int drawable_7f080218 = 2131231256;

    public static final int drawable_7f0803ec = 2131231724;

    public static final int drawable_7f080431 = 2131231793;

    public static final int drawable_7f08055d = 2131232093;

    /**
     * 0x600 is 1536, giving 2131232256, exactly one above drawable_7f0805ff's 2131232255. Three
     * hex digits change in the name while the value rises by one, so a name must be converted as a
     * whole number, never digit by digit.
     */
    public static final int drawable_7f080600 = 2131232256;

    public static final int drawable_7f08015b = 2131231067;

    public static final int drawable_7f08018f = 2131231119;

    public static final int drawable_7f0801c3 = 2131231171;

    public static final int drawable_7f080219 = 2131231257;

    public static final int drawable_7f0803ed = 2131231725;

    public static final int drawable_7f080432 = 2131231794;

    public static final int drawable_7f08055e = 2131232094;

    public static final int drawable_7f080601 = 2131232257;

    public static final int drawable_7f08015c = 2131231068;

    public static final int drawable_7f080190 = 2131231120;

    public static final int drawable_7f0801c4 = 2131231172;

    public static final int drawable_7f08021a = 2131231258;

    public static final int drawable_7f0803ee = 2131231726;

    public static final int drawable_7f080433 = 2131231795;

    public static final int drawable_7f080560 = 2131232096;

    public static final int drawable_7f080602 = 2131232258;

    public static final int drawable_7f08015d = 2131231069;

    public static final int drawable_7f080191 = 2131231121;

    public static final int drawable_7f0801c5 = 2131231173;

    public static final int drawable_7f08021b = 2131231259;

    public static final int drawable_7f0803ef = 2131231727;

    public static final int drawable_7f08043e = 2131231806;

    public static final int drawable_7f080561 = 2131232097;

    public static final int drawable_7f080603 = 2131232259;

    public static final int drawable_7f08015e = 2131231070;

    public static final int drawable_7f080192 = 2131231122;

    public static final int drawable_7f0801c6 = 2131231174;

    /**
     * 0x2e3 is 739, giving 2131231459. The fourth column jumps here from 0x21b (2131231259), a
     * step of 200.
     */
    public static final int drawable_7f0802e3 = 2131231459;

    public static final int drawable_7f0803f0 = 2131231728;

    public static final int drawable_7f08043f = 2131231807;

    public static final int drawable_7f080562 = 2131232098;

    public static final int drawable_7f080604 = 2131232260;

    /**
     * A ninth column appears from this group on. It starts at 0x0ae (174), so the value is
     * 2131230894, the smallest literal in the class even though it is declared well down the list.
     */
    public static final int drawable_7f0800ae = 2131230894;

    public static final int drawable_7f08015f = 2131231071;

    public static final int drawable_7f080193 = 2131231123;

    public static final int drawable_7f0801c7 = 2131231175;

    public static final int drawable_7f0802f6 = 2131231478;

    public static final int drawable_7f0803f1 = 2131231729;

    public static final int drawable_7f080443 = 2131231811;

    public static final int drawable_7f080563 = 2131232099;

    public static final int drawable_7f080605 = 2131232261;

    public static final int drawable_7f0800af = 2131230895;

    public static final int drawable_7f080160 = 2131231072;

    public static final int drawable_7f080194 = 2131231124;

    public static final int drawable_7f0801c8 = 2131231176;

    public static final int drawable_7f0802f7 = 2131231479;

    public static final int drawable_7f0803f2 = 2131231730;

    public static final int drawable_7f08044b = 2131231819;

    public static final int drawable_7f080564 = 2131232100;

    public static final int drawable_7f080606 = 2131232262;

    public static final int drawable_7f0800b0 = 2131230896;

    public static final int drawable_7f080161 = 2131231073;

    public static final int drawable_7f080195 = 2131231125;

    public static final int drawable_7f0801c9 = 2131231177;

    public static final int drawable_7f0802f8 = 2131231480;

    public static final int drawable_7f0803f3 = 2131231731;

    public static final int drawable_7f080453 = 2131231827;

    public static final int drawable_7f080569 = 2131232105;

    public static final int drawable_7f080607 = 2131232263;

    /**
     * The ninth column skips from 0x0b0 (2131230896) to 0x0be (2131230910), 14 higher, since 0x0be
     * is 190.
     */
    public static final int drawable_7f0800be = 2131230910;

    public static final int drawable_7f080162 = 2131231074;

    public static final int drawable_7f080196 = 2131231126;

    public static final int drawable_7f0801ca = 2131231178;

    public static final int drawable_7f08031c = 2131231516;

    public static final int drawable_7f0803f4 = 2131231732;

    /**
     * 0x46e is 1134, giving 2131231854, 27 above the previous 0x453 in this column (2131231827).
     */
    public static final int drawable_7f08046e = 2131231854;

    public static final int drawable_7f080578 = 2131232120;

    public static final int drawable_7f080608 = 2131232264;

    public static final int drawable_7f0800ce = 2131230926;

    public static final int drawable_7f080163 = 2131231075;

    public static final int drawable_7f080197 = 2131231127;

    public static final int drawable_7f0801cb = 2131231179;

    public static final int drawable_7f08031d = 2131231517;

    public static final int drawable_7f0803f5 = 2131231733;

    public static final int drawable_7f080486 = 2131231878;

    public static final int drawable_7f080579 = 2131232121;

    public static final int drawable_7f080609 = 2131232265;

    public static final int drawable_7f0800cf = 2131230927;

    public static final int drawable_7f080164 = 2131231076;

    public static final int drawable_7f080198 = 2131231128;

    public static final int drawable_7f0801cc = 2131231180;

    public static final int drawable_7f08031e = 2131231518;

    public static final int drawable_7f0803f6 = 2131231734;

    public static final int drawable_7f080487 = 2131231879;

    public static final int drawable_7f08057a = 2131232122;

    /**
     * 0x616 is 1558, giving 2131232278, 13 above drawable_7f080609's 2131232265.
     */
    public static final int drawable_7f080616 = 2131232278;

    public static final int drawable_7f0800e2 = 2131230946;

    public static final int drawable_7f080165 = 2131231077;

    public static final int drawable_7f080199 = 2131231129;

    public static final int drawable_7f0801cd = 2131231181;

    public static final int drawable_7f08031f = 2131231519;

    public static final int drawable_7f0803f7 = 2131231735;

    public static final int drawable_7f080488 = 2131231880;

    public static final int drawable_7f08057b = 2131232123;

    public static final int drawable_7f080617 = 2131232279;

    public static final int drawable_7f0800e3 = 2131230947;

    public static final int drawable_7f080166 = 2131231078;

    public static final int drawable_7f08019a = 2131231130;

    public static final int drawable_7f0801ce = 2131231182;

    public static final int drawable_7f080320 = 2131231520;

    public static final int drawable_7f0803f8 = 2131231736;

    public static final int drawable_7f080489 = 2131231881;

    public static final int drawable_7f08057c = 2131232124;

    public static final int drawable_7f080618 = 2131232280;

    /**
     * The ninth column jumps from 0x0e3 to 0x133 (307), giving 2131231027. From here it rises by
     * one per group through 0x144 (2131231044), ending one below the first literal,
     * drawable_7f080145.
     */
    public static final int drawable_7f080133 = 2131231027;

    public static final int drawable_7f080167 = 2131231079;

    public static final int drawable_7f08019b = 2131231131;

    /**
     * The fourth column steps from 0x1ce to 0x1d0, so its value goes from 2131231182 to
     * 2131231184, two higher.
     */
    public static final int drawable_7f0801d0 = 2131231184;

    public static final int drawable_7f080321 = 2131231521;

    public static final int drawable_7f0803f9 = 2131231737;

    public static final int drawable_7f08048a = 2131231882;

    public static final int drawable_7f08057d = 2131232125;

    public static final int drawable_7f080623 = 2131232291;

    public static final int drawable_7f080134 = 2131231028;

    public static final int drawable_7f080168 = 2131231080;

    public static final int drawable_7f08019c = 2131231132;

    public static final int drawable_7f0801d1 = 2131231185;

    public static final int drawable_7f080322 = 2131231522;

    public static final int drawable_7f0803fa = 2131231738;

    public static final int drawable_7f08048b = 2131231883;

    public static final int drawable_7f08057e = 2131232126;

    public static final int drawable_7f080624 = 2131232292;

    public static final int drawable_7f080135 = 2131231029;

    public static final int drawable_7f080169 = 2131231081;

    public static final int drawable_7f08019d = 2131231133;

    public static final int drawable_7f0801d2 = 2131231186;

    public static final int drawable_7f080323 = 2131231523;

    public static final int drawable_7f0803fb = 2131231739;

    public static final int drawable_7f08048d = 2131231885;

    public static final int drawable_7f08057f = 2131232127;

    /**
     * 0x656 is 1622, giving 2131232342, the largest literal here. It is the last entry of its
     * column, so the groups after it hold eight fields again.
     */
    public static final int drawable_7f080656 = 2131232342;

    public static final int drawable_7f080136 = 2131231030;

    public static final int drawable_7f08016a = 2131231082;

    public static final int drawable_7f08019e = 2131231134;

    public static final int drawable_7f0801d3 = 2131231187;

    public static final int drawable_7f080324 = 2131231524;

    public static final int drawable_7f0803fc = 2131231740;

    public static final int drawable_7f08049a = 2131231898;

    /**
     * 0x580 is 1408, giving 2131232128. This column then rises by one per group through 0x58b
     * (2131232139) before jumping to 0x58e.
     */
    public static final int drawable_7f080580 = 2131232128;

    public static final int drawable_7f080137 = 2131231031;

    public static final int drawable_7f08016b = 2131231083;

    public static final int drawable_7f08019f = 2131231135;

    public static final int drawable_7f0801d4 = 2131231188;

    public static final int drawable_7f080325 = 2131231525;

    public static final int drawable_7f0803fd = 2131231741;

    public static final int drawable_7f08049b = 2131231899;

    public static final int drawable_7f080581 = 2131232129;

    public static final int drawable_7f080138 = 2131231032;

    public static final int drawable_7f08016c = 2131231084;

    public static final int drawable_7f0801a0 = 2131231136;

    public static final int drawable_7f0801d5 = 2131231189;

    public static final int drawable_7f080326 = 2131231526;

    public static final int drawable_7f0803fe = 2131231742;

    public static final int drawable_7f0804ae = 2131231918;

    public static final int drawable_7f080582 = 2131232130;

    public static final int drawable_7f080139 = 2131231033;

    public static final int drawable_7f08016d = 2131231085;

    public static final int drawable_7f0801a1 = 2131231137;

    public static final int drawable_7f0801d6 = 2131231190;

    public static final int drawable_7f080327 = 2131231527;

    public static final int drawable_7f0803ff = 2131231743;

    public static final int drawable_7f0804bc = 2131231932;

    public static final int drawable_7f080583 = 2131232131;

    public static final int drawable_7f08013a = 2131231034;

    public static final int drawable_7f08016e = 2131231086;

    public static final int drawable_7f0801a2 = 2131231138;

    public static final int drawable_7f0801d7 = 2131231191;

    public static final int drawable_7f080328 = 2131231528;

    public static final int drawable_7f080400 = 2131231744;

    /**
     * 0x512 is 1298, giving 2131232018, 86 above the 0x4bc entry's 2131231932 earlier in this
     * column.
     */
    public static final int drawable_7f080512 = 2131232018;

    public static final int drawable_7f080584 = 2131232132;

    public static final int drawable_7f08013b = 2131231035;

    public static final int drawable_7f08016f = 2131231087;

    public static final int drawable_7f0801a3 = 2131231139;

    public static final int drawable_7f0801d8 = 2131231192;

    public static final int drawable_7f080329 = 2131231529;

    public static final int drawable_7f080401 = 2131231745;

    /**
     * 0x53b is 1339, giving 2131232059. This column then rises by one per group up to 0x544
     * (2131232068), one below drawable_7f080545 at the top of the list.
     */
    public static final int drawable_7f08053b = 2131232059;

    public static final int drawable_7f080585 = 2131232133;

    public static final int drawable_7f08013c = 2131231036;

    public static final int drawable_7f080170 = 2131231088;

    public static final int drawable_7f0801a4 = 2131231140;

    public static final int drawable_7f0801d9 = 2131231193;

    public static final int drawable_7f08032a = 2131231530;

    public static final int drawable_7f080402 = 2131231746;

    public static final int drawable_7f08053c = 2131232060;

    public static final int drawable_7f080586 = 2131232134;

    public static final int drawable_7f08013d = 2131231037;

    public static final int drawable_7f080171 = 2131231089;

    public static final int drawable_7f0801a5 = 2131231141;

    public static final int drawable_7f0801da = 2131231194;

    public static final int drawable_7f08032b = 2131231531;

    public static final int drawable_7f080403 = 2131231747;

    public static final int drawable_7f08053d = 2131232061;

    public static final int drawable_7f080587 = 2131232135;

    public static final int drawable_7f08013e = 2131231038;

    public static final int drawable_7f080172 = 2131231090;

    public static final int drawable_7f0801a6 = 2131231142;

    public static final int drawable_7f0801db = 2131231195;

    public static final int drawable_7f08032c = 2131231532;

    public static final int drawable_7f080404 = 2131231748;

    public static final int drawable_7f08053e = 2131232062;

    public static final int drawable_7f080588 = 2131232136;

    public static final int drawable_7f08013f = 2131231039;

    public static final int drawable_7f080173 = 2131231091;

    public static final int drawable_7f0801a7 = 2131231143;

    public static final int drawable_7f0801dc = 2131231196;

    public static final int drawable_7f08032d = 2131231533;

    public static final int drawable_7f080405 = 2131231749;

    public static final int drawable_7f08053f = 2131232063;

    public static final int drawable_7f080589 = 2131232137;

    public static final int drawable_7f080140 = 2131231040;

    public static final int drawable_7f080174 = 2131231092;

    public static final int drawable_7f0801a8 = 2131231144;

    public static final int drawable_7f0801dd = 2131231197;

    public static final int drawable_7f08032e = 2131231534;

    public static final int drawable_7f080406 = 2131231750;

    public static final int drawable_7f080540 = 2131232064;

    public static final int drawable_7f08058a = 2131232138;

    public static final int drawable_7f080141 = 2131231041;

    public static final int drawable_7f080175 = 2131231093;

    public static final int drawable_7f0801a9 = 2131231145;

    public static final int drawable_7f0801de = 2131231198;

    public static final int drawable_7f08032f = 2131231535;

    /**
     * 0x40a is 1034, giving 2131231754, four above the 0x406 entry's 2131231750. The run then
     * climbs to 0x40d (2131231757), one below drawable_7f08040e from the first group.
     */
    public static final int drawable_7f08040a = 2131231754;

    public static final int drawable_7f080541 = 2131232065;

    public static final int drawable_7f08058b = 2131232139;

    public static final int drawable_7f080142 = 2131231042;

    public static final int drawable_7f080176 = 2131231094;

    public static final int drawable_7f0801aa = 2131231146;

    public static final int drawable_7f0801df = 2131231199;

    public static final int drawable_7f080330 = 2131231536;

    public static final int drawable_7f08040b = 2131231755;

    public static final int drawable_7f080542 = 2131232066;

    /**
     * 0x58e is 1422, giving 2131232142, three above drawable_7f08058b's 2131232139.
     */
    public static final int drawable_7f08058e = 2131232142;

    public static final int drawable_7f080143 = 2131231043;

    public static final int drawable_7f080177 = 2131231095;

    public static final int drawable_7f0801ab = 2131231147;

    public static final int drawable_7f0801e0 = 2131231200;

    public static final int drawable_7f080331 = 2131231537;

    public static final int drawable_7f08040c = 2131231756;

    public static final int drawable_7f080543 = 2131232067;

    public static final int drawable_7f08058f = 2131232143;

    public static final int drawable_7f080144 = 2131231044;

    public static final int drawable_7f080178 = 2131231096;

    public static final int drawable_7f0801ac = 2131231148;

    public static final int drawable_7f0801e1 = 2131231201;

    public static final int drawable_7f080332 = 2131231538;

    public static final int drawable_7f08040d = 2131231757;

    public static final int drawable_7f080544 = 2131232068;

    /**
     * Last literal: 0x590 is 1424, giving 2131232144, one below drawable_7f080591 from the first
     * group. Like several other columns, this one ends just under where another began.
     */
    public static final int drawable_7f080590 = 2131232144;

    // Named drawables, valued from R.
    public static final int addPictureIcon = R.drawable.add_picture_icon;
    /**
     * Unlike the literals above, these names take their numbers from R, so they follow whatever
     * ids the resource build assigns. They are constant expressions only when the R fields they
     * name are constant variables. Otherwise they are assigned when this class is initialized and
     * cannot be used as switch labels.
     */
    public static final int albumEmptyThumb = R.drawable.album_empty_thumb;
    public static final int albumExtraIcon = R.drawable.album_extra_icon;
    public static final int albumOtherIcon = R.drawable.album_other_icon;
    public static final int bgActionSelected = R.drawable.bg_action_selected;
    public static final int bgOptionalGroupIcon = R.drawable.bg_optional_group_icon;
    public static final int bgSecondGroupIcon = R.drawable.bg_second_group_icon;
    public static final int bgThirdGroupIcon = R.drawable.bg_third_group_icon;
    public static final int blurPickerIcon = R.drawable.blur_picker_icon;
    public static final int bubbleChecked = R.drawable.bubble_checked;
    /**
     * The nine builtInFrame fields, 0 through 8, are separate constants. Nothing here gathers them
     * into an array or makes their values consecutive.
     */
    public static final int builtInFrame0 = R.drawable.built_in_frame0;
    public static final int builtInFrame1 = R.drawable.built_in_frame1;
    public static final int builtInFrame2 = R.drawable.built_in_frame2;
    public static final int builtInFrame3 = R.drawable.built_in_frame3;
    public static final int builtInFrame4 = R.drawable.built_in_frame4;
    public static final int builtInFrame5 = R.drawable.built_in_frame5;
    public static final int builtInFrame6 = R.drawable.built_in_frame6;
    public static final int builtInFrame7 = R.drawable.built_in_frame7;
    public static final int builtInFrame8 = R.drawable.built_in_frame8;
    public static final int collage_placeholder = R.drawable.collage_placeholder;
    public static final int cutoutCopy = R.drawable.cutout_copy;
    public static final int cutoutDelete = R.drawable.cutout_delete;
    public static final int cutoutFlip = R.drawable.cutout_flip;
    public static final int cutoutZoom = R.drawable.cutout_zoom;
    public static final int defaultGroupIcon = R.drawable.default_group_icon;
    public static final int defaultPhotoIcon = R.drawable.default_photo_icon;
    public static final int defaultSelectFrame = R.drawable.default_select_frame;
    public static final int drawableAddPicture = R.drawable.drawable_add_picture;
    public static final int drawableMulti = R.drawable.drawable_multi;
    public static final int drawableSingle = R.drawable.drawable_single;
    public static final int fontPlaceholder = R.drawable.font_placeholder;
    public static final int frameCheckedForeground = R.drawable.frame_checked_foreground;
    public static final int frameNoneBackground = R.drawable.frame_none_background;
    public static final int frameNoneIcon = R.drawable.frame_none_icon;
    public static final int glitchDefaultThumb = R.drawable.glitch_default_thumb;
    public static final int glitchSelectFrame = R.drawable.glitch_select_frame;
    public static final int guideLineHorizontal = R.drawable.guide_line_horizontal;
    public static final int guideLineVertical = R.drawable.guide_line_vertical;
    public static final int horizontalLine = R.drawable.horizontal_line;
    public static final int ic_ai_segment = R.drawable.ic_ai_segment;
    public static final int ic_camera = R.drawable.ic_camera;
    public static final int icEraser = R.drawable.ic_eraser;
    public static final int icFacebook = R.drawable.ic_facebook;
    public static final int icGmail = R.drawable.ic_gmail;
    public static final int icInstagram = R.drawable.ic_instagram;
    public static final int icMessenger = R.drawable.ic_messenger;
    /**
     * icon_background and icon_tint are read from R.color, not R.drawable, so they hold color
     * resource ids even though they sit among drawable names.
     */
    public static final int icon_background = R.color.icon_background;
    public static final int icon_tint = R.color.icon_tint;
    public static final int iconNone = R.drawable.icon_none;
    public static final int iconNoShape = R.drawable.icon_no_shape;
    public static final int icOpacity = R.drawable.ic_opacity;
    public static final int icReshape = R.drawable.ic_reshape;
    public static final int icShareMore = R.drawable.ic_share_more;
    public static final int icSize = R.drawable.ic_size;
    public static final int icTwitter = R.drawable.ic_twitter;
    public static final int icWhatsapp = R.drawable.ic_whatsapp;
    public static final int mosaicSelectForeground = R.drawable.mosaic_select_foreground;
    public static final int nameNone = R.drawable.name_none;
    public static final int nameSolid = R.drawable.name_solid;
    public static final int nameTexture = R.drawable.name_texture;
    public static final int placeholderIcon = R.drawable.placeholder_icon;
    public static final int selectBgDrawable = R.drawable.select_bg_drawable;
    public static final int selectedForeground = R.drawable.selected_foreground;
    public static final int selectedOverlay = R.drawable.selected_overlay;
    public static final int selectImageDrawable = R.drawable.select_image_drawable;
    public static final int stickerCopy = R.drawable.sticker_copy;
    public static final int stickerDelete = R.drawable.sticker_delete;
    public static final int stickerEdit = R.drawable.sticker_edit;
    public static final int stickerFlip = R.drawable.sticker_flip;
    public static final int stickerStretch = R.drawable.sticker_stretch;
    public static final int stickerStretchSwitch = R.drawable.sticker_stretch_switch;
    public static final int stickerStretchSwitchOn = R.drawable.sticker_stretch_switch_on;
    public static final int stickerTextAdjust = R.drawable.sticker_text_adjust;
    public static final int stickerZoom = R.drawable.sticker_zoom;
    public static final int transparent_bg_dark = R.drawable.transparent_bg_dark;
    public static final int transparent_bg_light = R.drawable.transparent_bg_light;
    public static final int verticalLine = R.drawable.vertical_line;
}
