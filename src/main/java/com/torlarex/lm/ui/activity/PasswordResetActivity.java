/*
 * Screen where the user changes a password. It loads the reset layout and ties the two
 * new-password fields to the commit button through InputTextManager. On a click it checks the old
 * and new entries, then posts a PasswordApi request. Both start and onClick go through AspectJ
 * join points: start hands a PasswordResetStartClosure to LogAspect, while onClick runs its own
 * debounce against fields on the SingleClickAspect instance before calling commit. The static
 * initializer must build the join-point static parts before either entry point is used, and each
 * annotation is looked up by reflection once and then cached in a static field.
 */
package com.torlarex.lm.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.torlarex.lm.R;
import com.torlarex.lm.aop.DebugLog;
import com.torlarex.lm.aop.LogAspect;
import com.torlarex.lm.aop.PasswordResetStartClosure;
import com.torlarex.lm.aop.SingleClick;
import com.torlarex.lm.aop.SingleClickAspect;
import com.torlarex.lm.http.api.PasswordApi;

import com.hjq.http.EasyHttp;
import d.h.g.k;
import app.base.BaseActivity;
import app.manager.InputTextManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;
import timber.log.Timber;

import java.lang.annotation.Annotation;

/**
 * 修改密码
 */
public final class PasswordResetActivity extends BaseActivity {

    private static final String PHONE_KEY = "phone";
    private static final String CODE_KEY = "code";

    /**
     * 当前加载的布局文件
     */
    @Override
    public int getLayoutId() {
        return R.layout.password_reset_activity;
    }

    /**
     * 密码重置
     */
    private EditText newPasswordEdit; //新密码1
    private EditText confirmPasswordEdit; //新密码2
    private EditText oldPasswordEdit; //原密码
    private Button commitButton; //提交

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        newPasswordEdit = findViewById(R.id.et_password_reset_password1);
        confirmPasswordEdit = findViewById(R.id.et_password_reset_password2);
        oldPasswordEdit = findViewById(R.id.et_password_old_password);
        commitButton = findViewById(R.id.btn_password_reset_commit);
        // Registers this activity as the click listener, so taps on the commit button reach
        // onClick below.
        setOnClickListener(commitButton);

        // 绑定新密码输入框和提交按钮
        InputTextManager.with(this)
                .addView(newPasswordEdit)
                .addView(confirmPasswordEdit)
                .setMainView(commitButton)
                .build();
    }

    @Override
    public void initData() {
    }

    /**
     * start 方法被切面包裹的原始实现
     */
    public static final void launch(Context context, JoinPoint joinPoint) {
        // This is the body that start delegates to once LogAspect proceeds through the closure;
        // the join point argument is not read here.
        context.startActivity(new Intent(context, PasswordResetActivity.class));
    }

    @DebugLog
    public static void start(Context context) {
        try {
            // Builds a runtime join point from the static part made in initJoinPoints; this and
            // target are null because start is static.
            JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINT, null, null, context);
            LogAspect aspect = LogAspect.aspectOf();
            Object[] args = new Object[]{context, joinPoint};
            // Wraps context and the join point in a PasswordResetStartClosure and links it to the
            // proceeding join point that aroundJoinPoint receives.
            ProceedingJoinPoint closureJoinPoint = new PasswordResetStartClosure(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = ajc$anno$0;
            // The DebugLog annotation is read by reflection only on the first call and is then
            // reused from ajc$anno$0.
            if (annotation == null) {
                annotation = PasswordResetActivity.class.getDeclaredMethod("start", Context.class).getAnnotation(DebugLog.class);
                ajc$anno$0 = annotation;
            }

            aspect.aroundJoinPoint(closureJoinPoint, (DebugLog) annotation);
        } catch (Throwable throwable) {
            // rethrow lets checked throwables escape a method that declares none.
            throw rethrow(throwable);
        }
    }

    static {
        // This must run before start or onClick, because both read the static parts it assigns.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PasswordResetActivity.java", PasswordResetActivity.class);
        START_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.torlarex.lm.ui.activity.PasswordResetActivity", "android.content.Context", "context", "", "void"), 39);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.torlarex.lm.ui.activity.PasswordResetActivity", "android.view.View", "view", "", "void"), 79);
    }

    private static final void commit(PasswordResetActivity activity, View view, JoinPoint joinPoint) {
        // Only the commit button triggers the checks; any other view falls through and nothing
        // happens.
        if(view == activity.commitButton){
            // The old password must be exactly 6 characters. An empty field gets its own message,
            // lengths 1 to 5 get a format message, and anything over 6 is rejected by the next
            // check.
            if(activity.oldPasswordEdit.getText().toString().length()<6){
                if(activity.oldPasswordEdit.getText().toString().length()==0){
                    k.u("请输入原密码");
                    return;
                }
                k.u("原密码格式不正确");
                return;
            }
            if(activity.oldPasswordEdit.getText().toString().length()>6){
                k.u("密码格式不正确,不能大于6位");
                return;
            }
            // When the two new entries differ, the outcome depends on length. If both are 6 long
            // it is a real mismatch, so both fields shake and a toast is shown. Otherwise the
            // length message is shown; for example, 123456 against 12345 reports the length rule.
            if(!activity.newPasswordEdit.getText().toString().equals(activity.confirmPasswordEdit.getText().toString())){
                if((activity.newPasswordEdit.getText().toString().length()==6)&&(activity.confirmPasswordEdit.getText().toString().length()==6)){
                    activity.newPasswordEdit.startAnimation(AnimationUtils.loadAnimation(activity.getContext(), R.anim.shake_anim));
                    activity.confirmPasswordEdit.startAnimation(AnimationUtils.loadAnimation(activity.getContext(), R.anim.shake_anim));
                    activity.toast(R.string.common_password_input_unlike);
                    return;
                }else{
                    k.u("新密码格式不正确，长度需为6位");
                    return;
                }
            }
            // This is reached only when both new entries match, so checking one length covers
            // both.
            if(activity.newPasswordEdit.getText().toString().length()!=6){
                k.u("新密码格式不正确，长度需为6位");
                return;
            }
            // 隐藏软键盘
            activity.hideKeyboard(activity.getCurrentFocus());

            // 发送重置密码请求
            EasyHttp.post(activity).api(new PasswordApi()
                    .setPsw(activity.oldPasswordEdit.getText().toString())
                    .setPassword(activity.newPasswordEdit.getText().toString()))
                    .request(new PasswordResetCallback(activity, activity));
        }

    }

    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            // Passes this as both this and target, because onClick is an instance method.
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, view);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = ajc$anno$1;
            if (annotation == null) {
                annotation = PasswordResetActivity.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
                ajc$anno$1 = annotation;
            }

            // singleClickAround decides from the annotation and the aspect's stored state whether
            // commit runs at all.
            singleClickAround(this, view, joinPoint, aspect, proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static final void singleClickAround(final PasswordResetActivity activity, View view, final JoinPoint joinPoint, final SingleClickAspect aspect, final ProceedingJoinPoint proceedingJoinPoint, final SingleClick singleClick) {
        Signature signature = proceedingJoinPoint.getSignature();
        String className = signature.getDeclaringType().getName();
        String methodName = signature.getName();
        // Builds a tag such as ClassName.onClick(view) from the signature and args, so the
        // debounce compares both the method and the view's toString.
        StringBuilder builder = new StringBuilder(className + "." + methodName);
        builder.append("(");
        Object[] args = proceedingJoinPoint.getArgs();

        for(int index = 0; index < args.length; ++index) {
            Object obj = args[index];
            if (index != 0) {
                builder.append(", ");
            }

            builder.append(obj);
        }

        builder.append(")");
        String log = builder.toString();
        long currentTime = System.currentTimeMillis();
        long intervalMillis = currentTime - SingleClickAspect.ajc$inlineAccessFieldGet$com_torlarex_lm_aop_SingleClickAspect$com_torlarex_lm_aop_SingleClickAspect$mLastTime(aspect);
        // A click is dropped only when it comes within singleClick.value() ms of the last accepted
        // click and carries the same tag. For example, with a value of 1000, a repeat tap on the
        // same button 400 ms later is logged and ignored.
        if (intervalMillis < singleClick.value() && log.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_torlarex_lm_aop_SingleClickAspect$com_torlarex_lm_aop_SingleClickAspect$mLastTag(aspect))) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), log);
        } else {
            // The time and tag are updated only for accepted clicks, so a burst of taps is
            // measured from the last accepted one, not from each other.
            SingleClickAspect.ajc$inlineAccessFieldSet$com_torlarex_lm_aop_SingleClickAspect$com_torlarex_lm_aop_SingleClickAspect$mLastTime(aspect, currentTime);
            SingleClickAspect.ajc$inlineAccessFieldSet$com_torlarex_lm_aop_SingleClickAspect$com_torlarex_lm_aop_SingleClickAspect$mLastTag(aspect, log);
            commit(activity, view, proceedingJoinPoint);

        }
    }

    /**
     * The unchecked cast to T lets any Throwable be thrown without being declared; the
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The static parts and cached annotations are assigned lazily or in initJoinPoints, and are
     * read by start and onClick.
     */
    private static JoinPoint.StaticPart START_JOIN_POINT;
    private static Annotation ajc$anno$0;
    private static JoinPoint.StaticPart ON_CLICK_JOIN_POINT;
    private static Annotation ajc$anno$1;
}
