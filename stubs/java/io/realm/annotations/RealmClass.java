/*
 * Stand-in for the Realm Java (0.86-era) annotation RealmClass, which marks a model class. The
 * in-memory store in io.realm.Realm keeps any RealmObject, so the mark carries no behaviour.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RealmClass {
}
