/*
 * Holds an optional nested TimedValue, a referrer string and a channel number, serialized through
 * ProtoWriter; Item uses it as its header. referrer is always written, the nested message only
 * when it is non-null, and channel only when it is nonzero. computeSerializedSize follows the same
 * tests.
 */
package com.yandex.metrica;

import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import java.io.UnsupportedEncodingException;

public final class Source extends ProtoMessage {
    public TimedValue source;
    public String referrer;
    public int channel;

    public Source() {
        clear();
    }

    @Override
    public final void writeTo(ProtoWriter output) throws ProtoWriter.WriteException, UnsupportedEncodingException {
        if (this.source != null) {
            output.writeMessage(1, this.source);
        }
        output.writeString(2, this.referrer);
        // channel is field 5 and enum-encoded; field numbers here need not be consecutive.
        if (this.channel != 0) {
            output.writeEnum(5, this.channel);
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.source != null) {
            size += ProtoWriter.sizeOfMessage(1, this.source);
        }
        size += ProtoWriter.sizeOfString(2, this.referrer);
        if (this.channel != 0) {
            return size + ProtoWriter.sizeOfEnum(5, this.channel);
        }
        return size;
    }

    public final Source clear() {
        this.source = null;
        this.referrer = "";
        this.channel = 0;
        this.cachedSize = -1;
        return this;
    }
}
