/*
 * Groups a timestamp, an optional Source header and a repeated list of Events into one message.
 * timestamp is always written, and the header only when it is non-null. Each non-null element of
 * events is written as its own field-3 entry in array order, so the list is encoded as repeated
 * tags. computeSerializedSize walks the same elements with the same null checks.
 */
package com.yandex.metrica;

import com.yandex.metrica.impl.ob.ProtoInternal;
import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import java.io.UnsupportedEncodingException;

public final class Item extends ProtoMessage {
    private static volatile Item[] empty;
    public long timestamp;
    public Source header;
    public Event[] events;

    public Item() {
        clear();
    }

    public static Item[] emptyArray() {
        if (empty == null) {
            synchronized (ProtoInternal.INIT_LOCK) {
                if (empty == null) {
                    empty = new Item[0];
                }
            }
        }
        return empty;
    }

    @Override
    public final void writeTo(ProtoWriter output) throws ProtoWriter.WriteException, UnsupportedEncodingException {
        output.writeInt64(1, this.timestamp);
        if (this.header != null) {
            output.writeMessage(2, this.header);
        }
        // A null array and null elements are both skipped. For example, events of {a, null, b}
        // yields two field-3 entries.
        if (this.events != null && this.events.length > 0) {
            for (int i = 0; i < this.events.length; i++) {
                Event element = this.events[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize() + ProtoWriter.sizeOfInt64(1, this.timestamp);
        if (this.header != null) {
            size += ProtoWriter.sizeOfMessage(2, this.header);
        }
        if (this.events != null && this.events.length > 0) {
            for (int i = 0; i < this.events.length; i++) {
                Event element = this.events[i];
                if (element != null) {
                    size += ProtoWriter.sizeOfMessage(3, element);
                }
            }
        }
        return size;
    }

    public final Item clear() {
        this.timestamp = 0;
        this.header = null;
        // Uses Event's shared empty array, so clearing an Item allocates nothing and never leaves
        // events null.
        this.events = Event.emptyArray();
        this.cachedSize = -1;
        return this;
    }
}
