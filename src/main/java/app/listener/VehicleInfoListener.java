package app.listener;

/**
 * What the vehicle software library asks of the app while it runs: replies to send on, and
 * vehicle information to store or look up by type.
 */
public interface VehicleInfoListener {
    /** Hands a reply of the vehicle software on; returns its status. */
    int replyToVehicle(String data);

    void setVehicleInfo(int infoType, String info);

    String getVehicleInfo(int infoType);
}
