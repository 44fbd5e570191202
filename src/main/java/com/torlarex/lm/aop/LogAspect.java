/*
 * Around advice for DebugLog. It logs the class and method name with the arguments, runs the
 * method through proceed, then logs the elapsed time and returns the method's result unchanged.
 * aspectOf hands out the one shared instance.
 */
package com.torlarex.lm.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;

import java.util.Arrays;

import timber.log.Timber;

/**
 * DebugLog 切面：记录方法的调用、参数与耗时
 */
public final class LogAspect {

    private static final LogAspect INSTANCE = new LogAspect();

    public static LogAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, DebugLog debugLog) throws Throwable {
        CodeSignature signature = (CodeSignature) joinPoint.getSignature();
        String method = signature.getDeclaringType().getSimpleName() + "." + signature.getName();
        Timber.tag("DebugLog").d("⇢ %s%s", method, Arrays.toString(joinPoint.getArgs()));
        long start = System.nanoTime();
        // If proceed throws, the exception propagates and the exit line is not logged.
        Object result = joinPoint.proceed();
        // Dividing nanoseconds by 1,000,000 gives whole milliseconds; for example, 2,500,000 ns
        // logs as 2ms.
        Timber.tag("DebugLog").d("⇠ %s [%dms]", method, (System.nanoTime() - start) / 1_000_000);
        return result;
    }
}
