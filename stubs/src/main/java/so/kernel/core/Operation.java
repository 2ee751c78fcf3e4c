/* Stand-in of the host framework (so.kernel): an operation of a document class, from the binder data. */
package so.kernel.core;

public interface Operation {
	int getID();
	String getHumanName();
}
