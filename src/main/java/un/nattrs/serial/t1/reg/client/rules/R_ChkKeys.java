/*
 * Blocks a new D_Reg whose YER and SIT/COD match a record that already exists. The document comes
 * from the constructor. Only for the "New" operation, apply copies the two keys into a new DataSet
 * and runs middle event 2084. If the reply carries a read item with a data set, it flags both key
 * fields and consumes the event.
 */
package un.nattrs.serial.t1.reg.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.nattrs.serial.t1.reg.C_Reg;
import un.nattrs.serial.t1.reg.D_Reg;

public class R_ChkKeys extends Rule implements C_Reg
	{
	private transient D_Reg doc;
	public R_ChkKeys(D_Reg v) { doc = v; }
	public void apply(KernelEvent e)
		{
		if(doc.getOperationClassName().equals("New"))
			{
			// The source set mirrors the document's layout but holds only YER and SIT/COD, so the
			// lookup is keyed on exactly that pair.
			DataSet source = new DataSet();
			source.add("YER");
			DataSet sit = source.seg("SIT");
			sit.add("COD");
			source.de("YER").tryToSetContent(doc.de("YER").getContent());
			source.ds("SIT").de("COD").tryToSetContent(doc.ds("SIT").de("COD").getContent());
			TransactionEvent te = doc.applyMiddleEvent(2084, source);
			DataSet dest = te.getResult();
			// With no result, or no item in it, the rule returns quietly and the creation goes
			// ahead.
			if(dest == null) return;
			DocumentRead_Item item = (DocumentRead_Item)dest.getContent();
			if(item == null) return;
			DataSet keys = item.getDataSet();
			// Any data set in the reply means another record already has these keys.
			if(keys != null)
				{
				// The error goes on both SIT/COD and YER, so both fields are marked as a pair.
				MessageDestination md = getList(new MessageDestination[] {doc.ds("SIT").de("COD"), doc.de("YER") });
				setError(md, lng("Document keys are not unique"), KernelEventConstants.DATA_VERIFY);
				// Consuming the event after setError stops the creation from going further.
				e.consume();
				return;
				}
			}
		}
	private static String lng(String property) { return IntlObj.createMessage("un.nattrs", property); }
	}
