/*
 * A name/value string pair serialized as a message, with both strings written every time, empty or
 * not. emptyArray gives callers one lazily built, shared zero-length Record array guarded by
 * ProtoInternal.INIT_LOCK.
 */
package com.yandex.metrica;

import com.yandex.metrica.impl.ob.ProtoInternal;
import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import java.io.UnsupportedEncodingException;

public final class Record extends ProtoMessage {
    private static volatile Record[] empty;
    public String name;
    public String value;

    public Record() {
        clear();
    }

    public static Record[] emptyArray() {
        // Double-checked locking: the first check avoids taking the lock once the array exists,
        // and the second stops two threads from each creating one.
        if (empty == null) {
            synchronized (ProtoInternal.INIT_LOCK) {
                if (empty == null) {
                    empty = new Record[0];
                }
            }
        }
        return empty;
    }

    @Override
    public final void writeTo(ProtoWriter output) throws ProtoWriter.WriteException, UnsupportedEncodingException {
        output.writeString(1, this.name);
        output.writeString(2, this.value);
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        return (super.computeSerializedSize() + ProtoWriter.sizeOfString(1, this.name)) + ProtoWriter.sizeOfString(2, this.value);
    }

    public final Record clear() {
        this.name = "";
        this.value = "";
        this.cachedSize = -1;
        return this;
    }
}
