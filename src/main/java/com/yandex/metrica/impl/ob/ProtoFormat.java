/*
 * Holds zero-length byte and string arrays as shared constants.
 */
package com.yandex.metrica.impl.ob;

public final class ProtoFormat {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final String[] EMPTY_STRINGS = new String[0];
}
