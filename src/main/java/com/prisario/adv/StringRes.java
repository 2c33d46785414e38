/*
 * Declares 215 int resource ids as public static final fields, grouped by letter, and assigns
 * every one of them once in the static initializer when the class is first loaded. Letters A to G
 * carry nine ids each, ending with a LowerX3 field, while H to Z carry eight. Because the values
 * come from a static block and not from the declarations, the fields are not compile-time
 * constants. Callers read them at run time, so a changed value here is seen without recompiling
 * them, but no field can serve as a switch case label.
 */
package com.prisario.adv;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Being abstract, the class can't be instantiated with new; every member is static, so it is
 * reached only through the class name.
 */
public abstract class StringRes {
    /**
     * Each field is a blank final, so Java requires the static block to assign it exactly once; a
     * field declared here without an assignment there, or assigned twice, fails to compile.
     */
    public static final int resIdLowerA;
    public static final int resIdA;
    public static final int resIdLowerA0;
    public static final int resIdA0;
    public static final int resIdLowerA1;
    public static final int resIdA1;
    public static final int resIdLowerA2;
    public static final int resIdA2;
    /**
     * Only letters A to G declare a LowerX3 field, and from C on its values do not follow the step
     * that the other fields keep, so each one is maintained by hand.
     */
    public static final int resIdLowerA3;

    /**
     * B repeats A's layout; its values below are A's plus one for every field that follows the
     * step.
     */
    public static final int resIdLowerB;
    public static final int resIdB;
    public static final int resIdLowerB0;
    public static final int resIdB0;
    public static final int resIdLowerB1;
    public static final int resIdB1;
    public static final int resIdLowerB2;
    public static final int resIdB2;
    public static final int resIdLowerB3;

    /**
     * C is the first letter whose resIdLowerX value also follows the step.
     */
    public static final int resIdLowerC;
    public static final int resIdC;
    public static final int resIdLowerC0;
    public static final int resIdC0;
    public static final int resIdLowerC1;
    public static final int resIdC1;
    public static final int resIdLowerC2;
    public static final int resIdC2;
    public static final int resIdLowerC3;

    public static final int resIdLowerD;
    public static final int resIdD;
    public static final int resIdLowerD0;
    public static final int resIdD0;
    public static final int resIdLowerD1;
    public static final int resIdD1;
    public static final int resIdLowerD2;
    public static final int resIdD2;
    public static final int resIdLowerD3;

    public static final int resIdLowerE;
    public static final int resIdE;
    public static final int resIdLowerE0;
    public static final int resIdE0;
    public static final int resIdLowerE1;
    public static final int resIdE1;
    public static final int resIdLowerE2;
    public static final int resIdE2;
    public static final int resIdLowerE3;

    public static final int resIdLowerF;
    public static final int resIdF;
    public static final int resIdLowerF0;
    public static final int resIdF0;
    public static final int resIdLowerF1;
    public static final int resIdF1;
    public static final int resIdLowerF2;
    public static final int resIdF2;
    public static final int resIdLowerF3;

    /**
     * G is the last letter with a LowerX3 field.
     */
    public static final int resIdLowerG;
    public static final int resIdG;
    public static final int resIdLowerG0;
    public static final int resIdG0;
    public static final int resIdLowerG1;
    public static final int resIdG1;
    public static final int resIdLowerG2;
    public static final int resIdG2;
    public static final int resIdLowerG3;

    /**
     * From H onward each letter declares eight fields with no LowerX3, so the groups don't all
     * have the same count.
     */
    public static final int resIdLowerH;
    public static final int resIdH;
    public static final int resIdLowerH0;
    public static final int resIdH0;
    public static final int resIdLowerH1;
    public static final int resIdH1;
    public static final int resIdLowerH2;
    public static final int resIdH2;

    public static final int resIdLowerI;
    public static final int resIdI;
    public static final int resIdLowerI0;
    public static final int resIdI0;
    public static final int resIdLowerI1;
    public static final int resIdI1;
    public static final int resIdLowerI2;
    public static final int resIdI2;

    public static final int resIdLowerJ;
    public static final int resIdJ;
    public static final int resIdLowerJ0;
    public static final int resIdJ0;
    public static final int resIdLowerJ1;
    public static final int resIdJ1;
    public static final int resIdLowerJ2;
    public static final int resIdJ2;

    public static final int resIdLowerK;
    public static final int resIdK;
    public static final int resIdLowerK0;
    public static final int resIdK0;
    public static final int resIdLowerK1;
    public static final int resIdK1;
    public static final int resIdLowerK2;
    public static final int resIdK2;

    public static final int resIdLowerL;
    public static final int resIdL;
    public static final int resIdLowerL0;
    public static final int resIdL0;
    public static final int resIdLowerL1;
    public static final int resIdL1;
    public static final int resIdLowerL2;
    public static final int resIdL2;

    public static final int resIdLowerM;
    public static final int resIdM;
    public static final int resIdLowerM0;
    public static final int resIdM0;
    public static final int resIdLowerM1;
    public static final int resIdM1;
    public static final int resIdLowerM2;
    public static final int resIdM2;

    public static final int resIdLowerN;
    public static final int resIdN;
    public static final int resIdLowerN0;
    public static final int resIdN0;
    public static final int resIdLowerN1;
    public static final int resIdN1;
    public static final int resIdLowerN2;
    public static final int resIdN2;

    public static final int resIdLowerO;
    public static final int resIdO;
    public static final int resIdLowerO0;
    public static final int resIdO0;
    public static final int resIdLowerO1;
    public static final int resIdO1;
    public static final int resIdLowerO2;
    public static final int resIdO2;

    public static final int resIdLowerP;
    public static final int resIdP;
    public static final int resIdLowerP0;
    public static final int resIdP0;
    public static final int resIdLowerP1;
    public static final int resIdP1;
    public static final int resIdLowerP2;
    public static final int resIdP2;

    public static final int resIdLowerQ;
    public static final int resIdQ;
    public static final int resIdLowerQ0;
    public static final int resIdQ0;
    public static final int resIdLowerQ1;
    public static final int resIdQ1;
    public static final int resIdLowerQ2;
    public static final int resIdQ2;

    public static final int resIdLowerR;
    public static final int resIdR;
    public static final int resIdLowerR0;
    public static final int resIdR0;
    public static final int resIdLowerR1;
    public static final int resIdR1;
    public static final int resIdLowerR2;
    public static final int resIdR2;

    public static final int resIdLowerS;
    public static final int resIdS;
    public static final int resIdLowerS0;
    public static final int resIdS0;
    public static final int resIdLowerS1;
    public static final int resIdS1;
    public static final int resIdLowerS2;
    public static final int resIdS2;

    public static final int resIdLowerT;
    public static final int resIdT;
    public static final int resIdLowerT0;
    public static final int resIdT0;
    public static final int resIdLowerT1;
    public static final int resIdT1;
    public static final int resIdLowerT2;
    public static final int resIdT2;

    public static final int resIdLowerU;
    public static final int resIdU;
    public static final int resIdLowerU0;
    public static final int resIdU0;
    public static final int resIdLowerU1;
    public static final int resIdU1;
    public static final int resIdLowerU2;
    public static final int resIdU2;

    public static final int resIdLowerV;
    public static final int resIdV;
    public static final int resIdLowerV0;
    public static final int resIdV0;
    public static final int resIdLowerV1;
    public static final int resIdV1;
    public static final int resIdLowerV2;
    public static final int resIdV2;

    public static final int resIdLowerW;
    public static final int resIdW;
    public static final int resIdLowerW0;
    public static final int resIdW0;
    public static final int resIdLowerW1;
    public static final int resIdW1;
    public static final int resIdLowerW2;
    public static final int resIdW2;

    public static final int resIdLowerX;
    public static final int resIdX;
    public static final int resIdLowerX0;
    public static final int resIdX0;
    public static final int resIdLowerX1;
    public static final int resIdX1;
    public static final int resIdLowerX2;
    public static final int resIdX2;

    public static final int resIdLowerY;
    public static final int resIdY;
    public static final int resIdLowerY0;
    public static final int resIdY0;
    public static final int resIdLowerY1;
    public static final int resIdY1;
    public static final int resIdLowerY2;
    public static final int resIdY2;

    public static final int resIdLowerZ;
    public static final int resIdZ;
    public static final int resIdLowerZ0;
    public static final int resIdZ0;
    public static final int resIdLowerZ1;
    public static final int resIdZ1;
    public static final int resIdLowerZ2;
    public static final int resIdZ2;

    // String resource ids
    static {
        //resIdLowerA
        resIdLowerA = 2131755039;
        // Apart from resIdLowerA just above, each value in a group sits on one ladder: resIdX =
        // 2131755687 + k for letter index k (A = 0, Z = 25), and each following field adds 26. For
        // A that gives 2131755687, then 2131755713, 2131755739, 2131755765, 2131755791, 2131755817
        // and 2131755843.
        resIdA = 2131755687;
        resIdLowerA0 = 2131755713;
        resIdA0 = 2131755739;
        resIdLowerA1 = 2131755765;
        resIdA1 = 2131755791;
        resIdLowerA2 = 2131755817;
        resIdA2 = 2131755843;
        // For A and B the LowerX3 value still fits the ladder as resIdX2 + 26, here 2131755843 +
        // 26 = 2131755869.
        resIdLowerA3 = 2131755869;

        //resIdLowerB
        resIdLowerB = 2131755075;
        // resIdLowerB (2131755075) is also off the ladder, while the rest are A's values plus one,
        // e.g. resIdB = 2131755687 + 1 = 2131755688.
        resIdB = 2131755688;
        resIdLowerB0 = 2131755714;
        resIdB0 = 2131755740;
        resIdLowerB1 = 2131755766;
        resIdB1 = 2131755792;
        resIdLowerB2 = 2131755818;
        resIdB2 = 2131755844;
        resIdLowerB3 = 2131755870;

        //resIdLowerC
        resIdLowerC = 2131755663;
        // From C on, resIdLowerX joins the ladder one rung below resIdX: for C, 2131755689 - 26 =
        // 2131755663.
        resIdC = 2131755689;
        resIdLowerC0 = 2131755715;
        resIdC0 = 2131755741;
        resIdLowerC1 = 2131755767;
        resIdC1 = 2131755793;
        resIdLowerC2 = 2131755819;
        resIdC2 = 2131755845;
        // resIdLowerC3 breaks the ladder: resIdC2 + 26 would be 2131755871, but the value is
        // 2131755873.
        resIdLowerC3 = 2131755873;

        //resIdLowerD
        resIdLowerD = 2131755664;
        resIdD = 2131755690;
        resIdLowerD0 = 2131755716;
        resIdD0 = 2131755742;
        resIdLowerD1 = 2131755768;
        resIdD1 = 2131755794;
        resIdLowerD2 = 2131755820;
        resIdD2 = 2131755846;
        // D's LowerX3 is likewise off: 2131755846 + 26 = 2131755872, against 2131755875 here.
        resIdLowerD3 = 2131755875;

        //resIdLowerE
        resIdLowerE = 2131755665;
        resIdE = 2131755691;
        resIdLowerE0 = 2131755717;
        resIdE0 = 2131755743;
        resIdLowerE1 = 2131755769;
        resIdE1 = 2131755795;
        resIdLowerE2 = 2131755821;
        resIdE2 = 2131755847;
        // For E the ladder would give 2131755847 + 26 = 2131755873, while the field holds
        // 2131755883.
        resIdLowerE3 = 2131755883;

        //resIdLowerF
        resIdLowerF = 2131755666;
        resIdF = 2131755692;
        resIdLowerF0 = 2131755718;
        resIdF0 = 2131755744;
        resIdLowerF1 = 2131755770;
        resIdF1 = 2131755796;
        resIdLowerF2 = 2131755822;
        resIdF2 = 2131755848;
        // F3 = 2131755889 and G3 = 2131755890 are only one apart, unlike the gaps of 3, 2, 8 and 6
        // between the earlier LowerX3 values.
        resIdLowerF3 = 2131755889;

        //resIdLowerG
        resIdLowerG = 2131755667;
        resIdG = 2131755693;
        resIdLowerG0 = 2131755719;
        resIdG0 = 2131755745;
        resIdLowerG1 = 2131755771;
        resIdG1 = 2131755797;
        resIdLowerG2 = 2131755823;
        resIdG2 = 2131755849;
        resIdLowerG3 = 2131755890;

        //resIdLowerH
        resIdLowerH = 2131755668;
        // H (k = 7) is the first group without a LowerX3; its ladder starts at 2131755687 + 7 =
        // 2131755694.
        resIdH = 2131755694;
        resIdLowerH0 = 2131755720;
        resIdH0 = 2131755746;
        resIdLowerH1 = 2131755772;
        resIdH1 = 2131755798;
        resIdLowerH2 = 2131755824;
        resIdH2 = 2131755850;

        //resIdLowerI
        resIdLowerI = 2131755669;
        resIdI = 2131755695;
        resIdLowerI0 = 2131755721;
        resIdI0 = 2131755747;
        resIdLowerI1 = 2131755773;
        resIdI1 = 2131755799;
        resIdLowerI2 = 2131755825;
        resIdI2 = 2131755851;

        //resIdLowerJ
        resIdLowerJ = 2131755670;
        // J is k = 9: resIdLowerJ1 = 2131755765 + 9 = 2131755774.
        resIdJ = 2131755696;
        resIdLowerJ0 = 2131755722;
        resIdJ0 = 2131755748;
        resIdLowerJ1 = 2131755774;
        resIdJ1 = 2131755800;
        resIdLowerJ2 = 2131755826;
        resIdJ2 = 2131755852;

        //resIdLowerK
        resIdLowerK = 2131755671;
        // K is k = 10: resIdK = 2131755687 + 10 = 2131755697.
        resIdK = 2131755697;
        resIdLowerK0 = 2131755723;
        resIdK0 = 2131755749;
        resIdLowerK1 = 2131755775;
        resIdK1 = 2131755801;
        resIdLowerK2 = 2131755827;
        resIdK2 = 2131755853;

        //resIdLowerL
        resIdLowerL = 2131755672;
        resIdL = 2131755698;
        resIdLowerL0 = 2131755724;
        resIdL0 = 2131755750;
        resIdLowerL1 = 2131755776;
        resIdL1 = 2131755802;
        resIdLowerL2 = 2131755828;
        resIdL2 = 2131755854;

        //resIdLowerM
        resIdLowerM = 2131755673;
        // M is k = 12: resIdM1 = 2131755791 + 12 = 2131755803.
        resIdM = 2131755699;
        resIdLowerM0 = 2131755725;
        resIdM0 = 2131755751;
        resIdLowerM1 = 2131755777;
        resIdM1 = 2131755803;
        resIdLowerM2 = 2131755829;
        resIdM2 = 2131755855;

        //resIdLowerN
        resIdLowerN = 2131755674;
        resIdN = 2131755700;
        resIdLowerN0 = 2131755726;
        resIdN0 = 2131755752;
        resIdLowerN1 = 2131755778;
        resIdN1 = 2131755804;
        resIdLowerN2 = 2131755830;
        resIdN2 = 2131755856;

        //resIdLowerO
        resIdLowerO = 2131755675;
        resIdO = 2131755701;
        resIdLowerO0 = 2131755727;
        resIdO0 = 2131755753;
        resIdLowerO1 = 2131755779;
        resIdO1 = 2131755805;
        resIdLowerO2 = 2131755831;
        resIdO2 = 2131755857;

        //resIdLowerP
        resIdLowerP = 2131755676;
        // P is k = 15: resIdLowerP0 = 2131755713 + 15 = 2131755728.
        resIdP = 2131755702;
        resIdLowerP0 = 2131755728;
        resIdP0 = 2131755754;
        resIdLowerP1 = 2131755780;
        resIdP1 = 2131755806;
        resIdLowerP2 = 2131755832;
        resIdP2 = 2131755858;

        //resIdLowerQ
        resIdLowerQ = 2131755677;
        resIdQ = 2131755703;
        resIdLowerQ0 = 2131755729;
        resIdQ0 = 2131755755;
        resIdLowerQ1 = 2131755781;
        resIdQ1 = 2131755807;
        resIdLowerQ2 = 2131755833;
        resIdQ2 = 2131755859;

        //resIdLowerR
        resIdLowerR = 2131755678;
        // R is k = 17: resIdR0 = 2131755739 + 17 = 2131755756.
        resIdR = 2131755704;
        resIdLowerR0 = 2131755730;
        resIdR0 = 2131755756;
        resIdLowerR1 = 2131755782;
        resIdR1 = 2131755808;
        resIdLowerR2 = 2131755834;
        resIdR2 = 2131755860;

        //resIdLowerS
        resIdLowerS = 2131755679;
        // S is k = 18: resIdS2 = 2131755843 + 18 = 2131755861.
        resIdS = 2131755705;
        resIdLowerS0 = 2131755731;
        resIdS0 = 2131755757;
        resIdLowerS1 = 2131755783;
        resIdS1 = 2131755809;
        resIdLowerS2 = 2131755835;
        resIdS2 = 2131755861;

        //resIdLowerT
        resIdLowerT = 2131755680;
        resIdT = 2131755706;
        resIdLowerT0 = 2131755732;
        resIdT0 = 2131755758;
        resIdLowerT1 = 2131755784;
        resIdT1 = 2131755810;
        resIdLowerT2 = 2131755836;
        resIdT2 = 2131755862;

        //resIdLowerU
        resIdLowerU = 2131755681;
        resIdU = 2131755707;
        resIdLowerU0 = 2131755733;
        resIdU0 = 2131755759;
        resIdLowerU1 = 2131755785;
        resIdU1 = 2131755811;
        resIdLowerU2 = 2131755837;
        resIdU2 = 2131755863;

        //resIdLowerV
        resIdLowerV = 2131755682;
        // V is k = 21: resIdLowerV = 2131755661 + 21 = 2131755682, 2131755661 being the base of
        // the resIdLowerX rung from C on.
        resIdV = 2131755708;
        resIdLowerV0 = 2131755734;
        resIdV0 = 2131755760;
        resIdLowerV1 = 2131755786;
        resIdV1 = 2131755812;
        resIdLowerV2 = 2131755838;
        resIdV2 = 2131755864;

        //resIdLowerW
        resIdLowerW = 2131755683;
        resIdW = 2131755709;
        resIdLowerW0 = 2131755735;
        resIdW0 = 2131755761;
        resIdLowerW1 = 2131755787;
        resIdW1 = 2131755813;
        resIdLowerW2 = 2131755839;
        resIdW2 = 2131755865;

        //resIdLowerX
        resIdLowerX = 2131755684;
        resIdX = 2131755710;
        resIdLowerX0 = 2131755736;
        resIdX0 = 2131755762;
        resIdLowerX1 = 2131755788;
        resIdX1 = 2131755814;
        resIdLowerX2 = 2131755840;
        resIdX2 = 2131755866;

        //resIdLowerY
        resIdLowerY = 2131755685;
        // Y is k = 24: resIdLowerY0 = 2131755713 + 24 = 2131755737.
        resIdY = 2131755711;
        resIdLowerY0 = 2131755737;
        resIdY0 = 2131755763;
        resIdLowerY1 = 2131755789;
        resIdY1 = 2131755815;
        resIdLowerY2 = 2131755841;
        resIdY2 = 2131755867;

        //resIdLowerZ
        resIdLowerZ = 2131755686;
        // Z (k = 25) closes the ladder at resIdZ2 = 2131755843 + 25 = 2131755868, so every value
        // from 2131755687 to 2131755868 is used exactly once: seven rungs of 26.
        resIdZ = 2131755712;
        resIdLowerZ0 = 2131755738;
        resIdZ0 = 2131755764;
        resIdLowerZ1 = 2131755790;
        resIdZ1 = 2131755816;
        resIdLowerZ2 = 2131755842;
        resIdZ2 = 2131755868;
    }

    // Named strings, valued from R.
    public static final int emptyGiftMessage = R.string.empty_gift_message;
    public static final int launchFailedMessage = R.string.launch_failed_message;
    public static final int openFailed = R.string.open_failed;
    public static final int rate_store_link = R.string.rate_store_link;
    public static final int STRING_TAB_APP = R.string.tab_app;
    public static final int STRING_TAB_GAME = R.string.tab_game;
}
