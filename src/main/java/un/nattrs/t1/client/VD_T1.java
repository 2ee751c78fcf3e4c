/*
 * Window for a T1 document. It starts at 1000x700, then resizes to its preferred size once
 * initializeForms has added eight forms in a fixed order. initRules switches to the control form
 * for four operation classes. importManually copies chosen source values into target elements
 * during import, some only under extra conditions.
 */
package un.nattrs.t1.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;
import so.kernel.core.Data;

import un.adtcommons.client.visual.KVisualDocument;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.DS_Itm;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.client.rules.R_Init_Itm_Enabled;

public class VD_T1 extends KVisualDocument implements C_T1, Zoomable 
{
	/**
	 * Null until initializeForms runs; initRules needs it and checks for null before selecting it.
	 */
	private transient VF_Control vf_Control;

	public VD_T1()
	{
		super();
		setTitle(lng("T1 Document"));
		setSize(1000, 700);
	}
	public void initializeForms()
	{
		VF_T1 vf_T1 = new VF_T1();
		addForm(vf_T1);

		VF_Add vf_Add = new VF_Add();
		addForm(vf_Add);

		VF_Img vf_Img = new VF_Img();
		addForm(vf_Img);

		vf_Control = new VF_Control();
		addForm(vf_Control);

		VF_Transport transport = new VF_Transport();
		addForm(transport);

		VF_Acknowledgment acknowledgment = new VF_Acknowledgment();
		addForm(acknowledgment);

		VF_RemWriteOff rem = new VF_RemWriteOff();
		addForm(rem);
		
		VF_HisWriteOff his = new VF_HisWriteOff();
		addForm(his);

		setSize(getPreferredSize());

	}
	protected void initRules()
	{
		D_T1 doc = (D_T1) getDocument();
		// The operation class must match one of four names exactly, case-sensitive.
		if ((doc.getOperationClassName().equals("Control en route")
			|| doc.getOperationClassName().equals("Border Entry")
			|| doc.getOperationClassName().equals("Border Reentry")
			|| doc.getOperationClassName().equals("Border Exit"))
			&& vf_Control != null)
			setSelectedForm(vf_Control);

	}
	/**
	 * Each block tests the target's name and its parent's name; a target that matches none is left
	 * untouched.
	 */
	protected void importManually(Data src, Data target)
	{
		if ("CT1".equals(target.getName())
			&& target.getParent() != null
			&& "CTN".equals(target.getParent().getName()))
			target.tryToSetContent(src.getContent());
			
		if ("CT2".equals(target.getName())
			&& target.getParent() != null
			&& "CTN".equals(target.getParent().getName()))
			target.tryToSetContent(src.getContent());
			
		// COD or NAM under DEC is copied only when DEC.FLG, trimmed, is not "1", so " 1 " also
		// blocks the copy.
		if ("COD".equals(target.getName())
			&& target.getParent() != null
			&& "DEC".equals(target.getParent().getName())
			|| "NAM".equals(target.getName())
				&& target.getParent() != null
				&& "DEC".equals(target.getParent().getName()))
		{
			D_T1 doc = (D_T1) getDocument();
			if (!"1".equals(doc.ds("DEC").de("FLG").getString("").trim()))
				target.tryToSetContent(src.getContent());
		}

		// RNK under keys inside an item is not copied; instead it re-runs
		// R_Init_Itm_Enabled.enableFields for that item.
		if ("RNK".equals(target.getName())
			&& target.getParent() != null
			&& "keys".equals(target.getParent().getName())
			&& target.getParent().getParent() != null
			&& target.getParent().getParent() instanceof DS_Itm)
		{
			D_T1 doc = (D_T1) getDocument();
			DS_Itm itm = (DS_Itm) target.getParent().getParent();
			if (doc != null && itm != null)
				R_Init_Itm_Enabled.enableFields(itm,doc);
		}
		if ("ITM".equals(target.getName())
			&& target.getParent() != null
			&& "NBR".equals(target.getParent().getName()))
			target.tryToSetContent(src.getContent());
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.nattrs", property);
	}
}
