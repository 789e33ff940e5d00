/*
 * Request packet carrying an error report from a device as three string fields, passed to the
 * shared request base.
 */
package com.valdanix.rfid.hk.protocol.packet;

/**
 * CommandType为REQ时ERRORCODEREPORT报错内容
 *
 */
public class ERRORCODEREPORT extends PacketReq
{
    //设备编号
    private String DeviceID;
    //错误码
    private String ErrorCode;
    //标签错误码
    private String MACErrorCode;

    /**
     * Gives the packet the id ERRORCODEREPORT through the PacketReq constructor, which passes it
     * on to AbstractPacket.
     */
    public ERRORCODEREPORT()
    {
    	super("ERRORCODEREPORT");
    }

    public String getDeviceID()
    {
        return DeviceID;
    }

    public void setDeviceID(String deviceID)
    {
        DeviceID = deviceID;
    }

    public String getErrorCode()
    {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode)
    {
        ErrorCode = errorCode;
    }

    public String getMACErrorCode()
    {
        return MACErrorCode;
    }

    public void setMACErrorCode(String MACErrorCode)
    {
        this.MACErrorCode = MACErrorCode;
    }
}
