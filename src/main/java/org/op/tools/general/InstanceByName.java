package org.op.tools.general;

/**
 * Creates objects from their class name.
 */
public class InstanceByName {
	/**
	 * Creates className through its constructor of the given types.
	 * @param loader class loader to use, or null for this library's
	 * @param initialize whether the class is initialized when it is loaded
	 */
	public static Object getInstance(String className, ClassLoader loader, boolean initialize, Object[] args, Class<?>[] types)
			throws Exception {
		// A null loader falls back to this library's loader, not to the thread's context loader.
		ClassLoader cl = loader == null ? InstanceByName.class.getClassLoader() : loader;
		Class<?> c = Class.forName(className, initialize, cl);
		// Only public constructors are found, their types must match exactly, and an exception
		// thrown by the constructor comes back wrapped in InvocationTargetException.
		return c.getConstructor(types).newInstance(args);
	}
}
