package com.raldarex.common.utils;

import java.io.Serializable;

/** Twin of SerializationUtils (signatures only, until its part lands). */
public abstract class SerializationUtils {
    public static Serializable deepCopy(Serializable obj) { return null; }
}
