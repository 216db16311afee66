// Runs two tasks on one SvarogInterruptWorker, after the build:
// java -Dsvarog.store=my-store.properties -cp target/stribog.jar examples/WorkerExample.java
import com.lanriria.stribog.ISvarogTask;
import com.lanriria.stribog.Managers.ISvarogInterruptWorkerManager;
import com.lanriria.stribog.Workers.ISvarogInterruptWorker;
import com.lanriria.stribog.Workers.SvarogInterruptWorker;
import com.lanriria.svarog.SvCore;
import com.lanriria.svarog.SvException;
import com.lanriria.svarog.SvSecurity;
import com.lanriria.svarog.SvUtil;

import java.util.concurrent.Future;

public class WorkerExample {

	/**
	 * Logon takes the password already hashed with SvUtil.getMD5, and the worker is built from the
	 * token it returns.
	 */
	public static void main(String[] args) throws Exception {
		String token = new SvSecurity().logon("admin", SvUtil.getMD5("welcome"));
		SvarogInterruptWorker worker = new SvarogInterruptWorker(token);
		worker.setWorkerUID("example");
		// The manager hears of each start and finish through the worker, because ReadTask calls
		// worker.notifyStarted and notifyFinished around its read.
		worker.setManager(new ISvarogInterruptWorkerManager() {
			public void notifyStarted(ISvarogTask task, ISvarogInterruptWorker w) {
				System.out.println("Manager: task " + task.getId() + " started on worker " + w.getWorkerId());
			}

			public void notifyFinished(ISvarogTask task, ISvarogInterruptWorker w) {
				System.out.println("Manager: task " + task.getId() + " finished on worker " + w.getWorkerId());
			}
		});
		// Only the second task is kept: the worker runs its tasks in turn on one thread, so once
		// the second task's future completes the first has run too, and shutDown can follow.
		ReadTask second = new ReadTask("JOB_TYPE-FILE");
		worker.assignTask(new ReadTask("JOB_TYPE-TASK_TYPE"));
		worker.assignTask(second);
		second.future.get();
		worker.shutDown();
	}

	static class ReadTask implements ISvarogTask {
		final String linkType;
		ISvarogInterruptWorker worker;
		SvCore svCore;
		Future<?> future;

		ReadTask(String linkType) {
			this.linkType = linkType;
		}

		public String getId() {
			return linkType;
		}

		public void setWorker(ISvarogInterruptWorker worker) {
			this.worker = worker;
		}

		/**
		 * The token is ignored; reading goes through the SvCore the worker sets.
		 */
		public void setSvToken(String svToken) {
		}

		public void setSvCore(SvCore svCore) {
			this.svCore = svCore;
		}

		public void setFuture(Future<?> future) {
			this.future = future;
		}

		/**
		 * SvException is caught so notifyFinished still follows notifyStarted when the read fails;
		 * any other exception would skip it.
		 */
		public void run() {
			worker.notifyStarted(this);
			try {
				System.out.println("LINK_TYPE " + linkType + ": " + svCore.getObject("LINK_TYPE", linkType));
			} catch (SvException e) {
				e.printStackTrace();
			}
			worker.notifyFinished(this);
		}
	}
}
