/*
 * Stops the creation of a document whose key pair, YER plus SIT/COD, already exists. The rule
 * works on the D_Ast given to its constructor. It copies the two keys into a fresh DataSet and
 * runs middle event 2084 with it. When the reply holds a read item with a data set, it puts a
 * verification error on both key fields and consumes the event.
 */
package un.nattrs.serial.t1.ast.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.nattrs.serial.t1.ast.C_Ast;
import un.nattrs.serial.t1.ast.D_Ast;

public class R_ChkKeys extends Rule implements C_Ast
	{
	private transient D_Ast doc;
	public R_ChkKeys(D_Ast v) { doc = v; }
	public void apply(KernelEvent e)
		{
		// Only the "New" operation is checked; every other operation passes without a lookup.
		if(doc.getOperationClassName().equals("New"))
			{
			// The probe holds only the two key elements, shaped like the document: YER at the top
			// level and COD inside segment SIT.
			DataSet source = new DataSet();
			source.add("YER");
			DataSet sit = source.seg("SIT");
			sit.add("COD");
			source.de("YER").tryToSetContent(doc.de("YER").getContent());
			source.ds("SIT").de("COD").tryToSetContent(doc.ds("SIT").de("COD").getContent());
			TransactionEvent te = doc.applyMiddleEvent(2084, source);
			DataSet dest = te.getResult();
			// A null result or a null item ends the rule with no error, so the event goes on.
			if(dest == null) return;
			DocumentRead_Item item = (DocumentRead_Item)dest.getContent();
			if(item == null) return;
			DataSet keys = item.getDataSet();
			// A non-null data set counts as an existing record with the same keys.
			if(keys != null)
				{
				MessageDestination md = getList(new MessageDestination[] {doc.ds("SIT").de("COD"), doc.de("YER")});
				setError(md, lng("Document keys are not unique"), KernelEventConstants.DATA_VERIFY);
				// The error is set before the event is consumed, so the message is in place when
				// processing stops.
				e.consume();
				return;
				}
			}
		}
	private static String lng(String property) { return IntlObj.createMessage("un.nattrs", property); }
	}
