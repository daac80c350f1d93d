/*
 * Holds one shared string key constant, show_main_safety_prompt.
 */
package com.wellevio.paybag.common;

public class ConstantForSP {
    public static final String SHOW_MAIN_SAFETY_PROMPT = "show_main_safety_prompt";
}
