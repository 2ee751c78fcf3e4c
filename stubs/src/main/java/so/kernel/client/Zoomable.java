/* Stand-in of the host framework (so.kernel.client): marks a visual document whose window may be zoomed. */
package so.kernel.client;

public interface Zoomable {
}
