package fr.cea.impact.core;

/**
 * Stand-in for the outside logging class: prints each line to standard output.
 */
public final class LogSettings {

	private LogSettings() {
	}

	/**
	 * Print the calling class and method.
	 */
	public static void printLn() {
		print(null);
	}

	/**
	 * Print the calling class and method, then the message.
	 */
	public static void printLn(final String message) {
		print(message);
	}

	private static void print(final String message) {
		// 0 is this method, 1 the printLn overload, 2 its caller
		final StackTraceElement caller = new Throwable().getStackTrace()[2];
		final String className = caller.getClassName().substring(caller.getClassName().lastIndexOf('.') + 1);
		System.out.println(className + "." + caller.getMethodName() + (message == null ? "" : " " + message));
	}
}
