/*
 * Offers the PHP placeholder expansion through the cached formatter interface, which passes the
 * probe and a sample traced object directly instead of invocation data.
 */
package com.dorratra.introscope.agent.trace.php.nameformatter;

import com.dorratra.introscope.agent.IAgent;
import com.dorratra.introscope.agent.trace.ICachedNameFormatter;
import com.dorratra.introscope.agent.trace.ProbeIdentification;

public final class PhpCachedNameFormatter extends PhpNameFormatter implements ICachedNameFormatter {
	public PhpCachedNameFormatter() {
		super();
	}

	public PhpCachedNameFormatter(IAgent agent) {
		super(agent);
	}

	/**
	 * The sample object must be a RemoteTracerWrapper for {programname} and {filename} to be
	 * filled in.
	 */
	public final String ICachedNameFormatter_format(String name,
			ProbeIdentification probe, Object sampleTracedObject) {
		return format(name, probe, sampleTracedObject);
	}
}
