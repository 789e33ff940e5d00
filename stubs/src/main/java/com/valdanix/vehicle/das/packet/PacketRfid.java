package com.valdanix.vehicle.das.packet;

import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.common.protocol.util.BusinessDataEnumUtil;

import java.util.Arrays;
import java.util.Collections;

/**
 * Stand-in for the platform's UHF18 tag frame: header A5 5A (2), antenna (1), EPC (12), RSSI (1),
 * then 2 bytes that are not read.
 */
public class PacketRfid extends AbstractPacket {

    public static final byte[] HEADER = { (byte) 0xA5, (byte) 0x5A };

    public PacketRfid() {
        super("Rfid");
    }

    @Override
    public void unpack(byte[] bytes) {
        put("antenna", bytes[2] & 0xFF);
        put("epsIdList", Collections.singletonList(ByteUtil.bytesToHexString(Arrays.copyOfRange(bytes, 3, 15))));
        put("rssi", bytes[15] & 0xFF);
        put("businessDataType", BusinessDataEnumUtil.joinType(BusinessDataEnum.VEHICLE_RFID));
    }
}
