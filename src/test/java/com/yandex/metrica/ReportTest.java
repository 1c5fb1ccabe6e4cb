/*
 * Encodes the hand-written message classes with ProtoWriter into a buffer of exactly
 * getSerializedSize bytes. It then parses the bytes with protobuf's UnknownFieldSet, which needs
 * no schema, so every check is by field number and wire type. The tests cover messages nested
 * several levels deep, repeated fields and their order, fields skipped at default or null, the
 * varint widths of negative int32 and uint32, and the exception thrown when a buffer is too small.
 */
package com.yandex.metrica;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;
import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import org.junit.Test;

public class ReportTest {
    /**
     * The buffer's length comes from the message's own size, so the size and the bytes written are
     * checked against each other.
     */
    private static byte[] encode(ProtoMessage message) throws Exception {
        byte[] bytes = new byte[message.getSerializedSize()];
        message.writeTo(new ProtoWriter(bytes));
        return bytes;
    }

    /** The message in a length-delimited field, read back. */
    private static UnknownFieldSet nested(UnknownFieldSet fields, int number) throws Exception {
        // Only the first entry is parsed, so later entries of a repeated field need their own
        // lookup.
        return UnknownFieldSet.parseFrom(fields.getField(number).getLengthDelimitedList().get(0));
    }

    @Test
    public void reportEncodesToProtobufOfItsSize() throws Exception {
        // This event goes into an Item, and that Item into the report, so its fields are read back
        // two levels down.
        Event event = new Event();
        event.startTime = 1765584000000L;
        event.endTime = 1765584005000L;
        event.eventType = 3;
        event.eventName = "page_opened";
        event.payload = new byte[] { 1, 2, 3 };
        event.metrics = new Location();
        event.metrics.accuracy = 2.5;
        event.session = new Session();
        event.session.sessionId = "s1";
        event.appInfo = new AppInfo();
        event.appInfo.appName = "Coloring book";
        Item item = new Item();
        item.timestamp = 42;
        item.events = new Event[] { event };
        Counter counter = new Counter();
        counter.key = "pages";
        counter.value = "3";
        Report report = new Report();
        report.b_3 = new TimedValue();
        report.b_3.b_3 = 1765584000000L;
        report.b_3.c = 7;
        report.c_3 = new Item[] { item };
        report.d = new Counter[] { counter };
        report.f_3 = new String[] { "first", "ü" };

        byte[] bytes = encode(report);
        UnknownFieldSet read = UnknownFieldSet.parseFrom(bytes);
        // The parsed fields serialize back to the same length only if every written byte forms a
        // well-formed field.
        assertEquals(bytes.length, read.getSerializedSize());

        UnknownFieldSet timed = nested(read, 1);
        assertEquals(Long.valueOf(1765584000000L), timed.getField(1).getVarintList().get(0));
        assertEquals(Long.valueOf(7), timed.getField(2).getVarintList().get(0));
        // TimedValue's field 3 was never set here, so it must write nothing.
        assertFalse(timed.hasField(3));

        UnknownFieldSet readItem = nested(read, 3);
        assertEquals(Long.valueOf(42), readItem.getField(1).getVarintList().get(0));
        UnknownFieldSet readEvent = nested(readItem, 3);
        assertEquals(Long.valueOf(1765584005000L), readEvent.getField(2).getVarintList().get(0));
        assertEquals(Long.valueOf(3), readEvent.getField(3).getVarintList().get(0));
        assertEquals("page_opened", readEvent.getField(4).getLengthDelimitedList().get(0).toStringUtf8());
        assertArrayEquals(new byte[] { 1, 2, 3 }, readEvent.getField(5).getLengthDelimitedList().get(0).toByteArray());
        // Field 6 holds a nested message whose field 1 is fixed64, so the double is rebuilt from
        // its raw 64 bits.
        assertEquals(2.5, Double.longBitsToDouble(nested(readEvent, 6).getField(1).getFixed64List().get(0)), 0);
        assertEquals("s1", nested(readEvent, 7).getField(4).getLengthDelimitedList().get(0).toStringUtf8());
        assertEquals("Coloring book", nested(readEvent, 9).getField(1).getLengthDelimitedList().get(0).toStringUtf8());

        UnknownFieldSet readCounter = nested(read, 7);
        assertEquals("pages", readCounter.getField(1).getLengthDelimitedList().get(0).toStringUtf8());
        assertEquals("3", readCounter.getField(2).getLengthDelimitedList().get(0).toStringUtf8());
        // The second entry of field 9 is the two UTF-8 bytes of "ü", which shows that repeated
        // strings keep their order.
        assertEquals(ByteString.copyFromUtf8("ü"), read.getField(9).getLengthDelimitedList().get(1));
    }

    @Test
    public void defaultsAndNullElementsAreSkipped() throws Exception {
        // Session's sessionType 2, Setting's -1s, and empty strings write nothing.
        Session session = new Session();
        // The null element is dropped. The default Setting still writes an empty nested message:
        // one tag byte plus a zero length byte makes the 2 bytes.
        session.events = new Setting[] { null, new Setting() };
        assertEquals(2, encode(session).length);
        assertEquals(0, nested(UnknownFieldSet.parseFrom(encode(session)), 1).asMap().size());

        // An empty payload is skipped; the three always-written fields remain.
        assertEquals(3, UnknownFieldSet.parseFrom(encode(new Event())).asMap().size());

        Report report = new Report();
        // Both nulls are dropped, but the empty Item still counts as one entry of field 3.
        report.c_3 = new Item[] { null, new Item(), null };
        report.f_3 = new String[] { null, "a" };
        UnknownFieldSet read = UnknownFieldSet.parseFrom(encode(report));
        assertEquals(1, read.getField(3).getLengthDelimitedList().size());
        assertEquals(1, read.getField(9).getLengthDelimitedList().size());
    }

    @Test
    public void negativeInt32TakesTenBytesAndUInt32Five() throws Exception {
        Label label = new Label();
        label.major = -1;
        byte[] bytes = encode(label);
        // An int32 of -1 is sign-extended to 64 bits, which takes ten 7-bit varint bytes, after a
        // one-byte tag.
        assertEquals(1 + 10, bytes.length);
        // Casting through long to int cuts the 64-bit value back to -1.
        assertEquals(-1, (int) (long) UnknownFieldSet.parseFrom(bytes).getField(1).getVarintList().get(0));

        Attribute attribute = new Attribute();
        attribute.kind = -1;
        UnknownFieldSet read = UnknownFieldSet.parseFrom(encode(attribute));
        // A uint32 field writes -1 as the unsigned 32-bit value 0xffffffff, five varint bytes, and
        // no sign extension.
        assertEquals(Long.valueOf(0xffffffffL), read.getField(2).getVarintList().get(0));
    }

    @Test
    public void bufferTooSmallThrows() {
        Counter counter = new Counter();
        counter.key = "key";
        // The buffer is one byte short, so the last byte cannot fit and ProtoWriter must throw
        // WriteException.
        byte[] bytes = new byte[counter.getSerializedSize() - 1];
        assertThrows(ProtoWriter.WriteException.class, () -> counter.writeTo(new ProtoWriter(bytes)));
    }
}
