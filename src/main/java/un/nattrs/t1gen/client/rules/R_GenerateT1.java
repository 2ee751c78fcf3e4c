/*
 * Builds a new T1 document from rows of the goods table on a visual page, using SAD data sets held
 * in the triggering document's "SDL" list. apply starts a user transaction with a hidden T1
 * binder, then takes one of two paths chosen by the document's "CTN" flag. The container path
 * fills items per selected container row. The write-off path fills one item per row with entered
 * weight and packages and sums totals in an InnerSum. Both paths first call fillNewT1CommonPart
 * for the header. Any rejection or exception shows a message, consumes the event, rolls back the
 * transaction and disposes the binder; only a fully filled T1 is made visible.
 */
package un.nattrs.t1gen.client.rules;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;
import so.swing.KOptionPane;
import so.util.DebugOutput;
import so.util.calendar.DateValue;

import un.broker.asysad.DS_CtnLine;
import un.globalConfig.util.GlobalConfigUtilities;
import un.nattrs.t1.DS_Itm;
import un.nattrs.t1.D_T1;
import un.nattrs.t1gen.C_T1Gen;
import un.nattrs.t1gen.client.VP_T1Gen;

/**
 * Rule bound to one visual page; its event source must be a Document carrying the "CTN" and "UNL"
 * flags and the "normal.SDL" list of SAD data sets.
 */
public class R_GenerateT1 extends Rule implements C_T1Gen {

  /**
   * Page whose goods table supplies the selected rows, the SAD keys in columns 0 to 3 and the
   * write-off inputs; set only by the constructor.
   */
  private VP_T1Gen vp;

  public R_GenerateT1(VP_T1Gen visualPage) {
    this.vp = visualPage;
  }

  /**
   * Runs the whole generation. Every early exit follows the same order: show a message, consume
   * the event, roll back the binder's transaction, then dispose the binder, so no half-built T1
   * remains open.
   */
  protected void apply(KernelEvent kernelevent) {
    // Stays 0 if the class has no shortcut ids at all.
    int shortcutId = 0;

    // Retreive the class shortcut of the T1 document
    Enumeration shortcutIds = ClientBinderInfo.getAllShortcutIdsForClass(D_T1.class.getName());

    // Keeps only the last id the enumeration yields; earlier ids are overwritten.
    while (shortcutIds.hasMoreElements()) {
      shortcutId = ((Integer) shortcutIds.nextElement()).intValue();
    }

    // Retreive the operation for SAD
    AbstractOperation operation = ClientBinderInfo.getValidOperations(shortcutId).get("Generated T1 from SAD");

    // Create the shorcut to retreive visualBinder
    BinderShortcut shortcut = ClientBinderInfo.createBinderShortcut(shortcutId);

    // A null binder is handled by the final else branch as missing access rights, with no
    // transaction to roll back.
    VisualBinder vb = VisualBinderManager.startUserTransactionVisualBinder(shortcut, operation);

    if (vb != null) {
      // The binder stays hidden while it is filled and is only shown at the end, after every check
      // has passed.
      vb.setVisible(false);

      // Test if one line is selectionned
      boolean selection = false;
      // Any exception thrown while filling, including number parsing and SAD lookup failures in
      // the helpers, ends in the catch block below with the standard rollback.
      try {
        D_T1 newT1 = (D_T1) vb.getBinder();

        JTable table = vp.getGoodsTable();

        // Without a goods table there are no rows to read, so generation stops before anything is
        // filled.
        if (table == null) {
          KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Please select a SAD and load goods!"));
          kernelevent.consume();
          vb.getBinder().rollbackTransaction();
          vb.dispose();
          return;

        }

        int nbRow = table.getRowCount();

        Document doc = (Document) kernelevent.getSource();

        // True selects the container path; false selects the write-off path in the else branch.
        boolean ctnFlag = doc.de("CTN").getBoolean(false);

        if (ctnFlag) {
          int line = 0;
          // When set, column 7 of each row holds a container line number passed on to processCtn;
          // otherwise 0 is passed, which means "no container line" in the fill methods.
          boolean unloaded = doc.de("UNL").getBoolean(false);

          for (int i = 0; i < nbRow; i++) {
            // Only highlighted rows are used on this path; the write-off path instead uses rows
            // whose columns 14 and 15 are filled.
            if (table.isRowSelected(i)) {
              selection = true;
              String cuoCod = (String) table.getValueAt(i, 0);
              String regSer = (String) table.getValueAt(i, 1);
              String regNbr = (String) table.getValueAt(i, 2);
              Date regDate = (Date) table.getValueAt(i, 3);

              // Throws a NullPointerException if no SAD in the list matches the four keys; the
              // catch block below turns that into the error dialog.
              DataSet sad = getSelectedSad(doc, cuoCod, regSer, regNbr, regDate);


              // Runs once per selected row, so the header is rewritten from each selected row's
              // SAD in turn.
              fillNewT1CommonPart(newT1, sad.ds("normal"));

              if (unloaded) {
                // Column 6 is the container id. Column 7 is parsed as an Integer from its String
                // form, so a non-numeric value raises NumberFormatException and ends in the catch
                // block.
                processCtn(newT1, sad, (String) table.getValueAt(i, 6), new Integer((String) table.getValueAt(i, 7)));
              } else {
                processCtn(newT1, sad, (String) table.getValueAt(i, 6), 0);
              }


              // Runs after each container is processed and covers every item the T1 holds so far,
              // including those from earlier rows.
              KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) newT1.ds("ITM");

              // For each item, disable access
              for (int x = 1; x <= itm_sds.countDocuments(); x++) {
                DS_Itm itm = (DS_Itm) itm_sds.getDocument(x);

                // The fill methods re-enable PCK and the gross weight, so these calls run after
                // them to lock the package and weight fields again.
                itm.ds("REM").de("WRT").tryToSetContent(false);

                itm.ds("PCK").de("NBR").setEnabled(false);
                itm.ds("PCK").ds("TYP").de("COD").setEnabled(false);
                itm.ds("PCK").ds("TYP").de("NAM").setEnabled(false);
                itm.ds("VIT").ds("WGT").de("GRS").setEnabled(false);
                itm.ds("VIT").ds("WGT").de("NET").setEnabled(false);

              }
            }

          }

          // Reached when the loop saw no highlighted row.
          if (!selection) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Please select a container!"));
            kernelevent.consume();
            vb.getBinder().rollbackTransaction();
            vb.dispose();
            return;
          }

        } else { // Write-off processing
          // One accumulator for the whole table, so item, package and guarantee totals cover all
          // written-off rows together.
          InnerSum innerSum = new InnerSum();

          for (int i = 0; i < nbRow; i++) {

            // Column 14 holds the weight to write off and column 15 the number of packages; either
            // may be null or a blank string.
            Object wgtO = table.getValueAt(i, 14);
            Object pkgO = table.getValueAt(i, 15);

            //both obj empty, we simply pass
            if ((wgtO == null && pkgO == null)
                || (wgtO != null && wgtO.toString().trim().equals("") && pkgO == null)
                || (pkgO != null && pkgO.toString().trim().equals("") && wgtO == null)
                || ((wgtO == null || wgtO.toString().trim().equals("")) &&
                (pkgO == null || pkgO.toString().trim().equals("")))) {
              // A row is skipped when both values are null or blank. The fourth condition alone
              // covers the first three, for example null weight with "  " packages.
              continue;
            }
            //one null and not the other (exception)
            else if (wgtO == null || pkgO == null || wgtO.toString().trim().equals("") || pkgO.toString().trim().equals("")) {
              // Reached when exactly one of the two values is filled, e.g. weight "5" with blank
              // packages; partial input rejects the whole generation.
              KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Both quantity and weight are both mandatory for write-off."));
              kernelevent.consume();
              vb.getBinder().rollbackTransaction();
              vb.dispose();
              return;
            }


            BigDecimal wgt = null;
            int pkg = 0;

            try {
              // Parsed from the cell's text, so "12.5" is accepted while "12,5" or "abc" throws
              // and rejects.
              wgt = new BigDecimal(wgtO.toString());
            } catch (NumberFormatException e) {
              KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Weight must be a numeric value"));
              kernelevent.consume();
              vb.getBinder().rollbackTransaction();
              vb.dispose();
              return;
            }

            try {
              // Packages must be a whole number; "3.0" fails Integer.parseInt and rejects.
              pkg = Integer.parseInt(pkgO.toString());
            } catch (NumberFormatException e) {
              KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Number of packages must be a numeric value"));
              kernelevent.consume();
              vb.getBinder().rollbackTransaction();
              vb.dispose();
              return;
            }


            // Columns 12 and 13 hold the remaining weight and packages as BigDecimal values; the
            // cast fails inside the try if they hold another type.
            BigDecimal remWgt = (BigDecimal) table.getValueAt(i, 12);
            BigDecimal remPkg = (BigDecimal) table.getValueAt(i, 13);

            BigDecimal pkgBD = new BigDecimal(pkg);

            //wrong data
            if (wgt.compareTo(remWgt) == 1) {
              KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Insufficient remaining weight"));
              kernelevent.consume();
              vb.getBinder().rollbackTransaction();
              vb.dispose();
              return;
            }

            //wrong data
            if (pkgBD.compareTo(remPkg) == 1) {
              // Same check for packages, e.g. remaining 4 with 5 entered is rejected.
              KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Insufficient remaining quantity"));
              kernelevent.consume();
              vb.getBinder().rollbackTransaction();
              vb.dispose();
              return;
            }


            String cuoCod = (String) table.getValueAt(i, 0);
            String regSer = (String) table.getValueAt(i, 1);
            String regNbr = (String) table.getValueAt(i, 2);
            // The date is rewrapped as a DateValue; getSelectedSad compares only millisecond
            // values, so both Date types match.
            DateValue regDate = new DateValue(((Date) table.getValueAt(i, 3)).getTime());

            DataSet sad = getSelectedSad(doc, cuoCod, regSer, regNbr, regDate);

            // selection also marks the first accepted row, so the header is filled only from that
            // row's SAD. Later rows from other SADs add items without changing the header.
            if (!selection) {
              fillNewT1CommonPart(newT1, sad.ds("normal"));
              selection = true;
            }

            // Column 5 is the 1-based rank of the item inside the SAD. The entered weight and
            // package count become the item's quantities and feed innerSum.
            processBlkItem(newT1, sad, ((Integer) table.getValueAt(i, 5)).intValue(), innerSum, remWgt.doubleValue(), remPkg.intValue(), wgt, pkg);

            // Force remission of system to none

            KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) newT1.ds("ITM");

            // As in the container path, this runs after every row over all items so far, keeping
            // package and weight fields locked after processBlkItem re-enables them.
            for (int x = 1; x <= itm_sds.countDocuments(); x++) {
              DS_Itm itm = (DS_Itm) itm_sds.getDocument(x);

              itm.ds("REM").de("WRT").tryToSetContent(false);

              itm.ds("PCK").de("NBR").setEnabled(false);
              itm.ds("PCK").ds("TYP").de("COD").setEnabled(false);
              itm.ds("PCK").ds("TYP").de("NAM").setEnabled(false);
              itm.ds("VIT").ds("WGT").de("GRS").setEnabled(false);
              itm.ds("VIT").ds("WGT").de("NET").setEnabled(false);
            }
          }

          // Every row was skipped as empty, so there is nothing to write off.
          if (!selection) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Please specify goods to write-off!"));
            kernelevent.consume();
            vb.getBinder().rollbackTransaction();
            vb.dispose();
            return;
          }

          DebugOutput.print("nb item : " + innerSum.getItmSum());
          // Totals are written only after all rows are processed, since innerSum grows with each
          // processBlkItem call.
          newT1.ds("PTY").ds("NBR").de("ITM").tryToSetContent(innerSum.getItmSum());

          DebugOutput.print("nb pkg : " + innerSum.getPkgSum());
          newT1.ds("PTY").ds("NBR").de("PCK").tryToSetContent(innerSum.getPkgSum());

          DebugOutput.print("gty amt : " + innerSum.getGtySum());
          newT1.ds("FIN").ds("GAR").de("AMT").tryToSetContent(innerSum.getGtySum());
        }
      } catch (Exception e) {
        // The exception message is embedded in the text passed to lng, then the standard rollback
        // and dispose follow.
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("An exception occur: " + e.getMessage() + "; Please contact you system administrator."));
        e.printStackTrace();
        kernelevent.consume();
        vb.getBinder().rollbackTransaction();
        vb.dispose();
        return;
      }
      // Reached only when no exit path returned earlier.
      vb.setVisible(true);
    } else {
      // No binder could be opened for the operation, so only the event is consumed.
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("You do not have the access rights"));
      kernelevent.consume();
    }

  }

  /**
   * Adds one T1 item for a written-off part of SAD item itemRnk. Weight and packages come from the
   * caller's input, while descriptive fields and the link reference come from the SAD item. The
   * item and its packages are counted and its guarantee share is added to innerSum.
   */
  private void processBlkItem(D_T1 newT1, DataSet sadFull, int itemRnk,
                              InnerSum innerSum, Double remWgt, Integer remPkg,
                              BigDecimal wgtToWO, Integer pkgToWO
  ) {
    // sadFull wraps the SAD; its "normal" subset holds the declaration data, and its "keys" subset
    // is read later for the instance id.
    DataSet sad = sadFull.ds("normal");
    KNumberedSubDataSet itms = (KNumberedSubDataSet) sad.ds("ITM");

    DebugOutput.print(" -->>-- item " + itemRnk);
    // itemRnk is 1-based, matching the KNumberedSubDataSet indexing used throughout.
    DataSet curSadItem = itms.getDocument(itemRnk).ds("normal");
    DebugOutput.print(" -    - itm on sad retreived");

    KNumberedSubDocument newT1Item;

    KNumberedSubDataSet newT1Items = (KNumberedSubDataSet) newT1.ds("ITM");

    // if there is only one item existing, check if it has a tariff classification, if not, use it
    if (newT1Items.countDocuments() == 1) {
      // A single item whose tariff code is blank is filled in place. Otherwise position count+1 is
      // requested, so a T1 holding 2 items receives position 3.
      DataSet firstItem = newT1Items.at(1);
      String hsc = firstItem.ds("TAR").ds("HSC").de("NB1").getContentString();
      if (hsc == null || "".equals(hsc.trim()))
        newT1Item = newT1Items.at(1);
      else {
        newT1Item = newT1Items.at(newT1Items.countDocuments() + 1);
      }
    } else {
      newT1Item = newT1Items.at(newT1Items.countDocuments() + 1);
    }

    DebugOutput.print(" -    - new itm on T1 retreived");

    // Force no LDL flag
    newT1.ds("TPT").de("CTF").tryToSetContent(false);

    // Force packages
    newT1Item.ds("PCK").de("NBR").tryToSetContent(pkgToWO);

    // Force marks
    newT1Item.ds("PCK").de("MRK").tryToSetContent(
        "".equals(curSadItem.ds("PCK").ds("MRK").de("MK2").getString(""))
            ? curSadItem.ds("PCK").ds("MRK").de("MK1").getString("") : curSadItem.ds("PCK").ds("MRK").de("MK1").getString("") + " " + curSadItem.ds("PCK").ds("MRK").de(
            "MK2").getString(""));

    // HSC-COD
    newT1Item.ds("TAR").ds("HSC").de("NB1").copyFrom(curSadItem.ds("TAR").ds("HSC").de("NB1"));

    // DSC
    newT1Item.ds("GDS").de("DSC").copyFrom(curSadItem.ds("GDS").de("DSC"));

    // Packages type
    newT1Item.ds("PCK").ds("TYP").copyFrom(curSadItem.ds("PCK").ds("TYP"));

    // WGT-GRS
    newT1Item.ds("VIT").ds("WGT").de("NET").tryToSetContent(wgtToWO);
    // Net and gross weight are both set to the written-off weight, e.g. 50 for both.
    newT1Item.ds("VIT").ds("WGT").de("GRS").tryToSetContent(wgtToWO);


    //creation of the SAD registration's year
    DateValue regDat = (DateValue) sad.ds("IDE").ds("REG").de("DAT").getContent();
    // The year is taken in the default Calendar time zone from the registration date's
    // milliseconds.
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(regDat.getTime());
    int regYear = cal.get(Calendar.YEAR);

    // Reference to the SAD item (SAD type + Proc / Office - Year - Reg Ser - Reg Nbr / Item rank)
    String sadRef = (sad.ds("IDE").ds("TYP").de("SAD").getString("") + sad.ds("IDE").ds("TYP").de("PRC").getContentString() + "/" + sad.ds("IDE").ds("CUO").de(
        "COD").getContentString() + "-" + regYear + "-" + sad.ds("IDE").ds("REG").de("SER").getString("") + "-" + sad.ds("IDE").ds("REG").de("NBR").getString(
        "") + "/" + itemRnk);

    // The reference concatenates SAD type, procedure, "/", office, "-", year, "-", series, "-",
    // number, "/", rank. For example, type "IM", procedure "4", office "X01", year Y, series "C",
    // number "15" and rank 3 give "IM4/X01-Y-C-15/3".
    newT1Item.ds("LNK").de("TPT").tryToSetContent(sadRef);

    newT1Item.ds("LNK").ds("RGD").de("SRD").copyFrom(sad.ds("IDE").ds("REG").de("SER"));
    // The registration number must be numeric text; parseInt throws otherwise and apply rolls
    // back.
    newT1Item.ds("LNK").ds("RGD").de("NRD").tryToSetContent(Integer.parseInt(sad.ds("IDE").ds("REG").de("NBR").getString()));
    newT1Item.ds("LNK").ds("RGD").de("DTR").copyFrom(sad.ds("IDE").ds("REG").de("DAT"));
    newT1Item.ds("LNK").ds("RGD").de("ITM").tryToSetContent(itemRnk);

    // Instance number of the VB
    newT1Item.ds("LNK").ds("RGD").de("INS").tryToSetContent(sadFull.ds("keys").de("instanceId").getInt(0));

    DebugOutput.print(" -    - Fields are filled for item " + itemRnk);

    // The whole item is disabled first so that only the groups enabled below stay editable;
    // reversing the order would leave everything locked.
    newT1Item.setEnabled(false);

    if (newT1.ds("TPT").de("CTF").getString("false").equals("true")
        && "N".equals(Document.getClientProperty(".AW.DecStd.BICCheck")))
      newT1Item.ds("GDS").ds("CTN").setEnabled(true);

    newT1Item.ds("PCK").setEnabled(true);
    newT1Item.ds("TAR").ds("HSC").de("TMP").setEnabled(true);
    newT1Item.ds("ATT").setEnabled(true);
    newT1Item.ds("VIT").ds("WGT").de("GRS").setEnabled(true);

    DebugOutput.print(" --<<-- item " + itemRnk + " finised.");

    //Calculate the summary
    innerSum.addItm();
    innerSum.addPkg(pkgToWO.intValue());

    // The guarantee is the item's own "0"-mode taxes, taken in full, plus a share of the SAD's
    // global "0"-mode taxes prorated by invoice value and written-off weight.
    innerSum.addGty(calculateBaseGtyTaxesForItem(curSadItem));
    innerSum.addGty(calculateGlobalBaseGtyTaxesForItem(sad, curSadItem, wgtToWO, pkgToWO));

  }

  /**
   * Sums AMT over the item's TAX.LIN entries whose trimmed MOP equals "0", e.g. entries (MOP "0",
   * 40), (MOP "1", 10) and (" 0", 5) give 45. No entries give 0.
   */
  private BigDecimal calculateBaseGtyTaxesForItem(DataSet curSadItem) {
    BigDecimal toReturn = new BigDecimal(0);
    // for each advance tax in the SAD's item, check if this is a base global guarranty tax
    KNumberedSubDataSet taxs = (KNumberedSubDataSet) curSadItem.ds("TAX").ds("LIN");
    int nbTax = taxs.countDocuments();
    for (int i = 1; i <= nbTax; i++) {
      DataSet curTax = taxs.getDocument(i).ds("normal");
      if ("0".equals(curTax.de("MOP").getContentString().trim()))
        toReturn = toReturn.add(curTax.de("AMT").getBigDecimal());
    }

    return toReturn;
  }

  /**
   * Splits the item's "0"-mode taxes across its containers. nbCtn starts at 1 for ctnRef itself
   * and counts each other CTN entry for the same rank with a different id. For example, 100 over
   * containers A, B and C gives 100/3 = 33.33334, because of ceiling rounding at 5 decimals.
   */
  private BigDecimal calculateBaseGtyTaxesForItem(DataSet curSadItem, DataSet sad, int rnk, String ctnRef) {
    BigDecimal toReturn = calculateBaseGtyTaxesForItem(curSadItem);
    // Count the containers holding this item

    KNumberedSubDataSet ctns = (KNumberedSubDataSet) sad.ds("CTN");
    int nbCtn = 1;

    for (int i = 1; i <= ctns.countDocuments(); i++) {
      DataSet curCtn = ctns.getDocument(i).ds("normal");
      String curCtnIdt = curCtn.de("IDT").getString();
      int curItemRnk = curCtn.ds("ITM").de("NBR").getInt();
      if (curItemRnk == rnk && !curCtnIdt.equals(ctnRef))
        nbCtn++;
    }
    // nbCtn starts at 1 and only increases, so this division always runs.
    if (nbCtn > 0)
      toReturn = toReturn.divide(new BigDecimal(nbCtn), 5, BigDecimal.ROUND_CEILING);
    return toReturn;
  }

  /**
   * Computes the global "0"-mode taxes, scales them by item price over total invoice, then splits
   * the result across containers the same way as the overload above. For example, 1000 global tax
   * with a total invoice of 5000 and an item price of 1000 gives 200; with two containers that
   * becomes 100.00000.
   */
  private BigDecimal calculateGlobalBaseGtyTaxesForItem(DataSet sad, DataSet curSadItem, int rnk, String ctnRef) {
    //calculate the global guarranty for this item
    BigDecimal toReturn = new BigDecimal(0);
    KNumberedSubDataSet taxsG = (KNumberedSubDataSet) sad.ds("GTX").ds("GLT");
    int nbTax = taxsG.countDocuments();
    for (int i = 1; i <= nbTax; i++) {
      DataSet curTax = taxsG.getDocument(i).ds("normal");
      if ("0".equals(curTax.de("MOP").getContentString().trim()))
        toReturn = toReturn.add(curTax.de("AMT").getBigDecimal());
    }

    DebugOutput.print("GlobalSad Gty = " + toReturn.doubleValue());

    // Skipped when the global tax is zero or negative, which returns the zero or negative sum
    // unscaled.
    if (toReturn.doubleValue() > 0) {

      //divide the global guarranty by the SAD Amount amount and multiply it wwith the item amount
      BigDecimal totalInvoice = sad.ds("VGS").ds("INV").ds("AMT").de("FCX").getBigDecimal();
      BigDecimal itemInvoice = curSadItem.ds("TAR").de("PRI").getBigDecimal();

      // Computed in double. A zero total invoice gives Infinity or NaN, and new BigDecimal on such
      // a value throws NumberFormatException, which apply reports.
      double ratioAmt = itemInvoice.doubleValue() / totalInvoice.doubleValue();

      // new BigDecimal(double) keeps the full binary expansion; the later divide brings it back to
      // 5 decimals.
      toReturn = new BigDecimal(toReturn.doubleValue() * ratioAmt);

      int nbCtn = 1;

      KNumberedSubDataSet ctns = (KNumberedSubDataSet) sad.ds("CTN");


      for (int i = 1; i <= ctns.countDocuments(); i++) {
        DataSet curCtn = ctns.getDocument(i).ds("normal");
        String curCtnIdt = curCtn.de("IDT").getString();
        int curItemRnk = curCtn.ds("ITM").de("NBR").getInt();
        if (curItemRnk == rnk && !curCtnIdt.equals(ctnRef))
          nbCtn++;
      }

      if (nbCtn > 0) {
        //for each container in which we have he product we divide
        toReturn = toReturn.divide(new BigDecimal(nbCtn), 5, BigDecimal.ROUND_CEILING);
        DebugOutput.print("Ctn nbr " + nbCtn);
        DebugOutput.print("GlobalSad Gty to T1  = " + toReturn.doubleValue());
      }
    }
    return toReturn;
  }

  /**
   * Write-off variant with no container split and no rounding. The global "0"-mode taxes are
   * multiplied by item price over total invoice and by written-off weight over the item's gross
   * weight. For example, 1000 × (1000/5000) × (50/200) gives 50.
   */
  private BigDecimal calculateGlobalBaseGtyTaxesForItem(DataSet sad, DataSet curSadItem, BigDecimal wgtToWO, Integer pkgToWO) {
    BigDecimal toReturn = new BigDecimal(0);
    KNumberedSubDataSet taxsG = (KNumberedSubDataSet) sad.ds("GTX").ds("GLT");
    int nbTax = taxsG.countDocuments();
    for (int i = 1; i <= nbTax; i++) {
      DataSet curTax = taxsG.getDocument(i).ds("normal");
      if ("0".equals(curTax.de("MOP").getContentString().trim()))
        toReturn = toReturn.add(curTax.de("AMT").getBigDecimal());
    }

    DebugOutput.print("GlobalSad Gty = " + toReturn.doubleValue());

    if (toReturn.doubleValue() > 0) {

      //divide the global guarranty by the SAD Amount amount and multiply it wwith the item amount
      BigDecimal totalInvoice = sad.ds("VGS").ds("INV").ds("AMT").de("FCX").getBigDecimal();
      BigDecimal itemInvoice = curSadItem.ds("TAR").de("PRI").getBigDecimal();

      double ratioAmt = itemInvoice.doubleValue() / totalInvoice.doubleValue();
      // A zero item gross weight makes this ratio infinite or NaN, so the BigDecimal constructor
      // below throws and apply rolls back.
      double ratioWgt = wgtToWO.doubleValue() / curSadItem.ds("VIT").ds("WGT").de("GRS").getDouble();

      toReturn = new BigDecimal(toReturn.doubleValue() * ratioAmt * ratioWgt);

      DebugOutput.print("GlobalSad Gty to T1  = " + toReturn.doubleValue());
    }
    return toReturn;
  }

  /**
   * Chooses how items enter the T1 for container ctnId. With one CTN entry, all SAD items are
   * taken; with several, the entries are grouped by container and item. line is passed through to
   * the fill methods for the optional container-line override.
   */
  private void processCtn(D_T1 newT1, DataSet sadFull, String ctnId, Integer line) {

    DataSet sad = sadFull.ds("normal");
    // Generate an list of item Rnk/ctn (all containers for each item)

    // check the number of containers, regardless of the status (loaded or unloaded)
    KNumberedSubDataSet ctns = (KNumberedSubDataSet) sad.ds("CTN");

    int nbCtn = ctns.countDocuments();

    // An empty CTN list is rejected by an exception that apply reports; a single entry means every
    // item is in that container.
    if (nbCtn < 1)
      throw new IllegalStateException("Try to process a contenerized SAD without any container");
    else if (nbCtn == 1)
      fillWithAllItem(newT1, sadFull, ctnId, line);
    else { // 2+ ctns,
      // first check if there is only one container (all the items are in the same one)
      Map itemAndHisCTN = new HashMap();
      // Three maps keyed by the CTN entries: container id to item ranks, item rank to container
      // ids, and item rank to the chosen container's details. The details map keeps the last entry
      // if one rank appears twice for ctnId.
      Map ctnAndConcernedITM = new HashMap();
      Map cntDetailsByItem = new HashMap();

      // Each CTN entry pairs one container id (IDT) with one item rank (ITM.NBR).
      for (int i = 1; i <= nbCtn; i++) {
        DataSet curCtn = ctns.getDocument(i).ds("normal");
        String curCtnIdt = curCtn.de("IDT").getString("");

        int curItemRnk = curCtn.ds("ITM").de("NBR").getInt();

        // Only entries of the chosen container record details. Because the same IDT string is used
        // as the key below, every rank listed for ctnId also has a details array.
        if (ctnId.equals(curCtnIdt)) {
          { // test to extract the informations that could be overriden for the current management.
            // (the main information are extract from the management item.
            Object[] curCtnDetails = new Object[]{
                curCtn.ds("ITM").de("NBR").getContent(), // 0 => itmNbr
                curCtn.de("IDT").getString(""), // 1 => number
                curCtn.ds("PKG").de("NBR").getContent(), // 2 => PckNbr
                curCtn.ds("PKG").de("TYP").getContent(), // 3 => PkgCod
                curCtn.ds("PKG").de("WGT").getContent() // 4 => Gross weight
            };
            // Array layout read later by fillWithItemInList: index 2 package count, 3 package type
            // code, 4 gross weight.
            cntDetailsByItem.put(new Integer(curItemRnk), curCtnDetails);
          }
        }

        // if the container is already in map, add the item to its list
        if (ctnAndConcernedITM.containsKey(curCtnIdt)) {
          // Duplicate pairs are kept, so an item listed twice for one container appears twice in
          // its list.
          List itemLst = (List) ctnAndConcernedITM.get(curCtnIdt);
          itemLst.add(new Integer(curItemRnk));
        } else { // Add the container into the map
          List itemLst = new ArrayList();
          itemLst.add(new Integer(curItemRnk));

          ctnAndConcernedITM.put(curCtnIdt, itemLst);
        }

        if (itemAndHisCTN.containsKey(new Integer(curItemRnk))) {
          List ctnLst = (List) itemAndHisCTN.get(new Integer(curItemRnk));
          ctnLst.add(curCtnIdt);
        } else {
          List ctnLst = new ArrayList();
          ctnLst.add(curCtnIdt);
          itemAndHisCTN.put(new Integer(curItemRnk), ctnLst);
        }
      }


      // all containers contain all items, could be treated in a normal active T1
      if (ctnAndConcernedITM.size() == 1) {
        // Only one distinct container id exists, so every item is in it. For example, entries
        // (A,1) and (A,2) give one key, and all items are filled.
        fillWithAllItem(newT1, sadFull, ctnId, line);
      } else {
        // If ctnId matches no entry, this get returns null and the iterator call throws, which
        // apply reports.
        List itemForMyCtn = (List) ctnAndConcernedITM.get(ctnId);
        boolean mix = false;

        for (Iterator itemIT = itemForMyCtn.iterator(); itemIT.hasNext(); ) {
          int curItem = ((Integer) itemIT.next()).intValue();
          // mix is set when an item's container list is empty; while it stays false, the chosen
          // container's items are filled.
          if (((List) itemAndHisCTN.get(new Integer(curItem))).size() < 1)
            mix = true;
        }

        // no items, in the ctn are not mixed => uni item without partial inventory
        if (!mix) {
          fillWithItemInList(newT1, sadFull, itemForMyCtn, ctnId, line, cntDetailsByItem);
        }
      }
    }
  }


  private DataSet findctnLine(DataSet sad, String ctnId, Integer line) {
    KNumberedSubDataSet ctnDoc = (KNumberedSubDataSet) sad.ds("CTNLINE");
    try {
      DS_CtnLine ctn = (DS_CtnLine) ctnDoc.at(line.intValue());

      String ref = ctn.ds("normal").de("IDT").getString("");
      int ctnLine = ctn.ds("keys").de("RNK").getInt();

      if (ctnId.equals(ref) && ctnLine == line.intValue())
        return ctn;
      else
        return null;

    } catch (Exception e) {
      //no existing
      return null;
    }
  }

  /**
   * Adds one T1 item per rank in itemForMyCtn. Each item is filled from the SAD item, then its
   * packages and weights are replaced by the container's own figures. When a matching container
   * line exists, its description, packages and gross weight are used instead. Package and
   * guarantee totals are written to the T1 header afterwards.
   */
  private void fillWithItemInList(D_T1 newT1, DataSet sadFull, List itemForMyCtn, String ctnId, Integer line, Map cntDetailsByItem) {
    DataSet sad = sadFull.ds("normal");

    // force LDL to "Yes"
    newT1.ds("TPT").de("CTF").tryToSetContent(true);

    // Local accumulator, separate from the one apply uses on the write-off path.
    InnerSum innerSum = new InnerSum();

    KNumberedSubDataSet itms = (KNumberedSubDataSet) sad.ds("ITM");

    int nbItm = itms.countDocuments();

    // Holds the gross weight of the last matched container line; it stays 0 if no line matched.
    double totCtnGrs = 0;

    for (Iterator it = itemForMyCtn.iterator(); it.hasNext(); ) {
      int curItemRnk = ((Integer) it.next()).intValue();

      // Ranks above the SAD's item count are rejected before any lookup.
      if (curItemRnk > nbItm)
        throw new IllegalStateException("Rank of current item (" + curItemRnk + ") is not in the selected sad!");

      DebugOutput.print(" -->>-- item " + curItemRnk);

      DataSet curSadItem = itms.getDocument(curItemRnk).ds("normal");

      DebugOutput.print(" -    - itm on sad retreived");


      KNumberedSubDocument newT1Item;

      KNumberedSubDataSet newT1Items = (KNumberedSubDataSet) newT1.ds("ITM");

      // if there is only one item existing, check if it has a tariff classification, if not, use it
      if (newT1Items.countDocuments() == 1) {
        // Same reuse rule as in processBlkItem: a single item with a blank tariff code is filled
        // in place, otherwise a new position is requested.
        DataSet firstItem = newT1Items.at(1);
        String hsc = firstItem.ds("TAR").ds("HSC").de("NB1").getContentString();
        if (hsc == null || "".equals(hsc.trim()))
          newT1Item = newT1Items.at(1);
        else {
          newT1Item = newT1Items.at(newT1Items.countDocuments() + 1);
        }
      } else {
        newT1Item = newT1Items.at(newT1Items.countDocuments() + 1);
      }

      // Locked first so that only the groups enabled near the end of the loop stay editable.
      newT1Item.setEnabled(false);

      DebugOutput.print(" -    - new itm on T1 retreived");

      // Packages number
      newT1Item.ds("PCK").de("NBR").tryToSetContent(curSadItem.ds("PCK").de("NBR").getInt());

      // Marks
      newT1Item.ds("PCK").de("MRK")
          .tryToSetContent("".equals(curSadItem.ds("PCK").ds("MRK").de("MK2").getString(""))
              ? curSadItem.ds("PCK").ds("MRK").de("MK1").getString("")
              : curSadItem.ds("PCK").ds("MRK").de("MK1").getString("") + " " + curSadItem.ds("PCK").ds("MRK").de("MK2").getString(""));

      // HSC-COD
      newT1Item.ds("TAR").ds("HSC").de("NB1").copyFrom(curSadItem.ds("TAR").ds("HSC").de("NB1"));

      // DSC
      newT1Item.ds("GDS").de("DSC").copyFrom(curSadItem.ds("GDS").de("DSC"));

      // Packages type
      newT1Item.ds("PCK").ds("TYP").copyFrom(curSadItem.ds("PCK").ds("TYP"));

      // WGT-NET
      newT1Item.ds("VIT").ds("WGT").copyFrom(curSadItem.ds("VIT").ds("WGT"));

      // Container number
      newT1Item.ds("GDS").ds("CTN").de("CT1").tryToSetContent(ctnId);

      // DSC packages number and type and to mark concerned item and weight
      newT1Item.ds("GDS").ds("CTN").de("CT2").tryToSetContent("");

      { // update information by containerized item terms
        // Always present here, since each rank in itemForMyCtn was recorded together with its
        // details in processCtn.
        Object[] curCtnDetails = (Object[]) cntDetailsByItem.get(new Integer(curItemRnk));

        // Container-level figures override the SAD item's package count, type code and weight; the
        // same gross value is used as net.
        newT1Item.ds("PCK").de("NBR").tryToSetContent(curCtnDetails[2]);
        newT1Item.ds("PCK").ds("TYP").de("COD").tryToSetContent(curCtnDetails[3]);
        newT1Item.ds("VIT").ds("WGT").de("GRS").tryToSetContent(curCtnDetails[4]);
        newT1Item.ds("VIT").ds("WGT").de("NET").tryToSetContent(curCtnDetails[4]);
      }


      // look for ctn line to update values
      if (line.intValue() > 0) {
        // DSC packages number and type and to mark concerned item and weight
        newT1Item.ds("GDS").ds("CTN").de("CT2").tryToSetContent(line);


        // line is above 0 only when apply reads a line number from column 7 for unloaded goods.
        // CT2 receives that number. If the matching line exists, its description, package data and
        // gross weight replace the item's values, and the tariff code is cleared for the user to
        // enter.
        DataSet ctnLine = findctnLine(sad, ctnId, line);
        if (ctnLine != null) {
          // HSC-COD
          newT1Item.ds("TAR").ds("HSC").de("NB1").tryToSetContent("");
          // Enabled explicitly because the item was disabled above and the later re-enables do not
          // cover the tariff code.
          newT1Item.ds("TAR").ds("HSC").de("NB1").setEnabled(true);

          // DSC
          newT1Item.ds("GDS").de("DSC").copyFrom(ctnLine.ds("normal").ds("GDS").de("DSC"));

          // Packages type and weight
          newT1Item.ds("PCK").ds("TYP").de("COD").tryToSetContent(ctnLine.ds("normal").ds("PCK").de("COD").getContent());
          newT1Item.ds("PCK").de("NBR").tryToSetContent(ctnLine.ds("normal").ds("PCK").de("NBR").getContent());
          newT1Item.ds("VIT").ds("WGT").de("NET").tryToSetContent(ctnLine.ds("normal").de("GRS").getContent());
          newT1Item.ds("VIT").ds("WGT").de("GRS").tryToSetContent(ctnLine.ds("normal").de("GRS").getContent());

          // Overwritten for each item, so only the last matched line's gross weight reaches
          // recalculateGty.
          totCtnGrs = ctnLine.ds("normal").de("GRS").getDouble(0);
        }
      }


      //creation of the SAD registration's year
      Date regDat = (Date) sad.ds("IDE").ds("REG").de("DAT").getContent();
      // Here the registration date is cast to java.util.Date, while processBlkItem and
      // fillWithAllItem cast it to DateValue.
      Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(regDat.getTime());
      int regYear = cal.get(Calendar.YEAR);

      // Reference to the SAD item (SAD type + Proc / Office - Year - Reg Ser - Reg Nbr / Item rank)
      String sadRef = (sad.ds("IDE").ds("TYP").de("SAD").getString("") + sad.ds("IDE").ds("TYP").de("PRC").getContentString() + "/" + sad.ds("IDE").ds("CUO").de("COD")
          .getContentString() + "-" + regYear + "-" + sad.ds("IDE").ds("REG").de("SER").getString("") + "-" + sad.ds("IDE").ds("REG").de("NBR").getString("") +
          "/" + curItemRnk);


      newT1Item.ds("LNK").de("TPT").tryToSetContent(sadRef);

      newT1Item.ds("LNK").ds("RGD").de("SRD").copyFrom(sad.ds("IDE").ds("REG").de("SER"));
      // Non-numeric registration numbers throw here and are reported by apply.
      newT1Item.ds("LNK").ds("RGD").de("NRD").tryToSetContent(Integer.parseInt(sad.ds("IDE").ds("REG").de("NBR").getString()));
      newT1Item.ds("LNK").ds("RGD").de("DTR").copyFrom(sad.ds("IDE").ds("REG").de("DAT"));
      newT1Item.ds("LNK").ds("RGD").de("ITM").tryToSetContent(curItemRnk);

      // Instance number of the VB
      newT1Item.ds("LNK").ds("RGD").de("INS").tryToSetContent(sadFull.ds("keys").de("instanceId").getInt(0));

      // Read back from the T1 item after the overrides, so the container or line package count is
      // summed rather than the SAD item's.
      innerSum.addPkg((newT1Item.ds("PCK").de("NBR").getInt()));

      // Both tax parts are split across the containers holding this rank, excluding duplicates of
      // ctnId from the count.
      innerSum.addGty(calculateBaseGtyTaxesForItem(curSadItem, sad, curItemRnk, ctnId));
      innerSum.addGty(calculateGlobalBaseGtyTaxesForItem(sad, curSadItem, curItemRnk, ctnId));

      DebugOutput.print(" -    - Fields are filled for item " + curItemRnk);

      if (newT1.ds("TPT").de("CTF").getString("false").equals("true")
          && "N".equals(Document.getClientProperty(".AW.DecStd.BICCheck")))
        newT1Item.ds("GDS").ds("CTN").setEnabled(true);

      // Re-enabled after the item-wide disable; apply later locks PCK.NBR, the package type and
      // both weights again.
      newT1Item.ds("PCK").setEnabled(true);
      newT1Item.ds("TAR").ds("HSC").de("TMP").setEnabled(true);
      newT1Item.ds("ATT").setEnabled(true);
      newT1Item.ds("VIT").ds("WGT").de("GRS").setEnabled(true);

      DebugOutput.print(" --<<-- item " + curItemRnk + " finised.");
    }

    // Complete the field to number of items and packages
    newT1.ds("PTY").ds("NBR").de("ITM").tryToSetContent(itemForMyCtn.size());
    // The item count uses the list size, so a rank listed twice counts twice, matching the two T1
    // items it produced.
    newT1.ds("PTY").ds("NBR").de("PCK").tryToSetContent(innerSum.getPkgSum());

    // set the global guaranties
    newT1.ds("FIN").ds("GAR").de("AMT").tryToSetContent(innerSum.getGtySum());

    // With a container line, the summed guarantee is replaced by that line's share of it by gross
    // weight.
    if (line.intValue() > 0) {
      // If no line matched, totCtnGrs is 0, and with any positive line weights the recalculated
      // guarantee becomes 0.
      BigDecimal gty = recalculateGty(sad, line.intValue(), innerSum.getGtySum(), totCtnGrs);
      newT1.ds("FIN").ds("GAR").de("AMT").tryToSetContent(gty);

      System.out.println("ctn gty Global : " + innerSum.getGtySum().doubleValue());
      System.out.println("ctn gty line  : " + gty.doubleValue());
    }
  }

  /**
   * Scales gty by grs over the sum of every CTNLINE gross weight. For example, 300 with line
   * weights 100, 200 and 300 (sum 600) and grs 200 gives 100. A zero sum returns gty unchanged
   * through double, and any exception returns the original gty; line itself is not read.
   */
  private BigDecimal recalculateGty(DataSet sad, int line, BigDecimal gty, double grs) {
    Double gtyNew = gty.doubleValue();

    KNumberedSubDataSet ctnDoc = (KNumberedSubDataSet) sad.ds("CTNLINE");
    try {
      Double sumGrs = new Double(0);
      for (int i = 1; i <= ctnDoc.countDocuments(); i++) {
        DS_CtnLine ctn = (DS_CtnLine) ctnDoc.at(i);
        sumGrs = sumGrs + ctn.ds("normal").de("GRS").getDouble(0);
      }

      if (sumGrs > 0)
        gtyNew = (gtyNew / sumGrs) * grs;

      // Built from a double, so the result carries that value's full binary expansion rather than
      // gty's scale.
      return new BigDecimal(gtyNew.doubleValue());
    } catch (Exception e) {
      return gty;
    }
  }

  /**
   * Fills the T1 with every SAD item in order, T1 position i taking SAD item i. It also copies
   * item and package counts and the guarantee amount straight from the SAD header. With a
   * container line, per-item values and the guarantee are replaced as in fillWithItemInList.
   */
  private void fillWithAllItem(D_T1 newdoc, DataSet sadFull, String ctnId, Integer line) {
    DataSet sad = sadFull.ds("normal");

    // force LDL to "Yes"
    newdoc.ds("TPT").de("CTF").tryToSetContent(true);

    // Counts default to 0 when the SAD's fields are empty.
    newdoc.ds("PTY").ds("NBR").de("ITM").tryToSetContent(sad.ds("PTY").ds("NBR").de("ITM").getInt(0));
    newdoc.ds("PTY").ds("NBR").de("PCK").tryToSetContent(sad.ds("PTY").ds("NBR").de("PCK").getInt(0));

    newdoc.ds("FIN").ds("GAR").de("AMT").copyFrom(sad.ds("FIN").ds("GTY").de("AMT"));
    KNumberedSubDataSet itms = (KNumberedSubDataSet) sad.ds("ITM");

    double totCtnGrs = 0;

    int nbItm = itms.countDocuments();

    for (int i = 1; i <= nbItm; i++) {
      DebugOutput.print(" -->>-- item " + i);

      DataSet curItem = itms.getDocument(i).ds("normal");

      DebugOutput.print(" -    - itm on sad retreived");

      // Position i is addressed directly, so existing T1 items are overwritten and the link rank
      // below always equals i.
      KNumberedSubDocument newT1Item = ((KNumberedSubDataSet) newdoc.ds("ITM")).at(i);

      newT1Item.setEnabled(false);

      DebugOutput.print(" -    - new itm on T1 retreived");

      // Packages number
      newT1Item.ds("PCK").de("NBR").tryToSetContent(curItem.ds("PCK").de("NBR").getInt());

      // Marks
      newT1Item.ds("PCK").de("MRK")
          .tryToSetContent("".equals(curItem.ds("PCK").ds("MRK").de("MK2").getString(""))
              ? curItem.ds("PCK").ds("MRK").de("MK1").getString("")
              : curItem.ds("PCK").ds("MRK").de("MK1").getString("") + " " + curItem.ds("PCK").ds("MRK").de("MK2").getString(""));

      // HSC-COD
      newT1Item.ds("TAR").ds("HSC").de("NB1").copyFrom(curItem.ds("TAR").ds("HSC").de("NB1"));

      // DSC
      newT1Item.ds("GDS").de("DSC").copyFrom(curItem.ds("GDS").de("DSC"));

      // Packages type
      newT1Item.ds("PCK").ds("TYP").copyFrom(curItem.ds("PCK").ds("TYP"));

      // WGT-NET
      newT1Item.ds("VIT").ds("WGT").copyFrom(curItem.ds("VIT").ds("WGT"));

      // Container number
      newT1Item.ds("GDS").ds("CTN").de("CT1").tryToSetContent(ctnId);

      // DSC packages number and type and to mark concerned item and weight
      newT1Item.ds("GDS").ds("CTN").de("CT2").tryToSetContent("");

      // Same container-line override as in fillWithItemInList: CT2 takes the line number, and a
      // matching line replaces description, packages and weight and clears the tariff code.
      if (line.intValue() > 0) {
        // DSC packages number and type and to mark concerned item and weight
        newT1Item.ds("GDS").ds("CTN").de("CT2").tryToSetContent(line);

        DataSet ctnLine = findctnLine(sad, ctnId, line);

        if (ctnLine != null) {
          // HSC-COD
          newT1Item.ds("TAR").ds("HSC").de("NB1").tryToSetContent("");
          newT1Item.ds("TAR").ds("HSC").de("NB1").setEnabled(true);

          // DSC
          newT1Item.ds("GDS").de("DSC").copyFrom(ctnLine.ds("normal").ds("GDS").de("DSC"));

          // Packages type and weight
          newT1Item.ds("PCK").ds("TYP").de("COD").tryToSetContent(ctnLine.ds("normal").ds("PCK").de("COD").getContent());
          newT1Item.ds("PCK").de("NBR").tryToSetContent(ctnLine.ds("normal").ds("PCK").de("NBR").getContent());
          newT1Item.ds("VIT").ds("WGT").de("NET").tryToSetContent(ctnLine.ds("normal").de("GRS").getContent());
          newT1Item.ds("VIT").ds("WGT").de("GRS").tryToSetContent(ctnLine.ds("normal").de("GRS").getContent());

          // Only the last matched line's gross weight is kept for the guarantee recalculation.
          totCtnGrs = ctnLine.ds("normal").de("GRS").getDouble(0);
        }
      }


      //creation of the SAD registration's year
      DateValue regDat = (DateValue) sad.ds("IDE").ds("REG").de("DAT").getContent();
      // The registration year is derived the same way as in the other fill methods.
      Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(regDat.getTime());
      int regYear = cal.get(Calendar.YEAR);

      // Reference to the SAD item (SAD type + Proc / Office - Year - Reg Ser - Reg Nbr / Item rank)
      String sadRef = (sad.ds("IDE").ds("TYP").de("SAD").getString("") + sad.ds("IDE").ds("TYP").de("PRC").getContentString() + "/" + sad.ds("IDE").ds("CUO").de("COD")
          .getContentString() + "-" + regYear + "-" + sad.ds("IDE").ds("REG").de("SER").getString("") + "-" + sad.ds("IDE").ds("REG").de("NBR").getString("") +
          "/" + i);

      newT1Item.ds("LNK").de("TPT").tryToSetContent(sadRef);

      newT1Item.ds("LNK").ds("RGD").de("SRD").copyFrom(sad.ds("IDE").ds("REG").de("SER"));
      newT1Item.ds("LNK").ds("RGD").de("NRD").tryToSetContent(Integer.parseInt(sad.ds("IDE").ds("REG").de("NBR").getString()));
      newT1Item.ds("LNK").ds("RGD").de("DTR").copyFrom(sad.ds("IDE").ds("REG").de("DAT"));
      newT1Item.ds("LNK").ds("RGD").de("ITM").tryToSetContent(i);

      // Instance number of the VB
      newT1Item.ds("LNK").ds("RGD").de("INS").tryToSetContent(sadFull.ds("keys").de("instanceId").getInt(0));

      DebugOutput.print(" -    - Fields are filled for item " + i);

      if (newdoc.ds("TPT").de("CTF").getString("false").equals("true")
          && "N".equals(Document.getClientProperty(".AW.DecStd.BICCheck")))
        newT1Item.ds("GDS").ds("CTN").setEnabled(true);

      newT1Item.ds("PCK").setEnabled(true);
      newT1Item.ds("TAR").ds("HSC").de("TMP").setEnabled(true);
      newT1Item.ds("ATT").setEnabled(true);
      newT1Item.ds("VIT").ds("WGT").de("GRS").setEnabled(true);

      DebugOutput.print(" --<<-- item " + i + " finised.");
    }
    // The guarantee is copied again before recalculation; the inner check repeats the same
    // condition.
    if (line.intValue() > 0) {
      newdoc.ds("FIN").ds("GAR").de("AMT").copyFrom(sad.ds("FIN").ds("GTY").de("AMT"));


      if (line.intValue() > 0) {
        // The SAD's guarantee amount is scaled by this line's gross weight over all container
        // lines' gross weights.
        BigDecimal gty = recalculateGty(sad, line.intValue(), sad.ds("FIN").ds("GTY").de("AMT").getBigDecimal(), totCtnGrs);
        newdoc.ds("FIN").ds("GAR").de("AMT").tryToSetContent(gty);

        System.out.println("ctn gty Global 1 : " + sad.ds("FIN").ds("GTY").de("AMT").getBigDecimal().doubleValue());
        System.out.println("ctn gty line  1: " + gty.doubleValue());
      }
    }
    DebugOutput.print(" ");
  }

  /**
   * Sets fixed T1 header values, resolves the export and destination countries from the SAD's
   * flow, and copies references, offices, parties and transport data. It then disables the whole
   * document and enables only the fields left for the user, choosing those according to which
   * copied values are empty.
   */
  private void fillNewT1CommonPart(D_T1 newdoc, DataSet selectedSAD) {
    newdoc.ds("IDE").ds("TYP").de("TRS").tryToSetContent("T1");
    newdoc.ds("IDE").de("EXT").tryToSetContent(false);
    newdoc.ds("IDE").de("NCF").tryToSetContent(false);// Trans. only
    newdoc.ds("IN1").ds("CTF").de("FLG").tryToSetContent(false);
    newdoc.ds("IN2").ds("CTF").de("FLG").tryToSetContent(false);
    newdoc.ds("PTY").de("IM8").tryToSetContent(true);// NF Otx only

    // Flow "I" fills a blank destination with the client's country, "E" fills a blank export
    // country. Any other value, including null, throws, and apply reports it.
    String flow = selectedSAD.ds("PTY").de("FLW").getString();

    String expCod = selectedSAD.ds("GEN").ds("CTY").ds("EPT").de("COD").getString("");

    String expNam = selectedSAD.ds("GEN").ds("CTY").ds("EPT").de("NAM").getString("");

    String desCod = selectedSAD.ds("GEN").ds("CTY").ds("DES").de("COD").getString("");

    String desNam = selectedSAD.ds("GEN").ds("CTY").ds("DES").de("NAM").getString("");


    if ("I".equals(flow)) {
      if (desCod == null || "".equals(desCod.trim())) {
        desCod = Document.getClientProperty("AW.CountryCode");
        desNam = Document.getClientProperty("AW.CtyFulNam");
      }
    } else if ("E".equals(flow)) {
      if (expCod == null || "".equals(expCod.trim())) {
        expCod = Document.getClientProperty("AW.CountryCode");
        expNam = Document.getClientProperty("AW.CtyFulNam");
      }
    } else {
      throw new IllegalStateException(lng("Invalid flow in the sad"));
    }

    newdoc.ds("GEN").ds("CTY").ds("EPT").de("COD").tryToSetContent(expCod);
    newdoc.ds("GEN").ds("CTY").ds("EPT").de("NAM").tryToSetContent(expNam);

    // The destination code is written only when non-blank, while its name is always written,
    // possibly empty.
    if (desCod != null && !"".equals(desCod.trim()))
      newdoc.ds("GEN").ds("CTY").ds("DES").de("COD").tryToSetContent(desCod);

    newdoc.ds("GEN").ds("CTY").ds("DES").de("NAM").tryToSetContent(desNam);


    // Copy values
    newdoc.ds("DEC").ds("REF").copyFrom(selectedSAD.ds("DEC").ds("REF"));
    // The SAD's office group is copied into the T1's departure office group.
    newdoc.ds("IDE").ds("CUO").ds("DPA").copyFrom(selectedSAD.ds("IDE").ds("CUO"));
    newdoc.ds("DEC").de("COD").copyFrom(selectedSAD.ds("DEC").de("COD"));
    newdoc.ds("DEC").de("NAM").copyFrom(selectedSAD.ds("DEC").de("NAM"));
    newdoc.ds("CMP").ds("EXP").copyFrom(selectedSAD.ds("CMP").ds("EXP"));
    newdoc.ds("CMP").ds("CON").copyFrom(selectedSAD.ds("CMP").ds("CON"));
    // Fixed values: 0 for LDL, and form 1 of 1 total.
    newdoc.ds("PTY").ds("NBR").de("LDL").tryToSetContent(0);

    newdoc.ds("PTY").ds("FRM").de("NBR").tryToSetContent(1);
    newdoc.ds("PTY").ds("FRM").de("TOT").tryToSetContent(1);

    // The SAD's value is copied here; fillWithAllItem and fillWithItemInList then force it true
    // and processBlkItem forces it false.
    newdoc.ds("TPT").de("CTF").copyFrom(selectedSAD.ds("TPT").de("CTF"));


    newdoc.ds("TPT").ds("LOP").copyFrom(selectedSAD.ds("TPT").ds("LOP"));

    // Disable all the document
    newdoc.setEnabled(false);

    // Selected tabs informations
    newdoc.ds("TPT").ds("MOT").ds("BRD").de("COD").setEnabled(true);
    // These enables must follow the document-wide disable just before them, or they would be
    // undone.
    newdoc.ds("TRP").setEnabled(true);

    newdoc.ds("PTY").ds("FRM").setEnabled(false);
    newdoc.ds("PTY").ds("NBR").de("LDL").setEnabled(true);
    newdoc.ds("DEC").ds("REF").de("NBR").setEnabled(true);

    // With no destination office code, the whole office group is editable; otherwise only its
    // country is.
    if (isEmpty(newdoc.ds("IDE").ds("CUO").ds("DES").de("COD"))) {
      newdoc.ds("IDE").ds("CUO").ds("DES").setEnabled(true);
    } else {
      newdoc.ds("IDE").ds("CUO").ds("DES").de("CTY").setEnabled(true);
    }
    // Party groups stay locked when a name was copied from the SAD and open up when it is empty.
    if (isEmpty(newdoc.ds("CMP").ds("EXP").de("NAM")))
      newdoc.ds("CMP").ds("EXP").setEnabled(true);
    if (isEmpty(newdoc.ds("CMP").ds("CON").de("NAM")))
      newdoc.ds("CMP").ds("CON").setEnabled(true);

    // The declarant code and name become editable only when no name was copied.
    if (isEmpty(newdoc.ds("DEC").de("NAM"))) {
      newdoc.ds("DEC").de("COD").setEnabled(true);
      newdoc.ds("DEC").de("NAM").setEnabled(true);
    }
    newdoc.ds("DEC").de("REP").setEnabled(true);
    DataSet mot = newdoc.ds("TPT").ds("MOT");
    mot.ds("DPA").de("NAM").setEnabled(true);
    mot.ds("DPA").de("CTY").setEnabled(true);
    mot.ds("BRD").de("NAM").setEnabled(true);
    mot.ds("BRD").de("CTY").setEnabled(true);
    mot.ds("BRD").de("COD").setEnabled(true);

    // Same rule for the place of loading: the whole group opens when its code is empty, otherwise
    // only the country.
    if (isEmpty(newdoc.ds("TPT").ds("LOP").de("COD"))) {
      newdoc.ds("TPT").ds("LOP").setEnabled(true);
    } else {
      newdoc.ds("TPT").ds("LOP").de("CTY").setEnabled(true);
    }

    // Country codes left empty after the flow-based defaults become editable.
    if (isEmpty(newdoc.ds("GEN").ds("CTY").ds("EPT").de("COD"))) {
      newdoc.ds("GEN").ds("CTY").ds("EPT").de("COD").setEnabled(true);
    }
    if (isEmpty(newdoc.ds("GEN").ds("CTY").ds("DES").de("COD"))) {
      newdoc.ds("GEN").ds("CTY").ds("DES").de("COD").setEnabled(true);
    }


    // Transit
    newdoc.ds("TRS").setEnabled(true);
    // The transit group is enabled first and these fields are then locked; reversing the order
    // would reopen them.
    newdoc.ds("TRS").de("INC").setEnabled(false);
    newdoc.ds("TRS").de("COF").setEnabled(false);
    newdoc.ds("TRS").de("CTL").setEnabled(false);
    newdoc.ds("TRS").ds("SLS").setEnabled(false);
    newdoc.ds("TRS").ds("LIM").de("DAT").setEnabled(false);
    // Financial
    newdoc.ds("FIN").setEnabled(true);
    // The guarantee amount is computed by this rule and not editable. The rule added next makes
    // GAR.COD mandatory on data verification unless the TransitGty setting equals "N" in any case;
    // a missing setting also adds it.
    newdoc.ds("FIN").ds("GAR").de("AMT").setEnabled(false);

    // Policy
    if (!"N".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.AW.GtyStd.TransitGty")))
      newdoc.ds("FIN").ds("GAR").de("COD").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);


    // Images
    newdoc.ds("IMG").setEnabled(true);
    // The guarantee country stays locked even though the FIN group was enabled above.
    newdoc.ds("FIN").ds("GAR").de("CTY").setEnabled(false);
  }

  /**
   * Null field, null content or an empty string count as empty; a value of spaces does not.
   */
  private boolean isEmpty(DataField de) {
    if (de == null) return true;
    if (de.getContent() == null) return true;
    if ("".equals(de.getString(""))) return true;
    return false;
  }

  /**
   * Linear scan of the document's SAD list. An entry is returned only when office code, series and
   * number strings match exactly and the registration dates have the same milliseconds. An entry
   * with any null key throws at once, and no match throws with the searched keys in the message.
   */
  private DataSet getSelectedSad(Document doc, String cuoCod, String regSer, String regNbr, Date regDate) {
    List sadList = (List) doc.ds("normal").de("SDL").getContent();


    for (Iterator sadIt = sadList.iterator(); sadIt.hasNext(); ) {
      DataSet curSAD = (DataSet) sadIt.next();
      String curCuoCod = curSAD.ds("normal").ds("IDE").ds("CUO").de("COD").getString("");
      String curRegSer = curSAD.ds("normal").ds("IDE").ds("REG").de("SER").getString("");
      String curRegNbr = curSAD.ds("normal").ds("IDE").ds("REG").de("NBR").getString("");
      Date curRegDat = (Date) curSAD.ds("normal").ds("IDE").ds("REG").de("DAT").getContent();

      if (curCuoCod == null || curRegSer == null || curRegNbr == null || curRegDat == null)
        throw new NullPointerException("Null value in the registration declaration keys");

      if (curCuoCod.equals(cuoCod) && curRegSer.equals(regSer) && curRegNbr.equals(regNbr) && curRegDat.getTime() == regDate.getTime())
        return curSAD;
    }

    throw new NullPointerException("SAD not found in the list with " + cuoCod + " " + regSer + " " + regNbr + " " + regDate);
  }

  /**
   * Looks up the text in the "un.nattrs" message set; the catch in apply passes text that already
   * includes the exception message.
   */
  private static String lng(String property) {
    return IntlObj.createMessage("un.nattrs", property);
  }

  /**
   * Inner class used to summ up information
   */

  private class InnerSum {
    /**
     * One instance lives per write-off run or per container fill; nothing is shared between
     * instances.
     */
    private int sumPkg = 0;
    private int sumItm = 0;
    private BigDecimal sumGty = new BigDecimal(0);

    /**
     * Called only from processBlkItem; fillWithItemInList takes the item count from its list size
     * instead.
     */
    public void addItm() {
      sumItm++;
    }

    public void addPkg(int toAdd) {
      sumPkg = sumPkg + toAdd;
    }

    /**
     * BigDecimal.add keeps the larger scale of the two operands, so 5-decimal container shares
     * make the sum 5-decimal.
     */
    public void addGty(BigDecimal toAdd) {
      sumGty = sumGty.add(toAdd);
    }

    public int getItmSum() {
      return sumItm;
    }

    public int getPkgSum() {
      return sumPkg;
    }

    public BigDecimal getGtySum() {
      return sumGty;
    }
  }

}
