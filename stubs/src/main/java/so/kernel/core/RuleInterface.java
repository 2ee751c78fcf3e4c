/* Stand-in of the host framework (so.kernel): marks a class as a kernel rule. */
package so.kernel.core;

public interface RuleInterface {
}
