/*
 * Stand-in for the Realm Java (0.86-era) class Realm, with the members the app calls: an in-memory
 * object store shared by the whole process. Each thread gets its own Realm instance
 * (getDefaultInstance). Rows are the app's own bean instances, kept by class, so a change made to
 * a bean's fields is seen by every later query. createObject adds a row (inside a write
 * transaction): the creating Realm sees it at once, every thread once the transaction commits.
 * Deletions (RealmObject.removeFromRealm,
 * RealmResults.clear) need an open write transaction; the deleting Realm stops seeing the rows at
 * once, and they leave the store for every thread when the transaction commits. Only one write
 * transaction is open in the process at a time (other threads wait in beginTransaction), and
 * beginning a second one on a thread that already has one open is refused. cancelTransaction drops
 * the open transaction's creations and deletions (field changes made on rows stay, as this store
 * keeps the beans themselves). The instance of a thread lives as long as the thread; close only
 * cancels a transaction it left open.
 */
package io.realm;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class Realm {

    /** Committed rows of each model class, in the order they were stored. */
    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<Class<?>, List<RealmObject>>();
    /** Held from beginTransaction to commitTransaction: one writer at a time. */
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static final ThreadLocal<Realm> INSTANCES = new ThreadLocal<Realm>() {
        @Override
        protected Realm initialValue() {
            return new Realm();
        }
    };

    private boolean inTransaction;
    /** Rows deleted in the open transaction; they are taken out of STORE on commit. */
    private final List<RealmObject> removed = new ArrayList<RealmObject>();
    /** Rows created in the open transaction; they join STORE on commit. */
    private final List<RealmObject> added = new ArrayList<RealmObject>();

    private Realm() {
    }

    /** The calling thread's Realm on the process-wide store. */
    public static Realm getDefaultInstance() {
        return INSTANCES.get();
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("nested transaction: this thread already has a write transaction open");
        }
        WRITE_LOCK.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("commitTransaction without an open write transaction");
        }
        synchronized (STORE) {
            for (RealmObject row : added) {
                List<RealmObject> rows = STORE.get(row.getClass());
                if (rows == null) {
                    rows = new ArrayList<RealmObject>();
                    STORE.put(row.getClass(), rows);
                }
                rows.add(row);
            }
            for (RealmObject row : removed) {
                List<RealmObject> rows = STORE.get(row.getClass());
                for (int i = 0; rows != null && i < rows.size(); i++) {
                    if (rows.get(i) == row) {
                        rows.remove(i);
                        break;
                    }
                }
            }
        }
        added.clear();
        removed.clear();
        inTransaction = false;
        WRITE_LOCK.unlock();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void cancelTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("cancelTransaction without an open write transaction");
        }
        added.clear();
        removed.clear();
        inTransaction = false;
        WRITE_LOCK.unlock();
    }

    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
    }

    /**
     * Creates a new row of clazz (made with its no-argument constructor, fields at their defaults)
     * and returns it for the caller to fill. Needs an open write transaction.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        if (!inTransaction) {
            throw new IllegalStateException("Realm data can only be changed inside a write transaction");
        }
        E row;
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            row = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create a row of " + clazz.getName(), e);
        }
        added.add(row);
        return row;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    /** The rows of clazz this Realm sees: the committed ones less those it deleted in its open transaction. */
    <E extends RealmObject> List<E> rows(Class<E> clazz) {
        List<E> result = new ArrayList<E>();
        synchronized (STORE) {
            List<RealmObject> rows = STORE.get(clazz);
            if (rows != null) {
                for (RealmObject row : rows) {
                    if (!isRemoved(row)) {
                        result.add(clazz.cast(row));
                    }
                }
            }
        }
        for (RealmObject row : added) {
            if (row.getClass() == clazz && !isRemoved(row)) {
                result.add(clazz.cast(row));
            }
        }
        return result;
    }

    /** Deletes a stored row within the open transaction. */
    void remove(RealmObject row) {
        if (!inTransaction) {
            throw new IllegalStateException("Realm data can only be changed inside a write transaction");
        }
        boolean stored = false;
        synchronized (STORE) {
            List<RealmObject> rows = STORE.get(row.getClass());
            for (int i = 0; rows != null && i < rows.size() && !stored; i++) {
                stored = rows.get(i) == row;
            }
        }
        for (int i = 0; i < added.size() && !stored; i++) {
            stored = added.get(i) == row;
        }
        if (!stored || isRemoved(row)) {
            throw new IllegalStateException("the object is not stored in this Realm (or was already deleted)");
        }
        removed.add(row);
    }

    private boolean isRemoved(RealmObject row) {
        for (RealmObject r : removed) {
            if (r == row) {
                return true;
            }
        }
        return false;
    }
}
