/*
 * Builds a container-lines record from the goods rows a user selected on the unload screen. When
 * the rule fires, it opens a hidden transaction binder for the container-lines document. For each
 * selected row, it finds the matching declaration in the source document's SDL list by customs
 * office, serial, number and date. It then copies identification, assessment and weight fields
 * into the new record and shows the binder. Missing goods, no selection or any exception consume
 * the event, roll the transaction back and dispose the binder before returning.
 */
package un.nattrs.t1unloadctn.client.rules;

import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.nattrs.t1ctnlines.D_T1CtnLines;
import un.nattrs.t1unloadctn.client.VP_T1UnloadCtn;

public class R_GenerateLines extends Rule
{

	private VP_T1UnloadCtn vp;

	/**
	 * The panel is kept only so its goods table can be read when the rule fires.
	 */
	public R_GenerateLines(VP_T1UnloadCtn vp)
	{
		this.vp = vp;
	}

	@Override
	protected void apply(KernelEvent e)
	{
		// If no shortcut id is registered, shcId stays 0, and the operation and shortcut are then
		// requested for id 0.
		int shcId = 0;
		AbstractOperation op = null;
		// the last registered shortcut for the container lines binder is used
		Enumeration shortcutIds = ClientBinderInfo.getAllShortcutIdsForClass(D_T1CtnLines.class.getName());
		while (shortcutIds.hasMoreElements())
		{
			shcId = ((Integer) shortcutIds.nextElement()).intValue();
		}
		op = ClientBinderInfo.getValidOperations(shcId).get("T1 create container lines");

		BinderShortcut curBinderShortcut = ClientBinderInfo.createBinderShortcut(shcId);

		// A null binder is treated as missing access rights in the else branch below.
		VisualBinder vb = VisualBinderManager.startUserTransactionVisualBinder(curBinderShortcut, op);

		if (vb != null)
		{
			// The binder stays hidden while it is filled, so the user sees it only once every
			// field is copied, and never sees it on a path that rolls back.
			vb.setVisible(false);
			// Tracks whether any row was selected; it stays false on an empty table.
			boolean selection = false;
			try
			{
				D_T1CtnLines newT1 = (D_T1CtnLines) vb.getBinder();

				Object objTable = vp.getGoodsTable();

				JTable table;
				if (objTable == null)
				{
					KOptionPane.showMessageDialog(
						DesktopMain.sharedInstance(),
						lng("Please select a SAD and load goods!"));

					e.consume();
					// Each early exit rolls back the transaction opened above and then disposes
					// the binder.
					vb.getBinder().rollbackTransaction();
					vb.dispose();
					return;
				}
				table = (JTable) objTable;
				int nbRow = table.getRowCount();

				DataSet sad = null;
				String cuoCod = null;
				String regSer = null;
				String regNbr = null;

				Date regDate = null;

				// The event source is the unload document holding the SDL list that getSelectedSad
				// searches.
				Document doc = (Document) e.getSource();

				// Every selected row writes into the same newT1 fields, so with several rows
				// selected the values of the last selected row remain.
				for (int i = 0; i < nbRow; i++)
				{
					if (table.isRowSelected(i))
					{
						selection = true;

						// Columns 0 to 3 hold the declaration key (office code, serial, number,
						// registration date), which getSelectedSad must match exactly.
						cuoCod = (String) table.getValueAt(i, 0);
						regSer = (String) table.getValueAt(i, 1);
						regNbr = (String) table.getValueAt(i, 2);

						regDate = (Date) table.getValueAt(i, 3);

						// Throws when no declaration matches; the catch below then rolls the
						// transaction back.
						sad = getSelectedSad(doc, cuoCod, regSer, regNbr, regDate);

						newT1.ds("IDE").ds("CUO").de("COD").tryToSetContent(cuoCod);
						newT1.ds("IDE").ds("REG").de("SER").tryToSetContent(regSer);
						newT1.ds("IDE").ds("REG").de("NBR").tryToSetContent(regNbr);
						newT1.ds("IDE").ds("REG").de("DAT").tryToSetContent(regDate);
						// The remaining identification values come from the matched declaration's
						// normal data set rather than from the table.
						newT1.ds("IDE").ds("CUO").de("NAM").tryToSetContent(
							sad.ds("normal").ds("IDE").ds("CUO").de("NAM").getContent());

						newT1.ds("IDE").ds("TYP").de("SAD").tryToSetContent(
							sad.ds("normal").ds("IDE").ds("TYP").de("SAD").getContent());
						newT1.ds("IDE").ds("TYP").de("PRC").tryToSetContent(
							sad.ds("normal").ds("IDE").ds("TYP").de("PRC").getContent());


						newT1.ds("IDE").ds("AST").de("SER").tryToSetContent(
							sad.ds("normal").ds("IDE").ds("AST").de("SER").getContent());
						newT1.ds("IDE").ds("AST").de("NBR").tryToSetContent(
							sad.ds("normal").ds("IDE").ds("AST").de("NBR").getContent());
						newT1.ds("IDE").ds("AST").de("DAT").tryToSetContent(
							sad.ds("normal").ds("IDE").ds("AST").de("DAT").getContent());
						// RYR and AYR are read from normal/AST, not normal/IDE/AST, while the
						// target fields stay under IDE/AST.
						newT1.ds("IDE").ds("AST").de("RYR").tryToSetContent(
							sad.ds("normal").ds("AST").de("RYR").getContent());
						newT1.ds("IDE").ds("AST").de("AYR").tryToSetContent(
							sad.ds("normal").ds("AST").de("AYR").getContent());
					
						newT1.ds("IDE").ds("PST").de("NBR").tryToSetContent(
							sad.ds("normal").ds("IDE").ds("PST").de("NBR").getContent());

						// Column 5 carries the container identifier.
						String ctnIdt = (String) table.getValueAt(i, 5);
						newT1.de("IDT").tryToSetContent(ctnIdt);

						// Column 8 may hold the WTC value as a String or a Double, and a null cell
						// leaves 0; for example, the String "1250.5" becomes 1250.5, while a
						// non-numeric String throws NumberFormatException and is handled by the
						// catch.
						double wtc = 0;
						if (table.getValueAt(i, 8) != null)
						{
							if(table.getValueAt(i,8) instanceof String)
								wtc=new Double((String)table.getValueAt(i,8)).doubleValue();
							else
								wtc = ((Double) table.getValueAt(i, 8)).doubleValue();
						}
						newT1.de("WTC").tryToSetContent(wtc);

					}
				}

				// When rows exist but none is selected, the same rollback-and-dispose exit runs.
				if (!selection)
				{
					KOptionPane.showMessageDialog(
						DesktopMain.sharedInstance(),
						lng("Please select a container!"));

					e.consume();
					vb.getBinder().rollbackTransaction();
					vb.dispose();
					return;
				}

			} catch (Exception ex)
			{
				// Any exception ends here, including a failed lookup in getSelectedSad or a bad
				// cast of a table cell; the message shows ex.getMessage() and the event is
				// consumed.
				KOptionPane.showMessageDialog(
					DesktopMain.sharedInstance(),
					lng(
						"An exception occur: "
							+ ex.getMessage()
							+ "; Please contact you system administrator."));
				ex.printStackTrace();
				e.consume();
				vb.getBinder().rollbackTransaction();
				vb.dispose();
				return;
			}

			// Reached only after at least one row was copied without error.
			vb.setVisible(true);

		}
		else
		{
			KOptionPane.showMessageDialog(
				DesktopMain.sharedInstance(),
				lng("You do not have the access rights"));
			// No binder exists on this path, so consuming the event is the only cleanup.
			e.consume();

		}

	}

	/**
	 * Searches the document's SDL list in order and returns the first declaration whose four
	 * registration keys equal the arguments. Strings are compared with equals, and the date with
	 * Date.equals, which requires the same millisecond value. It throws NullPointerException both
	 * when an entry has a null key and when nothing matches, so callers must catch it.
	 */
	private DataSet getSelectedSad(Document doc, String cuoCod, String regSer, String regNbr, Date regDate)
	{
		List sadList = (List) doc.ds("normal").de("SDL").getContent();
		Iterator sadIt = sadList.iterator();
		while (sadIt.hasNext())
		{
			DataSet curSAD = (DataSet) sadIt.next();
			String curCuoCod =
				curSAD.ds("normal").ds("IDE").ds("CUO").de("COD").getString("");
			String curRegSer =
				curSAD.ds("normal").ds("IDE").ds("REG").de("SER").getString("");
			String curRegNbr =
				curSAD.ds("normal").ds("IDE").ds("REG").de("NBR").getString("");
			Date curRegDat = (Date) curSAD.ds("normal").ds("IDE").ds("REG").de("DAT").getContent();
			// Each entry is checked before comparison, so one entry with a null key stops the
			// search even if a later entry would match.
			if ((curCuoCod == null)
				|| (curRegSer == null)
				|| (curRegNbr == null)
				|| (curRegDat == null))
				throw new NullPointerException("Null value in the registration declaration keys");
			if ((curCuoCod.equals(cuoCod))
				&& (curRegSer.equals(regSer))
				&& (curRegNbr.equals(regNbr))
				&& (curRegDat.equals(regDate)))
			{
				return curSAD;
			}
		}
		// Reached after the whole list is scanned without a match; the message lists the keys that
		// were searched for.
		throw new NullPointerException(
			"SAD not found in the list with "
				+ cuoCod
				+ " "
				+ regSer
				+ " "
				+ regNbr
				+ " "
				+ regDate);
	}

	/**
	 * Passes the text with the "un.nattrs" name to IntlObj.createMessage; every dialog in this
	 * rule goes through it.
	 */
	private static String lng(String msg)
	{
		return IntlObj.createMessage("un.nattrs", msg);
	}

}
