/*
 * Marker type with no methods that bounds the model type parameter of BasePresenter.
 */
package com.wellevio.paybag.mvp.base;

public interface IBaseModel {
}
