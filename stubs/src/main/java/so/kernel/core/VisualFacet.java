/* Stand-in of the host framework (so.kernel): a facet: how a component shows a data element's content. */
package so.kernel.core;

public interface VisualFacet {
	/** The text the facet shows for a content. */
	String format(Object content);
}
