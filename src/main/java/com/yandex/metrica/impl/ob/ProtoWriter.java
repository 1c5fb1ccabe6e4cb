/*
 * Encodes message fields in the protobuf wire format into a fixed array supplied by the caller.
 * Each write emits a tag varint, made of the field number shifted left three with the wire type in
 * the low bits, followed by a varint, eight little-endian bytes, or a length prefix and payload.
 * The static sizeOf methods count the same bytes without writing, so a message can size its array
 * first and then write into it. position only moves forward. Running out of room throws
 * WriteException and leaves the bytes already written in place.
 */
package com.yandex.metrica.impl.ob;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * Writes messages in the protobuf wire format into a byte array that it is given.
 */
public final class ProtoWriter {
    /**
     * Wire types, kept in the low three bits of every tag.
     */
    private static final int VARINT = 0;
    private static final int FIXED64 = 1;
    private static final int LENGTH_DELIMITED = 2;

    private final byte[] buffer;
    /**
     * Index of the next byte to write, which equals the number of bytes written so far.
     */
    private int position;

    public ProtoWriter(byte[] buffer) {
        this.buffer = buffer;
    }

    public void writeString(int field, String value) throws WriteException {
        // The string is UTF-8 encoded here and again in sizeOfStringNoTag, so sizes agree for
        // non-ASCII text; for example, "é" counts as two bytes.
        writeBytes(field, value.getBytes(StandardCharsets.UTF_8));
    }

    public void writeBytes(int field, byte[] value) throws WriteException {
        writeTag(field, LENGTH_DELIMITED);
        writeVarint(value.length);
        // The tag and length prefix have already passed the per-byte checks in writeByte. This
        // check covers the payload before arraycopy.
        if (buffer.length - position < value.length) {
            throw new WriteException(position, buffer.length);
        }
        System.arraycopy(value, 0, buffer, position, value.length);
        position += value.length;
    }

    /** Writes the message's length, then the message. */
    public void writeMessage(int field, ProtoMessage value) throws WriteException, UnsupportedEncodingException {
        writeTag(field, LENGTH_DELIMITED);
        // The nested size is computed anew just before the nested writeTo, so the prefix matches
        // what follows.
        writeVarint(value.getSerializedSize());
        value.writeTo(this);
    }

    /** A negative value takes ten bytes, as it is sign-extended to 64 bits. */
    public void writeInt32(int field, int value) throws WriteException {
        writeTag(field, VARINT);
        writeVarint(value);
    }

    public void writeInt64(int field, long value) throws WriteException {
        writeTag(field, VARINT);
        writeVarint(value);
    }

    public void writeUInt32(int field, int value) throws WriteException {
        writeTag(field, VARINT);
        // The mask turns the int into an unsigned 32-bit long, so -1 becomes 0xffffffff and takes
        // five bytes rather than ten.
        writeVarint(value & 0xffffffffL);
    }

    public void writeEnum(int field, int value) throws WriteException {
        writeInt32(field, value);
    }

    public void writeBool(int field, boolean value) throws WriteException {
        writeTag(field, VARINT);
        writeVarint(value ? 1 : 0);
    }

    /** Eight bytes, little-endian. */
    public void writeDouble(int field, double value) throws WriteException {
        writeTag(field, FIXED64);
        long bits = Double.doubleToLongBits(value);
        for (int i = 0; i < 8; i++) {
            // Each shift brings the next byte down, and the cast in writeByte keeps only its low
            // eight bits.
            writeByte((int) (bits >>> (8 * i)));
        }
    }

    public static int sizeOfString(int field, String value) {
        return sizeOfTag(field) + sizeOfStringNoTag(value);
    }

    /** The length prefix and the UTF-8 bytes of the string, without a tag. */
    public static int sizeOfStringNoTag(String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        // A 200-byte string needs a two-byte length prefix, giving 202 in total.
        return sizeOfVarint(length) + length;
    }

    public static int sizeOfBytes(int field, byte[] value) {
        return sizeOfTag(field) + sizeOfVarint(value.length) + value.length;
    }

    public static int sizeOfMessage(int field, ProtoMessage value) {
        // No cached value is reused; the nested message is sized again on every call.
        int size = value.getSerializedSize();
        return sizeOfTag(field) + sizeOfVarint(size) + size;
    }

    public static int sizeOfInt32(int field, int value) {
        return sizeOfTag(field) + sizeOfVarint(value);
    }

    public static int sizeOfInt64(int field, long value) {
        return sizeOfTag(field) + sizeOfVarint(value);
    }

    public static int sizeOfUInt32(int field, int value) {
        return sizeOfTag(field) + sizeOfVarint(value & 0xffffffffL);
    }

    public static int sizeOfEnum(int field, int value) {
        return sizeOfInt32(field, value);
    }

    public static int sizeOfBool(int field) {
        // A bool's varint is 0 or 1, which is always one byte.
        return sizeOfTag(field) + 1;
    }

    public static int sizeOfDouble(int field) {
        return sizeOfTag(field) + 8;
    }

    private static int sizeOfTag(int field) {
        // The wire type fills the three zeroed low bits and never changes the varint length. Field
        // 15 gives 120, one byte; field 16 gives 128, two bytes.
        return sizeOfVarint(field << 3);
    }

    private static int sizeOfVarint(long value) {
        int size = 1;
        // Counts 7-bit groups until the value fits in seven bits. The unsigned shift makes a
        // negative long end after ten groups; for example, 300 needs two.
        while ((value & ~0x7fL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    private void writeTag(int field, int wireType) throws WriteException {
        // The shift binds tighter than |, so this is (field << 3) | wireType.
        writeVarint(field << 3 | wireType);
    }

    private void writeVarint(long value) throws WriteException {
        while ((value & ~0x7fL) != 0) {
            // Emits the low seven bits with the continuation bit set; the last byte goes out
            // without it. For example, 300 is written as 0xac 0x02.
            writeByte((int) (value & 0x7f) | 0x80);
            value >>>= 7;
        }
        writeByte((int) value);
    }

    private void writeByte(int value) throws WriteException {
        // Checked before every single byte, so a write can fail partway through.
        if (position == buffer.length) {
            throw new WriteException(position, buffer.length);
        }
        buffer[position++] = (byte) value;
    }

    /**
     * Thrown when a ProtoWriter's array has no room left for what is written.
     */
    public static class WriteException extends IOException {
        public WriteException(int position, int length) {
            super("Out of space: position " + position + " of " + length);
        }
    }
}
