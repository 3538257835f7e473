/*
 * Expands placeholders in metric name templates for PHP probes. format fills {classname} and
 * {method} from the probe identification. It fills {programname} and {filename} from the
 * RemoteTracerWrapper passed as the traced object, using "Unknown" for null values. Both interface
 * entry points delegate to format.
 */
package com.dorratra.introscope.agent.trace.php.nameformatter;

import com.dorratra.introscope.agent.IAgent;
import com.dorratra.introscope.agent.collector.RemoteTracerWrapper;
import com.dorratra.introscope.agent.trace.INameFormatter;
import com.dorratra.introscope.agent.trace.InvocationData;
import com.dorratra.introscope.agent.trace.ProbeIdentification;
import com.dorratra.util.StringUtils;
import com.dorratra.util.feedback.IModuleFeedbackChannel;
import com.dorratra.util.feedback.Module;

public class PhpNameFormatter implements INameFormatter {
	/**
	 * A null template is returned as null, and each indexOf check skips the replace call when its
	 * placeholder is absent.
	 */
	protected final String format(String name, ProbeIdentification probe, Object sampleTracedObject) {
		if (name != null) {
			if (name.indexOf(kClassNamePlaceHolder, 0) >= 0) {
				name = StringUtils.replace(name, kClassNamePlaceHolder, probe.getRuntimeSimpleClassName());
			}
			
			if (name.indexOf(kMethodPlaceHolder, 0) >= 0) {
				name = StringUtils.replace(name, kMethodPlaceHolder, probe.getProbeMethodName());
			}
			
			// If the traced object is not a wrapper, the placeholder stays in the name, and a
			// debug message is logged only when a feedback channel exists.
			if (name.indexOf(kProgramNamePlaceHolder, 0) >= 0) {
				if (sampleTracedObject instanceof RemoteTracerWrapper) {
					RemoteTracerWrapper c = (RemoteTracerWrapper)sampleTracedObject;					
					String programName = c.fProgramName;
					if (programName == null)
						programName = "Unknown";
					name = StringUtils.replace(name, kProgramNamePlaceHolder, programName);
				} else {
					if (fFeedback != null && fFeedback.isDebugEnabled(kModule))
						fFeedback.debug("Invalid use of PHP name formatter.");
				}
			}

			if (name.indexOf(kFileNamePlaceHolder, 0) >= 0) {
				if (sampleTracedObject instanceof RemoteTracerWrapper) {
					RemoteTracerWrapper c = (RemoteTracerWrapper)sampleTracedObject;					
					String fileName = c.fFileName;
					if (fileName == null)
						fileName = "Unknown";
					name = StringUtils.replace(name, kFileNamePlaceHolder, fileName);
				} else {
					if (fFeedback != null && fFeedback.isDebugEnabled(kModule))
						fFeedback.debug("Invalid use of PHP name formatter.");
				}
			}
		}
		
		return name;
	}
	
	/**
	 * Takes the probe identification and the traced object from the invocation data.
	 */
	public final String INameFormatter_format(String name, InvocationData data) {
		return format(name, data.getProbeInformation().getProbeIdentification(), data.getInvocationObject());
	}
	
	public static final String kFormatSubstitutionPrefix = "{";
	public static final String kMethodPlaceHolder = "{method}";
	public static final String kClassNamePlaceHolder = "{classname}";
	public static final String kProgramNamePlaceHolder = "{programname}";
	public static final String kFileNamePlaceHolder = "{filename}";

	/**
	 * Null when built without an agent, which turns off the debug messages.
	 */
	private final IModuleFeedbackChannel fFeedback;
	private final Module kModule = new Module("PhpNameFormatter");
	
	public PhpNameFormatter() {
		fFeedback = null;
	}
	
	public PhpNameFormatter(IAgent agent) {
		fFeedback = agent.IAgent_getModuleFeedback();
	}
}
