/*
 * Empty EventBus event posted after a successful login, so subscribed login screens close.
 */
package com.wellevio.logistics.business.login;

public class LoginEvent {
}
