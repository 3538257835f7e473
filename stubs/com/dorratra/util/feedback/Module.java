// Stand-in for the monitoring agent's name of a module that logs.
package com.dorratra.util.feedback;

public class Module {
	public Module(String name) {
		fName = name;
	}

	private final String fName;
}
