package com.valdanix.device.util.bean;

import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Stand-in for the platform's bean helpers, handing on to Spring's bean code.
 */
public class BeanUtil {

    /**
     * A new instance of the class with the same-named properties copied from the source.
     */
    public static <T> T copy(Object source, Class<T> clazz) {
        T target = BeanUtils.instantiateClass(clazz);
        BeanUtils.copyProperties(source, target);
        return target;
    }

    /**
     * Every readable property but class, by name.
     */
    public static Map<String, Object> transBean2Map(Object bean) {
        Map<String, Object> map = new HashMap<>();
        BeanWrapper wrapper = new BeanWrapperImpl(bean);
        for (PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
            if (pd.getReadMethod() != null && !"class".equals(pd.getName())) {
                map.put(pd.getName(), wrapper.getPropertyValue(pd.getName()));
            }
        }
        return map;
    }

    /**
     * Sets the writable properties whose names are keys of the map, converting values as needed.
     */
    public static void populate(Object bean, Map<String, ?> map) {
        BeanWrapper wrapper = new BeanWrapperImpl(bean);
        map.forEach((key, value) -> {
            if (wrapper.isWritableProperty(key)) {
                wrapper.setPropertyValue(key, value);
            }
        });
    }
}
