/* Stand-in of the host framework (so.util): debug messages on the console. */
package so.util;

public class DebugOutput {
	public static void print(String s) { System.out.println(s); }
	public static void error(String s) { System.err.println(s); }
}
