package vci.acm;

import host.VciStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The USB serial devices the kernel lists (/sys/class/tty, which the host has not for the
 * tablet's USB): the stand-in boards plugged in ({@link VciStandIn.RfBoard}). Registered in
 * robolectric.properties.
 */
@Implements(value = AcmDeviceScanner.class, isInAndroidSdk = false)
public class ShadowAcmDeviceScanner {
    @Implementation
    protected List<AcmDeviceScanner.DeviceNode> getAcmDevices() {
        List<AcmDeviceScanner.DeviceNode> nodes = new ArrayList<>();
        for (VciStandIn.RfBoard board : VciStandIn.RfBoard.plugged()) {
            AcmDeviceScanner.DeviceNode node = new AcmDeviceScanner.DeviceNode();
            node.name = board.node;
            node.vendorId = board.vendorId();
            node.productId = board.productId();
            nodes.add(node);
        }
        return nodes;
    }
}
