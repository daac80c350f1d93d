/*
 * Wraps a push type string in an event object.
 */
package com.wellevio.driver.event;

public class PushEvent {

    public String type;

    public PushEvent(String type) {
        this.type = type;
    }
}
