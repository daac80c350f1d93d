/*
 * Declares WorkerItemBean, an empty class with no fields or methods.
 */
package com.wellevio.logistics.business.workermanage;

public class WorkerItemBean {
}
