/*
 * Feeds probe events from standard input through the PHP probe collector and both PHP name
 * formatters, and prints what they produce. After setting the program and printing the default
 * application name, main handles one event a line. For a method event, the collector fills a
 * RemoteTracerWrapper that then feeds both formatters; for an exception event, it prints the
 * collector's Throwable or "not reported".
 */
package com.dorratra.introscope.agent.collector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.dorratra.introscope.agent.Agent;
import com.dorratra.introscope.agent.arf.ArfAppException;
import com.dorratra.introscope.agent.arf.ArfMap;
import com.dorratra.introscope.agent.arf.ArfMessage;
import com.dorratra.introscope.agent.trace.InvocationData;
import com.dorratra.introscope.agent.trace.ProbeIdentification;
import com.dorratra.introscope.agent.trace.ProbeInformation;
import com.dorratra.introscope.agent.trace.php.nameformatter.PhpCachedNameFormatter;
import com.dorratra.introscope.agent.trace.php.nameformatter.PhpNameFormatter;

/**
 * Does the agent's part: hands the probe events on standard input, one a line (the kind, then
 * tab-separated key=value pairs), to the PHP collector and name formatters, and prints the result.
 * The first argument is the program the probe reports.
 */
public class PhpProbeExample {
	public static void main(String[] args) throws IOException {
		Agent agent = new Agent(System.getProperties());
		PhpProbeCollector collector = new PhpProbeCollector(agent, new ProbeManager());
		PhpNameFormatter formatter = new PhpNameFormatter(agent);
		PhpCachedNameFormatter cachedFormatter = new PhpCachedNameFormatter(agent);
		collector.setProgram(args.length > 0 ? args[0] : null);
		System.out.println(collector.getDefaultAppName());

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			// The kind is fields[0] and the pairs start at index 1; an empty line gives the single
			// field "", which matches no kind and is skipped.
			String[] fields = line.split("\t");
			ArfMap params = new ArfMap();
			for (int i = 1; i < fields.length; i++) {
				// Splits at the first '=', so a value may itself contain '='; a pair without '='
				// makes substring throw and ends the program.
				int split = fields[i].indexOf('=');
				params.put(fields[i].substring(0, split), fields[i].substring(split + 1));
			}

			if (fields[0].equals("method")) {
				RemoteTracerWrapper info = new RemoteTracerWrapper();
				info.fFunctionName = params.get("fn");
				collector.processMethod(info, new ArfMessage(params));
				// Built only after processMethod, because it reads the class and method names that
				// call fills in.
				ProbeIdentification probe = new ProbeIdentification(info.fProbeClassName, info.fProbeMethodName);
				// For example, "method\tfn=Foo\Bar::run/x.php" with program shop prints Foo.Bar,
				// run, ()V, /x.php, then shop|/x.php|Bar|run twice, all tab-separated.
				System.out.println(info.fProbeClassName + "\t" + info.fProbeMethodName + "\t"
						+ info.fProbeMethodDescriptor + "\t" + info.fFileName + "\t"
						+ formatter.INameFormatter_format(kPattern, new InvocationData(new ProbeInformation(probe), info)) + "\t"
						+ cachedFormatter.ICachedNameFormatter_format(kPattern, probe, info));
			} else if (fields[0].equals("exception")) {
				String lineNo = params.get("line");
				Throwable t = collector.processException(new ArfAppException(params.get("class"), params.get("msg"),
						params.get("fn"), params.get("file"), lineNo == null ? 0 : Integer.parseInt(lineNo)));
				// Null means the collector does not report it, as when neither class nor message
				// is given.
				if (t == null)
					System.out.println("not reported");
				else {
					System.out.println(t);
					for (StackTraceElement frame : t.getStackTrace())
						System.out.println("\tat " + frame);
				}
			}
		}
	}

	private static final String kPattern = "{programname}|{filename}|{classname}|{method}";
}
