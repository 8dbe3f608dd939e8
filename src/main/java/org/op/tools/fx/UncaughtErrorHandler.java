/*
 * Final stop for an uncaught error: logs it, shows an exception dialog, runs shutdown cleanup,
 * then halts the JVM, with each later step reached even if an earlier one throws.
 */
package org.op.tools.fx;

import java.util.concurrent.atomic.AtomicBoolean;

import org.op.tools.app.JavaApplication;
import org.op.tools.db.options.AppOptionsStore;
import org.op.tools.files.FileTools;
import org.op.tools.threading.ProcessTools;
import org.op.tools.threading.SemaphoreTools;
import org.op.tools.threading.ThreadTools;

public class UncaughtErrorHandler {

	private static final AtomicBoolean handlingError = new AtomicBoolean(false);

	/**
	 * Runs once per process; the flag, set atomically, turns repeat calls away while shutdown is
	 * in progress.
	 */
	public static void show(final Throwable x) {
		if(!handlingError.compareAndSet(false, true)) { return; }
		// Both handlers are cleared so an error raised during this shutdown cannot re-enter
		// through them.
		Thread.setDefaultUncaughtExceptionHandler(null);
		Thread.currentThread().setUncaughtExceptionHandler(null);

		JavaApplication.log("\n\n===UNCAUGHT ERROR===\n\n");
		JavaApplication.log(x);
		JavaApplication.log("\n\n====================\n\n");

		try {
			FxDialogs.exceptionInRealDialog(x, true, true);
		} catch (final Throwable t2) {
			t2.printStackTrace();
		} finally {
			try {
				AppOptionsStore.getInstance().setOption(53, false);
				FileTools.deleteTempFiles();
				ThreadTools.terminate();
				ProcessTools.terminateForcibly();
				SemaphoreTools.terminate();
			} finally {
				// halt skips shutdown hooks; sitting in the inner finally, it runs even when a
				// cleanup call throws.
				Runtime.getRuntime().halt(0);
			}
		}
	}

}
