/*
 * The one shared instance from aspectOf holds the time and tag of the last accepted click. Static
 * accessor methods read and write those two fields on the instance passed to them.
 */
package com.torlarex.lm.aop;

/**
 * SingleClick 切面：保存最后一次被接受的点击的时间与标记
 */
public final class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /**
     * This is zero until it is first set, and mLastTag is null until then.
     */
    private long mLastTime;
    private String mLastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * These accessors are static, so code outside the class can reach the private fields through
     * the aspect instance passed in.
     */
    public static long ajc$inlineAccessFieldGet$com_torlarex_lm_aop_SingleClickAspect$com_torlarex_lm_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void ajc$inlineAccessFieldSet$com_torlarex_lm_aop_SingleClickAspect$com_torlarex_lm_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long time) {
        aspect.mLastTime = time;
    }

    public static String ajc$inlineAccessFieldGet$com_torlarex_lm_aop_SingleClickAspect$com_torlarex_lm_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void ajc$inlineAccessFieldSet$com_torlarex_lm_aop_SingleClickAspect$com_torlarex_lm_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect, String tag) {
        aspect.mLastTag = tag;
    }
}
