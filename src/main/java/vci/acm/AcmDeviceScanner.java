package vci.acm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the USB CDC-ACM serial devices (ttyACM*) the kernel exposes, with the USB vendor and
 * product id read from sysfs.
 */
public class AcmDeviceScanner {
    private static final String TTY_CLASS = "/sys/class/tty";

    public static class DeviceNode {
        /** Device node name under /dev, e.g. "ttyACM0". */
        public String name;
        public int vendorId;
        public int productId;

        @Override
        public String toString() {
            return "DeviceNode{name='" + name + "', vendorId=" + vendorId + ", productId=" + productId + '}';
        }
    }

    public List<DeviceNode> getAcmDevices() {
        List<DeviceNode> nodes = new ArrayList<>();
        File[] ttys = new File(TTY_CLASS).listFiles();
        if (ttys == null) {
            return nodes;
        }
        for (File tty : ttys) {
            if (!tty.getName().startsWith("ttyACM")) {
                continue;
            }
            // device -> the USB interface; its parent directory is the USB device with the ids
            File usbDevice = new File(tty, "device/..");
            DeviceNode node = new DeviceNode();
            node.name = tty.getName();
            node.vendorId = readHex(new File(usbDevice, "idVendor"));
            node.productId = readHex(new File(usbDevice, "idProduct"));
            nodes.add(node);
        }
        return nodes;
    }

    private static int readHex(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? -1 : Integer.parseInt(line.trim(), 16);
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }
}
