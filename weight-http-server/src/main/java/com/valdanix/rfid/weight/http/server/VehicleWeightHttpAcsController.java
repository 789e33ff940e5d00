/*
 * Accepts POSTed batches of weighing records and forwards each one to the device message queue.
 * receive hands every record to throwData, which copies weights, counts, time and an optional card
 * id into a parameter map. It then wraps the map in a cloud-bound DeviceMsg tagged with the source
 * device and sends it through the injected MsgThrower. An exception stops the batch and becomes a
 * failure Result, while records sent before it stay queued.
 */
package com.valdanix.rfid.weight.http.server;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.util.BusinessDataEnumUtil;
import com.valdanix.das.bean.MsgThrower;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.dto.Result;
import com.valdanix.vehicle.rfid.weight.dto.RfidWeightDataDto;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 车辆称重RFID数据采集http服务器
 */
@RestController
@RequestMapping("device/data/acs/vehicle/weightrfid")
public class VehicleWeightHttpAcsController
{
    private final static Logger LOGGER = LoggerFactory.getLogger(VehicleWeightHttpAcsController.class);

    @Autowired
    private MsgThrower          msgThrower;

    @PostMapping("receive")
    public Result<?> receive(@RequestBody List<RfidWeightDataDto> dataList) {
        try {
            // A null body, like an empty list, gets a success Result and sends nothing.
            if (dataList != null) {
                for (RfidWeightDataDto data : dataList) {
                    throwData(data);
                }
            }
            return Result.newSuccess();
        } catch (Exception e) {
            LOGGER.error(e.toString(), e);
            return Result.newFaild(e.getMessage());
        }
    }

    private void throwData(final RfidWeightDataDto data) {

        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("subDeviceId", data.getWeightSubDeviceId());
        paramMap.put("subProtocolTime", data.getTime());
        // Records without a card read carry no epsIdList key at all, not an empty list.
        if (data.getRfidCardId() != null) {
            paramMap.put("epsIdList", Lists.newArrayList(data.getRfidCardId()));
        }
        paramMap.put("grossWeight", data.getGrossWeight());
        paramMap.put("tareWeight", data.getTareWeight());
        paramMap.put("netWeight", data.getNetWeight());
        paramMap.put("totalCount", data.getWeightTotalCount());
        paramMap.put("totalWeight", data.getWeightTotalWeight());
        paramMap.put("weightNo", data.getWeightNo());
        // The same business type string goes into the params and, below, into the message tag.
        paramMap.put("businessDataType",
                BusinessDataEnumUtil.joinType(BusinessDataEnum.VEHICLE_RFID_WEIGHT));

        DeviceMsg deviceMsg = DeviceMsg.newMsgToCloud("999");
        // 设备号前5位为设备类型，其余为设备编号
        deviceMsg.setSourceDevice(data.getDeviceId().substring(0, 5), data.getDeviceId().substring(5));
        deviceMsg.setParams(paramMap);
        deviceMsg.setTag(paramMap.get("businessDataType"));
        // The queue is sent to before logging, so a send failure skips the log line and aborts the
        // rest of the batch.
        msgThrower.sendToQueue(deviceMsg);

        LOGGER.info("throw data {}", deviceMsg);
    }

}
