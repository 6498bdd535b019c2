/*
 * Makes a deep copy of a Serializable object by writing it to an in-memory byte stream and reading
 * a new object graph back from those bytes.
 */
package com.raldarex.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class SerializationUtils {

    /**
     * 实现深拷贝
     */
    public static Serializable deepCopy(Serializable obj) {
        Serializable cloneObj = null;
        try {
            //写入字节流
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream obs = new ObjectOutputStream(out);
            // Every object reachable from obj must be Serializable; otherwise writeObject throws,
            // the exception is printed and null is returned.
            obs.writeObject(obj);
            obs.close();

            //分配内存，写入原始对象，生成新对象
            ByteArrayInputStream ios = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(ios);
            //返回生成的新对象
            cloneObj = (Serializable) ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObj;
    }
}
