package com.raltafen.clm.cnam.core.util;

import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

public class BeanConverter {

	private String prefix = "";

	/**
	 * Copies each parameter whose key starts with the prefix onto the bean's property path that the rest of the key
	 * names ("armoire.value"), making nested beans as needed; paths that the bean lacks are passed over.
	 */
	public void putMetadata(Object bean, Map<String, ?> parameters) {
		BeanWrapper beanWrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
		beanWrapper.setAutoGrowNestedPaths(true);
		for (Map.Entry<String, ?> parameter : parameters.entrySet()) {
			if (!parameter.getKey().startsWith(prefix)) {
				continue;
			}
			String path = parameter.getKey().substring(prefix.length());
			if (beanWrapper.isWritableProperty(path)) {
				beanWrapper.setPropertyValue(path, parameter.getValue());
			}
		}
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

}
