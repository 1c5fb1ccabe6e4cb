/*
 * Describes one named attribute with a kind, a description and an enabled flag, serialized through
 * ProtoWriter; Session carries arrays of them as its field 2. Only name is always written. A kind
 * of 0, an empty description and false are treated as defaults and skipped in both writeTo and
 * computeSerializedSize, which must stay in step.
 */
package com.yandex.metrica;

import com.yandex.metrica.impl.ob.ProtoInternal;
import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import java.io.UnsupportedEncodingException;

public final class Attribute extends ProtoMessage {
    /**
     * Shared zero-length array handed out by emptyArray(). It is volatile so that other threads
     * see the array fully built after the double-checked lazy init.
     */
    private static volatile Attribute[] empty;
    public String name;
    public int kind;
    public String description;
    public boolean enabled;

    public Attribute() {
        clear();
    }

    public static Attribute[] emptyArray() {
        if (empty == null) {
            // The lock is ProtoInternal.INIT_LOCK, the same one the other message classes here use
            // for their empty arrays.
            synchronized (ProtoInternal.INIT_LOCK) {
                if (empty == null) {
                    empty = new Attribute[0];
                }
            }
        }
        return empty;
    }

    @Override
    public final void writeTo(ProtoWriter output) throws ProtoWriter.WriteException, UnsupportedEncodingException {
        output.writeString(1, this.name);
        if (this.kind != 0) {
            output.writeUInt32(2, this.kind);
        }
        if (!this.description.equals("")) {
            output.writeString(3, this.description);
        }
        // A false boolean is the default and is skipped, so enabled costs bytes only when it is
        // true.
        if (this.enabled) {
            output.writeBool(4, this.enabled);
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize() + ProtoWriter.sizeOfString(1, this.name);
        if (this.kind != 0) {
            size += ProtoWriter.sizeOfUInt32(2, this.kind);
        }
        if (!this.description.equals("")) {
            size += ProtoWriter.sizeOfString(3, this.description);
        }
        if (this.enabled) {
            // sizeOfBool takes no value, since a bool entry has a fixed width once it is written.
            return size + ProtoWriter.sizeOfBool(4);
        }
        return size;
    }

    public final Attribute clear() {
        this.name = "";
        this.kind = 0;
        this.description = "";
        this.enabled = false;
        this.cachedSize = -1;
        return this;
    }
}
