package com.yandex.metrica.impl.ob;

import java.io.IOException;

/**
 * Thrown when a ProtoWriter's array has no room left for what is written.
 */
public class ProtoWriter$WriteException extends IOException {
    public ProtoWriter$WriteException(int position, int length) {
        super("Out of space: position " + position + " of " + length);
    }
}
