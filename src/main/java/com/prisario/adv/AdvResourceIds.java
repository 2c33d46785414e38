package com.prisario.adv;

import photo.selfie.camera.makeup.beauty.R;

public abstract class AdvResourceIds {
    public static final int attrId;

    static {
        // Assigned in a static block, attrId is no compile-time constant, so callers never inline
        // it.
        // 0x7f010046 named the gift pages' spinner animation in the original build. Here type
        // 0x01 must hold the attrs (aapt v1), so no pin can give that number to an animation.
        attrId = R.anim.gift_progress_rotate;
    }
}
