/*
 * A version string and a numeric code serialized as a message; Session embeds it as field 5. The
 * string is always written, while code is enum-encoded and omitted when it is 0, in both writeTo
 * and computeSerializedSize.
 */
package com.yandex.metrica;

import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import java.io.UnsupportedEncodingException;

public final class Version extends ProtoMessage {
    public String version;
    public int code;

    public Version() {
        clear();
    }

    @Override
    public final void writeTo(ProtoWriter output) throws ProtoWriter.WriteException, UnsupportedEncodingException {
        output.writeString(1, this.version);
        if (this.code != 0) {
            output.writeEnum(2, this.code);
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize() + ProtoWriter.sizeOfString(1, this.version);
        if (this.code != 0) {
            return size + ProtoWriter.sizeOfEnum(2, this.code);
        }
        return size;
    }

    /**
     * An empty version and a code of 0 leave only field 1 to be written.
     */
    public final Version clear() {
        this.version = "";
        this.code = 0;
        this.cachedSize = -1;
        return this;
    }
}
