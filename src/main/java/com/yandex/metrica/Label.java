/*
 * Holds two version numbers, a model string, a brand string and a rooted flag, serialized through
 * ProtoWriter. No field is written unconditionally: zeros, false and empty strings are all
 * skipped, so a cleared Label adds only what super contributes. writeTo and computeSerializedSize
 * test the fields in the same order with the same conditions and must be kept identical.
 */
package com.yandex.metrica;

import com.yandex.metrica.impl.ob.ProtoInternal;
import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import java.io.UnsupportedEncodingException;

public final class Label extends ProtoMessage {
    private static volatile Label[] empty;
    public int major;
    public int minor;
    public String model;
    public boolean rooted;
    public String brand;

    public Label() {
        clear();
    }

    public static Label[] emptyArray() {
        if (empty == null) {
            synchronized (ProtoInternal.INIT_LOCK) {
                if (empty == null) {
                    empty = new Label[0];
                }
            }
        }
        return empty;
    }

    @Override
    public final void writeTo(ProtoWriter output) throws ProtoWriter.WriteException, UnsupportedEncodingException {
        // major and minor are signed int32 entries. A value of 0 is skipped, so on the wire it
        // looks the same as an unset field.
        if (this.major != 0) {
            output.writeInt32(1, this.major);
        }
        if (this.minor != 0) {
            output.writeInt32(2, this.minor);
        }
        if (!this.model.equals("")) {
            output.writeString(3, this.model);
        }
        if (this.rooted) {
            output.writeBool(4, this.rooted);
        }
        if (!this.brand.equals("")) {
            output.writeString(5, this.brand);
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.major != 0) {
            size += ProtoWriter.sizeOfInt32(1, this.major);
        }
        if (this.minor != 0) {
            size += ProtoWriter.sizeOfInt32(2, this.minor);
        }
        if (!this.model.equals("")) {
            size += ProtoWriter.sizeOfString(3, this.model);
        }
        if (this.rooted) {
            size += ProtoWriter.sizeOfBool(4);
        }
        // Inverted test with an early return, equivalent to the branches above: brand is added
        // only when it is non-empty.
        if (this.brand.equals("")) {
            return size;
        }
        return size + ProtoWriter.sizeOfString(5, this.brand);
    }

    public final Label clear() {
        this.major = 0;
        this.minor = 0;
        this.model = "";
        this.rooted = false;
        this.brand = "";
        this.cachedSize = -1;
        return this;
    }
}
