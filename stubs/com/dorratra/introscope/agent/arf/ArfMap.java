// Stand-in for the monitoring agent's probe message parameters.
package com.dorratra.introscope.agent.arf;

import java.util.HashMap;

public class ArfMap extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;
}
