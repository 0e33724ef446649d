/*
 * Stand-in for the Realm Java (0.86-era) RealmResults, with the members the app calls: a read-only
 * list of the rows a query found, whose clear() deletes those rows from the store (inside a write
 * transaction), as clear() did in that Realm version.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes every row of these results from the Realm; needs an open write transaction. */
    @Override
    public void clear() {
        for (E row : rows) {
            realm.remove(row);
        }
        rows.clear();
    }
}
