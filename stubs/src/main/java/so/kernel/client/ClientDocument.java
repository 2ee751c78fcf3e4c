/* Stand-in of the host framework (so.kernel.client): the base of a document class's client rules (DC_), whose
 * initRules methods VisualBinderManager calls. */
package so.kernel.client;

public abstract class ClientDocument {
}
