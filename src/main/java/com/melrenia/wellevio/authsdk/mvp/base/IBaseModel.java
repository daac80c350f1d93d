package com.melrenia.wellevio.authsdk.mvp.base;

/**
 * 所有model层需要实现这个接口
 */
public interface IBaseModel {
}
