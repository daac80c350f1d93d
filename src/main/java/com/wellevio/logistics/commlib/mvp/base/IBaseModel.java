/*
 * Model contract: uploadImage takes a listener and an image path.
 */
package com.wellevio.logistics.commlib.mvp.base;

public interface IBaseModel {
    void uploadImage(IModelListener iModelListener, String path);

}
