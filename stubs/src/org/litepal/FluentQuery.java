// Stand-in for LitePal's org.litepal.FluentQuery (LitePal 2.x, jcenter only, not on Maven Central):
// a query built by LitePal.where(...).
package org.litepal;

import org.litepal.crud.LitePalEngine;

import java.util.List;

/**
 * Only the where() form; LitePal's FluentQuery also offers select, order, limit, offset and count.
 */
public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalEngine.find(modelClass, conditions, false, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    /** isEager also loads the child lists of the row. */
    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        List<T> list = LitePalEngine.find(modelClass, conditions, isEager, 1);
        return list.isEmpty() ? null : list.get(0);
    }
}
