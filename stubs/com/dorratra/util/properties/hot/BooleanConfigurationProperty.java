// Stand-in for the monitoring agent's boolean setting that may change while it runs.
package com.dorratra.util.properties.hot;

import com.dorratra.util.IStringLocalizer;
import com.dorratra.util.feedback.IModuleFeedbackChannel;
import com.dorratra.util.feedback.Module;

/**
 * Subclasses override set to receive each value the configuration hands on.
 */
public class BooleanConfigurationProperty {
	public BooleanConfigurationProperty(String key, Boolean defaultValue, IModuleFeedbackChannel feedback,
			Module module, IStringLocalizer localizer) {
		fKey = key;
	}

	public String getKey() {
		return fKey;
	}

	public void set(Object newValue) {
	}

	private final String fKey;
}
