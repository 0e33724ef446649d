/*
 * Stand-in for xUtils 2's ViewInject: marks a field that ViewUtils.inject sets to the view with
 * the given id.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /** The view id, e.g. R.id.sendBtn. */
    int value();
}
