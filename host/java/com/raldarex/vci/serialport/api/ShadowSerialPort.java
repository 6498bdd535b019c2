package com.raldarex.vci.serialport.api;

import static org.robolectric.util.reflector.Reflector.reflector;

import host.VciStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serial port opened on the node of a plugged stand-in board ({@link VciStandIn.RfBoard}) reads
 * and writes that board; any other node opens as the code opens it. Registered in
 * robolectric.properties.
 */
@Implements(value = SerialPort.class, isInAndroidSdk = false)
public class ShadowSerialPort {
    @RealObject
    private SerialPort real;
    private VciStandIn.RfBoard board;
    private boolean closed;

    @Implementation
    protected void __constructor__(File device, int baudrate, int flags) throws IOException {
        board = VciStandIn.RfBoard.at(device.getName());
        if (board != null) {
            board.openPorts.incrementAndGet();
            return;
        }
        try {
            Shadow.invokeConstructor(SerialPort.class, real, ClassParameter.from(File.class, device),
                    ClassParameter.from(int.class, baudrate), ClassParameter.from(int.class, flags));
        } catch (RuntimeException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
    }

    @Implementation
    protected InputStream getInputStream() {
        return board != null ? board.input : reflector(SerialPortReflector.class, real).getInputStream();
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return board != null ? board.output : reflector(SerialPortReflector.class, real).getOutputStream();
    }

    @Implementation
    protected void close() {
        if (board == null) {
            reflector(SerialPortReflector.class, real).close();
        } else if (!closed) {
            closed = true;
            board.openPorts.decrementAndGet();
        }
    }

    @ForType(SerialPort.class)
    interface SerialPortReflector {
        @Direct
        InputStream getInputStream();

        @Direct
        OutputStream getOutputStream();

        @Direct
        void close();
    }
}
