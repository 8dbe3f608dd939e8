package org.op.tools.threading;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Waits for semaphores in a way that the end of the app can break.
 */
public class SemaphoreTools {
	private static volatile boolean terminated = false;

	/** Waits for a permit; returns false without one once {@link #terminate()} was called. */
	public static boolean acquire(Semaphore semaphore) throws InterruptedException {
		while (!terminated) {
			// Wakes every 100 ms to check the flag, so terminate can take that long to end a wait.
			if (semaphore.tryAcquire(100, TimeUnit.MILLISECONDS))
				return true;
		}
		return false;
	}

	/** Ends all waiting, now and later. */
	public static void terminate() {
		// There is no reset: acquire returns false from then on.
		terminated = true;
	}
}
