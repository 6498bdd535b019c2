/*
 * Builds, on every call, a new mutable raw-typed ArrayList holding seventeen separate zero-length
 * byte arrays. Each caller gets its own list, so changing one list does not affect the lists
 * returned by later calls.
 */
package app.vci;

import java.util.ArrayList;
import java.util.List;

public abstract class EmptyPacketList {
    public static List createPacketList() {
        List packets = new ArrayList<>();
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        packets.add(new byte[]{});
        return packets;
    }
}
