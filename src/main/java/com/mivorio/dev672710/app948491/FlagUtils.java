/*
 * Tests whether the bit with value 0x0008 is set in an int.
 */
package com.mivorio.dev672710.app948491;

/**
 * Static flag utilities
 */
public final class FlagUtils {

    public static boolean isBit8Set(int flags) {
        return (flags & 0x0008) != 0;
    }
}
