// Stand-in for the monitoring agent itself.
package com.dorratra.introscope.agent;

import java.util.Properties;

import com.dorratra.util.IStringLocalizer;
import com.dorratra.util.feedback.IModuleFeedbackChannel;
import com.dorratra.util.feedback.Module;
import com.dorratra.util.properties.hot.ConfigurationManager;

/**
 * Takes its settings from the given properties, is its own feedback channel writing debug
 * messages to standard error, and has no localizer.
 */
public class Agent implements IAgent, IModuleFeedbackChannel {
	public Agent(Properties settings) {
		fConfigurationManager = new ConfigurationManager(settings);
	}

	public ConfigurationManager IAgent_getConfigurationManager() {
		return fConfigurationManager;
	}

	public IModuleFeedbackChannel IAgent_getModuleFeedback() {
		return this;
	}

	public IStringLocalizer IAgent_getStringLocalizer() {
		return null;
	}

	public boolean isDebugEnabled(Module module) {
		return true;
	}

	public void debug(String message) {
		System.err.println(message);
	}

	private final ConfigurationManager fConfigurationManager;
}
