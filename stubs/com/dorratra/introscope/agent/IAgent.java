// Stand-in for the monitoring agent's interface to its plug-ins.
package com.dorratra.introscope.agent;

import com.dorratra.util.IStringLocalizer;
import com.dorratra.util.feedback.IModuleFeedbackChannel;
import com.dorratra.util.properties.hot.ConfigurationManager;

public interface IAgent {
	ConfigurationManager IAgent_getConfigurationManager();
	IModuleFeedbackChannel IAgent_getModuleFeedback();
	IStringLocalizer IAgent_getStringLocalizer();
}
