package org.op.tools.threading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts processes and keeps them, so they can be ended when the app ends.
 */
public class ProcessTools {
	/**
	 * Guarded by its own monitor; finished processes stay listed until terminateForcibly.
	 */
	private static final List<Process> processes = new ArrayList<>();

	public static Process start(ProcessBuilder pb) throws IOException {
		Process p = pb.start();
		synchronized (processes) {
			processes.add(p);
		}
		return p;
	}

	/** Kills the started processes that still run. */
	public static void terminateForcibly() {
		synchronized (processes) {
			for (Process p : processes) {
				// Ends only this process, not processes it started.
				if (p.isAlive())
					p.destroyForcibly();
			}
			processes.clear();
		}
	}
}
