/*
 * Runs the distributed setup as separate JVMs: a storage proxy, a job runner proxy and the
 * scheduler manager, plus the example client launched from source once per command. Each server is
 * started only after the previous one's output file shows its start line. The test adds a
 * one-minute job, waits for it to run, and monitors it both directly and through an XML action
 * list. It then deletes the job and shuts down the runner and the storage over RMI, checking that
 * both processes exit.
 */
package com.obmevan.scheduler.connection.rmi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.obmevan.scheduler.common.ConfigReader;
import com.obmevan.scheduler.jobrunner.remote.RemoteJobRunnerIfc;
import com.obmevan.scheduler.storage.remote.RemoteStorageIfc;
import com.obmevan.scheduler.util.RMIHelper;

/**
 * The distributed setup: storage, job runner and scheduler as child JVMs with the settings in
 * conf/rmi, and the example as a remote client.
 */
public class RemoteChainTest {

	/**
	 * conf/rmi comes first on the path, so its resources take precedence over same-named ones
	 * later on the test classpath.
	 */
	static final String CLASSPATH = "conf/rmi" + File.pathSeparator + System.getProperty("java.class.path");
	final List<Process> children = new ArrayList<>();

	Process java(File out, String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-Djava.rmi.server.hostname=localhost",
				"-Djava.security.policy=conf/rmi/scheduler.policy", "-cp", CLASSPATH));
		command.addAll(Arrays.asList(args));
		// Output and errors share one file, which server() polls and the test searches.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
		children.add(process);
		return process;
	}

	/** Starts a server and waits for the line that says it is up. */
	Process server(File out, String mainClass, String upLine) throws Exception {
		Process process = java(out, mainClass);
		// Polls every 100 ms up to 300 times, about 30 seconds, and fails early with the captured
		// output if the child dies.
		for (int i = 0; !Files.readString(out.toPath()).contains(upLine); i++) {
			if (i == 300 || !process.isAlive())
				fail(mainClass + " did not start:\n" + Files.readString(out.toPath()));
			Thread.sleep(100);
		}
		return process;
	}

	String example(String... args) throws Exception {
		File out = File.createTempFile("client", ".out");
		// The java launcher runs a single .java file from source when it is given in place of a
		// class name.
		List<String> command = new ArrayList<>(List.of("examples/AgentExample.java"));
		command.addAll(Arrays.asList(args));
		// The client must exit within 60 seconds; with the rmi settings the example shuts its log
		// writer down, which lets it end.
		assertTrue(java(out, command.toArray(new String[0])).waitFor(60, TimeUnit.SECONDS));
		return Files.readString(out.toPath());
	}

	@After
	public void stopChildren() throws InterruptedException {
		// Destroys every child, including servers the test has already shut down, waiting up to 10
		// seconds for each.
		for (Process process : children) {
			process.destroy();
			process.waitFor(10, TimeUnit.SECONDS);
		}
	}

	@Test
	public void remoteChainRunsAJobAndShutsDownCleanly() throws Exception {
		new File("var/jobs").mkdirs();
		new File("var/logs").mkdirs();
		File ran = File.createTempFile("ran", "");
		ran.delete();
		File storageOut = File.createTempFile("storage", ".out");
		Process storage = server(storageOut, "com.obmevan.scheduler.storage.remote.StorageProxy",
				"Storage Adapter started");
		Process runner = server(File.createTempFile("runner", ".out"),
				"com.obmevan.scheduler.jobrunner.remote.JobRunnerProxy", "Job Runner started");
		server(File.createTempFile("manager", ".out"), "com.obmevan.scheduler.manager.SchedulerManager",
				"started AZS");

		String name = "remote" + System.nanoTime();
		assertTrue(example("add", name, "1", "touch", ran.getPath()).contains("addJob: true"));
		for (int i = 0; i < 150 && !ran.exists(); i++)
			Thread.sleep(1000);
		assertTrue("the job did not run", ran.exists());
		assertTrue(example("monitor", name).contains("JobName: " + name));
		File actions = File.createTempFile("actions", ".xml");
		// Empty UserInfo blocks are enough for a Monitor action.
		Files.writeString(actions.toPath(), "<ActionList><ActionInfo><ForWhom><UserInfo/></ForWhom>"
				+ "<ByWhom><UserInfo/></ByWhom><Monitor jobname=\"" + name + "\"/></ActionInfo></ActionList>");
		assertTrue(example("execute", actions.getPath()).contains("JobName: " + name));
		assertTrue(example("delete", name).contains("deleteJob: true"));

		ConfigReader config = ConfigReader.getInstance();
		Registry registry = RMIHelper.getRegistry(config.getStorageHost(), config.getStoragePort());
		// The runner exits while it answers, so the reply can be lost; an UnmarshalException from
		// this call counts as success.
		try {
			((RemoteJobRunnerIfc) registry.lookup(config.getJobRunnerName())).shutdown();
		} catch (java.rmi.UnmarshalException exitedDuringTheCall) {
		}
		assertTrue(runner.waitFor(10, TimeUnit.SECONDS));
		// After shutdown, the runner's name must be gone from the registry.
		assertFalse(Arrays.asList(registry.list()).contains(config.getJobRunnerName()));
		try {
			((RemoteStorageIfc) registry.lookup(RMIHelper.getServerURL(config.getStorageHost(),
					config.getStoragePort(), config.getStorageName()))).disconnect();
		} catch (java.rmi.UnmarshalException exitedDuringTheCall) {
		}
		assertTrue(storage.waitFor(10, TimeUnit.SECONDS));
		// A clean shutdown is confirmed by the storage process's own log line.
		assertTrue(Files.readString(storageOut.toPath()).contains("Storage Adapter shutdown !!"));
	}
}
