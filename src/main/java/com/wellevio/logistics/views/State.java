/*
 * Enum with three constants: LEFTOPEN, RIGHTOPEN and CLOSE, with no behavior attached.
 */
package com.wellevio.logistics.views;

public enum State {
    LEFTOPEN,
    RIGHTOPEN,
    CLOSE;
}
