/*
 * Carries accuracy and altitude doubles, a timestamp and several integer codes, and serializes
 * them through ProtoWriter; Event embeds it as field 6. The two doubles are always written, while
 * the long and the int fields are dropped when they are zero. ttl and flags use the enum encoding
 * and the others use int32 or int64, so computeSerializedSize must pick the matching size function
 * for each.
 */
package com.yandex.metrica;

import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import java.io.UnsupportedEncodingException;

public final class Location extends ProtoMessage {
    public double accuracy;
    public double altitude;
    public long timestamp;
    public int provider;
    public int status;
    public int errorCode;
    public int ttl;
    public int flags;

    public Location() {
        clear();
    }

    @Override
    public final void writeTo(ProtoWriter output) throws ProtoWriter.WriteException, UnsupportedEncodingException {
        // Doubles are written even when they are 0.0, so every serialized Location includes fields
        // 1 and 2.
        output.writeDouble(1, this.accuracy);
        output.writeDouble(2, this.altitude);
        if (this.timestamp != 0) {
            output.writeInt64(3, this.timestamp);
        }
        if (this.provider != 0) {
            output.writeInt32(4, this.provider);
        }
        if (this.status != 0) {
            output.writeInt32(5, this.status);
        }
        if (this.errorCode != 0) {
            output.writeInt32(6, this.errorCode);
        }
        if (this.ttl != 0) {
            output.writeEnum(7, this.ttl);
        }
        if (this.flags != 0) {
            output.writeEnum(8, this.flags);
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        // sizeOfDouble takes only the field number because a double entry is fixed-width; the
        // value never changes its size.
        int size = (super.computeSerializedSize() + ProtoWriter.sizeOfDouble(1)) + ProtoWriter.sizeOfDouble(2);
        if (this.timestamp != 0) {
            size += ProtoWriter.sizeOfInt64(3, this.timestamp);
        }
        if (this.provider != 0) {
            size += ProtoWriter.sizeOfInt32(4, this.provider);
        }
        if (this.status != 0) {
            size += ProtoWriter.sizeOfInt32(5, this.status);
        }
        if (this.errorCode != 0) {
            size += ProtoWriter.sizeOfInt32(6, this.errorCode);
        }
        if (this.ttl != 0) {
            size += ProtoWriter.sizeOfEnum(7, this.ttl);
        }
        if (this.flags != 0) {
            return size + ProtoWriter.sizeOfEnum(8, this.flags);
        }
        return size;
    }

    /**
     * Every numeric field resets to zero, which writeTo skips for all of them except the two
     * doubles.
     */
    public final Location clear() {
        this.accuracy = 0.0d;
        this.altitude = 0.0d;
        this.timestamp = 0;
        this.provider = 0;
        this.status = 0;
        this.errorCode = 0;
        this.ttl = 0;
        this.flags = 0;
        this.cachedSize = -1;
        return this;
    }
}
