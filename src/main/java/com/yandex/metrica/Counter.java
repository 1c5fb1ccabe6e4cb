/*
 * A key/value string pair serialized as a message, with both fields written unconditionally, even
 * when empty. emptyArray lazily creates one shared zero-length array under ProtoInternal.INIT_LOCK
 * for callers that need an empty Counter[].
 */
package com.yandex.metrica;

import com.yandex.metrica.impl.ob.ProtoInternal;
import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import java.io.UnsupportedEncodingException;

public final class Counter extends ProtoMessage {
    private static volatile Counter[] empty;
    public String key;
    public String value;

    public Counter() {
        clear();
    }

    public static Counter[] emptyArray() {
        if (empty == null) {
            synchronized (ProtoInternal.INIT_LOCK) {
                if (empty == null) {
                    empty = new Counter[0];
                }
            }
        }
        return empty;
    }

    @Override
    public final void writeTo(ProtoWriter output) throws ProtoWriter.WriteException, UnsupportedEncodingException {
        output.writeString(1, this.key);
        output.writeString(2, this.value);
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        // Size is the base-class size plus both string entries. With no skip tests it always
        // counts both tags, matching writeTo.
        return (super.computeSerializedSize() + ProtoWriter.sizeOfString(1, this.key)) + ProtoWriter.sizeOfString(2, this.value);
    }

    public final Counter clear() {
        this.key = "";
        this.value = "";
        // cachedSize goes back to -1 so that a size computed for the old key and value is not
        // kept.
        this.cachedSize = -1;
        return this;
    }
}
