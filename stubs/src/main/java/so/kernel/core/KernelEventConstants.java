/* Stand-in of the host framework (so.kernel): the kernel's event numbers. */
package so.kernel.core;

public interface KernelEventConstants {
	int DATA_VERIFY = 100;
	int DOCUMENT_INIT = 110;
	int DOCUMENT_VERIFY = 120;
	int FINAL_ACTION_REQUESTED = 130;
	int OPERATION_DONE = 140;
	int DO_CLOSE_DOCUMENT = 150;
	int GUI_DOCUMENT_INIT = 200;
	int GUI_PAGE_GAIN_FOCUS = 250;
	/** The form-gain-focus event: the project registers rules on 260 by number. */
	int GUI_FORM_GAIN_FOCUS = 260;
	/** Fired on a mandatory field found empty: the kernel puts it in error (R_FillTable_T1 fires 19). */
	int DATA_MISSING = 19;
}
