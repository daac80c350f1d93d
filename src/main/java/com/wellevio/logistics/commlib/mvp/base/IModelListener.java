/*
 * Callbacks a model reports through: start, loading text, error, logout, end, success and a typed
 * result.
 */
package com.wellevio.logistics.commlib.mvp.base;

public interface IModelListener<T> {

    void error(int code, String errorMsg);

    void logout();

    void start();

    void loading(String... msg);

    void end();

    void suc();

    void complete(T t);

}
