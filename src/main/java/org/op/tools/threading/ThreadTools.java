package org.op.tools.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The worker threads of the app.
 */
public class ThreadTools {
	/**
	 * Daemon threads never keep the JVM alive; idle ones end after 60 s, as in any cached pool.
	 */
	private static final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "worker");
			t.setDaemon(true);
			return t;
		}
	});

	/** Runs the task on a worker thread; an error it throws reaches the uncaught exception handler. */
	public static void execute(Runnable task) {
		workers.execute(task);
	}

	/** Ends the worker threads. */
	public static void terminate() {
		// Interrupts running tasks; an execute after this throws RejectedExecutionException.
		workers.shutdownNow();
	}
}
