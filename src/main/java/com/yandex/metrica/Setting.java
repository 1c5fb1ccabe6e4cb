/*
 * Holds a set of integer options, a label and a flag, serialized through ProtoWriter; Session
 * carries arrays of them as field 1. Several fields use -1 as their unset value instead of 0.
 * clear() sets type, durationSeconds, countA, countB and priority to -1, and both writeTo and
 * computeSerializedSize omit those fields only when they equal -1, so 0 is a real value that gets
 * written. mode and level still treat 0 as unset.
 */
package com.yandex.metrica;

import com.yandex.metrica.impl.ob.ProtoInternal;
import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import java.io.UnsupportedEncodingException;

public final class Setting extends ProtoMessage {
    private static volatile Setting[] empty;
    public int type;
    public int mode;
    public int durationSeconds;
    public int countA;
    public int countB;
    public String label;
    public boolean enabled;
    public int level;
    public int priority;

    public Setting() {
        clear();
    }

    public static Setting[] emptyArray() {
        if (empty == null) {
            synchronized (ProtoInternal.INIT_LOCK) {
                if (empty == null) {
                    empty = new Setting[0];
                }
            }
        }
        return empty;
    }

    @Override
    public final void writeTo(ProtoWriter output) throws ProtoWriter.WriteException, UnsupportedEncodingException {
        // Example: a type of -1 writes nothing for field 1, while a type of 0 writes a field-1
        // entry holding 0.
        if (this.type != -1) {
            output.writeInt32(1, this.type);
        }
        if (this.mode != 0) {
            // mode is written as an unsigned int32, unlike its signed neighbours, and sizeOfUInt32
            // below must match.
            output.writeUInt32(2, this.mode);
        }
        if (this.durationSeconds != -1) {
            output.writeInt32(3, this.durationSeconds);
        }
        if (this.countA != -1) {
            output.writeInt32(4, this.countA);
        }
        if (this.countB != -1) {
            output.writeInt32(5, this.countB);
        }
        if (!this.label.equals("")) {
            output.writeString(6, this.label);
        }
        if (this.enabled) {
            output.writeBool(7, this.enabled);
        }
        if (this.level != 0) {
            // level goes out with the enum encoding, while priority uses int32.
            output.writeEnum(8, this.level);
        }
        if (this.priority != -1) {
            output.writeInt32(9, this.priority);
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.type != -1) {
            size += ProtoWriter.sizeOfInt32(1, this.type);
        }
        if (this.mode != 0) {
            size += ProtoWriter.sizeOfUInt32(2, this.mode);
        }
        if (this.durationSeconds != -1) {
            size += ProtoWriter.sizeOfInt32(3, this.durationSeconds);
        }
        if (this.countA != -1) {
            size += ProtoWriter.sizeOfInt32(4, this.countA);
        }
        if (this.countB != -1) {
            size += ProtoWriter.sizeOfInt32(5, this.countB);
        }
        if (!this.label.equals("")) {
            size += ProtoWriter.sizeOfString(6, this.label);
        }
        if (this.enabled) {
            size += ProtoWriter.sizeOfBool(7);
        }
        if (this.level != 0) {
            size += ProtoWriter.sizeOfEnum(8, this.level);
        }
        // Each test here mirrors one in writeTo, so changing a default means updating clear(),
        // writeTo and this method together.
        if (this.priority != -1) {
            return size + ProtoWriter.sizeOfInt32(9, this.priority);
        }
        return size;
    }

    public final Setting clear() {
        // These -1 values are the sentinels that writeTo and computeSerializedSize compare
        // against.
        this.type = -1;
        this.mode = 0;
        this.durationSeconds = -1;
        this.countA = -1;
        this.countB = -1;
        this.label = "";
        this.enabled = false;
        this.level = 0;
        this.priority = -1;
        this.cachedSize = -1;
        return this;
    }
}
