/*
 * Checks SvarogInterruptWorker against a properties store written into a temporary folder, logging
 * on once for the whole class. The test class is itself the manager and records each start and
 * finish as a line in heard, while each Task records the thread it ran on, the token and core it
 * was handed and what it read. The tests check that tasks run one after another on a single worker
 * thread, that a token logon never gave is refused, that a shut-down worker rejects tasks, and
 * that assignTaskCompletable marks the worker busy without running the task.
 */
package com.lanriria.stribog.Workers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanriria.stribog.ISvarogTask;
import com.lanriria.stribog.Managers.ISvarogInterruptWorkerManager;
import com.lanriria.stribog.StribogException;
import com.lanriria.svarog.SvCore;
import com.lanriria.svarog.SvException;
import com.lanriria.svarog.SvSecurity;
import com.lanriria.svarog.SvUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SvarogInterruptWorkerTest implements ISvarogInterruptWorkerManager {

	@TempDir
	static Path dir;
	static String token;
	/**
	 * Synchronized because callbacks come from the worker's thread while the test thread reads the
	 * list; JUnit makes a new instance for each test, so it starts empty every time.
	 */
	final List<String> heard = Collections.synchronizedList(new ArrayList<>());

	class Task implements ISvarogTask {
		final String id;
		ISvarogInterruptWorker worker;
		String svToken;
		SvCore svCore;
		Future<?> future;
		Thread thread;
		String read;

		Task(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setWorker(ISvarogInterruptWorker worker) {
			this.worker = worker;
		}

		public void setSvToken(String svToken) {
			this.svToken = svToken;
		}

		public void setSvCore(SvCore svCore) {
			this.svCore = svCore;
		}

		public void setFuture(Future<?> future) {
			this.future = future;
		}

		public void run() {
			// Recorded first so tests can compare threads; an SvException from the read is kept as
			// text in read, so notifyFinished is still reached.
			thread = Thread.currentThread();
			worker.notifyStarted(this);
			try {
				read = svCore.getObject("LINK_TYPE", "JOB_TYPE-FILE");
			} catch (SvException e) {
				read = e.toString();
			}
			worker.notifyFinished(this);
		}
	}

	@BeforeAll
	static void logon() throws Exception {
		Path store = dir.resolve("store.properties");
		Files.writeString(store, "USER.tester=" + SvUtil.getMD5("secret") + "\nLINK_TYPE.JOB_TYPE-FILE=JOB_TYPE-FILE\n");
		// Logon looks the user up in the store this property names, so it is set before logging
		// on.
		System.setProperty("svarog.store", store.toString());
		token = new SvSecurity().logon("tester", SvUtil.getMD5("secret"));
	}

	public void notifyStarted(ISvarogTask task, ISvarogInterruptWorker worker) {
		heard.add("started " + task.getId() + " on " + worker.getWorkerId());
	}

	public void notifyFinished(ISvarogTask task, ISvarogInterruptWorker worker) {
		heard.add("finished " + task.getId() + " on " + worker.getWorkerId());
	}

	@Test
	void tasksRunInTurnOnTheWorkersThread() throws Exception {
		SvarogInterruptWorker worker = new SvarogInterruptWorker(token);
		worker.setManager(this);
		Task first = new Task("1");
		Task second = new Task("2");
		worker.assignTask(first);
		worker.assignTask(second);
		// Waiting on the second task alone is enough, since the asserted order shows the first
		// finished before the second started.
		second.future.get(10, TimeUnit.SECONDS);

		Integer id = worker.getWorkerId();
		assertEquals(List.of("started 1 on " + id, "finished 1 on " + id, "started 2 on " + id, "finished 2 on " + id), heard);
		assertSame(first.thread, second.thread);
		assertNotSame(Thread.currentThread(), first.thread);
		assertNotSame(first.future, second.future);
		assertTrue(first.future.isDone());
		for (Task task : List.of(first, second)) {
			assertEquals(token, task.svToken);
			// svcore is package-private, readable because this test shares the worker's package;
			// every task must get that one core.
			assertSame(worker.svcore, task.svCore);
			assertEquals("JOB_TYPE-FILE", task.read);
		}
		assertEquals("AVAILABLE", worker.getStatus());
		worker.shutDown();
	}

	@Test
	void aTokenThatLogonNeverGaveIsRefused() {
		// The constructor is expected to turn the SvException raised for an unknown token into a
		// StribogException with it as cause.
		StribogException e = assertThrows(StribogException.class, () -> new SvarogInterruptWorker("forged"));
		assertInstanceOf(SvException.class, e.getCause());
	}

	@Test
	void shutDownTakesNoFurtherTask() throws Exception {
		SvarogInterruptWorker worker = new SvarogInterruptWorker(token);
		worker.shutDown();
		assertEquals("SHUTDOWN", worker.getStatus());
		assertThrows(RejectedExecutionException.class, () -> worker.assignTask(new Task("3")));
	}

	@Test
	void assignTaskCompletableRunsNothing() throws Exception {
		SvarogInterruptWorker worker = new SvarogInterruptWorker(token);
		Task task = new Task("4");
		worker.assignTaskCompletable(task);
		assertEquals("BUSY", worker.getStatus());
		assertSame(task, worker.getCurrentTask());
		worker.shutDown();
		// Once the executor has terminated, anything it had been given would have run, so a null
		// thread shows run was never called.
		assertTrue(worker.executor.awaitTermination(10, TimeUnit.SECONDS));
		assertNull(task.thread);
	}
}
