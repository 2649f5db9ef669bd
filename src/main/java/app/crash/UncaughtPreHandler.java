/*
 * Passes each throwable given to q on to Thread's uncaught-exception pre-handler, but only below
 * API 28; on newer versions q does nothing. The pre-handler getter is looked up by reflection
 * once, and the resulting Method, or null, is cached in preHandler. The handler itself is fetched
 * again on every call and used only if it is a Thread.UncaughtExceptionHandler.
 */
package app.crash;

import android.os.Build;

import b6.y_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import k5.f_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UncaughtPreHandler extends k5.a_2 implements y_2 {

    // Holds this until the lookup has run, then the looked-up method or null.
    @Nullable
    private volatile Object preHandler = this;

    public UncaughtPreHandler() {
        super(y_2.a_2.i);
    }

    @Override
    public void q(@NotNull final f_2 context, @NotNull final Throwable throwable) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT < 28) {
            Object handler;

            Method method;
            boolean isPreHandler = false;
            if (preHandler != this) {
                method = (Method) preHandler;
            } else {
                try {
                    //noinspection JavaReflectionMemberAccess
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // Only a public static getter is kept, because it is later invoked with a null
                    // receiver.
                    isPreHandler = Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers());
                } catch (Throwable ignored) {
                    method = null;
                }
                method = isPreHandler ? method : null;
                // A failed lookup is cached as null as well, so the reflection is not retried on
                // later calls.
                preHandler = method;
            }
            if (method != null) {
                handler = method.invoke(null);
            } else {
                handler = null;
            }
            if (handler instanceof Thread.UncaughtExceptionHandler) {
                ((Thread.UncaughtExceptionHandler) handler).uncaughtException(Thread.currentThread(), throwable);
            }
        }
    }

}
