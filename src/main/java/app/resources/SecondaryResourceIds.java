/*
 * Holds only int constants as public static final fields on an abstract class with no methods, so
 * it is used purely by static field access and has no changing state. The fields use the same
 * per-letter grouping as the primary set: a base field with numbered suffix fields. Every value
 * here is a literal and none comes from R. Each value is a compile-time constant copied into any
 * class that reads it, so a changed number reaches a reader only after that reader is recompiled.
 */
package app.resources;

// Raw compiled resource identifiers.
public abstract class SecondaryResourceIds {
    
    /**
     * Values run through seven blocks that alternate between the case columns and meet end to end.
     * Lower-case bases run from 2131689472 to 2131689500 and upper-case bases from 2131689501 to
     * 2131689527. The 0 values go lower-case then upper-case up to 2131689582, the 1 values
     * likewise up to 2131689638, and the lower-case 2 values end at 2131689663. Every column rises
     * strictly, so no two fields here share a value.
     */
    public static final int secondaryResA = 2131689501;
    public static final int secondaryResA0 = 2131689554;
    public static final int secondaryResA1 = 2131689612;
    
    public static final int secondaryResB = 2131689502;
    /**
     * The 0 column starts in steps of two, with A0 at 2131689554, B0 at 2131689556 and C0 at
     * 2131689558. It then moves by one per letter from C0 to U0 at 2131689576.
     */
    public static final int secondaryResB0 = 2131689556;
    public static final int secondaryResB1 = 2131689613;
    
    public static final int secondaryResC = 2131689503;
    public static final int secondaryResC0 = 2131689558;
    public static final int secondaryResC1 = 2131689614;
    
    public static final int secondaryResD = 2131689504;
    public static final int secondaryResD0 = 2131689559;
    public static final int secondaryResD1 = 2131689615;
    
    /**
     * E is the only break in the upper-case base run. D is 2131689504 and E is 2131689506, so from
     * E to Z each base is one more than A plus the letter's offset; Z gives 2131689501 + 25 + 1 =
     * 2131689527.
     */
    public static final int secondaryResE = 2131689506;
    public static final int secondaryResE0 = 2131689560;
    public static final int secondaryResE1 = 2131689616;
    
    public static final int secondaryResF = 2131689507;
    public static final int secondaryResF0 = 2131689561;
    public static final int secondaryResF1 = 2131689617;
    
    public static final int secondaryResG = 2131689508;
    public static final int secondaryResG0 = 2131689562;
    public static final int secondaryResG1 = 2131689618;
    
    public static final int secondaryResH = 2131689509;
    public static final int secondaryResH0 = 2131689563;
    public static final int secondaryResH1 = 2131689619;
    
    public static final int secondaryResI = 2131689510;
    public static final int secondaryResI0 = 2131689564;
    public static final int secondaryResI1 = 2131689620;
    
    public static final int secondaryResJ = 2131689511;
    public static final int secondaryResJ0 = 2131689565;
    public static final int secondaryResJ1 = 2131689621;
    
    public static final int secondaryResK = 2131689512;
    public static final int secondaryResK0 = 2131689566;
    public static final int secondaryResK1 = 2131689622;
    
    public static final int secondaryResL = 2131689513;
    public static final int secondaryResL0 = 2131689567;
    /**
     * L1 at 2131689624 skips 2131689623 after K1. This is the single gap in the upper-case 1
     * column, which otherwise steps by one from A1 at 2131689612 to Z1 at 2131689638.
     */
    public static final int secondaryResL1 = 2131689624;
    
    public static final int secondaryResM = 2131689514;
    public static final int secondaryResM0 = 2131689568;
    public static final int secondaryResM1 = 2131689625;
    
    public static final int secondaryResN = 2131689515;
    public static final int secondaryResN0 = 2131689569;
    public static final int secondaryResN1 = 2131689626;
    
    public static final int secondaryResO = 2131689516;
    public static final int secondaryResO0 = 2131689570;
    public static final int secondaryResO1 = 2131689627;
    
    public static final int secondaryResP = 2131689517;
    public static final int secondaryResP0 = 2131689571;
    public static final int secondaryResP1 = 2131689628;
    
    public static final int secondaryResQ = 2131689518;
    public static final int secondaryResQ0 = 2131689572;
    public static final int secondaryResQ1 = 2131689629;
    
    public static final int secondaryResR = 2131689519;
    public static final int secondaryResR0 = 2131689573;
    public static final int secondaryResR1 = 2131689630;
    
    public static final int secondaryResS = 2131689520;
    public static final int secondaryResS0 = 2131689574;
    public static final int secondaryResS1 = 2131689631;
    
    public static final int secondaryResT = 2131689521;
    public static final int secondaryResT0 = 2131689575;
    public static final int secondaryResT1 = 2131689632;
    
    public static final int secondaryResU = 2131689522;
    public static final int secondaryResU0 = 2131689576;
    public static final int secondaryResU1 = 2131689633;
    
    public static final int secondaryResV = 2131689523;
    /**
     * V0 at 2131689578 skips 2131689577 after U0. W0 through Z0 then continue by one each, ending
     * at 2131689582, directly below lower-case a1.
     */
    public static final int secondaryResV0 = 2131689578;
    public static final int secondaryResV1 = 2131689634;
    
    public static final int secondaryResW = 2131689524;
    public static final int secondaryResW0 = 2131689579;
    public static final int secondaryResW1 = 2131689635;
    
    public static final int secondaryResX = 2131689525;
    public static final int secondaryResX0 = 2131689580;
    public static final int secondaryResX1 = 2131689636;
    
    public static final int secondaryResY = 2131689526;
    public static final int secondaryResY0 = 2131689581;
    public static final int secondaryResY1 = 2131689637;
    
    /**
     * Z closes the upper-case groups. Z1 at 2131689638 sits right below a2 at 2131689639, the
     * first of the lower-case 2 values.
     */
    public static final int secondaryResZ = 2131689527;
    public static final int secondaryResZ0 = 2131689582;
    public static final int secondaryResZ1 = 2131689638;
    
    
    /**
     * The lower-case base column begins at 2131689472, the smallest value in the class. It skips
     * one value before each of d, o and y, so those three sit one further on than their neighbours
     * suggest.
     */
    public static final int secondaryResLowerA = 2131689472;
    /**
     * The lower-case 0 column is the only fully contiguous one, running from a0 at 2131689528 to
     * z0 at 2131689553. For this column alone, a0 plus a letter's offset gives its value; for c0,
     * 2131689528 + 2 = 2131689530.
     */
    public static final int secondaryResLowerA0 = 2131689528;
    public static final int secondaryResLowerA1 = 2131689583;
    /**
     * Groups a through v each have a 2 field, starting at 2131689639 for a2. Groups w, x, y and z
     * end at their 1 field.
     */
    public static final int secondaryResLowerA2 = 2131689639;
    
    public static final int secondaryResLowerB = 2131689473;
    public static final int secondaryResLowerB0 = 2131689529;
    public static final int secondaryResLowerB1 = 2131689584;
    public static final int secondaryResLowerB2 = 2131689640;
    
    public static final int secondaryResLowerC = 2131689474;
    public static final int secondaryResLowerC0 = 2131689530;
    public static final int secondaryResLowerC1 = 2131689585;
    public static final int secondaryResLowerC2 = 2131689641;
    
    public static final int secondaryResLowerD = 2131689476;
    public static final int secondaryResLowerD0 = 2131689531;
    public static final int secondaryResLowerD1 = 2131689586;
    public static final int secondaryResLowerD2 = 2131689642;
    
    public static final int secondaryResLowerE = 2131689477;
    public static final int secondaryResLowerE0 = 2131689532;
    public static final int secondaryResLowerE1 = 2131689587;
    public static final int secondaryResLowerE2 = 2131689643;
    
    public static final int secondaryResLowerF = 2131689478;
    public static final int secondaryResLowerF0 = 2131689533;
    public static final int secondaryResLowerF1 = 2131689588;
    public static final int secondaryResLowerF2 = 2131689644;
    
    public static final int secondaryResLowerG = 2131689479;
    public static final int secondaryResLowerG0 = 2131689534;
    public static final int secondaryResLowerG1 = 2131689589;
    public static final int secondaryResLowerG2 = 2131689645;
    
    public static final int secondaryResLowerH = 2131689480;
    public static final int secondaryResLowerH0 = 2131689535;
    public static final int secondaryResLowerH1 = 2131689590;
    public static final int secondaryResLowerH2 = 2131689646;
    
    public static final int secondaryResLowerI = 2131689481;
    public static final int secondaryResLowerI0 = 2131689536;
    public static final int secondaryResLowerI1 = 2131689591;
    /**
     * i2 at 2131689650 is four above h2 at 2131689646. This is the only gap in the 2 column, which
     * otherwise steps by one up to v2 at 2131689663.
     */
    public static final int secondaryResLowerI2 = 2131689650;
    
    public static final int secondaryResLowerJ = 2131689482;
    public static final int secondaryResLowerJ0 = 2131689537;
    public static final int secondaryResLowerJ1 = 2131689592;
    public static final int secondaryResLowerJ2 = 2131689651;
    
    public static final int secondaryResLowerK = 2131689483;
    public static final int secondaryResLowerK0 = 2131689538;
    /**
     * The lower-case 1 column runs by one from a1 at 2131689583 to j1 at 2131689592. It then jumps
     * to k1 at 2131689596, skipping three values, and runs by one again.
     */
    public static final int secondaryResLowerK1 = 2131689596;
    public static final int secondaryResLowerK2 = 2131689652;
    
    public static final int secondaryResLowerL = 2131689484;
    public static final int secondaryResLowerL0 = 2131689539;
    public static final int secondaryResLowerL1 = 2131689597;
    public static final int secondaryResLowerL2 = 2131689653;
    
    public static final int secondaryResLowerM = 2131689485;
    public static final int secondaryResLowerM0 = 2131689540;
    public static final int secondaryResLowerM1 = 2131689598;
    public static final int secondaryResLowerM2 = 2131689654;
    
    public static final int secondaryResLowerN = 2131689486;
    public static final int secondaryResLowerN0 = 2131689541;
    public static final int secondaryResLowerN1 = 2131689599;
    public static final int secondaryResLowerN2 = 2131689655;
    
    public static final int secondaryResLowerO = 2131689488;
    public static final int secondaryResLowerO0 = 2131689542;
    public static final int secondaryResLowerO1 = 2131689600;
    public static final int secondaryResLowerO2 = 2131689656;
    
    public static final int secondaryResLowerP = 2131689489;
    public static final int secondaryResLowerP0 = 2131689543;
    public static final int secondaryResLowerP1 = 2131689601;
    public static final int secondaryResLowerP2 = 2131689657;
    
    public static final int secondaryResLowerQ = 2131689490;
    public static final int secondaryResLowerQ0 = 2131689544;
    public static final int secondaryResLowerQ1 = 2131689602;
    public static final int secondaryResLowerQ2 = 2131689658;
    
    public static final int secondaryResLowerR = 2131689491;
    public static final int secondaryResLowerR0 = 2131689545;
    public static final int secondaryResLowerR1 = 2131689603;
    public static final int secondaryResLowerR2 = 2131689659;
    
    public static final int secondaryResLowerS = 2131689492;
    public static final int secondaryResLowerS0 = 2131689546;
    public static final int secondaryResLowerS1 = 2131689604;
    public static final int secondaryResLowerS2 = 2131689660;
    
    public static final int secondaryResLowerT = 2131689493;
    public static final int secondaryResLowerT0 = 2131689547;
    public static final int secondaryResLowerT1 = 2131689605;
    public static final int secondaryResLowerT2 = 2131689661;
    
    public static final int secondaryResLowerU = 2131689494;
    public static final int secondaryResLowerU0 = 2131689548;
    public static final int secondaryResLowerU1 = 2131689606;
    public static final int secondaryResLowerU2 = 2131689662;
    
    public static final int secondaryResLowerV = 2131689495;
    public static final int secondaryResLowerV0 = 2131689549;
    public static final int secondaryResLowerV1 = 2131689607;
    public static final int secondaryResLowerV2 = 2131689663;
    
    public static final int secondaryResLowerW = 2131689496;
    public static final int secondaryResLowerW0 = 2131689550;
    public static final int secondaryResLowerW1 = 2131689608;
    
    public static final int secondaryResLowerX = 2131689497;
    public static final int secondaryResLowerX0 = 2131689551;
    public static final int secondaryResLowerX1 = 2131689609;
    
    /**
     * y skips 2131689498 in the base column, so x is 2131689497 and y is 2131689499. y0 and y1
     * still follow x0 and x1 by exactly one.
     */
    public static final int secondaryResLowerY = 2131689499;
    public static final int secondaryResLowerY0 = 2131689552;
    public static final int secondaryResLowerY1 = 2131689610;
    
    public static final int secondaryResLowerZ = 2131689500;
    public static final int secondaryResLowerZ0 = 2131689553;
    /**
     * z1 at 2131689611 ends the lower-case 1 column, just below upper-case A1 at 2131689612.
     * Together the two 1 columns cover 2131689583 to 2131689638 with no holes except before k1 and
     * L1.
     */
    public static final int secondaryResLowerZ1 = 2131689611;
}
