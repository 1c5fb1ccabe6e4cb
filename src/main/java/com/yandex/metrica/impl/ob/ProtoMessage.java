package com.yandex.metrica.impl.ob;

import java.io.UnsupportedEncodingException;

/**
 * Base of the protobuf messages. Subclasses write their fields, then call super, which writes
 * nothing, and size them the same way.
 */
public abstract class ProtoMessage {
    /** The size last computed, or -1 when it is not computed. */
    protected volatile int cachedSize = -1;

    public void writeTo(ProtoWriter output) throws ProtoWriter.WriteException, UnsupportedEncodingException {
    }

    /**
     * An empty message has size 0, matching writeTo(), which writes nothing.
     */
    protected int computeSerializedSize() {
        return 0;
    }

    /** The number of bytes that writeTo writes; computed anew and cached. */
    public int getSerializedSize() {
        // Recomputed on every call; cachedSize is only stored here, never read. Being volatile,
        // the stored value is visible to other threads.
        cachedSize = computeSerializedSize();
        return cachedSize;
    }
}
