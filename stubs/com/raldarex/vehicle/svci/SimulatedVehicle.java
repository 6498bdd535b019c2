// Stand-in for the vehicle software's native library (libVehicleInterfaceLib, built for Android,
// which the JVM cannot load): one simulated OBD vehicle. Once started it drives the UI through the
// router's listener (SVCIRouter.onDiagDataReceiver) with screens in the JSON the parsers take:
// the OBD function menu with a few live values, the fault codes it keeps, freeze frame, live data
// whose values change, the I/M readiness list and the vehicle info with its VIN (and the make's software
// for the vehicle record's custom data). It reads the UI's replies
// (onReceiveFromUI), clears its codes when asked, and ends on back from the menu or on exit.
// A make's software (a vehicle id other than EOBDAPP, AUTOVIN and TPMS) runs the CT auto scan of
// the vehicle's systems instead: each system scanned in turn (its codes sent for the vehicle record), then the
// report of their fault codes until back or exit.
// The VIN-reading software (AUTOVIN) reads the vehicle's VIN (field vin; a vehicle that gives
// none has "") and shows it on its "AUTOVIN" screen, then ends. The TPMS software (TPMS) lists
// the makes it serves and, for the make picked, shows the trigger page of its four wheels, where
// the trigger reads the chosen wheel's sensor.
package com.raldarex.vehicle.svci;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.codehaus.jackson.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SimulatedVehicle {
    public static final String VIN = "WF0XXXGCDX7A12345";
    /** The make's vehicle software the OBD software names for this VIN. */
    public static final String MAKE = "EUFORD";
    /** The VIN the vehicle on the OBD port gives; "" for a vehicle that gives none. */
    public static volatile String vin = VIN;
    private static final List<SimulatedVehicle> LOADED = new CopyOnWriteArrayList<>();
    static final int BACK = 2147483646;
    static final int EXIT = Integer.MAX_VALUE;
    static final int CLEAR = 2147483603;
    static final int FREEZE_FRAME = 2147483601;
    static final long CT_CLEAR = 2147483602L;

    private final ObjectMapper mapper = new ObjectMapper();
    private final SVCIRouter router;
    private final String vehicleId;
    private final List<String[]> codes = new ArrayList<>();
    private volatile String reply;
    private volatile boolean exited;
    private int tick;

    public SimulatedVehicle(SVCIRouter router, String vehicleJson) {
        this.router = router;
        String id = "EOBDAPP";
        try {
            JsonNode node = mapper.readTree(vehicleJson).get("VehicleID");
            if (node != null) {
                id = node.getTextValue();
            }
        } catch (Exception ignored) {
        }
        this.vehicleId = id;
        LOADED.add(this);
        codes.add(new String[]{"P0301", "Cylinder 1 misfire detected", "Confirmed"});
        codes.add(new String[]{"P0420", "Catalyst system efficiency below threshold", "Pending"});
    }

    public int receive(String command) {
        reply = command;
        return 0;
    }

    public int exit() {
        exited = true;
        return 0;
    }

    /** Exits every vehicle loaded in this process that still runs, as the end of the app's process would. */
    public static void exitAll() {
        for (SimulatedVehicle vehicle : LOADED) {
            vehicle.exit();
        }
        LOADED.clear();
    }

    /** Runs the session until the UI leaves the menu or exits; blocks the launcher's thread. */
    public int start() {
        if ("AUTOVIN".equals(vehicleId)) {
            return autoVin();
        }
        if ("TPMS".equals(vehicleId)) {
            return tpms();
        }
        router.setVehicleInfo(0, vin);
        router.setVehicleInfo(1, "EOBD");
        router.setVehicleInfo(2, "OBD-II");
        router.setVehicleInfo(3, "2012");
        if ("EOBDAPP".equals(vehicleId)) {
            // The custom data of the OBD record: its second field names the make's software.
            router.setVehicleInfo(9, "Ford;" + MAKE);
        }
        router.setVehicleInfo(10, "CREATE");
        if (!"EOBDAPP".equals(vehicleId)) {
            return ctAutoScan();
        }
        String screen = "OBDFunc";
        long item = 0;
        while (!exited) {
            reply = null;
            String json = build(screen, item);
            if (router.onDiagDataReceiver(json) == -2 || exited) {
                break;
            }
            JsonNode data = parse(reply);
            int button = data == null ? 0 : data.path("BS").getIntValue();
            // The menu sends the chosen ids as a list, a screen's button its item id alone; on the
            // function page a function's id comes as a button (ACT 3) or as an item pick (ACT 1).
            JsonNode is = data == null ? null : data.path("IS");
            JsonNode first = is != null && is.isArray() ? is.get(0) : is;
            long chosen = first == null || !first.isNumber() ? -1 : first.getLongValue();
            int action = data == null ? 0 : data.path("ACT").getIntValue();
            if (button == BACK || button == EXIT) {
                if ("OBDFunc".equals(screen)) {
                    break;
                }
                screen = "FF".equals(screen) ? "DTC" : "OBDFunc";
            } else if ("OBDFunc".equals(screen) && (action == 1 || action == 3) && chosen >= 0) {
                screen = function((int) chosen);
            } else if ("DTC".equals(screen) && button == CLEAR) {
                codes.clear();
                router.setVehicleInfo(10, "UPDATE");
            } else if ("DTC".equals(screen) && button == FREEZE_FRAME && chosen >= 0) {
                screen = "FF";
                item = chosen;
            } else {
                // An acknowledgement: the screen is shown again with fresh values a moment later.
                pause();
            }
        }
        return 0;
    }

    /**
     * The VIN read ("AUTOVIN": STAT 2 shows MSG while reading, STAT 1 gives the VIN read, empty
     * when the vehicle gave none); each screen waits for the UI's acknowledgement, a cancel (any
     * button) ends the read.
     */
    private int autoVin() {
        String[] screens = {"2", "Reading the VIN from the vehicle", "1", vin};
        for (int i = 0; i < screens.length && !exited; i += 2) {
            ObjectNode ui = mapper.createObjectNode();
            ui.put("UT", "AUTOVIN");
            ui.put("VID", "1");
            ui.put("SVID", "1");
            ui.put("TT", "VIN");
            ui.put("WU", false);
            ui.put("STAT", Integer.parseInt(screens[i]));
            ui.put("MSG", screens[i + 1]);
            ObjectNode root = mapper.createObjectNode();
            root.put("DATA", ui);
            reply = null;
            if (router.onDiagDataReceiver(root.toString()) == -2) {
                break;
            }
            JsonNode data = parse(reply);
            if (data != null && data.path("BS").getIntValue() != 0) {
                break;
            }
            pause();
        }
        return 0;
    }

    /**
     * The TPMS software: its menu of makes ("TPMSMENU", waiting for the pick, an item pick of the
     * make's id), then the picked make's trigger page ("TPMS"), which the UI acknowledges and is
     * sent again. Its trigger button (0) reads the sensor of the wheel sent with it; back returns to
     * the makes, and back from the makes (or exit) ends the session.
     */
    private int tpms() {
        String[] makes = {"Ford", "Toyota", "Volkswagen"};
        String[][] sensors = new String[4][];
        int make = -1;
        int wheel = 0;
        while (!exited) {
            reply = null;
            String json = make < 0 ? tpmsMenu(makes) : tpmsTrigger(makes[make], wheel, sensors);
            if (router.onDiagDataReceiver(json) == -2 || exited) {
                break;
            }
            JsonNode data = parse(reply);
            long button = data == null ? 0 : data.path("BS").getLongValue();
            int action = data == null ? 0 : data.path("ACT").getIntValue();
            int chosen = data == null ? -1 : data.path("IS").getIntValue();
            // On the makes, back comes as BACK or as the menu's return button (2147483644).
            if (button == EXIT || (make < 0 && (button == BACK || button == 2147483644L))) {
                break;
            } else if (button == BACK) {
                make = -1;
            } else if (make < 0 && action == 1 && chosen >= 1 && chosen <= makes.length) {
                make = chosen - 1;
                sensors = new String[4][];
                wheel = 0;
            } else if (make >= 0 && action == 3 && button == 0 && chosen >= 0 && chosen < sensors.length) {
                wheel = chosen;
                sensors[wheel] = new String[]{String.format("1A2B3C%02X", 0x40 + wheel), "230", "25"};
            } else {
                pause();
            }
        }
        return 0;
    }

    private String tpmsMenu(String[] makes) {
        ObjectNode ui = mapper.createObjectNode();
        ui.put("UT", "TPMSMENU");
        ui.put("VID", "20");
        ui.put("SVID", "1");
        ui.put("TT", "TPMS");
        ui.put("WU", true);
        ArrayNode items = ui.putArray("IS");
        for (int i = 0; i < makes.length; i++) {
            add(items, "ID", i + 1, "LB", makes[i]);
        }
        ObjectNode root = mapper.createObjectNode();
        root.put("DATA", ui);
        return root.toString();
    }

    /** The trigger page: wheels 0-3 (front left, front right, rear left, rear right), a read one with its sensor. */
    private String tpmsTrigger(String make, int wheel, String[][] sensors) {
        ObjectNode ui = mapper.createObjectNode();
        ui.put("UT", "TPMS");
        ui.put("VID", "21");
        ui.put("SVID", "1");
        ui.put("TT", make);
        ui.put("CURRENTFUN", 0);
        ui.put("WHELLC", 4);
        ui.put("CURRENTPROGWHEEL", wheel);
        ObjectNode units = ui.putObject("UNT");
        units.put("IDUNIT", "Hex");
        units.put("PRESSUNIT", "kPa");
        units.put("TEMPERATUREUNIT", "\u2103");
        add(ui.putArray("FUNCTION"), "FUNCTIONID", 0, "LB", "Trigger", "EN", true);
        add(ui.putArray("ACTBUTTONS"), "ID", 0, "LB", "Trigger", "EN", true);
        ArrayNode wheels = ui.putArray("WHELLDATA");
        for (int i = 0; i < sensors.length; i++) {
            if (sensors[i] == null) {
                add(wheels, "WHEEL", i, "TIRESTATE", 0, "BATTERY", "");
            } else {
                add(wheels, "WHEEL", i, "TIRESTATE", 2, "ASENSORID", sensors[i][0], "SENSORP", sensors[i][1],
                        "TEMPERATURE", sensors[i][2], "BATTERY", "Normal", "RF", "433");
            }
        }
        ObjectNode root = mapper.createObjectNode();
        root.put("DATA", ui);
        return root.toString();
    }

    private String function(int id) {
        switch (id) {
            case 0:
                return "DTC";
            case 9:
                codes.clear();
                router.setVehicleInfo(10, "UPDATE");
                return "DTC";
            case 1:
                item = 0;
                return "FF";
            case 2:
                return "VV";
            case 3:
                return "NDS";
            case 7:
                return "OBDVehicleInfo";
            default:
                return "MB";
        }
    }

    private long item;

    /**
     * The CT auto scan ("CTAutoScan", STAT 2 while scanning, 1 for the report, 3 while clearing):
     * one system is scanned per screen, which the UI acknowledges, and its codes go to the vehicle
     * record; the report waits for the user.
     * The erase reply (button CT_CLEAR, the systems' ids in IS) clears those systems' codes and
     * scans them again. The engine keeps the vehicle's OBD codes.
     */
    private int ctAutoScan() {
        String[] names = {"Engine", "Transmission", "ABS", "Airbag", "Radio"};
        int[] types = {0, 0, 1, 2, 3};
        List<List<String[]>> faults = new ArrayList<>();
        for (String ignored : names) {
            faults.add(new ArrayList<>());
        }
        faults.set(0, codes);
        faults.get(2).add(new String[]{"C0035", "Left front wheel speed sensor circuit", "Confirmed"});
        int[] status = new int[names.length];
        java.util.Deque<Integer> toScan = new java.util.ArrayDeque<>();
        for (int i = 0; i < names.length; i++) {
            status[i] = -1;
            toScan.add(i);
        }
        int mode = 2;
        int type = 0;
        while (!exited) {
            Integer current = toScan.peek();
            if (current == null) {
                mode = 1;
            } else {
                status[current] = 0;
                type = types[current];
                pause();
            }
            reply = null;
            if (router.onDiagDataReceiver(ctScreen(mode, type, names, types, status, faults)) == -2 || exited) {
                break;
            }
            JsonNode data = parse(reply);
            long button = data == null ? 0 : data.path("BS").getLongValue();
            if (button == BACK || button == EXIT) {
                break;
            } else if (current != null) {
                status[current] = 1;
                toScan.poll();
                record(names[current], faults.get(current));
            } else if (button == CT_CLEAR) {
                for (JsonNode id : data.path("IS")) {
                    int index = (int) id.getLongValue() - 1;
                    if (index >= 0 && index < names.length) {
                        faults.get(index).clear();
                        status[index] = -1;
                        toScan.add(index);
                    }
                }
                mode = 3;
                router.setVehicleInfo(10, "UPDATE");
            } else {
                pause();
            }
        }
        return 0;
    }

    /** A scanned system's codes for the vehicle record (car info 8), which the record's update (10) stores. */
    private void record(String system, List<String[]> found) {
        ObjectNode info = mapper.createObjectNode();
        info.put("SYSN", system);
        ArrayNode items = info.putArray("IS");
        for (String[] code : found) {
            add(items, "DID", code[0], "DDE", code[1], "STAT", code[2]);
        }
        router.setVehicleInfo(8, info.toString());
        router.setVehicleInfo(10, "UPDATE");
    }

    private String ctScreen(int mode, int type, String[] names, int[] types, int[] status, List<List<String[]>> faults) {
        ObjectNode ui = mapper.createObjectNode();
        ui.put("UT", "CTAutoScan");
        ui.put("VID", "9");
        ui.put("SVID", "1");
        ui.put("TT", vehicleId);
        ui.put("WU", mode == 1);
        ui.put("STAT", mode);
        ui.put("SystemType", type);
        ArrayNode items = ui.putArray("IS");
        for (int i = 0; i < names.length; i++) {
            List<String[]> found = faults.get(i);
            String value = status[i] != 1 ? "" : found.isEmpty() ? "OK" : found.size() + " DTC";
            add(items, "ID", i + 1, "LB", names[i], "VA", value, "SystemType", types[i], "STAT", status[i]);
            ArrayNode dtcs = ((ObjectNode) items.get(i)).putArray("IES");
            for (String[] code : status[i] == 1 ? found : new ArrayList<String[]>()) {
                add(dtcs, "DID", code[0], "DDE", code[1], "STAT", code[2], "FFE", false, "HP", false);
            }
        }
        ObjectNode root = mapper.createObjectNode();
        root.put("DATA", ui);
        return root.toString();
    }

    private void pause() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            exited = true;
        }
    }

    private JsonNode parse(String text) {
        try {
            return text == null ? null : mapper.readTree(text).get("DATA");
        } catch (Exception e) {
            return null;
        }
    }

    private String build(String screen, long selected) {
        tick++;
        ObjectNode ui = mapper.createObjectNode();
        ui.put("UT", screen);
        ui.put("VID", String.valueOf(screen.hashCode() & 0xffff));
        ui.put("SVID", "1");
        ArrayNode items = ui.putArray("IS");
        switch (screen) {
            case "OBDFunc":
                ui.put("TT", vehicleId);
                ui.put("WU", false);
                // State 2 while the OBD software checks itself (its first screens), then 1: ready.
                ui.put("STAT", tick <= 3 ? 2 : 1);
                ui.put("VehicleID", vehicleId);
                ui.put("DED", !codes.isEmpty());
                ArrayNode functions = ui.putArray("FUNCTION");
                String[] names = {"Read codes", "Freeze frame", "I/M readiness", "Live data", "O2 monitor",
                        "On-board monitor", "Component test", "Vehicle info", "Vehicle status", "Clear codes"};
                for (int id = 0; id < names.length; id++) {
                    add(functions, "FUNCTIONID", id, "LB", names[id], "EN", id != 4);
                }
                live(items);
                break;
            case "DTC":
                ui.put("TT", "Trouble codes");
                ui.put("WU", true);
                ui.put("ECD", !codes.isEmpty());
                for (int i = 0; i < codes.size(); i++) {
                    add(items, "ID", i, "DID", codes.get(i)[0], "DDE", codes.get(i)[1], "STAT", codes.get(i)[2], "FFE", true);
                }
                break;
            case "FF":
                ui.put("TT", "Freeze frame");
                ui.put("WU", true);
                ui.put("DID", selected < codes.size() ? codes.get((int) selected)[0] : "");
                add(items, "ID", 0, "LB", "Engine RPM", "VA", "2150", "UNT", "rpm");
                add(items, "ID", 1, "LB", "Vehicle speed", "VA", "64", "UNT", "km/h");
                add(items, "ID", 2, "LB", "Coolant temperature", "VA", "91", "UNT", "°C");
                break;
            case "NDS":
                ui.put("TT", "Live data");
                ui.put("WU", false);
                live(items);
                add(items, "ID", 3, "LB", "Vehicle speed", "VA", String.valueOf(tick % 60), "UNT", "km/h");
                break;
            case "VV":
                ui.put("TT", "I/M readiness");
                ui.put("WU", true);
                add(items, "ID", 0, "LB", "Misfire monitor", "VA", new String[]{"Complete"});
                add(items, "ID", 1, "LB", "Fuel system monitor", "VA", new String[]{"Complete"});
                add(items, "ID", 2, "LB", "Catalyst monitor", "VA", new String[]{"Incomplete"});
                break;
            case "OBDVehicleInfo":
                ui.put("TT", "Vehicle information");
                ui.put("WU", true);
                add(items, "ID", 0, "LB", "VIN", "VA", vin);
                add(items, "ID", 1, "LB", "Calibration ID", "VA", "EC12-14C204-AB");
                add(items, "ID", 2, "LB", "ECU name", "VA", "ECM-EngineControl");
                break;
            default:
                ui.put("TT", "OBD");
                ui.put("WU", true);
                ui.put("MSG", "This vehicle does not support the function.");
                add(ui.putArray("BS"), "ID", BACK, "LB", "OK", "EN", true);
                break;
        }
        ObjectNode root = mapper.createObjectNode();
        root.put("DATA", ui);
        return root.toString();
    }

    private static void add(ArrayNode array, Object... keysAndValues) {
        ObjectNode node = array.addObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof Integer) {
                node.put((String) keysAndValues[i], (Integer) value);
            } else if (value instanceof String[]) {
                ArrayNode texts = node.putArray((String) keysAndValues[i]);
                for (String text : (String[]) value) {
                    texts.add(text);
                }
            } else if (value instanceof Boolean) {
                node.put((String) keysAndValues[i], (Boolean) value);
            } else {
                node.put((String) keysAndValues[i], String.valueOf(value));
            }
        }
    }

    private void live(ArrayNode items) {
        add(items, "ID", 0, "LB", "Engine RPM", "VA", String.valueOf(780 + (tick * 37) % 120), "UNT", "rpm");
        add(items, "ID", 1, "LB", "Coolant temperature", "VA", String.valueOf(60 + Math.min(tick, 30)), "UNT", "°C");
        add(items, "ID", 2, "LB", "Fuel level", "VA", String.valueOf(64 - tick / 20), "UNT", "%");
    }
}
