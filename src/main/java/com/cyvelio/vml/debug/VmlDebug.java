/*
 * Process-wide debug switch. Both message overloads print "[tag] : text" to standard output only
 * while enabled is true; the one-argument form uses VDEBUG_TAG as the tag.
 */
package com.cyvelio.vml.debug;

public final class VmlDebug {
    public static boolean enabled = false; 
    
    public static String VDEBUG_TAG = "VML";
    
    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        VmlDebug.enabled = enabled;
    }
    
    public static final void message(String log_text) {
        if (enabled) {
            System.out.println("["+VDEBUG_TAG+"] : " + log_text);
        }
    }
    
    public static final void message(String tag, String log_text) {
        if (enabled) {
            System.out.println("["+tag+"] : " + log_text);
        }
    }
}
