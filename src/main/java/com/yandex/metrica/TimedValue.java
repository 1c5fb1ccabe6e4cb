/*
 * A protobuf message of three fields: b_3 as int64 field 1, c as int32 field 2, and d as int64
 * field 3. The constructor runs clear, so a new value starts at zero with its size uncomputed.
 */
package com.yandex.metrica;

import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import java.io.UnsupportedEncodingException;

public final class TimedValue extends ProtoMessage
{
    public final TimedValue clear()
    {
        b_3 = 0L;
        c = 0;
        d = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public final void writeTo(ProtoWriter output)
        throws ProtoWriter.WriteException, UnsupportedEncodingException
    {
        output.writeInt64(1, b_3);
        output.writeInt32(2, c);
        // Fields 1 and 2 are written even when zero. A cleared value therefore encodes to four
        // bytes: a one-byte tag and a zero varint for each field.
        if (d != 0L)
        {
            output.writeInt64(3, d);
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize()
    {
        // This mirrors writeTo(): 1 and 2 are always counted, and 3 only when it is non-zero.
        int i = (super.computeSerializedSize() + ProtoWriter.sizeOfInt64(1, b_3)) + ProtoWriter.sizeOfInt32(2, c);
        if (d != 0L)
        {
            i += ProtoWriter.sizeOfInt64(3, d);
        }
        return i;
    }

    public long b_3;
    public int c;
    public long d;

    public TimedValue()
    {
        clear();
    }
}
