package un.nattrs.serial.t1.ast.client.rules;

import java.util.Locale;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.nattrs.serial.t1.ast.C_Ast;
import un.nattrs.serial.t1.ast.D_Ast;

/**
 * Sets the document language from the default locale when the document starts, before any view
 * exists; R_ChkLanguage later sets it from the view's locale.
 */
public class R_SetLocale extends Rule implements C_Ast
	{
	public void apply(KernelEvent e)
		{
		D_Ast doc = (D_Ast)e.getSource();
		doc.de("LNG").tryToSetContent(Locale.getDefault().getLanguage());
		doc.de("LNG").changeOriginalContent();
		}
	}
