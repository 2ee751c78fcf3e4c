/*
 * Builds a fixed-layout entry form for a D_T1 document. Static captions and input fields are
 * placed at explicit integer positions, then each field is bound to one element of the document's
 * data and a few get extra actions. Three methods share the field objects declared below:
 * initVisualControls places them, initFacets binds them, and initRules disables six of them and
 * attaches double-click handlers. When the departure-office code element is enabled and a
 * transaction exists, initFacets asks the document for the user's authorized offices and limits
 * the two departure-office combos to that list. Double-clicking the summary-declaration field or
 * its caption opens another D_T1 instance in View mode when the item's link starts with "T1".
 */
package un.nattrs.t1.client;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KBarCode;
import so.swing.KLabel;

import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;
import un.nattrs.t1.C_T1;
import un.nattrs.t1.D_T1;

/**
 * Builds on inherited members it does not declare, among them elfFieldPool, add, ds, the addFacet
 * variants, addMenuMultiMedia, getDocument and getAttachedDataSet.
 */
public class VP_Gsg extends AWVisualTemplate implements C_T1 {
    /**
     * Case-sensitive prefix tested with startsWith in both double-click handlers of initRules: a
     * link such as "T1-0457" passes, while "t1-0457" or "TR-0457" does not. It is an instance
     * field, so each form holds its own copy.
     */
    private String T1INDEX = "T1";  // starting prefix for these references "T1*"
    // === constructor =========================================================

    public VP_Gsg() {
        // Java runs the field initializers below only after this super call returns, and almost
        // all of them call elfFieldPool, so that pool must already be usable at that point.
        super("nattrs.T1.GSG", 1011, 1500);
        // Runs after every field initializer, so all fields and labSumm already exist here;
        // intermediateReinit repeats this same call.
        initVisualControlsI18n();
    }

    // ===large class fields ====================================================
    transient KBarCode Lbl_BarCode = new KBarCode();
    /**
     * Every form field is transient, so Java serialization leaves it out. The six Ftx_ fields are
     * exactly the ones bound with addFacetMemo in initFacets, and every Fcx_ field except Fcx_52a
     * is bound with a lookup model.
     */
    transient ElfField Fcx_Aa = elfFieldPool.getElfField();
    transient ElfField Fcx_Ab = elfFieldPool.getElfField();
    transient ElfField Fld_1c = elfFieldPool.getElfField();
    transient ElfField Fld_3a = elfFieldPool.getElfField();
    transient ElfField Fld_3b = elfFieldPool.getElfField();
    transient ElfField Fld_4 = elfFieldPool.getElfField();
    transient ElfField Fld_5 = elfFieldPool.getElfField();
    transient ElfField Fld_6 = elfFieldPool.getElfField();
    transient ElfField Fld_Ad = elfFieldPool.getElfField();
    transient ElfField Fld_Ae = elfFieldPool.getElfField();
    transient ElfField Fld_Af = elfFieldPool.getElfField();
    transient ElfField Fld_2a = elfFieldPool.getElfField();
    transient ElfField Ftx_2b = elfFieldPool.getElfField();
    transient ElfField Fld_8a = elfFieldPool.getElfField();
    transient ElfField Ftx_8b = elfFieldPool.getElfField();
    transient ElfField Fld_14a = elfFieldPool.getElfField();
    transient ElfField Ftx_14b = elfFieldPool.getElfField();
    transient ElfField Fld_7a = elfFieldPool.getElfField();
    transient ElfField Fld_7b = elfFieldPool.getElfField();
    transient ElfField Fcx_15a = elfFieldPool.getElfField();
    transient ElfField Fcx_15b = elfFieldPool.getElfField();
    transient ElfField Fcx_17a = elfFieldPool.getElfField();
    transient ElfField Fcx_17c = elfFieldPool.getElfField();
    transient ElfField Fld_54c = elfFieldPool.getElfField();

    transient ElfField Fcx_18b = elfFieldPool.getElfField();
    /**
     * Created with new rather than taken from elfFieldPool, as are Fld_01e and Fld_02e; these
     * three are exactly the fields bound with addFacetCheckBox in initFacets.
     */
    transient ElfField Fld_19 = new ElfField();
    transient ElfField Fld_21a = elfFieldPool.getElfField();
    transient ElfField Fcx_21b = elfFieldPool.getElfField();
    transient ElfField Fcx_25 = elfFieldPool.getElfField();
    transient ElfField Fld_27a = elfFieldPool.getElfField();
    transient ElfField Fld_27b = elfFieldPool.getElfField();
    transient ElfField Fld_50a = elfFieldPool.getElfField();
    transient ElfField Ftx_50b = elfFieldPool.getElfField();
    transient ElfField Fld_50c = elfFieldPool.getElfField();
    transient ElfField Fld_50d = elfFieldPool.getElfField();
    transient ElfField Fld_50e = elfFieldPool.getElfField();
    transient ElfField Fld_51a1 = elfFieldPool.getElfField();
    transient ElfField Fcx_53a = elfFieldPool.getElfField();
    transient ElfField Fcx_53b = elfFieldPool.getElfField();
    transient ElfField Fcx_53c = elfFieldPool.getElfField();
    transient ElfField Fld_Da = elfFieldPool.getElfField();
    transient ElfField Fld_Db = elfFieldPool.getElfField();
    transient ElfField Fld_Dc = elfFieldPool.getElfField();
    transient ElfField Fld_Dd = elfFieldPool.getElfField();
    transient ElfField Fld_De = elfFieldPool.getElfField();
    transient ElfField Fld_32 = elfFieldPool.getElfField();
    transient ElfField Ftx_31b = elfFieldPool.getElfField();
    transient ElfField Fld_31e = elfFieldPool.getElfField();
    transient ElfField Fcx_31f = elfFieldPool.getElfField();
    transient ElfField Fcx_31g = elfFieldPool.getElfField();
    transient ElfField Fld_33a = elfFieldPool.getElfField();
    transient ElfField Fld_35 = elfFieldPool.getElfField();
    transient ElfField Fld_311 = elfFieldPool.getElfField();
    transient ElfField Fld_312 = elfFieldPool.getElfField();
    transient ElfField Fld_38 = elfFieldPool.getElfField();
    transient ElfField Ftx_31j = elfFieldPool.getElfField();
    transient ElfField Fld_40 = elfFieldPool.getElfField();
    transient ElfField Fld_44n = elfFieldPool.getElfField();
    transient ElfField Fld_01a = elfFieldPool.getElfField();
    transient ElfField Fcx_01b = elfFieldPool.getElfField();
    transient ElfField Fld_01c = elfFieldPool.getElfField();
    transient ElfField Fcx_01d = elfFieldPool.getElfField();
    transient ElfField Fld_01e = new ElfField();
    transient ElfField Fld_01f = elfFieldPool.getElfField();
    transient ElfField Fld_01g = elfFieldPool.getElfField();
    transient ElfField Fld_01h = elfFieldPool.getElfField();
    transient ElfField Fld_02a = elfFieldPool.getElfField();
    transient ElfField Fcx_02b = elfFieldPool.getElfField();
    transient ElfField Fld_02c = elfFieldPool.getElfField();
    transient ElfField Fcx_02d = elfFieldPool.getElfField();
    transient ElfField Fld_02e = new ElfField();
    transient ElfField Fld_02f = elfFieldPool.getElfField();
    transient ElfField Fld_02g = elfFieldPool.getElfField();
    transient ElfField Fld_02h = elfFieldPool.getElfField();
    transient ElfField Fld_04a = elfFieldPool.getElfField();
    transient ElfField Fld_04b = elfFieldPool.getElfField();
    transient ElfField Fld_04c = elfFieldPool.getElfField();
    transient ElfField Fld_04d = elfFieldPool.getElfField();
    transient ElfField Fld_04e = elfFieldPool.getElfField();
    transient ElfField Fld_04f = elfFieldPool.getElfField();
    transient ElfField Fld_04g = elfFieldPool.getElfField();
    transient ElfField Fld_04h = elfFieldPool.getElfField();
    transient ElfField Fld_04i = elfFieldPool.getElfField();
    transient ElfField Fld_04j = elfFieldPool.getElfField();
    transient ElfField Fld_04k = elfFieldPool.getElfField();
    transient ElfField Fld_04l = elfFieldPool.getElfField();
    transient ElfField Fld_05a = elfFieldPool.getElfField();
    transient ElfField Fcx_52a = elfFieldPool.getElfField();
    transient ElfField Fld_52c = elfFieldPool.getElfField();
    transient ElfField Fld_52d = elfFieldPool.getElfField();
    transient ElfField Fld_Srd = elfFieldPool.getElfField();
    transient ElfField Fld_Nrd = elfFieldPool.getElfField();
    transient ElfField Fld_Dtr = elfFieldPool.getElfField();

    /**
     * The only private ElfField. initFacets binds it to the DAT element of the departure office's
     * DPA set, and initRules disables it.
     */
    private transient ElfField Fld_Dg = elfFieldPool.getElfField();

    /**
     * The one static caption kept in a field. It is placed as a component in initVisualControls so
     * that initRules can attach a double-click listener to it. Its text is fetched through lng
     * once, when this initializer runs.
     */
    KLabel labSumm = new KLabel(lng("40 Summary declaration / Previous document"));

    /* **************************************************************************
     *
     *                   - - -  auxiliary stuff - - -
     *
     **************************************************************************** */
    /* ***************************************************************************
     * listen to locale change
     */
    public void intermediateReinit() {
        // Repeats the constructor's initVisualControlsI18n call, so a locale change goes through
        // the same path as first construction.
        initVisualControlsI18n();
    }

    /**
     * Applies one fixed configuration to the barcode component passed in; nothing here reads
     * document data. initVisualControls calls it for Lbl_BarCode right after placing it, and
     * initFacets binds that component to the BAR element under "IDE".
     */
    public void setBarcodeProperties(KBarCode cmp) {
        cmp.setBarCodeType(13);
        cmp.setTitle("");
        cmp.setCheckCharacter(true);
        cmp.setCode128Set('C');
        cmp.setUPCESytem('1');
        cmp.setBarHeightCM(1.1);
        cmp.setLeftMarginCM(0.1);
        cmp.setTopMarginCM(0.1);
        cmp.setBarCodeForeground(Color.black);
        cmp.setBarCodeBackground(Color.white);
    }
    /* **************************************************************************
     *
     *                   - - -  init & setup stuff - - -
     *
     **************************************************************************** */

    /* ************************************************************************ */
    public void initVisualControls() {
        /* * ** 2 boxes */
        this.add(82, 48, 163, 20, lng("2 Dispatched by:"));
        // Static captions come first. Each call passes four integers and a text run through lng,
        // so what is shown is whatever IntlObj returns for that English string under "un.nattrs".
        // The block comments name the numbered box each group belongs to.
        this.add(82, 168, 100, 18, lng("8 Dispatched to:"));
        /* ****** 14 box ****** */
        this.add(77, 288, 185, 20, lng("14 Declarant"));
        /* ****** 18 box ****** */
        this.add(77, 365, 380, 18, lng("18 Identity and nationality of active means of transport at departure"));
        /* ****** 21 box ****** */
        this.add(77, 405, 434, 18, lng("21 Identity and nationality of active means of transport crossing the border"));
        /* ****** 25 box ****** */
        this.add(77, 445, 135, 18, lng("25 A"));
        this.add(118, 462, 89, 20, lng("25 B"));
        /* ****** 31 box ****** */
        /* ------ L1 B1         */
        this.add(1, 527, 70, 10, lng("31 L1 B1"));
        this.add(8, 542, 70, 10, lng("31 L2 B1"));
        this.add(11, 557, 70, 10, lng("31 L3 B1"));
        this.add(11, 572, 70, 10, lng("31 L4 B1"));
        /* ---- 31 - header ---- */
        this.add(82, 525, 400, 18, lng("Marks and numbers - Containers No(s) - Number and kind"));
        // A long caption is spread over several stacked calls, here one phrase over two lines.
        // Because the string is the key handed to lng, editing it changes which localized message
        // is fetched, not just the wording.
        this.add(82, 543, 80, 17, lng("Marks & no"));
        this.add(82, 561, 80, 17, lng("of packages"));
        this.add(82, 579, 96, 18, lng("Nbr & Kind"));
        this.add(82, 618, 100, 18, lng("Containers No(s)"));
        /* ****** 44 box ****** */
        this.add(1, 707, 70, 10, lng("44 L1 B1"));
        this.add(4, 722, 70, 10, lng("44 L2 B1"));
        this.add(4, 737, 70, 10, lng("44 L3 B1"));
        this.add(4, 752, 70, 10, lng("44 L4 B1"));
        this.add(4, 767, 70, 10, lng("44 L5 B1"));
        this.add(4, 782, 70, 10, lng("44 L6 B1"));
        /* ****** 55 box ****** */
        /* ---- 55 - header ---- */
        this.add(1, 805, 86, 18, lng("55 L1 B1"));
        this.add(11, 820, 61, 18, lng("55 L2 B1"));
        this.add(82, 804, 100, 20, lng("Place and country"));
        // Only the abbreviated string is passed to lng; the trailing comment gives the full
        // wording.
        this.add(82, 830, 294, 20, lng("Ident. and Nat. new means transp."));   //Identity and Nationality of new means of transport
        this.add(82, 853, 20, 20, lng("Ctr."));   // ctf
        this.add(136, 852, 221, 20, lng("(1) Identity of new containers:"));
        this.add(82, 875, 230, 20, lng("(1) Enter 1 if Yes or 0 if No."));
        this.add(82, 900, 157, 24, lng("New seals Number"));
        this.add(82, 935, 100, 24, lng("Signature:"));
        /* ****** F box ****** */
        this.add(1, 903, 100, 10, lng("F L1 B1"));
        this.add(4, 918, 100, 10, lng("F L2 B1"));
        this.add(4, 933, 100, 10, lng("F L3 B1"));
        this.add(4, 948, 100, 10, lng("F L4 B1"));
        /* ****** 50 box ****** */
        this.add(82, 1007, 135, 18, lng("50 Principal"));
         // Sits in the 50-box block but uses an F-box key and continues the F L1 to L4 column. Its
         // position comes only from its numbers, not from where the call appears.
         this.add(9, 963, 100, 10, lng("F L5 B1"));
        /* ****** 51 box ****** */
       /* ------ L1 B1         */
        this.add(82, 1087, 100, 18, lng("Represented by"));
        this.add(83, 1107, 100, 18, lng("Place and date"));
        this.add(1, 1091, 70, 10, lng("51 L1 B1"));
        this.add(8, 1106, 70, 10, lng("51 L2 B1"));
        this.add(11, 1121, 70, 10, lng("51 L3 B1"));
        this.add(8, 1136, 70, 10, lng("51 L4 B1"));
        this.add(11, 1151, 70, 10, lng("51 L5 B1"));
          /* ****** 52 box ****** */
       /* ------ L1 B1         */
        this.add(1, 1169, 99, 10, lng("52 L1 B1"));
        this.add(11, 1184, 111, 10, lng("52 L2 B1"));
         /* ****** D   box ****** */
        this.add(1, 1207, 249, 18, lng("D CONTROL BY OFFICE OF DEPARTURE"));
        this.add(14, 1223, 106, 18, lng("Results:"));
        this.add(14, 1243, 155, 20, lng("Seals affixed: Number:"));
        this.add(14, 1263, 154, 20, lng("Customs officer name:"));
        this.add(212, 1243, 60, 20, lng("Identity:"));
        /* ****** 1 box ****** */
        this.add(510, 23, 140, 20, lng("1             DECLARATION"));
        // The same "No." key is used for four separate captions, in boxes 2, 8, 14 and 50, each at
        // its own position.
        this.add(270, 48, 20, 20, lng("No."));
        this.add(507, 83, 76, 18, lng("3 Forms"));
        this.add(507, 124, 62, 18, lng("5 Items"));
        /* ****** 8 box ****** */
        this.add(270, 168, 20, 18, lng("No.")); // consignee
        /* ****** 14 box ****** */
        this.add(270, 288, 20, 20, lng("No."));   //declarant
        /* ****** 15 box ****** */
        this.add(510, 286, 200, 18, lng("15 Country of export"));
        /* ****** 19 box ****** */
        this.add(460, 366, 40, 18, lng("19 Ctr."));
        /* ****** 27 box ****** */
        this.add(293, 445, 220, 18, lng("27 Place of loading/unloading"));
        /* ****** 55 box ****** */
        /* ---- 55 - header ---- */
        this.add(510, 804, 100, 20, lng("Place and country"));
        this.add(510, 830, 294, 20, lng("Ident. and Nat. new means transp."));  //Identity and Nationality of new means of transport
        this.add(510, 853, 20, 20, lng("Ctr."));   // ctf
        this.add(510, 875, 230, 20, lng("(1) Enter 1 if Yes or 0 if No."));
        this.add(281, 899, 54, 24, lng("Identity"));
        this.add(330, 935, 100, 24, lng("Stamp:"));
        this.add(510, 900, 149, 24, lng("New seals Number"));
        this.add(510, 935, 100, 24, lng("Signature:"));
        /* ****** 50 box ****** */
        this.add(270, 1007, 20, 20, lng("No."));
        /* ---- Signature ---- */
        this.add(510, 1007, 136, 18, lng("Signature"));
          /* ****** D   box ****** */
        this.add(491, 1207, 106, 18, lng("Stamp:"));
        this.add(398, 1243, 105, 20, lng("Time Limit:"));
        /* ****** A CUSTOMS OFFICE ****** */
        this.add(654, 0, 200, 24, lng("A CUSTOMS OFFICE"));
        /* ****** 3 - 5 box  ****** */
        this.add(578, 83, 70, 18, lng("4 Load List"));
        this.add(578, 124, 95, 18, lng("6 Nbr packages"));
        /* ****** 15 box  ****** */
        this.add(724, 286, 100, 18, lng("15 C.E.         Code"));
        /* ****** 17 box ****** */
        this.add(724, 325, 200, 18, lng("17 Country of destination"));
        /* ****** 31 box ****** */
        /* ---- 31 - header ---- */
        this.add(552, 525, 73, 18, lng("32 Item"));
        this.add(588, 543, 20, 18, lng("No."));
        this.add(617, 525, 163, 18, lng("33 Commodity code")); // Commodity code
        this.add(722, 564, 134, 18, lng("35 Gross mass (kg)"));
        /* ****** 38 box ****** */
        this.add(722, 603, 134, 18, lng("38 Net mass (kg)"));
        /* ****** 40 box ****** */
        this.add(617, 644, 291, 18, labSumm); // "40 Summary declaration / Previous document"
        /* ****** 44 box ****** */
        this.add(737, 724, 59, 18, lng("A.I. Code"));
        /* ****** 55 box ****** */
        this.add(564, 852, 249, 20, lng("(1) Identity of new containers:"));  //Identity of new containers:
        this.add(700, 900, 56, 24, lng("Identity"));
        this.add(758, 935, 100, 24, lng("Stamp:"));
        /* ****** C C office box ****** */
        this.add(652, 1007, 136, 18, lng("C OFFICE OF DEPARTURE"));
        /* ****** 53 box ****** */
        this.add(609, 1168, 36, 18, lng("Code"));
        this.add(652, 1168, 204, 18, lng("53 Office of destination and country"));
        /* ****** D - control ****** */
        this.add(616, 1243, 287, 20, lng("Signature and name of declarant/representative"));
        this.add(398, 1263, 105, 20, lng("Departure date:"));
        /* ****** 17 box ****** */
        this.add(830, 286, 100, 18, lng("17 C.D.         Code")); // country_destination
        /* ****** Transit Numbering box ****** */
        this.add(510, 165, 200, 18, lng("Transit Numbering"));
        /* ****** T1 identification box ****** */
        this.add(200, 5, 250, 24, Lbl_BarCode, lng("T1 identification, Barcode"));

        // Configures the barcode component placed just above; this is its only configuration call
        // in this class.
        setBarcodeProperties(Lbl_BarCode);
        // From here on each call passes a component and its caption. These three registration
        // fields bind to the RGD set in initFacets, apart from Fld_Ad, Fld_Ae and Fld_Af, which
        // bind to REG.
        this.add(654, 84, 15, 18, Fld_Srd, lng("Decl. Registration - serial number")); // Registration - serial number
        this.add(675, 84, 120, 18, Fld_Nrd, lng("Decl. Registration - number")); // Registration - number
        this.add(804, 84, 124, 18, Fld_Dtr, lng("Decl. Registration - date")); // Registration - date
        /* ****** 2 box ****** */
       this.add(100, 72, 396, 80, Ftx_2b, lng("Exporter - name & address"));
        /* ****** 8 box ****** */
       this.add(100, 192, 396, 80, Ftx_8b, lng("Consignee - name co& address"));
        /* ****** 14 box ****** */
        this.add(100, 305, 396, 57, Ftx_14b, lng("Declarant - name & address"));
        /* ****** 18 box ****** */
        this.add(102, 381, 298, 18, Fld_05a, lng("Identity of Means Transport at departure"));
        /* ****** 21 box ****** */
        this.add(102, 423, 298, 18, Fld_21a, lng("Identity of Means Transport at the border"));
          /* ****** 25 box ****** */
        this.add(79, 462, 32, 18, Fcx_25, lng("Mode of transport crossing the border"));
        /* ****** 31 box ****** */
        /* ------ L1 B1         */
       this.add(183, 540, 357, 36, Ftx_31b, lng("Marks and numbers of packages"));
            /* ---- 31 - header ---- */
        this.add(183, 579, 48, 18, Fld_31e, lng("Number of packages - item"));
        this.add(246, 579, 40, 18, Fcx_31f, lng("Kind of packages - code"));
        this.add(183, 621, 205, 18, Fld_311, lng("Container Number (1)"));
        /* ----- ***** ----- */
        this.add(81, 660, 525, 43, Ftx_31j, lng("Description of goods"));
        // Four attached-document rows repeat a code and reference pair at y 708, 731, 754 and 777,
        // with the date fields added later at x 476. initFacets binds the rows to AT1 to AT4 of
        // the attached item and gives each reference field a scan menu.
        this.add(81, 708, 50, 18, Fld_04a, lng("Attached documents - code(1)")); // attached doc code - 1
        this.add(152, 708, 304, 18, Fld_04b, lng("Attached documents - Reference(1)")); // attached doc reference - 1
        this.add(81, 731, 50, 18, Fld_04d, lng("Attached documents - code (2)")); // attached doc code - 2
        this.add(152, 731, 304, 18, Fld_04e, lng("Attached documents - Reference (2)")); // attached doc reference - 2
        this.add(81, 754, 50, 18, Fld_04g, lng("Attached documents - code (3)")); // attached doc code - 3
        this.add(152, 754, 304, 18, Fld_04h, lng("Attached documents - Reference (3)")); // attached doc reference - 3
        // Incident 1's place field is added among the attached-document rows. Add order here does
        // not follow screen order, so find a field by its numbers rather than by its position in
        // this method.
        this.add(190, 806, 260, 18, Fld_01a, lng("Incident 1  - Place")); // Incident1  - Place
        this.add(81, 777, 50, 18, Fld_04j, lng("Attached documents - code  (4)")); // attached doc code - 4
        this.add(152, 777, 304, 18, Fld_04k, lng("Attached documents - Reference (4)")); // attached doc reference - 4
        /* * ** 55 box */
        this.add(113, 853, 18, 18, Fld_01e, lng("Incident 1  - New Container flag")); //Incident  - Container Flag
        this.add(240, 901, 30, 18, Fld_01g, lng("Incident 1  - Seals affixed - Number")); // Incident  - Seals Number
        /* * ** 50 box */
         this.add(81, 1028, 360, 55, Ftx_50b, lng("Principal responsible  - name"));
                 /* ****** X box ****** */
        this.add(182, 1085, 258, 18, Fld_50c, lng("Representative of Principal responsible"));
        this.add(182, 1105, 258, 18, Fld_50d, lng("Place of Signature of Transit"));
        /* ****** 52 box ****** */
        this.add(115, 1167, 220, 18, Fcx_52a, lng("Guarantee - Account code")); // Guarantee of Transit
        this.add(115, 1185, 340, 18, Fld_52d, lng("Guarantee - Country excluded")); // Guarantee of Transit
         /* ****** D - control ****** */
        this.add(69, 1223, 150, 18, Fld_Da, lng("Results of control"));
        this.add(165, 1243, 40, 18, Fld_Db, lng("Seals affixed - Number"));
        this.add(165, 1263, 198, 18, Fld_De, lng("Customs officer name"));
       /* ****** 2 box ****** */
        this.add(300, 48, 198, 18, Fld_2a, lng("Exporter - code"));
        /* ****** 3 box ****** */
        this.add(510, 102, 20, 18, Fld_3a, lng("Number of the Form"));
        this.add(300, 168, 198, 18, Fld_8a, lng("Consignee - code"));
        this.add(300, 285, 196, 18, Fld_14a, lng("Declarant - code")); // declarant_code
        this.add(510, 302, 198, 18, Fcx_15a, lng("Country of export - name"));
        this.add(415, 381, 40, 18, Fcx_18b, lng("Nat. of Means Transport at departure")); //nato_means_at_departure
        // Container-flag checkbox for box 19. Together with the two incident New Container flags
        // it forms the group of 18 by 18 fields bound with addFacetCheckBox.
        this.add(468, 381, 18, 18, Fld_19, lng("Container flag"));
        this.add(462, 423, 40, 18, Fcx_21b, lng("Nationality of Means Transport at the border"));
        this.add(295, 462, 54, 18, Fld_27a, lng("Place of loading - code"));
        this.add(360, 462, 140, 18, Fld_27b, lng("Place of loading - name"));
             /* ****** 31 box ****** */
       this.add(306, 579, 234, 18, Fcx_31g, lng("Kind of packages - name"));
       this.add(401, 621, 205, 18, Fld_312, lng("Container Number (2)"));
       this.add(476, 708, 130, 18, Fld_04c, lng("Attached documents - Date(1)")); // attached doc date - 1
       this.add(476, 731, 130, 18, Fld_04f, lng("Attached documents - Date (2)")); // attached doc date - 2
       this.add(476, 754, 130, 18, Fld_04i, lng("Attached documents - Date (3)")); // attached doc date - 3
        /* * ** 55 box */
       this.add(457, 806, 40, 18, Fcx_01b, lng("Incident 1  - Country")); //Incident  - Country
       this.add(376, 830, 77, 18, Fld_01c, lng("Incident 1  - Identity of new Means Transport")); //Incident 1  - Identity of new Means Transport
       this.add(460, 830, 37, 18, Fcx_01d, lng("Incident 1  - Nationality of new Means Transport")); //Incident 1  - Nationality of new Means Transport
       this.add(476, 777, 130, 18, Fld_04l, lng("Attached documents - Date (4)")); // attached doc date - 4
       this.add(313, 853, 184, 18, Fld_01f, lng("Incident 1  - Container Number")); //Incident 1  - Container Number
        this.add(340, 900, 157, 18, Fld_01h, lng("Incident 1  - Seals affixed - Identity")); // Incident  - Seals Identity
         /* ****** 50 box ****** */
        this.add(300, 1008, 198, 18, Fld_50a, lng("Principal responsible  - code"));
        /* ****** X box ****** */
        this.add(460, 1105, 132, 18, Fld_50e, lng("Date of Signature of Transit"));
        /* ****** 52 box ****** */
        this.add(460, 1167, 132, 18, Fld_52c, lng("Guarantee - Amount")); // Guarantee of Transit
         /* ****** D - control ****** */
         this.add(271, 1243, 125, 18, Fld_Dc, lng("Seals affixed - Identity"));
               /* ****** A CUSTOMS OFFICE ****** */
        this.add(654, 27, 70, 18, Fcx_Aa, lng("Customs departure office - code"));
        this.add(654, 48, 273, 18, Fcx_Ab, lng("Customs departure office - name"));
        this.add(582, 48, 60, 18, Fld_1c, lng("Type of Transit document code")); // type_transit_doc_code
        this.add(549, 102, 20, 18, Fld_3b, lng("Total number of Forms"));
        this.add(582, 102, 60, 18, Fld_4, lng("Number of loading lists"));
        // Fld_Ad and Fld_Ae share the row at y 184 with Fld_Af, which is added much later in the
        // method. All three bind to the REG set.
        this.add(534, 184, 15, 18, Fld_Ad, lng("Registration - serial number")); // Registration - serial number
        this.add(555, 184, 120, 18, Fld_Ae, lng("Registration - number")); // Registration - number
        /* ****** 3 - 5 boxes ****** */
        this.add(525, 141, 30, 18, Fld_5, lng("Total number of items"));
        this.add(597, 141, 60, 18, Fld_6, lng("Total number of packages"));
        this.add(684, 141, 64, 18, Fld_7a, lng("User reference - year"));
        this.add(762, 141, 168, 18, Fld_7b, lng("User reference - number"));
        /* ****** 15 box  ****** */
        this.add(736, 302, 40, 18, Fcx_15b, lng("Country of export - code"));
        /* ****** 17 box ****** */
        this.add(732, 342, 198, 18, Fcx_17c, lng("Country of destination - name")); //country_destination
        /* ****** X ****** */
        this.add(552, 540, 30, 18, Fld_32, lng("Item number")); // Items numbers
        this.add(618, 540, 90, 18, Fld_33a, lng("Harmonized system commodity code"));
        this.add(723, 581, 129, 18, Fld_35, lng("Gross mass")); // Gross mass
         /* ****** 38 box ****** */
        this.add(723, 621, 129, 18, Fld_38, lng("Net mass")); // Net mass
        /* ****** 40 box ****** */
        this.add(618, 660, 309, 18, Fld_40, lng("Summary declaration (Transport document number)"));
        /* * ** 55 box */
        this.add(620, 806, 260, 18, Fld_02a, lng("Incident 2  - Place")); // Incident2  - Place
        this.add(807, 830, 77, 18, Fld_02c, lng("Incident 2  - Identity of new Means Transport")); // Incident 2  - Identity of new Means Transport
        this.add(540, 853, 18, 18, Fld_02e, lng("Incident 2  - New Container flag")); //Incident  - Container Flag
        this.add(743, 853, 184, 18, Fld_02f, lng("Incident 2  - Container Number")); // Incident 2  - Container Number
         this.add(661, 900, 30, 18, Fld_02g, lng("Incident 2  - Seals affixed - Number")); // Incident  - Seals Number
        /* ****** 53 box ****** */
        this.add(651, 1185, 70, 18, Fcx_53a, lng("Customs office of destination code"));
        this.add(730, 1185, 110, 18, Fcx_53b, lng("Customs office of destination Name"));
        /* ****** D - control ****** */
        this.add(615, 1263, 312, 18, Fld_54c, lng("Name of representative of declarant"));
        // Fld_Dd is the only field bound with the "Date_with_Time" format. Fld_Dg on the next row
        // shows a plain date and is disabled in initRules.
        this.add(498, 1242, 105, 18, Fld_Dd, lng("Transit time limit"));
        this.add(498, 1263, 105, 18, Fld_Dg, lng("Truck departure date"));
        this.add(684, 184, 124, 18, Fld_Af, lng("Registration - date"));

        this.add(842, 302, 40, 18, Fcx_17a, lng("Country of destination - code"));
               /* * ** 55 box */
        this.add(887, 806, 40, 18, Fcx_02b, lng("Incident 2  - Country")); //Incident 2  - Country
        this.add(890, 830, 37, 18, Fcx_02d, lng("Incident 2  - Nationality of new Means Transport")); //Incident 2  - Nationality of new Means Transport
        this.add(770, 900, 157, 18, Fld_02h, lng("Incident 2  - Seals affixed - Identity")); // Incident  -Identity
        this.add(870, 1185, 40, 18, Fcx_53c, lng("Country of Customs office of destination"));

    } // end of initVisualControls()

    /* ************************************************************************ */
    /* Template Def/Model connection                                            */
    public void initFacets() {
        // The cast throws ClassCastException if this template is given any document that is not a
        // D_T1.
        D_T1 doc = (D_T1) getDocument();
        // This and the other DataSet locals below are fetched once and reused for every element
        // bound under the same key.
        DataSet ide = ds("IDE");
        // barcode
        addFacet(Lbl_BarCode, ide.de("BAR"));
        // Holds the split office list for the restricted combo models. It is filled only when
        // value has at least one entry.
        Data data = new Data();
        // Per-item fields bind under this set from getAttachedDataSet instead of a keyed set of
        // the document. These include packages, containers, description, rank, tariff code,
        // weights, link and attachments.
        DataSet itm = getAttachedDataSet();
        // Stays null unless the lookup below yields a non-empty trimmed string. The branch choice
        // further down tests value only against null.
        String[] value = null;
        // for operator add to restrict list his accessible customs offices
        if (ide.ds("CUO").ds("DPA").de("COD").isEnabled() && doc.getTransaction() != null) {
            // Sent only when the departure-office code element is enabled and the document has a
            // transaction. The request carries an empty DataSet, and the reply is read from the
            // event's result, which may be null.
            TransactionEvent te = getDocument().applyMiddleEvent(3041, new DataSet());
            DataSet result = te.getResult();
            if (result != null) {
                // The string read for the "User authorized customs offices" key is trimmed. An
                // empty result leaves value null, so the unrestricted binding is used below.
                String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
                if (!usrAuthorizedCuos.equals("")) {
                    // Splits on commas without trimming each piece. "A01,B02" gives ["A01","B02"],
                    // while "A01, B02" gives ["A01"," B02"]. Trailing empty pieces are dropped, so
                    // "A01," gives ["A01"].
                    value = usrAuthorizedCuos.split(",");
                }
                // String.split returns an empty array for input made only of commas, such as ",".
                // This length test is what keeps an empty list from being set on data.
                if (value != null && value.length > 0) {
                    data.tryToSetContent(value);
                }
            }
        }
        // set customs office controls
        if (ide.ds("CUO").ds("DPA").de("COD").isEnabled() && value != null) {
            // restricted to the operator's offices
            this.addFacetHistorizeRestrictedMultipleData(Fcx_Aa, ide.ds("CUO").ds("DPA").de("COD"), RestrictComboBoxModelMultipleDataFactory.getComponent(data, doc.htModel("UN_CUO_TAB", 0), FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD"), "CUO_CODNAM", null);
            // Both restricted combos get the same data list and the same "CUO_COD" key. They
            // differ in the UN_CUO_TAB model index (0 for the code combo, 3 for the name combo)
            // and in the lookup format.
            this.addFacetHistorizeRestrictedMultipleData(Fcx_Ab, ide.ds("CUO").ds("DPA").de("NAM"), RestrictComboBoxModelMultipleDataFactory.getComponent(data, doc.htModel("UN_CUO_TAB", 3), FormatDictionary.getInstance().getLookupFormat("CUO_NAM"), "CUO_COD"), "CUO_NAM", null);


        } else {
            // Taken when the code element is disabled or no list was obtained. Both combos are
            // then bound to the full UN_CUO_TAB models with the same index and format split as the
            // restricted path.
            this.addFacetHistorize(Fcx_Aa, ide.ds("CUO").ds("DPA").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
            this.addFacetHistorize(Fcx_Ab, ide.ds("CUO").ds("DPA").de("NAM"), doc.htModel("UN_CUO_TAB", 3), "CUO_NAM");
        }
        DataSet typ = ide.ds("TYP");
        // addFacetTextHistory takes one more string than addFacetText. Each such string in this
        // method is distinct, one per field: history_1c, 2a, 8a, 14a, 50a and 52a.
        addFacetTextHistory(Fld_1c, typ.de("TRS"), "UN5", "history_1c");
        DataSet pty = ds("PTY");
        DataSet frm = pty.ds("FRM");
        // The form number and the total number of forms share the "Forms_Nbr" format. The item
        // rank in Fld_32 uses "Itm_Nbr", like Fld_5.
        addFacetNumeric(Fld_3a, frm.de("NBR"), "Forms_Nbr");
        addFacetNumeric(Fld_3b, frm.de("TOT"), "Forms_Nbr");
        DataSet nbr = pty.ds("NBR");
        addFacetNumeric(Fld_4, nbr.de("LDL"), "Ldl_Nbr");
        addFacetNumeric(Fld_5, nbr.de("ITM"), "Itm_Nbr");
        addFacetNumeric(Fld_6, nbr.de("PCK"), "Pack_Nbr");
        DataSet reg = ide.ds("REG");
        addFacetText(Fld_Ad, reg.de("SER"), "UN1");
        addFacetNumeric(Fld_Ae, reg.de("NBR"), "INT");
        addFacetDate(Fld_Af, reg.de("DAT"), "Date");
        DataSet rgd = ide.ds("RGD");
        // REG and RGD each get a serial, number and date trio. The serial and date formats match,
        // but the number formats differ: "INT" for REG and "#0" for RGD.
        addFacetText(Fld_Srd, rgd.de("SRD"), "UN1");
        addFacetNumeric(Fld_Nrd, rgd.de("NRD"), "#0");
        addFacetDate(Fld_Dtr, rgd.de("DTR"), "Date");
        DataSet gen = ds("GEN");
        // Box 7's year and number are read from DEC's REF set, not from gen. gen is used only for
        // the country block below.
        addFacetText(Fld_7a, ds("DEC").ds("REF").de("YER"), "N4");
        addFacetText(Fld_7b, ds("DEC").ds("REF").de("NBR"), "AN15[-/]");
        DataSet cty = gen.ds("CTY");
        // Each country pair binds a name combo with model index 3 and CTY_NAM, and a code combo
        // with index 0 and CTY_CODNAM. This is the same split used for the departure offices.
        addFacetHistorize(Fcx_15a, cty.ds("EPT").de("NAM"), doc.htModel("UN_CTY_TAB", 3), "CTY_NAM");
        addFacetHistorize(Fcx_15b, cty.ds("EPT").de("COD"), doc.htModel("UN_CTY_TAB", 0), "CTY_CODNAM");
        addFacetHistorize(Fcx_17c, cty.ds("DES").de("NAM"), doc.htModel("UN_CTY_TAB", 3), "CTY_NAM");
        addFacetHistorize(Fcx_17a, cty.ds("DES").de("COD"), doc.htModel("UN_CTY_TAB", 0), "CTY_CODNAM");
        DataSet cmp = ds("CMP");
        // Party codes keep a typing history, and party names are multi-line memos. Exporter and
        // consignee share one memo format; declarant and principal share another.
        addFacetTextHistory(Fld_2a, cmp.ds("EXP").de("COD"), "CmpCod", "history_2a");
        addFacetMemo(Ftx_2b, cmp.ds("EXP").de("NAM"), "X175*5*35");
        addFacetTextHistory(Fld_8a, cmp.ds("CON").de("COD"), "CmpCod", "history_8a");
        addFacetMemo(Ftx_8b, cmp.ds("CON").de("NAM"), "X175*5*35");
        addFacetTextHistory(Fld_14a, ds("DEC").de("COD"), "DecCod", "history_14a");
        addFacetMemo(Ftx_14b, ds("DEC").de("NAM"), "X105*3*35");
        DataSet tpt = ds("TPT");
        DataSet trs = ds("TRS");
        addFacetText(Fld_05a, tpt.ds("MOT").ds("DPA").de("NAM"), "UX27");
        addFacetHistorize(Fcx_18b, tpt.ds("MOT").ds("DPA").de("CTY"), doc.htModel("UN_CTY_TAB", 0), "CTY_CODNAM");
        addFacetCheckBox(Fld_19, tpt.de("CTF"));
        addFacetText(Fld_21a, tpt.ds("MOT").ds("BRD").de("NAM"), "UX27");
        addFacetHistorize(Fcx_21b, tpt.ds("MOT").ds("BRD").de("CTY"), doc.htModel("UN_CTY_TAB", 0), "CTY_CODNAM");
        addFacetHistorize(Fcx_25, tpt.ds("MOT").ds("BRD").de("COD"), doc.htModel("UN_MOT_TAB", 0), "MOT_CODNAM");
        DataSet lop = tpt.ds("LOP");
        // Both place-of-loading fields read the same UN_LOC_TAB model and differ only in the
        // format string. There the * follows LOC_COD for the code field and LOC_DSC for the name
        // field. initRules disables the name field.
        addFacetHistorize(Fld_27a, lop.de("COD"), doc.htModel("UN_LOC_TAB", 0), "LOC_COD [U5] * 100; LOC_DSC [X35] 250");
        addFacetHistorize(Fld_27b, lop.de("NAM"), doc.htModel("UN_LOC_TAB", 0), "LOC_COD [U5] 100; LOC_DSC [X35] * 250");
        // From here most bindings use itm, so these values come from the attached item rather than
        // from the document's keyed sets.
        addFacetMemo(Ftx_31b, itm.ds("PCK").de("MRK"), "X70*2*35");
        addFacetNumeric(Fld_31e, itm.ds("PCK").de("NBR"), "Pack_Nbr");
        addFacetHistorize(Fcx_31f, itm.ds("PCK").ds("TYP").de("COD"), doc.htModel("UN_PKG_TAB", 0), "PCK_CODNAM");
        addFacetHistorize(Fcx_31g, itm.ds("PCK").ds("TYP").de("NAM"), doc.htModel("UN_PKG_TAB", 3), "PCK_NAM");
        DataSet gds = itm.ds("GDS");
        addFacetText(Fld_311, gds.ds("CTN").de("CT1"), "UN17");
        addFacetText(Fld_312, gds.ds("CTN").de("CT2"), "UN17");
        addFacetMemo(Ftx_31j, gds.de("DSC"), "X122*3*44");
        // Item rank is shown in Fld_32. initRules disables it, as it does Fld_5, which holds the
        // total item count.
        addFacetNumeric(Fld_32, itm.de("RNK"), "Itm_Nbr");
        addFacetText(Fld_33a, itm.ds("TAR").ds("HSC").de("NB1"), "HS_Code");
        DataSet wgt = itm.ds("VIT").ds("WGT");
        addFacetNumeric(Fld_35, wgt.de("GRS"), "WGT");
        addFacetNumeric(Fld_38, wgt.de("NET"), "WGT");
        // LNK/TPT LNK/RGD/INS
        addFacetText(Fld_40, itm.ds("LNK").de("TPT"), "X26");
        addFacetHistorize(Fld_04a, itm.ds("ATT").ds("AT1").de("COD"), doc.htModel("UN_ATD_TAB", 0), "ATD_CODNAM");
        addFacetText(Fld_04b, itm.ds("ATT").ds("AT1").de("REF"), "AN35");
        // Each attachment reference field gets a scan menu on an IMG element of the document
        // itself (DC1 to DC4), not of the item. The element is therefore the same whichever item
        // is attached.
        addMenuMultiMedia(Fld_04b, doc.ds("IMG").de("DC1"), 0, "Document scan");

        addFacetDate(Fld_04c, itm.ds("ATT").ds("AT1").de("DAT"), "Date");
        addFacetHistorize(Fld_04d, itm.ds("ATT").ds("AT2").de("COD"), doc.htModel("UN_ATD_TAB", 0), "ATD_CODNAM");
        addFacetText(Fld_04e, itm.ds("ATT").ds("AT2").de("REF"), "AN35");
        addMenuMultiMedia(Fld_04e, doc.ds("IMG").de("DC2"), 0, "Document scan");
        addFacetDate(Fld_04f, itm.ds("ATT").ds("AT2").de("DAT"), "Date");
        addFacetHistorize(Fld_04g, itm.ds("ATT").ds("AT3").de("COD"), doc.htModel("UN_ATD_TAB", 0), "ATD_CODNAM");
        addFacetText(Fld_04h, itm.ds("ATT").ds("AT3").de("REF"), "AN35");
        addMenuMultiMedia(Fld_04h, doc.ds("IMG").de("DC3"), 0, "Document scan");
        addFacetDate(Fld_04i, itm.ds("ATT").ds("AT3").de("DAT"), "Date");
        addFacetHistorize(Fld_04j, itm.ds("ATT").ds("AT4").de("COD"), doc.htModel("UN_ATD_TAB", 0), "ATD_CODNAM");
        addFacetText(Fld_04k, itm.ds("ATT").ds("AT4").de("REF"), "AN35");
        addMenuMultiMedia(Fld_04k, doc.ds("IMG").de("DC4"), 0, "Document scan");
        addFacetDate(Fld_04l, itm.ds("ATT").ds("AT4").de("DAT"), "Date");
        // The principal's code and name come from TRS's RSP set. trs is also reused for the
        // signature place and date, control results, seals, time limit and officer name.
        addFacetTextHistory(Fld_50a, trs.ds("RSP").de("COD"), "UX17", "history_50a");
        addFacetMemo(Ftx_50b, trs.ds("RSP").de("NAM"), "X105*3*35");
        addFacetText(Fld_50c, trs.ds("RSP").de("REP"), "AN35");
        DataSet sgt = trs.ds("SGT");
        addFacetText(Fld_50d, sgt.de("PLC"), "AN17");
        addFacetDate(Fld_50e, sgt.de("DAT"), "Date");
        DataSet fin = ds("FIN");
        DataSet gar = fin.ds("GAR");
        // The guarantee code keeps a history like the party codes. The amount uses "NMU", and the
        // excluded country is free text with "AN35" rather than a country lookup.
        addFacetTextHistory(Fcx_52a, gar.de("COD"), "UX17", "history_52a");
        addFacetNumeric(Fld_52c, gar.de("AMT"), "NMU");
        addFacetText(Fld_52d, gar.de("CTY"), "AN35");
        // IN1
        DataSet in1 = ds("IN1");
        addFacetText(Fld_01a, in1.de("PLC"), "AN35");
        // IN1 and IN2 are bound the same way field for field, with the same formats and models.
        // Only the source set and the target fields differ.
        addFacetHistorize(Fcx_01b, in1.de("CTY"), doc.htModel("UN_CTY_TAB", 0), "CTY_CODNAM");
        addFacetText(Fld_01c, in1.ds("MOT").de("NAM"), "AN35");
        addFacetHistorize(Fcx_01d, in1.ds("MOT").de("CTY"), doc.htModel("UN_CTY_TAB", 0), "CTY_CODNAM");
        // The New Container flag is a checkbox on CTF's FLG element. The container number beside
        // it is free text on CTF's IDE element.
        addFacetCheckBox(Fld_01e, in1.ds("CTF").de("FLG"));
        addFacetText(Fld_01f, in1.ds("CTF").de("IDE"), "AN35");
        addFacetNumeric(Fld_01g, in1.ds("SLS").de("NBR"), "INT");
        addFacetText(Fld_01h, in1.ds("SLS").de("IDE"), "UN17");
        // IN2
        DataSet in2 = ds("IN2");
        addFacetText(Fld_02a, in2.de("PLC"), "AN35");
        addFacetHistorize(Fcx_02b, in2.de("CTY"), doc.htModel("UN_CTY_TAB", 0), "CTY_CODNAM");
        addFacetText(Fld_02c, in2.ds("MOT").de("NAM"), "AN35");
        addFacetHistorize(Fcx_02d, in2.ds("MOT").de("CTY"), doc.htModel("UN_CTY_TAB", 0), "CTY_CODNAM");
        addFacetCheckBox(Fld_02e, in2.ds("CTF").de("FLG"));
        addFacetText(Fld_02f, in2.ds("CTF").de("IDE"), "AN35");
        addFacetNumeric(Fld_02g, in2.ds("SLS").de("NBR"), "INT");
        addFacetText(Fld_02h, in2.ds("SLS").de("IDE"), "UN17");
        // IDE/CUO/DES
        addFacetHistorize(Fcx_53a, ide.ds("CUO").ds("DES").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
        addFacetHistorize(Fcx_53b, ide.ds("CUO").ds("DES").de("NAM"), doc.htModel("UN_CUO_TAB", 0), "CUO_NAM");
        addFacetHistorize(Fcx_53c, ide.ds("CUO").ds("DES").de("CTY"), doc.htModel("UN_CTY_TAB", 0), "CTY_CODNAM");
        // TRS
        addFacetText(Fld_Da, trs.de("CTL"), "X35");
        // SLS
        DataSet sls = trs.ds("SLS");
        // Control seals follow the incident pattern: a count with "INT" and a text identity. Here
        // the identity uses "AN17" instead of the incidents' "UN17".
        addFacetNumeric(Fld_Db, sls.de("NBR"), "INT");
        addFacetText(Fld_Dc, sls.de("IDE"), "AN17");
        // photo of seal
        addMenuMultiMedia(Fld_Dc, doc.ds("IMG").de("SIL"), 0, "Seal photograph");
        // date-time
        DataSet lim = trs.ds("LIM");
        // Every other date field in this method uses "Date".
        addFacetDate(Fld_Dd, lim.de("DAT"), "Date_with_Time");
        addFacetText(Fld_De, trs.de("COF"), "AN18");
        // ref of customs departure  office
        DataSet dpa = ide.ds("CUO").ds("DPA");
        // Binds to the DAT element of the same DPA set whose code the restricted combos use.
        // initRules disables this field.
        addFacetDate(Fld_Dg, dpa.de("DAT"), "Date");
        addFacetText(Fld_54c, ds("DEC").de("REP"), "AN35");
        // photo option for driver ID
        // it is mean NOT trailer owner but driver
        addMenuMultiMedia(Fld_54c, doc.ds("IMG").de("DR1"), 0, "Driver#1 Id");
        // One field carries two driver image entries, DR1 and DR2, each on its own IMG element of
        // the document.
        addMenuMultiMedia(Fld_54c, doc.ds("IMG").de("DR2"), 0, "Driver#2 Id");
    }
        // link to call t1 in full mode (from marks&labels)
    public void initRules() {

        // Six fields receive setEnabled(false) after their bindings: Fld_32, Fld_5, Fld_27b,
        // Fcx_53b, Fld_De and Fld_Dg.
        Fld_32.setEnabled(false);
        Fld_5.setEnabled(false);
        Fld_27b.setEnabled(false);
        Fcx_53b.setEnabled(false);
        Fld_De.setEnabled(false);
        Fld_Dg.setEnabled(false); // taken from office of departure value of date attribute
        // to open the referred to document instance
        Fld_40.getDrawComponent().addMouseListener(
                new MouseAdapter() {
                    // Attached to the component returned by Fld_40's getDrawComponent. The steps
                    // are: exactly two clicks, an attached item, a link starting with T1INDEX, and
                    // an instance number of at least zero. Any failing step ends the handler
                    // without doing anything.
                    public void mouseClicked(MouseEvent event) {
                        // The test is for exactly two. A single click is ignored, and the third
                        // click of a fast triple click, which reports 3, does not open a second
                        // view.
                        if (event.getClickCount() == 2) {
                            // Re-read at click time, so the handler uses the item attached when
                            // the user clicks, not the one attached when initRules ran.
                            DataSet itm = getAttachedDataSet();
                            if (itm != null) {
                                // Reads the LNK TPT element that Fld_40 is bound to in initFacets;
                                // the prefix test below decides whether to go on.
                                String ref = itm.ds("LNK").de("TPT").getString("");
                                if (ref.startsWith(T1INDEX)) {
                                    // The -1 argument pairs with the check below: only an instance
                                    // number of 0 or more opens anything. Example: a link
                                    // "T1-0457" with INS 12 fires View for instanceId 12, while
                                    // with INS -1 nothing happens.
                                    int inst = itm.ds("LNK").ds("RGD").de("INS").getInt(-1);
                                    if (inst >= 0) {
                                        // A fresh keys set holding only instanceId is what the
                                        // View operation receives. The event also carries this
                                        // form's document and the class name of D_T1 as a string.
                                        DataSet doc_keys = new DataSet("keys");
                                        doc_keys.add("instanceId").tryToSetContent(inst);
                                        getDocument().fire(new StartOperationEvent(getDocument(), "un.nattrs.t1.D_T1", "View", doc_keys));
                                    }
                                }
                            }
                        }
                    }
                });
        // one more option for call in the booklet details record
        labSumm.addMouseListener(
                new MouseAdapter() {
                    // Same steps as the Fld_40 handler, here for double-clicks on the box 40
                    // caption. Any change to the open logic has to be made in both listeners.
                    public void mouseClicked(MouseEvent event) {
                        if (event.getClickCount() == 2) {
                            DataSet itm = getAttachedDataSet();
                            if (itm != null) {
                                String ref = itm.ds("LNK").de("TPT").getString("");
                                if (ref.startsWith(T1INDEX)) {
                                    int inst = itm.ds("LNK").ds("RGD").de("INS").getInt(-1);
                                    if (inst >= 0) {
                                        DataSet doc_keys = new DataSet("keys");
                                        doc_keys.add("instanceId").tryToSetContent(inst);
                                        getDocument().fire(new StartOperationEvent(getDocument(), "un.nattrs.t1.D_T1", "View", doc_keys));
                                    }
                                }

                            }
                        }
                    }
                });
    } // end initRules
    /**
     * Every caption in this class goes through here. The text and the "un.nattrs" name are passed
     * to IntlObj.createMessage, and its result is returned unchanged.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.nattrs", property);
    }
}
