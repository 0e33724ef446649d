/*
 * Stand-in for the Realm Java (0.86-era) RealmList: the list type of the beans' to-many fields.
 * Here it is a plain java.util list (an ArrayList), so beans built with new RealmList<>() or by
 * Gson can be filled, read and iterated like any list.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    public RealmList() {
        super();
    }
}
