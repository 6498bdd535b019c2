package com.raldarex.vci.serialport.api;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serial device opened at a baud rate: its input and output streams read and write the
 * device. Opening and closing go through the native serial-port library ({@link SerialPortNative}).
 */
public class SerialPort {
    private final FileDescriptor fd;
    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("no read/write access to " + device);
        }
        fd = SerialPortNative.open(device.getAbsolutePath(), baudrate, flags);
        if (fd == null) {
            throw new IOException("cannot open " + device);
        }
        inputStream = new FileInputStream(fd);
        outputStream = new FileOutputStream(fd);
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() {
        SerialPortNative.close(fd);
    }
}
