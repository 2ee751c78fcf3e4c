/* Stand-in of the host framework (so.kernel): an operation of the binder data: its id, name and kind. */
package so.kernel.core;

public class AbstractOperation implements Operation, java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final int id;
	private final String name;
	private final String kind;

	public AbstractOperation(int id, String name, String kind) {
		this.id = id;
		this.name = name;
		this.kind = kind;
	}

	public int getID() { return id; }
	public String getName() { return name; }
	public String getHumanName() { return name; }
	/** new, open (on a found document), find, direct or view. */
	public String getKind() { return kind; }
	public String toString() { return name; }
}
