/*
 * Turns one framed byte buffer into a packet object. Bytes that begin with the HEAD_ERROR keyword
 * become a PacketException whose body is the bytes after the keyword. Any other bytes are handed
 * to PacketRfid to unpack. The keyword test uses the private getIndexOf search, and only a match
 * at offset zero counts.
 */
package com.valdanix.rfid.uhf18.protocol;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.rfid.yycz.protocol.AbstractFrameCodec;
import com.valdanix.rfid.uhf18.protocol.unusual.PacketException;
import com.valdanix.rfid.uhf18.protocol.unusual.UnusualConfig;
import com.valdanix.vehicle.das.packet.PacketRfid;

import java.nio.ByteBuffer;

/**
 * 编解码
 *
 */
public class FrameCodec extends AbstractFrameCodec<AbstractPacket> {

    @Override
    public AbstractPacket decode(ByteBuffer buffer) {
        // Drains every remaining byte, so the buffer's position ends at its limit.
        byte[] tmpBytes = new byte[buffer.remaining()];
        buffer.get(tmpBytes);
        byte[] headErrorBytes = ByteUtil.getBytes(UnusualConfig.HEAD_ERROR);
        int index = getIndexOf(tmpBytes, headErrorBytes);
        // A keyword found later in the data, or not found at all (-1), falls through to the tag
        // packet path.
        if (index == 0) {
            // 异常包
            PacketException exception = new PacketException(UnusualConfig.HEAD_ERROR);
            // The body is everything after the keyword; for example, a 10-byte input with a 3-byte
            // keyword gives a 7-byte body.
            byte[] messageBody = new byte[tmpBytes.length - headErrorBytes.length];
            System.arraycopy(tmpBytes, headErrorBytes.length, messageBody, 0, messageBody.length);
            exception.setMessageBody(messageBody);
            return exception;
        }
        // 标签包
        PacketRfid packet = new PacketRfid();
        packet.unpack(tmpBytes);
        return packet;
    }

    @Override
    public ByteBuffer encode(AbstractPacket packet) {
        return null;
    }

    /**
     * 获取数组匹配的第一个下标
     */
    private int getIndexOf(byte[] original, byte[] searched)
    {
        if (original == null || searched == null
                || original.length == 0 || searched.length == 0)
        {
            return -1;
        }
        int found = -1;
        // Only start positions where the whole pattern still fits are tried. With 5 bytes and a
        // 3-byte pattern, that is indexes 0 to 2; a pattern longer than the data gives no
        // iterations and -1.
        for (int index = 0; index < original.length - searched.length + 1; index++)
        {
            if (original[index] == searched[0])
            {
                found = index;
                for (int searchIndex = 1; searchIndex < searched.length; searchIndex++)
                {
                    if (original[index + searchIndex] != searched[searchIndex])
                    {
                        found = -1;
                        break;
                    }
                }
                if (found != -1)
                {
                    break;
                }
            }
        }
        return found;
    }

}
