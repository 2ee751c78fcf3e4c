/* Stand-in of the host framework (so.kernel): a sub-document numbered from 1 by keys/RNK. */
package so.kernel.core;

public class KNumberedSubDocument extends SubDocument {
	private static final long serialVersionUID = 1L;

	public KNumberedSubDocument() {
		getKeys().add("RNK");
	}

	public int getRankOfDocument() { return getKeys().de("RNK").getInt(0); }
}
