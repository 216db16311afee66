/*
 * A worker that takes assigned tasks, reports its status, ids and current task, passes task starts
 * and finishes to a settable manager, and can be shut down.
 */
package com.lanriria.stribog.Workers;

import com.lanriria.stribog.ISvarogTask;
import com.lanriria.stribog.Managers.ISvarogInterruptWorkerManager;

public interface ISvarogInterruptWorker {

	String getStatus();

	Object getCurrentJob();

	Integer getWorkerId();

	String getWorkerUID();

	void setWorkerUID(String UID);

	String getType();

	void assignTask(ISvarogTask task);

	void setManager(ISvarogInterruptWorkerManager iwrm);

	ISvarogInterruptWorkerManager getManager();

	void notifyFinished(ISvarogTask task);

	void notifyStarted(ISvarogTask task);

	ISvarogTask getCurrentTask();

	void shutDown();
}
