package un.nattrs.serial.t1.ast.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;
import un.nattrs.serial.t1.ast.C_Ast;

/**
 * Document window for validation numbering. It holds one form, and its tab strip need not always
 * be shown.
 */
public class VD_Ast extends KVisualDocument implements C_Ast, Zoomable
	{
	/** @serial */
	private static final long serialVersionUID = 1L;

	public VD_Ast()
		{
		setTitle(lng("Validation numbering"));
		}

	public void initializeForms()
		{
		addForm(new VF_Ast());
		}

	private static String lng(String property) { return IntlObj.createMessage("un.nattrs", property); }
	}
