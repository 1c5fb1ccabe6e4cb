/*
 * Bundles repeated Setting and Attribute messages with a session type, an id and an optional
 * Version, and serializes them through ProtoWriter; Event embeds it as field 7. The arrays are
 * written element by element, skipping nulls, with the same field number for each element.
 * sessionType uses 2 rather than 0 as its default: clear() sets it to 2, and both writeTo and
 * computeSerializedSize omit it only when it equals 2.
 */
package com.yandex.metrica;

import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import java.io.UnsupportedEncodingException;

public final class Session extends ProtoMessage {
    public Setting[] events;
    public Attribute[] attributes;
    public int sessionType;
    public String sessionId;
    public Version sdkInfo;

    public Session() {
        clear();
    }

    @Override
    public final void writeTo(ProtoWriter output) throws ProtoWriter.WriteException, UnsupportedEncodingException {
        int i;
        Setting element;
        if (this.events != null && this.events.length > 0) {
            for (i = 0; i < this.events.length; i++) {
                element = this.events[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (this.attributes != null && this.attributes.length > 0) {
            for (i = 0; i < this.attributes.length; i++) {
                Attribute element2 = this.attributes[i];
                if (element2 != null) {
                    output.writeMessage(2, element2);
                }
            }
        }
        // The default is 2, so a sessionType of 0 is written and 2 is not. For example, right
        // after clear() field 3 is absent.
        if (this.sessionType != 2) {
            output.writeEnum(3, this.sessionType);
        }
        if (!this.sessionId.equals("")) {
            output.writeString(4, this.sessionId);
        }
        if (this.sdkInfo != null) {
            output.writeMessage(5, this.sdkInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        Setting element;
        int i;
        int size = super.computeSerializedSize();
        if (this.events != null && this.events.length > 0) {
            // Here i holds the running total while size is reused as the loop index. The line size
            // = i afterwards restores the total before the attributes are added.
            i = size;
            for (size = 0; size < this.events.length; size++) {
                element = this.events[size];
                if (element != null) {
                    i += ProtoWriter.sizeOfMessage(1, element);
                }
            }
            size = i;
        }
        if (this.attributes != null && this.attributes.length > 0) {
            for (i = 0; i < this.attributes.length; i++) {
                Attribute element2 = this.attributes[i];
                if (element2 != null) {
                    size += ProtoWriter.sizeOfMessage(2, element2);
                }
            }
        }
        if (this.sessionType != 2) {
            size += ProtoWriter.sizeOfEnum(3, this.sessionType);
        }
        if (!this.sessionId.equals("")) {
            size += ProtoWriter.sizeOfString(4, this.sessionId);
        }
        if (this.sdkInfo != null) {
            return size + ProtoWriter.sizeOfMessage(5, this.sdkInfo);
        }
        return size;
    }

    public final Session clear() {
        // Shared empty arrays keep events and attributes non-null, so the length checks in both
        // methods see zero rather than null.
        this.events = Setting.emptyArray();
        this.attributes = Attribute.emptyArray();
        this.sessionType = 2;
        this.sessionId = "";
        this.sdkInfo = null;
        this.cachedSize = -1;
        return this;
    }
}
