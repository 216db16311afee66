/*
 * Runs one task at a time on its own single-thread executor, handing each task the session token
 * and one long-running SvReader connection opened in the constructor with auto-commit off.
 * assignTask binds the task to the worker, marks the worker BUSY and submits the task, storing the
 * resulting Future back on the task. The task then calls notifyStarted, which forwards to the
 * manager and sets PROCESSING, and later notifyFinished. notifyFinished hard-releases the
 * connection, forwards to the manager and sets AVAILABLE. shutDown stops the executor and releases
 * the connection.
 */
package com.lanriria.stribog.Workers;

import com.lanriria.stribog.ISvarogTask;
import com.lanriria.stribog.Managers.ISvarogInterruptWorkerManager;
import com.lanriria.stribog.StribogException;
import com.lanriria.svarog.SvCore;
import com.lanriria.svarog.SvException;
import com.lanriria.svarog.SvReader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SvarogInterruptWorker implements ISvarogInterruptWorker {
	
	final static Logger log4j = LogManager.getLogger(SvarogInterruptWorker.class.getName());
	/**
	 * Class-wide counter: each constructor call takes its current value and then increments it, so
	 * workers are numbered 1, 2, 3 in construction order.
	 */
	private static Integer currentWorkerId = 1;
	private Integer workerId;
	private String workerUID;
	/**
	 * The values actually assigned are the upper-case strings AVAILABLE, BUSY, PROCESSING and
	 * SHUTDOWN.
	 */
	private String workerState;//busy, available, processing, shutdown
	private ISvarogTask currTask;
	private String type = "DEFAULT";
	ExecutorService executor;
	ISvarogInterruptWorkerManager workerManager;
	SvCore svcore;
	String svToken;
	
	public SvarogInterruptWorker(String token) throws StribogException {
		this.workerId = currentWorkerId;
		currentWorkerId++;
		this.workerState = "AVAILABLE";
		this.svToken = token;
				
		try {
			this.svcore = new SvReader(this.svToken);
			// These settings are applied once here, before any task can receive this connection
			// through assignTask.
			svcore.setIsLongRunning(true);
			svcore.setAutoCommit(false);
			log4j.debug("Worker " + workerId + " instantiated");
		} catch (SvException e) {
			// svcore stays null when the reader itself could not be created
			throw new StribogException("Exception caught during get of connection", svcore != null ? svcore.getInstanceUser() : null, e);
		}
		
		// The executor is created only after the connection opens, so a constructor that throws
		// leaves no thread behind.
		executor = Executors.newSingleThreadExecutor();
	}

	@Override
	public String getStatus() {
		return workerState;
	}

	@Override
	public Object getCurrentJob() {
		// Always null; the bound task is returned by getCurrentTask instead.
		return null;
	}

	@Override
	public Integer getWorkerId() {
		return workerId;
	}

	@Override
	public String getWorkerUID() {
		return workerUID;
	}
	
	@Override
	public void setWorkerUID(String UID){
		this.workerUID = UID;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void assignTask(ISvarogTask task) {
		currTask = task;
		System.out.println(workerId);
		currTask.setWorker(this);
		currTask.setSvToken(this.svToken);
		currTask.setSvCore(svcore);
		workerState = "BUSY";//change this in notifyStarted of the task
		
		// The task runs on this worker's single thread; a second submission waits behind the first
		// while currTask is overwritten at once.
		Future currFuture = executor.submit(currTask);
	    currTask.setFuture(currFuture);
	}
	
	/**
	 * Binds the task and sets BUSY, but passes no token or connection and submits nothing, so the
	 * caller must run the task itself.
	 */
	public void assignTaskCompletable(ISvarogTask task) {
		currTask = task;
		System.out.println(workerId);
		currTask.setWorker(this);
		
		workerState = "BUSY";//change this in notifyStarted of the task
	}

	@Override
	public void setManager(ISvarogInterruptWorkerManager iwrm) {
		workerManager = iwrm;
	}

	@Override
	public ISvarogInterruptWorkerManager getManager() {
		return workerManager;
	}

	@Override
	public void notifyFinished(ISvarogTask task) {
		System.out.println("InterruptWorkerFinished " + getWorkerUID());
		// must release the connection
		if (svcore!=null){
			try {
				svcore.hardRelease();
			} catch (Exception e) {
				log4j.error("Exception during hard release of svCore for worker " + workerId, e);
				e.printStackTrace();
			}
		}
		workerManager.notifyFinished(task, this);
		workerState = "AVAILABLE";
	}

	@Override
	public void notifyStarted(ISvarogTask task) {
		System.out.println("InterruptWorkerStarted");
		log4j.debug("InterruptWorker " + workerId + " Started with task " + task.getId());
		workerManager.notifyStarted(task, this);
		workerState = "PROCESSING";
	}

	@Override
	public ISvarogTask getCurrentTask() {
		return currTask;
	}
	
	@Override
	public void shutDown() {
		workerState = "SHUTDOWN";
		// Already submitted tasks still run to completion, but the executor accepts no new ones.
		executor.shutdown();
		// must release the connection
		if (svcore!=null){
			try {
				svcore.hardRelease();
			} catch (Exception e) {
				log4j.error("Exception during worker shutdown for worker "+workerId, e);
			}
		}
	}

}
