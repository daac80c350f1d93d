/*
 * Empty marker event posted on the default EventBus after a handover submit completes.
 */
package com.wellevio.logistics.business.order.event;

public class RefreshEvent {
}
