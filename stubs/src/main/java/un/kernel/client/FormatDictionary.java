/* Stand-in of the host framework (un.kernel.client): the same format dictionary as so.kernel.client's. */
package un.kernel.client;

public class FormatDictionary extends so.kernel.client.FormatDictionary {
	private static final FormatDictionary instance = new FormatDictionary();

	public static FormatDictionary getInstance() { return instance; }
}
