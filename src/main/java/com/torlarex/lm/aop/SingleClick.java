/*
 * Method annotation kept at runtime, so reflection can read it while the app runs; it carries one
 * long, value, which defaults to 1000.
 */
package com.torlarex.lm.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防重复点击：value 毫秒内同一处的第二次点击被丢弃
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {
    long value() default 1000;
}
