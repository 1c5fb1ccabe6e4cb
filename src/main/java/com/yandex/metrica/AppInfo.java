/*
 * Holds three application strings and serializes them as a message through ProtoWriter; Event
 * embeds it as field 9. Field 1 is always written, while fields 2 and 3 are left out when they are
 * empty. computeSerializedSize applies the same tests, so the size it reports matches what writeTo
 * emits.
 */
package com.yandex.metrica;

import com.yandex.metrica.impl.ob.ProtoMessage;
import com.yandex.metrica.impl.ob.ProtoWriter;

import java.io.UnsupportedEncodingException;

public final class AppInfo extends ProtoMessage {
    public String appName;
    public String appVersion;
    public String packageName;

    public AppInfo() {
        clear();
    }

    @Override
    public final void writeTo(ProtoWriter output) throws ProtoWriter.WriteException, UnsupportedEncodingException {
        output.writeString(1, this.appName);
        // equals is called on the field itself, so appVersion and packageName must be non-null
        // when writing; clear() sets them to empty strings.
        if (!this.appVersion.equals("")) {
            output.writeString(2, this.appVersion);
        }
        if (!this.packageName.equals("")) {
            output.writeString(3, this.packageName);
        }
        super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize() + ProtoWriter.sizeOfString(1, this.appName);
        if (!this.appVersion.equals("")) {
            size += ProtoWriter.sizeOfString(2, this.appVersion);
        }
        if (this.packageName.equals("")) {
            return size;
        }
        return size + ProtoWriter.sizeOfString(3, this.packageName);
    }

    public final AppInfo clear() {
        this.appName = "";
        this.appVersion = "";
        this.packageName = "";
        this.cachedSize = -1;
        return this;
    }
}
