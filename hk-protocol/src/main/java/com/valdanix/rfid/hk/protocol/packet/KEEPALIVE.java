/*
 * Keep-alive request packet with the id KEEPALIVE, whose only own field is the sending device's
 * id.
 */
package com.valdanix.rfid.hk.protocol.packet;

public class KEEPALIVE extends PacketReq
{
    private String DeviceID;

    public KEEPALIVE()
    {
    	super("KEEPALIVE");
    }
    
    public String getDeviceID()
    {
        return DeviceID;
    }

    public void setDeviceID(String deviceID)
    {
        DeviceID = deviceID;
    }
}
