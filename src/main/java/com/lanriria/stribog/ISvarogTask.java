/*
 * A Runnable unit of work, known by a string id, that a worker hands itself, a token, a core and
 * its Future.
 */
package com.lanriria.stribog;

import com.lanriria.stribog.Workers.ISvarogInterruptWorker;
import com.lanriria.svarog.SvCore;

import java.util.concurrent.Future;

public interface ISvarogTask extends Runnable {

	String getId();

	void setWorker(ISvarogInterruptWorker worker);

	void setSvToken(String svToken);

	void setSvCore(SvCore svCore);

	void setFuture(Future<?> future);
}
