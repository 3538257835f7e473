// Stand-in for the monitoring agent's probe manager; nothing of it is called.
package com.dorratra.introscope.agent.collector;

public class ProbeManager {
}
