/*
 * Stand-in for xUtils 2's ViewUtils, with the member the app calls: inject(target, root) sets each
 * @ViewInject field of the target (declared in its class or in an app superclass of it) to
 * root.findViewById(id).
 */
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && !isPlatformClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    field.setAccessible(true);
                    try {
                        field.set(target, root.findViewById(inject.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** Platform and support-library classes declare no @ViewInject fields; the walk stops there. */
    private static boolean isPlatformClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("android.");
    }
}
