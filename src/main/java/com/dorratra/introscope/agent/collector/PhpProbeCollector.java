/*
 * Turns PHP trace records into Java-style probe names and turns reported PHP exceptions into
 * throwables. processMethod parses the traced function string into a probe class, method,
 * descriptor and file name on the tracer wrapper. Each piece goes through the identifier, package
 * or class converters so the result is legal Java syntax. processException maps an exception
 * record to an Abort, an Exception, an Error or no throwable. The constructor calls initialize,
 * which registers one boolean configuration property shared by all instances; its setter updates
 * the static flag that decides whether PHP aborts are reported.
 */
package com.dorratra.introscope.agent.collector;

import PHP.Abort;

import com.dorratra.introscope.agent.IAgent;
import com.dorratra.introscope.agent.arf.ArfAppException;
import com.dorratra.introscope.agent.arf.ArfMap;
import com.dorratra.introscope.agent.arf.ArfMessage;
import com.dorratra.util.properties.hot.BooleanConfigurationProperty;
import com.dorratra.util.properties.hot.ConfigurationManager;

public class PhpProbeCollector extends ProbeCollector {
	public PhpProbeCollector(IAgent agent, ProbeManager probesManager) {
		super(agent, probesManager);
		initialize(agent);
	}

	/**
	 * Captures the program name first, fills the probe fields, then stores the program name on the
	 * same wrapper, where the name formatter reads it for {programname}.
	 */
	protected void processMethod(RemoteTracerWrapper info, ArfMessage m) {
		String programName = getProgram();
		processMethodInternal(info, m);
		info.fProgramName = programName;
	}

	/**
	 * Every branch leaves the descriptor as "()V", and the file name stays empty unless a path is
	 * split off.
	 */
	static void processMethodInternal(RemoteTracerWrapper info, ArfMessage m) {
		String closure = "{closure}";
		
		String methodFull = info.fFunctionName;
		String probeClassName = "Global";
		String fileName = "";
		String probeMethodName = methodFull;
		String probeMethodDescriptor = "()V";

		ArfMap params = m.getParams();
		
		// "run_init::/a/b.php" gives class ScriptRun, file "/a/b.php" and method "__a_b_php".
		// Without "::" the whole string is kept unconverted as the method.
		if (methodFull.startsWith("run_init"))	{
			int methodEnd = methodFull.lastIndexOf("::");
			if (methodEnd > 0) {
				fileName = methodFull.substring(methodEnd + 2);
				probeMethodName = convertToValidJavaIdentifier(fileName);
			}
			probeClassName = "ScriptRun";
		} else {
			// "Ns\Cls::run/x.php" gives class "Ns.Cls", method "run" and file "/x.php". The text
			// after the last "::" is split at its first slash, and other method names are kept as
			// given.
			int methodStart = methodFull.lastIndexOf("::");
			if (methodStart > 0) {
				probeClassName = convertToValidJavaClass(methodFull.substring(0, methodStart));
				probeMethodName = methodFull.substring(methodStart + 2);
				int fileStart = probeMethodName.indexOf('/');
				if (fileStart > 0) {
					fileName = probeMethodName.substring(fileStart);
					probeMethodName = convertToValidJavaIdentifier(probeMethodName.substring(0, fileStart));
				}
				else if (probeMethodName.length() >= closure.length() && probeMethodName.contains(closure))
					probeMethodName = convertToValidJavaIdentifier(probeMethodName);
			} else if (params != null && params.get("frontend") != null || methodFull.endsWith(".php")) {
				probeClassName = "ScriptInit";
				fileName = methodFull;
				probeMethodName = convertToValidJavaIdentifier(fileName);
			} else {
				//
				//	This is a global function, treat as Global class method.
				//
				probeClassName = "Global";
				// "ns\f" becomes method "f" on class "ns.Global". Without a backslash the class
				// stays Global.
				int namespaceEnd = probeMethodName.lastIndexOf('\\');
				if (namespaceEnd >= 0) {
					probeClassName = convertToValidJavaClass(probeMethodName.substring(0, namespaceEnd + 1).concat("Global"));
					probeMethodName = probeMethodName.substring(namespaceEnd + 1);
				}
				int fileStart = probeMethodName.indexOf('/');
				if (fileStart > 0) {
					fileName = probeMethodName.substring(fileStart);
					probeMethodName = convertToValidJavaIdentifier(probeMethodName.substring(0, fileStart));
				} else
					probeMethodName = convertToValidJavaIdentifier(probeMethodName);				
			}
		}

		info.fProbeClassName = probeClassName;
		info.fProbeMethodName = probeMethodName;
		info.fProbeMethodDescriptor = probeMethodDescriptor;
		info.fFileName = fileName;
	}
	
	/**
	 * Prefixes an underscore when the first character cannot start a Java identifier, then
	 * replaces each invalid character. Each replace call swaps every occurrence of that character
	 * at once. An empty input yields "_".
	 */
	public static String convertToValidJavaIdentifier(String str) {
		int len = str.length();
		if (len == 0)
			return "_";
			
		char c = str.charAt(0);
		if (!Character.isJavaIdentifierStart(c)) {
			str = "_".concat(str);
			len++;
		}
		
		for (int i = 1; i < len; i++) {
			c = str.charAt(i);
			if (!Character.isJavaIdentifierPart(c))
				str = str.replace(c, '_');
		}
		
		return str;
	}

	/**
	 * Works like the identifier converter but keeps dots as separators. It inserts an underscore
	 * after a dot whose next character cannot start an identifier, and appends one after a
	 * trailing dot, so "a.1b." becomes "a._1b._".
	 */
	public static String convertToValidJavaPackage(String str) {
		int len = str.length();
		if (len == 0)
			return "_";
			
		char c = str.charAt(0);
		if (!Character.isJavaIdentifierStart(c)) {
			str = "_".concat(str);
			len++;
		}
		
		for (int i = 1; i < len; i++) {
			c = str.charAt(i);
			
			if (c == '.') {
				i++;
				if (i >= len)
					continue;
				c = str.charAt(i);
				if (!Character.isJavaIdentifierStart(c)) {
					// Both len and i advance past the inserted underscore, so the scan goes on
					// from the original character.
					str = str.substring(0, i).concat("_".concat(str.substring(i)));
					len++;
					i++;
				}
			}

			if (!Character.isJavaIdentifierPart(c))
				str = str.replace(c, '_');
		}
		
		// len tracks the current length, so this tests the real last character.
		if (str.charAt(len - 1) == '.')
			str = str.concat("_");
		
		return str;
	}

	/**
	 * Namespace separators become dots before package conversion, so "Foo\Bar" becomes "Foo.Bar".
	 */
	public static String convertToValidJavaClass(String str) {
		str = str.replace('\\', '.');
		return convertToValidJavaPackage(str);
	}

	/**
	 * Returns null when nothing should be reported: an abort while abort reporting is off, or a
	 * record with neither a class nor a message.
	 */
	protected Throwable processException(ArfAppException exception) {
		Throwable ret = null;
		if (exception.isClassSet()) {
			// This class name marks a PHP exit; it becomes an Abort attributed to "die" rather
			// than an Exception.
			if ("_wily_php_abort".equals(exception.getClassName())) {
				if (bIsAbortErrorEnabled)
					ret = new Abort("die", exception.getFile(), exception.getLine());
				else
					ret = null;
			} else {
				ret = new PHP.Exception(exception.getClassName(), exception.getMsg(),
						exception.getFn(), exception.getFile(), exception.getLine());
			}
		} else if (exception.isMsgSet()) {
			ret = new PHP.Error(exception.getMsg(), exception.getFn(), exception.getFile(), exception.getLine());
		} else
			ret = null;

		return ret;
	}

	protected String getDefaultAppName() {
		return defaultAppName;
	}

	/**
	 * The null check under the static lock lets only the first collector register the property
	 * with the configuration manager; later calls do nothing.
	 */
	public void initialize(IAgent agent) {
		synchronized (kLock) {
			if (sIsAbortErrorEnabledProperty == null) {
				ConfigurationManager cm = agent.IAgent_getConfigurationManager();		
				sIsAbortErrorEnabledProperty = new BooleanConfigurationProperty(kIsAbortErrorEnabledPropertyKey,
						Boolean.TRUE, agent.IAgent_getModuleFeedback(), kModule, agent.IAgent_getStringLocalizer()) {
					// Each value set on the property is copied into the static volatile flag that
					// processException reads.
					public void set(Object newValue) {
						bIsAbortErrorEnabled = (Boolean)newValue;
					}
				};
				cm.add(sIsAbortErrorEnabledProperty);
			}
		}
	}
	
	private static final String defaultAppName = "PHP App";
	
	/**
	 * Starts true, matching the property default, so aborts are reported before any configured
	 * value is set.
	 */
	private static volatile boolean bIsAbortErrorEnabled;
	private static final String kIsAbortErrorEnabledPropertyKey = "introscope.agent.php.error.on.abort";
	/**
	 * Shared by all collectors and created only under kLock.
	 */
	private static BooleanConfigurationProperty sIsAbortErrorEnabledProperty = null;
	private static final Object kLock = new Object();
	
	static {
		bIsAbortErrorEnabled = true;
	}
}
