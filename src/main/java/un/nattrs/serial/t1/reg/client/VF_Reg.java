package un.nattrs.serial.t1.reg.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * The one form of the declaration numbering document, holding the VP_Reg page.
 */
public class VF_Reg extends VisualForm
	{
	/** @serial */
	private static final long serialVersionUID = 1L;

	public VF_Reg()
		{
		setName(lng("T1 Registration Series"));
		}

	public void initializePages()
		{
		addPage(new VP_Reg());
		}

	public boolean isTabbedPaneAlwaysVisible() { return false; }

	private static String lng(String property) { return IntlObj.createMessage("un.nattrs", property); }
	}
