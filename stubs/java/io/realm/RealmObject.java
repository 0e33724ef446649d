/*
 * Stand-in for the Realm Java (0.86-era) base class RealmObject: the app's beans extend it and
 * delete a stored row with removeFromRealm(). It has no fields of its own, so Gson and Java
 * serialisation of the beans see only the beans' fields.
 */
package io.realm;

public abstract class RealmObject {

    /**
     * Deletes this object from the store of the calling thread's Realm. Needs an open write
     * transaction; the row leaves the store when that transaction commits.
     */
    public void removeFromRealm() {
        Realm.getDefaultInstance().remove(this);
    }
}
