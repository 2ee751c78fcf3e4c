/* Stand-in of the host framework (so.kernel): marks a class as a kernel rule. */
package so.kernel.core;

public interface RuleInterface {
	/** Runs the rule; the kernel calls this when its event fires. */
	void execute(KernelEvent e);
}
