// Stand-in for the monitoring agent's probe message.
package com.dorratra.introscope.agent.arf;

public class ArfMessage {
	public ArfMessage(ArfMap params) {
		fParams = params;
	}

	public ArfMap getParams() {
		return fParams;
	}

	private final ArfMap fParams;
}
