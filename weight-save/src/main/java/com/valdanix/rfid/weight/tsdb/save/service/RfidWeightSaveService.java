/*
 * Copies each incoming DTO into an RfidWeightData model, stamps its creation time with the current
 * moment, and saves it through the injected DAO, logging any failure instead of rethrowing it.
 */
package com.valdanix.rfid.weight.tsdb.save.service;

import com.valdanix.device.util.bean.BeanUtil;
import com.valdanix.vehicle.rfid.weight.base.save.service.IRfidWeightSaveService;
import com.valdanix.vehicle.rfid.weight.dto.RfidWeightDataDto;
import com.valdanix.vehicle.rfid.weight.tsdb.dao.RfidWeightDataDao;
import com.valdanix.vehicle.rfid.weight.tsdb.model.RfidWeightData;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RfidWeightSaveService implements IRfidWeightSaveService {

    private static final Logger LOGGER = LoggerFactory.getLogger(RfidWeightSaveService.class);

    @Autowired
    private RfidWeightDataDao dao;

    @Override
    public void save(RfidWeightDataDto dto) {
        try {
            RfidWeightData data = BeanUtil.copy(dto, RfidWeightData.class);
            // Set after the copy, so the save moment replaces whatever the copy left in this
            // field.
            data.setCreateTime(new Date());
            dao.save(data);
        } catch (Exception e) {
            LOGGER.error(e.toString(), e);
        }
    }

}
