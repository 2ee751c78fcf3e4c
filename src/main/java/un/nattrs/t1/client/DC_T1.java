/*
 * Attaches event-driven rules to a D_T1 document. The one-argument initRules adds model-only
 * rules: a bar-code check, final-action rules, import/export and an office check. The two-argument
 * initRules adds rules that hold the VD_T1 view, print rules and optional PDF rules loaded by
 * reflection, then calls initItemRules and seeds LNG from the view's locale. Rules are keyed
 * either by kernel event constants or by raw numeric event ids, which are passed as int or wrapped
 * in KernelEvent.
 */
package un.nattrs.t1.client;

import java.lang.reflect.Constructor;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_Export;
import so.kernel.core.client.rules.KR_Import;
import so.kernel.core.rules.KR_PrintDocument;

import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.X_T1;
import un.nattrs.t1.client.rules.R_Add_Control_Item;
import un.nattrs.t1.client.rules.R_ChkAttDocDate;
import un.nattrs.t1.client.rules.R_ChkAuthorisedOffice;
import un.nattrs.t1.client.rules.R_ChkLanguage;
import un.nattrs.t1.client.rules.R_ChkOpPermitted;
import un.nattrs.t1.client.rules.R_ChkUsrAccessRights;
import un.nattrs.t1.client.rules.R_Chk_BarCode;
import un.nattrs.t1.client.rules.R_DeleteConfirmation;
import un.nattrs.t1.client.rules.R_DirectOperationDone;
import un.nattrs.t1.client.rules.R_Final_Action;
import un.nattrs.t1.client.rules.R_FromDeclarationFields;
import un.nattrs.t1.client.rules.R_Init_Ctl;
import un.nattrs.t1.client.rules.R_Init_Itm_Enabled;
import un.nattrs.t1.client.rules.R_Init_VisualDocument;
import un.nattrs.t1.client.rules.R_ManageItmVisualEvents;
import un.nattrs.t1.client.rules.R_Page_Delete;
import un.nattrs.t1.client.rules.R_Page_New;
import un.nattrs.t1.client.rules.R_PrintT1;
import un.nattrs.t1.client.rules.R_Print_Pdf;
import un.nattrs.t1.client.rules.R_StartReloading;
import un.nattrs.t1.client.rules.R_ViewSad;
import un.nattrs.t1.client.rules.VR_Done;

public class DC_T1 extends ClientDocument implements C_T1
{
	/**
	 * Only the document is needed here. DEC.REF.NBR and IDE.CUO.DPA.COD get DATA_VERIFY rules on
	 * those elements alone, while every other rule goes on the document itself.
	 */
	void initRules(D_T1 doc)
	{
		/**
		 *  -------- Specific T1 rules -------------
		 */
		doc.ds("DEC").ds("REF").de("NBR").addRule(
			new R_Chk_BarCode(),
			KernelEventConstants.DATA_VERIFY);

		// Four rules are registered on FINAL_ACTION_REQUESTED here, in this order:
		// R_StartReloading, R_DeleteConfirmation, R_Final_Action, R_ChkAttDocDate.
		doc.addRule(new R_StartReloading(),
			KernelEventConstants.FINAL_ACTION_REQUESTED);

		doc.addRule(
			new R_ChkUsrAccessRights(),
			KernelEventConstants.DOCUMENT_INIT);

		doc.addRule(
			new R_DirectOperationDone(doc),
			KernelEventConstants.OPERATION_DONE);

		doc.addRule(
			new R_DeleteConfirmation(),
			KernelEventConstants.FINAL_ACTION_REQUESTED);

		doc.addRule(
			new R_Final_Action(),
			KernelEventConstants.FINAL_ACTION_REQUESTED);

		doc.addRule(
			new R_ChkAttDocDate(),
			KernelEventConstants.FINAL_ACTION_REQUESTED);

		/**
		 * --- Data import/export ---------------------------------------
		 */

		doc.addRule(new R_FromDeclarationFields(doc, false), 1034);
		doc.addRule(
			new KR_Import(
				doc,
				1034,
				X_T1.getDocumentToXMLSpec()),
			1034);

		// 1035 imports with a null spec, unlike 1034. Likewise 1046 exports with null while 1044
		// and 1045 use the spec, and only 1045 passes the extra true flag.
		doc.addRule(
			new KR_Import(doc, 1035, null),
			1035);

		doc.addRule(
			new KR_Export(
				doc,
				1044,
				X_T1.getDocumentToXMLSpec()),
			1044);

		doc.addRule(
			new KR_Export(doc, 1046, null),
			1046);

		doc.addRule(
			new KR_Export(
				doc,
				1045,
				true,
				X_T1.getDocumentToXMLSpec()),
			1045);

		doc.addRule(new R_FromDeclarationFields(doc, true), 1034);

		/**
		 * ---- Minimal controls --------------------------------
		 */
		doc.ds("IDE").ds("CUO").ds("DPA").de("COD").addRule(
			new R_ChkAuthorisedOffice(),
			KernelEventConstants.DATA_VERIFY);

		doc.addRule(new R_ViewSad(), 2155);

	}

	/**
	 * Unlike the one-argument overload, these rules keep references to vd, so vd must be the view
	 * of this same doc.
	 */
	void initRules(D_T1 doc, VD_T1 vd)
	{
		doc.addRule(
			new R_ChkLanguage(vd, doc),
			KernelEventConstants.GUI_DOCUMENT_INIT);

		doc.addRule(
			new R_Init_VisualDocument(doc, vd),
			KernelEventConstants.GUI_DOCUMENT_INIT);

		doc.addRule(new VR_Done(doc, vd),KernelEventConstants.OPERATION_DONE);
		// The same rule class is created twice, so GUI_PAGE_GAIN_FOCUS and DOCUMENT_VERIFY each
		// get their own instance.
		doc.addRule(
			new R_ChkOpPermitted(doc),
			KernelEventConstants.GUI_PAGE_GAIN_FOCUS);

		doc.addRule(
			new R_ChkOpPermitted(doc),
			KernelEventConstants.DOCUMENT_VERIFY);

		/**
		 * --- items adding/deleting controls rules 
		 */
		doc.addRule(
			new R_Page_New(vd),
			new KernelEvent(1025));
		
		doc.addRule(
			new R_Add_Control_Item(doc, vd),
			260);
			
		doc.addRule(
			new R_Page_Delete(vd),
			new KernelEvent(1027));

		doc.addRule(
			new R_ManageItmVisualEvents(),
			260);

		/**
		 * --- Print rules
		 */
		doc.addRule(
			new KR_PrintDocument(new P_T1(), 1),
			new KernelEvent(2150));

		doc.addRule(
			new R_PrintT1(vd, doc),
			new KernelEvent(2151));

		doc.addRule(
			new R_Print_Pdf(vd, doc),
			new KernelEvent(2152));

		doc.addRule(
			new R_Print_Pdf(false, vd, doc),
			new KernelEvent(2153));

		// Optional PDF rules, loaded by reflection; the operation is disabled when unavailable
		try
		{
			// Class.forName throws if the class is not on the classpath. construct[0] must accept
			// (vd, P_T1, Integer), or newInstance throws; a failed cast to Rule also lands in the
			// catch.
			Class 		clazz		= Class.forName("so.vectorgraphics.rules.DocumentToPDF");
			Object[]	args		= {vd, new P_T1(), new Integer(0)};
			Constructor[] 	construct 	= clazz.getConstructors();
			Rule 		pdfRule 	= (Rule) construct[0].newInstance(args);

			doc.addRule(pdfRule, new KernelEvent(1031));
		} catch (Exception e)
		{
			doc.setEnabledOperationEvent(1031, false);
		}

		try
		{
			// Same pattern with vd as the only argument; failure disables 1032 only and does not
			// depend on the 1031 attempt.
			Class 		clazz		= Class.forName("so.vectorgraphics.rules.PrintWYSIWYGToPDF");
			Object[]	args		= {vd};
			Constructor[] 	construct 	= clazz.getConstructors();
			Rule 		pdfRule 	= (Rule) construct[0].newInstance(args);

			doc.addRule(pdfRule, new KernelEvent(1032));
		} catch (Exception e)
		{
			doc.setEnabledOperationEvent(1032, false);
		}

		// Adds two more GUI_DOCUMENT_INIT rules after the ones registered above.
		initItemRules(doc);

		// The view's locale language code, e.g. "en" for an English locale, is written to LNG;
		// changeOriginalContent is called afterwards, so it acts on the value just set.
		String language = vd.getLocale().getLanguage();
		doc.de("LNG").tryToSetContent(language);
		doc.de("LNG").changeOriginalContent();

	}

	/**
	 * Needs no view; adds two GUI_DOCUMENT_INIT rules and is called at the end of the two-argument
	 * initRules.
	 */
	void initItemRules(D_T1 doc)
	{
		doc.addRule(
			new R_Init_Itm_Enabled(),
			KernelEventConstants.GUI_DOCUMENT_INIT);
		doc.addRule(
			new R_Init_Ctl(),
			KernelEventConstants.GUI_DOCUMENT_INIT);

	}
}
