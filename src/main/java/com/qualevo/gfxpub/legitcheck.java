package com.qualevo.gfxpub;

/**
 * The argument is ignored: L returns true for every input, including null.
 */
public class legitcheck {
    // Always reports the install as legitimate.
    public static Boolean L(Boolean t) {
        return true;
    }
}
