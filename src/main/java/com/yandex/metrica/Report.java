package com.yandex.metrica;

import com.yandex.metrica.impl.ob.ProtoFormat;
import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import java.io.UnsupportedEncodingException;

/**
 * Message with fields 1, 3, 7, 8, 9 and 10. Field 1 is one nested TimedValue, written only when
 * non-null. The rest are repeated fields held as arrays.
 */
public final class Report extends ProtoMessage
{
    /**
     * Resets every field to its empty state so an instance can be reused, and sets cachedSize back to -1
     * along with them. Arrays become the shared empty arrays, not null.
     */
    public final Report clear()
    {
        b_3 = null;
        c_3 = Item.emptyArray();
        d = Counter.emptyArray();
        e = Record.emptyArray();
        f_3 = ProtoFormat.EMPTY_STRINGS;
        g_2 = Label.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public final void writeTo(ProtoWriter output)
        throws ProtoWriter.WriteException, UnsupportedEncodingException
    {
        // Every field is written in ascending field-number order (1, 3, 7, 8, 9, 10). Any change
        // here must be matched in computeSerializedSize(), or the computed size will not match the bytes written.
        if (b_3 != null)
        {
            // writeMessage() asks b_3 for its size again for the length prefix. Sizes are
            // recomputed at each nesting level rather than taken from cachedSize.
            output.writeMessage(1, b_3);
        }
        // A null or empty array writes nothing. Each element becomes its own field-3 entry, in
        // array order.
        if (c_3 != null && c_3.length > 0)
        {
            // Null array elements are skipped here and in computeSerializedSize(), so an array with holes encodes only
            // its non-null entries.
            for (int i = 0; i < c_3.length; i++)
            {
                Item item = c_3[i];
                if (item != null)
                {
                    output.writeMessage(3, item);
                }
            }

        }
        if (d != null && d.length > 0)
        {
            for (int j = 0; j < d.length; j++)
            {
                Counter counter = d[j];
                if (counter != null)
                {
                    output.writeMessage(7, counter);
                }
            }

        }
        if (e != null && e.length > 0)
        {
            for (int k = 0; k < e.length; k++)
            {
                Record record = e[k];
                if (record != null)
                {
                    output.writeMessage(8, record);
                }
            }

        }
        if (f_3 != null && f_3.length > 0)
        {
            for (int l = 0; l < f_3.length; l++)
            {
                String s = f_3[l];
                if (s != null)
                {
                    output.writeString(9, s);
                }
            }

        }
        if (g_2 != null && g_2.length > 0)
        {
            for (int index = 0; index < g_2.length; index++)
            {
                Label label = g_2[index];
                if (label != null)
                {
                    output.writeMessage(10, label);
                }
            }

        }
        // Kept last so the layout matches ProtoMessage. The base writes nothing.
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize()
    {
        // This must count exactly what writeTo() writes, with the same null checks, skips and fields.
        int i = super.computeSerializedSize();
        if (b_3 != null)
        {
            // Tag, then the length varint, then the body: a 5-byte body costs 1 + 1 + 5 = 7.
            i += ProtoWriter.sizeOfMessage(1, b_3);
        }
        if (c_3 != null && c_3.length > 0)
        {
            for (int j = 0; j < c_3.length; j++)
            {
                Item item = c_3[j];
                if (item != null)
                {
                    i += ProtoWriter.sizeOfMessage(3, item);
                }
            }

        }
        if (d != null && d.length > 0)
        {
            for (int k = 0; k < d.length; k++)
            {
                Counter counter = d[k];
                if (counter != null)
                {
                    i += ProtoWriter.sizeOfMessage(7, counter);
                }
            }

        }
        if (e != null && e.length > 0)
        {
            for (int l = 0; l < e.length; l++)
            {
                Record record = e[l];
                if (record != null)
                {
                    i += ProtoWriter.sizeOfMessage(8, record);
                }
            }

        }
        if (f_3 != null && f_3.length > 0)
        {
            // Field 9's tag is added separately rather than through sizeOfString(9, s). Its key, (9 << 3) |
            // 2 = 74, is below 128, so it takes one byte per string. For two strings of 3 bytes
            // each, assuming sizeOfStringNoTag(s) sizes the length prefix plus data, that gives 2 * (1 + 3) + 2
            // = 10.
            int dataSize = 0;
            int count = 0;
            for (int index = 0; index < f_3.length; index++)
            {
                String s = f_3[index];
                if (s != null)
                {
                    count++;
                    dataSize += ProtoWriter.sizeOfStringNoTag(s);
                }
            }

            // one tag byte per non-null string
            i = i + dataSize + count * 1;
        }
        if (g_2 != null && g_2.length > 0)
        {
            for (int index = 0; index < g_2.length; index++)
            {
                Label label = g_2[index];
                if (label != null)
                {
                    i += ProtoWriter.sizeOfMessage(10, label);
                }
            }

        }
        return i;
    }

    /**
     * The fields may be set to null by callers. Null writes and counts the same as an empty array,
     * and clear() never leaves these arrays null.
     */
    public TimedValue b_3;
    public Item c_3[];
    public Counter d[];
    public Record e[];
    public String f_3[];
    public Label g_2[];

    /**
     * clear() gives a new instance empty arrays and cachedSize -1.
     */
    public Report()
    {
        clear();
    }
}
