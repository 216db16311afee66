/*
 * Callbacks that tell a manager when a task starts or finishes on a given worker.
 */
package com.lanriria.stribog.Managers;

import com.lanriria.stribog.ISvarogTask;
import com.lanriria.stribog.Workers.ISvarogInterruptWorker;

public interface ISvarogInterruptWorkerManager {

	void notifyStarted(ISvarogTask task, ISvarogInterruptWorker worker);

	void notifyFinished(ISvarogTask task, ISvarogInterruptWorker worker);
}
