/*
 * Wraps one integer auth value in an event object.
 */
package com.wellevio.driver.event;

public class AuthEvent {

    public int auth = 0;

    public AuthEvent(int auth) {
        this.auth = auth;
    }
}
