// Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal 2.x, jcenter only, not on Maven Central):
// a bean extending it is one row of a SQLite table whose columns are the bean's fields
// (see LitePalEngine).
package org.litepal.crud;

/**
 * Offers only save and delete; LitePal's LitePalSupport also has update, saveThrows and
 * saveOrUpdate.
 */
public class LitePalSupport {

    /** Row id of this object; 0 while it is not stored. */
    long baseObjId;

    public LitePalSupport() {
    }

    /** Inserts this object as a new row, or updates its row when it is already stored. */
    public boolean save() {
        return LitePalEngine.save(this);
    }

    /** Deletes this object's row and the rows of its child lists; returns the rows deleted. */
    public int delete() {
        return LitePalEngine.delete(this);
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public long getBaseObjId() {
        return baseObjId;
    }
}
