/*
 * Closure whose run calls PasswordResetActivity.launch with state[0] as the Context and state[1]
 * as the JoinPoint, and returns null.
 */
package com.torlarex.lm.aop;

import android.content.Context;

import com.torlarex.lm.ui.activity.PasswordResetActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * PasswordResetActivity.start 的原始实现，由 LogAspect 通过 proceed() 调用
 */
public final class PasswordResetStartClosure extends AroundClosure {

    public PasswordResetStartClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The state array must hold those types at indexes 0 and 1, or the casts throw
        // ClassCastException.
        PasswordResetActivity.launch((Context) state[0], (JoinPoint) state[1]);
        return null;
    }
}
