package com.raldarex.app.diag.models;

import com.raldarex.unit.UnitConverter;
import com.raldarex.unit.UnitType;

import java.util.List;

// Signature-only twin of UnitConverterCache (P8); deleted when the real class lands.
public class UnitConverterCache {
    public synchronized boolean changeUnit(UnitType u) { return false; }
    public synchronized void cacheDataStreamUnits(List items) { }
    public synchronized void cacheFreezeFrameUnits(List items) { }
    public UnitConverter getUnit2(String unit) { return null; }
}
