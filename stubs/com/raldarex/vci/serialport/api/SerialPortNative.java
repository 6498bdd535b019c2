// Stand-in for the native serial-port library (libserial_port.so, JNI open/close), which no
// registry serves and the JVM cannot load: it opens the device node as a plain read/write file
// and leaves the line settings (baud rate, flags) as the device has them.
package com.raldarex.vci.serialport.api;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SerialPortNative {
    private static final Map<FileDescriptor, RandomAccessFile> OPEN = new ConcurrentHashMap<>();

    private SerialPortNative() {
    }

    static FileDescriptor open(String path, int baudrate, int flags) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "rw");
            FileDescriptor fd = file.getFD();
            OPEN.put(fd, file);
            return fd;
        } catch (IOException e) {
            return null;
        }
    }

    static void close(FileDescriptor fd) {
        RandomAccessFile file = OPEN.remove(fd);
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
        }
    }
}
