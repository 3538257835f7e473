/*
 * Tests PhpProbeCollector and the two PHP name formatters: how a reported function name becomes a
 * probe class, method and file name, how PHP exceptions, errors and aborts become Throwables, and
 * how metric-name patterns are filled.
 */
package com.dorratra.introscope.agent.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

import com.dorratra.introscope.agent.Agent;
import com.dorratra.introscope.agent.arf.ArfAppException;
import com.dorratra.introscope.agent.arf.ArfMap;
import com.dorratra.introscope.agent.arf.ArfMessage;
import com.dorratra.introscope.agent.trace.InvocationData;
import com.dorratra.introscope.agent.trace.ProbeIdentification;
import com.dorratra.introscope.agent.trace.ProbeInformation;
import com.dorratra.introscope.agent.trace.php.nameformatter.PhpCachedNameFormatter;
import com.dorratra.introscope.agent.trace.php.nameformatter.PhpNameFormatter;
import com.dorratra.util.properties.hot.ConfigurationManager;

/**
 * All collectors share one agent: the abort setting is registered only in the first one's
 * configuration.
 */
public class PhpProbeCollectorTest {
	/**
	 * Static, so every test shares its configuration; a test that changes a setting must put it
	 * back, as abortFollowsSetting does.
	 */
	private static final Agent kAgent = new Agent(new Properties());
	private static final String kPattern = "{programname}|{filename}|{classname}|{method}";

	/**
	 * JUnit makes a new instance for each test method, so each test starts with a fresh collector
	 * whose program is null until setProgram.
	 */
	private final PhpProbeCollector fCollector = new PhpProbeCollector(kAgent, new ProbeManager());
	private final PhpNameFormatter fFormatter = new PhpNameFormatter(kAgent);
	private final PhpCachedNameFormatter fCachedFormatter = new PhpCachedNameFormatter(kAgent);

	/**
	 * Takes params as alternating keys and values; an odd count makes params[i + 1] throw.
	 */
	private RemoteTracerWrapper process(String function, String... params) {
		ArfMap map = new ArfMap();
		for (int i = 0; i < params.length; i += 2)
			map.put(params[i], params[i + 1]);
		RemoteTracerWrapper info = new RemoteTracerWrapper();
		info.fFunctionName = function;
		fCollector.processMethod(info, new ArfMessage(map));
		return info;
	}

	private String probe(String function, String... params) {
		RemoteTracerWrapper info = process(function, params);
		return info.fProbeClassName + " " + info.fProbeMethodName + " " + info.fFileName;
	}

	@Test
	public void processMethodNamesProbeAndStampsProgram() {
		fCollector.setProgram("shop");
		// The namespace "\" becomes ".", "::" separates class from method, and the rest from "/"
		// is the file; the descriptor is ()V and the program set above is copied into
		// fProgramName.
		RemoteTracerWrapper info = process("Foo\\Bar::run/x.php");
		assertEquals("Foo.Bar run ()V /x.php shop", info.fProbeClassName + " " + info.fProbeMethodName + " "
				+ info.fProbeMethodDescriptor + " " + info.fFileName + " " + info.fProgramName);
	}

	@Test
	public void namingBranches() {
		// A name that is not valid in Java gets a leading "_" and each invalid character becomes
		// "_", so "/a/b.php" gives "_" + "_a_b_php".
		assertEquals("ScriptRun __a_b_php /a/b.php", probe("run_init::/a/b.php"));
		assertEquals("ScriptRun run_init ", probe("run_init"));
		// With nothing between "::" and "/", "/x" stays as the method name, unconverted, and no
		// file is set.
		assertEquals("Foo /x ", probe("Foo::/x"));
		assertEquals("Foo __closure_ ", probe("Foo::{closure}"));
		assertEquals("ScriptInit index index", probe("index", "frontend", "1"));
		assertEquals("ScriptInit __a_php /a.php", probe("/a.php"));
		assertEquals("A.B.Global f ", probe("A\\B\\f"));
		assertEquals("Global f /x", probe("f/x"));
		assertEquals("Global _1f ", probe("1f"));
	}

	@Test
	public void convertsToValidJavaNames() {
		assertEquals("_1a_b", PhpProbeCollector.convertToValidJavaIdentifier("1a-b"));
		assertEquals("_", PhpProbeCollector.convertToValidJavaIdentifier(""));
		assertEquals("_", PhpProbeCollector.convertToValidJavaPackage(""));
		// Each dot-separated part is converted on its own, so the empty part after the trailing
		// dot becomes "_".
		assertEquals("a._1b._", PhpProbeCollector.convertToValidJavaPackage("a.1b."));
		assertEquals("A.B._1", PhpProbeCollector.convertToValidJavaClass("A\\B\\1"));
	}

	@Test
	public void reportsExceptionsAndErrors() {
		// A class name gives a PHP.Exception with message "class: msg" and one frame
		// PHP.fn(file:line); without a message, the class name alone is the message.
		Throwable exception = fCollector.processException(new ArfAppException("Foo", "bad", "f", "/a.php", 3));
		assertEquals(PHP.Exception.class, exception.getClass());
		assertEquals("Foo: bad", exception.getMessage());
		assertEquals("[PHP.f(/a.php:3)]", Arrays.toString(exception.getStackTrace()));
		assertEquals("Foo", fCollector.processException(new ArfAppException("Foo", null, "f", "/a.php", 3)).getMessage());

		// Without a class it is a PHP.Error carrying the message; a null function name leaves no
		// frame, and with neither class nor message nothing is reported.
		Throwable error = fCollector.processException(new ArfAppException(null, "oops", "f", "/a.php", 4));
		assertEquals(PHP.Error.class, error.getClass());
		assertEquals("oops [PHP.f(/a.php:4)]", error.getMessage() + " " + Arrays.toString(error.getStackTrace()));
		assertEquals(0, fCollector.processException(new ArfAppException(null, "oops", null, "/a.php", 4)).getStackTrace().length);

		assertNull(fCollector.processException(new ArfAppException(null, null, "f", "/a.php", 5)));
	}

	@Test
	public void abortFollowsSetting() {
		ArfAppException abort = new ArfAppException("_wily_php_abort", null, null, "/a.php", 9);
		Throwable t = fCollector.processException(abort);
		assertEquals("PHP.Abort: PHP abnormal exit. [PHP.die(/a.php:9)]", t + " " + Arrays.toString(t.getStackTrace()));

		ConfigurationManager configuration = kAgent.IAgent_getConfigurationManager();
		// setProperty hands the new value straight to the registered abort property, so the same
		// report now gives null; finally restores it for the other tests sharing kAgent.
		configuration.setProperty("introscope.agent.php.error.on.abort", "false");
		try {
			assertNull(fCollector.processException(abort));
		} finally {
			configuration.setProperty("introscope.agent.php.error.on.abort", "true");
		}
	}

	@Test
	public void formatsMetricNames() {
		fCollector.setProgram("shop");
		RemoteTracerWrapper info = process("Foo\\Bar::run/x.php");
		ProbeIdentification probe = new ProbeIdentification(info.fProbeClassName, info.fProbeMethodName);
		// Both formatters fill the pattern alike, and {classname} drops the package, so Foo.Bar
		// gives Bar.
		assertEquals("shop|/x.php|Bar|run", fFormatter.INameFormatter_format(kPattern, new InvocationData(new ProbeInformation(probe), info)));
		assertEquals("shop|/x.php|Bar|run", fCachedFormatter.ICachedNameFormatter_format(kPattern, probe, info));
	}

	@Test
	public void formatsMissingValuesAndOtherObjects() {
		ProbeIdentification probe = new ProbeIdentification("Foo", "run");
		// Null program and file names are written as Unknown.
		assertEquals("Unknown|Unknown|Foo|run", fCachedFormatter.ICachedNameFormatter_format(kPattern, probe, new RemoteTracerWrapper()));
		assertNull(fCachedFormatter.ICachedNameFormatter_format(null, probe, "x"));

		PrintStream err = System.err;
		ByteArrayOutputStream debug = new ByteArrayOutputStream();
		// The agent's debug messages go to System.err here, so it is swapped for a buffer and
		// restored in finally.
		System.setErr(new PrintStream(debug, true));
		try {
			// A traced object that is not a RemoteTracerWrapper leaves {programname} and
			// {filename} unfilled and logs a debug message.
			assertEquals("{programname}|{filename}|Foo|run", fCachedFormatter.ICachedNameFormatter_format(kPattern, probe, "x"));
		} finally {
			System.setErr(err);
		}
		assertTrue(debug.toString().contains("Invalid use of PHP name formatter."));
	}

	@Test
	public void defaultAppName() {
		assertEquals("PHP App", fCollector.getDefaultAppName());
	}
}
