/*
 * Models one event record and serializes it through ProtoWriter: timestamps, a type, a name, a raw
 * payload, optional nested Location, Session and AppInfo messages, a message string, a priority
 * and a sequence. Item holds arrays of these as its field 3. writeTo always emits fields 1 to 3
 * and skips each later field that still holds its clear() default. computeSerializedSize repeats
 * the same tests in the same order, so the reported length equals the written bytes. Any new field
 * needs matching branches in both methods and a reset in clear().
 */
package com.yandex.metrica;

import com.yandex.metrica.impl.ob.ProtoFormat;
import com.yandex.metrica.impl.ob.ProtoInternal;
import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class Event extends ProtoMessage {
    private static volatile Event[] empty;
    public long startTime;
    public long endTime;
    public int eventType;
    public String eventName;
    public byte[] payload;
    public Location metrics;
    public Session session;
    public String message;
    public AppInfo appInfo;
    public int priority;
    public int sequence;

    public Event() {
        clear();
    }

    public static Event[] emptyArray() {
        if (empty == null) {
            synchronized (ProtoInternal.INIT_LOCK) {
                if (empty == null) {
                    empty = new Event[0];
                }
            }
        }
        return empty;
    }

    @Override
    public final void writeTo(ProtoWriter output) throws ProtoWriter.WriteException, UnsupportedEncodingException {
        output.writeInt64(1, this.startTime);
        output.writeInt64(2, this.endTime);
        output.writeInt32(3, this.eventType);
        if (!this.eventName.equals("")) {
            output.writeString(4, this.eventName);
        }
        // Arrays.equals compares contents, so any zero-length payload is skipped, not just the
        // shared EMPTY_BYTES instance.
        if (!Arrays.equals(this.payload, ProtoFormat.EMPTY_BYTES)) {
            output.writeBytes(5, this.payload);
        }
        // Nested messages are optional: null means absent and costs nothing, while a non-null
        // message is written as field 6, 7 or 9 even if it was just cleared.
        if (this.metrics != null) {
            output.writeMessage(6, this.metrics);
        }
        if (this.session != null) {
            output.writeMessage(7, this.session);
        }
        if (!this.message.equals("")) {
            output.writeString(8, this.message);
        }
        if (this.appInfo != null) {
            output.writeMessage(9, this.appInfo);
        }
        if (this.priority != 0) {
            output.writeInt32(10, this.priority);
        }
        // Field 12 is written with the enum encoding, unlike priority, which uses writeInt32.
        // computeSerializedSize must use sizeOfEnum for it to match.
        if (this.sequence != 0) {
            output.writeEnum(12, this.sequence);
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        // startTime, endTime and eventType are counted unconditionally, mirroring writeTo, so even
        // a cleared Event has a nonzero size.
        int size = ((super.computeSerializedSize() + ProtoWriter.sizeOfInt64(1, this.startTime)) + ProtoWriter.sizeOfInt64(2, this.endTime)) + ProtoWriter.sizeOfInt32(3, this.eventType);
        if (!this.eventName.equals("")) {
            size += ProtoWriter.sizeOfString(4, this.eventName);
        }
        if (!Arrays.equals(this.payload, ProtoFormat.EMPTY_BYTES)) {
            size += ProtoWriter.sizeOfBytes(5, this.payload);
        }
        if (this.metrics != null) {
            size += ProtoWriter.sizeOfMessage(6, this.metrics);
        }
        if (this.session != null) {
            size += ProtoWriter.sizeOfMessage(7, this.session);
        }
        if (!this.message.equals("")) {
            size += ProtoWriter.sizeOfString(8, this.message);
        }
        if (this.appInfo != null) {
            size += ProtoWriter.sizeOfMessage(9, this.appInfo);
        }
        if (this.priority != 0) {
            size += ProtoWriter.sizeOfInt32(10, this.priority);
        }
        if (this.sequence != 0) {
            return size + ProtoWriter.sizeOfEnum(12, this.sequence);
        }
        return size;
    }

    public final Event clear() {
        this.startTime = 0;
        this.endTime = 0;
        this.eventType = 0;
        this.eventName = "";
        // payload starts as the shared EMPTY_BYTES, which the writeTo test treats as absent.
        this.payload = ProtoFormat.EMPTY_BYTES;
        this.metrics = null;
        this.session = null;
        this.message = "";
        this.appInfo = null;
        this.priority = 0;
        this.sequence = 0;
        this.cachedSize = -1;
        return this;
    }
}
