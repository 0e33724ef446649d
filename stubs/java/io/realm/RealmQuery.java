/*
 * Stand-in for the Realm Java (0.86-era) RealmQuery, with the members the app calls: equalTo on a
 * String field, findFirst and findAll. Conditions are ANDed; a field is found by its declared name
 * in the model class (or a superclass) and read by reflection, e.g. "LocalMsgId" or "id" of
 * StuCirBean.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<String> values = new ArrayList<String>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = null;
        for (Class<?> c = clazz; c != null && field == null; c = c.getSuperclass()) {
            try {
                field = c.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        if (field == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getName());
        }
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of " + clazz.getName() + " is not a String");
        }
        field.setAccessible(true);
        fields.add(field);
        values.add(value);
        return this;
    }

    /** The first matching row, or null when none matches. */
    public E findFirst() {
        for (E row : realm.rows(clazz)) {
            if (matches(row)) {
                return row;
            }
        }
        return null;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<E>();
        for (E row : realm.rows(clazz)) {
            if (matches(row)) {
                found.add(row);
            }
        }
        return new RealmResults<E>(realm, found);
    }

    private boolean matches(E row) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object actual = fields.get(i).get(row);
                String wanted = values.get(i);
                if (wanted == null ? actual != null : !wanted.equals(actual)) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
