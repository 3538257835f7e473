// Stand-in for the monitoring agent's configuration of settings that may change while it runs.
package com.dorratra.util.properties.hot;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Hands a registered property its setting, as a Boolean, when it is added and whenever it changes.
 */
public class ConfigurationManager {
	public ConfigurationManager(Properties settings) {
		fSettings = settings;
	}

	public void add(BooleanConfigurationProperty property) {
		fProperties.put(property.getKey(), property);
		handOn(property.getKey());
	}

	public void setProperty(String key, String value) {
		fSettings.setProperty(key, value);
		handOn(key);
	}

	private void handOn(String key) {
		BooleanConfigurationProperty property = fProperties.get(key);
		String value = fSettings.getProperty(key);
		if (property != null && value != null)
			property.set(Boolean.valueOf(value));
	}

	private final Properties fSettings;
	private final Map<String, BooleanConfigurationProperty> fProperties = new HashMap<String, BooleanConfigurationProperty>();
}
