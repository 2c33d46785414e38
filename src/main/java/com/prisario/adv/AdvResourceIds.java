package com.prisario.adv;

public abstract class AdvResourceIds {
    public static final int attrId;

    static {
        // Assigned in a static block, attrId is no compile-time constant, so callers never inline
        // it.
        attrId = 2130772038;
    }
}
