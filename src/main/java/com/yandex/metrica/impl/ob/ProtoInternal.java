package com.yandex.metrica.impl.ob;

/**
 * Public and final, so every message class synchronizes on the same object.
 */
public final class ProtoInternal {
    /** Guards the lazy creation of the messages' shared empty arrays. */
    public static final Object INIT_LOCK = new Object();
}
