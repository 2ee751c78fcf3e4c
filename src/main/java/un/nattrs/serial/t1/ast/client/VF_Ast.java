/*
 * Serial-configuration form with a single page, VP_Ast. Its name is set from the un.nattrs bundle,
 * and the tabbed pane is not always shown.
 */
package un.nattrs.serial.t1.ast.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Ast extends VisualForm{
	/**
	* Needed because it is serializable.
	*/
	private static final long serialVersionUID=1;
	public VF_Ast(){
		setName(lng("T1 Validation Series"));
	}
	
	public void initializePages(){
		addPage(new VP_Ast());
	}
	
	public boolean isTabbedPaneAlwaysVisible(){
		return false;
	}
	
	public static String lng(String s){
		return IntlObj.createMessage("un.nattrs",s);
	}
}
