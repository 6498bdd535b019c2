package com.raldarex.vci;

import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

/**
 * Receives the result of opening or closing one VCI device, with its type, the resulting state and
 * a wrapper for the adapter.
 */
public interface VCIOperationListener {

    /**
     * 打开或指定类型VCI设备
     * @param communicationType 类型
     * @param state 是否已打开或连接上设备
     * @param adapter 返回硬件类
     */
    void openDevice(final COMMUNICATION_TYPE communicationType, VCIState state, final VciAdapterWrapper adapter);


    /**
     * 关闭设备
     * @param communicationType 类型
     * @param state 是否已打开或连接上设备
     * @param adapter 返回硬件类
     */
    void closeDevice(final COMMUNICATION_TYPE communicationType, VCIState state, final VciAdapterWrapper adapter);
}
