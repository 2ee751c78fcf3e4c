/*
 * Builds the list of conform T1 declarations that match the manifest header and stores it in the
 * document's LT1 element. apply reads the office, exporter, consignee, declaration code,
 * assessment dates and DPA office from the document, turns each filled one into a search criterion
 * and starts a server find. The nested Loader reads the streamed results from a socket and keeps
 * the Conform ones under a four-part key, and puttingAllT1 copies them into a sorted tree. apply
 * blocks on the loader until the stream ends. propertyChange empties LT1 on any content change of
 * the data it listens to, so the list must be rebuilt.
 */
package un.nattrs.mangen.client.rules;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import so.i18n.IntlObj;
import so.kernel.client.ClientTransactionManager;
import so.kernel.client.DesktopMain;
import so.kernel.client.PleaseWait;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.FindItemStructure;
import so.kernel.core.FindOperation;
import so.kernel.core.FinderInfo;
import so.kernel.core.KTLHandler;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.RuleInterface;
import so.kernel.core.events.client.GUIPageGainFocusEvent;
import so.kernel.core.search.ResultItem;
import so.kernel.core.search.SearchCriteria;
import so.kernel.core.search.SearchCriterion;
import so.kernel.core.search.SearchResultInputStream;
import so.kernel.core.search.SearchResultOutputStream;
import so.swing.KOptionPane;

import un.nattrs.mangen.C_MANGEN;
import un.nattrs.mangen.client.VP_MANGEN;
import un.nattrs.t1.D_T1;
import un.nattrs.t1.F_Search_T1;

public class R_FillTable_T1 extends Rule implements RuleInterface, C_MANGEN, PropertyChangeListener {

    /**
     * Receives the search results over the socket handed to implRun and holds them until apply
     * collects them; one Loader serves one search.
     */
    private class Loader extends KTLHandler {

        /**
         * Sorted by key, so LT1 lists T1s by office, then year, then number, then code, all
         * compared as text; each value is a two-slot array with the result item first and null
         * second.
         */
        Map tree = new TreeMap();
        /**
         * Filled by implRun and read by getItems; a later result with the same key replaces the
         * earlier one.
         */
        Map allt1 = new HashMap();

        @Override
        protected void implReject() {

        }

        /**
         * Sends 273, and only enters the read loop if the reply is 4369. Each pass requests one
         * command by writing 1: 17 carries one result, 18 and 2 both answer 4369 and stop, and any
         * other value stops without a reply. Any exception is printed and ends the read, keeping
         * the items already stored.
         */
        @Override
        protected void implRun(Socket socket) {

            try {
                PleaseWait.enterSection();
                SearchResultOutputStream out = new SearchResultOutputStream(socket.getOutputStream());
                out.writeInt(273);
                out.flush();
                SearchResultInputStream in = new SearchResultInputStream(socket.getInputStream());
                int iStartCommand = in.readInt();
                boolean stopped = false;
                if (iStartCommand == 4369) {
                    while (!stopped) {
                        out.writeInt(1);
                        out.flush();
                        int iCmd = in.readInt();
                        switch (iCmd) {
                            case 18:
                                out.writeInt(4369);
                                out.flush();
                                stopped = true;
                                continue;
                            case 2:
                                stopped = true;
                                out.writeInt(4369);
                                out.flush();
                                continue;
                            case 17:
                                ResultItem item = (ResultItem)in.readResult();

                                // item est null si aucun résultat
                                if (item == null)  {
                                    // A null result is skipped, and the loop asks for the next
                                    // command.
                                    continue;
                                }

                                DataSet t1Normal = item.getDocument().ds("normal");

                                // The office code has no null fallback here, unlike NBR and COD
                                // below, which become empty strings.
                                Object cuoCodeObj = t1Normal.ds("IDE").ds("CUO").ds("DPA").de("COD").getContent();
                                String cuoCode = cuoCodeObj.toString();
                                DataSet refDs = t1Normal.ds("DEC").ds("REF");
                                // YER is added and, where the T1 gives no year, set to the current
                                // year on the item's own document; a year given is kept in the key.
                                refDs.add("YER");
                                int curYear = Calendar.getInstance().get(Calendar.YEAR);
                                if (refDs.de("YER").getContent() == null) refDs.de("YER").setInteger(curYear);
                                String year  =  refDs.de("YER").getContentString();

                                String nbr = "";
                                Object nbrObj = t1Normal.ds("DEC").ds("REF").de("NBR").getContent();
                                if(nbrObj!=null)  nbr = nbrObj.toString();

                                String cod = "";
                                Object codObj = t1Normal.ds("DEC").de("COD").getContent();
                                if(codObj != null)  cod = codObj.toString();

                                // The parts are joined with a line break, which none of them holds,
                                // so T1s that differ in any part don't share a key.
                                String key = cuoCode+"\n"+year+"\n"+nbr+"\n"+cod;

                                // Only Conform items are kept; all other statuses are dropped here
                                // and never reach the tree.
                                if (item.getStatus().equals("Conform")) {
                                    allt1.put(key, item);
                                }
                                continue;
                            default:
                                stopped = true;
                                continue;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether the read ends normally or by exception, so each enterSection gets
                // its matching leaveSection.
                PleaseWait.leaveSection();
            }
        }

        /**
         * Moves every Conform entry of pending into tree and alreadyDone, then calls itself on
         * what is left, with loop counting the passes. The key is computed again from the item, so
         * removing an entry from pending relies on it matching the key the entry was stored under.
         * Entries that are not Conform stay in pending until a pass accepts them or the limit is
         * reached.
         */
        public void puttingAllT1(Map alreadyDone, Map pending, int loop) {
            // Caps the recursion at 50 passes, loop 0 through 49, so entries that never become
            // Conform cannot recurse without end.
            if (loop>=50) return;
            ArrayList toBeRemoved = new ArrayList();
            Iterator it = pending.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                ResultItem item = (ResultItem)entry.getValue();

                DataSet t1Normal = item.getDocument().ds("normal");

                Object cuoCodeObj = t1Normal.ds("IDE").ds("CUO").ds("DPA").de("COD").getContent();
                String cuoCode = cuoCodeObj.toString();
                DataSet refDs = t1Normal.ds("DEC").ds("REF");
                refDs.add("YER");
                int curYear = Calendar.getInstance().get(Calendar.YEAR);
                if (refDs.de("YER").getContent() == null) refDs.de("YER").setInteger(curYear);
                String year  =  refDs.de("YER").getContentString();
                String nbr = t1Normal.ds("DEC").ds("REF").de("NBR").getString("");
                String cod = t1Normal.ds("DEC").de("COD").getString("");

                String key = cuoCode+"\n"+year+"\n"+nbr+"\n"+cod;

                // si l'item est non conforme, on l'ignore. Il sera peut être recupéré par la prochaine iteration
                if (item.getStatus().equals("Conform")) {

                    // The tree key is the same office/year/number/code string, so two items with
                    // equal keys leave only the last one.
                    tree.put(key, new Object[] {item, null});

                    toBeRemoved.add(key);

                    alreadyDone.put(key, item);
                }
            }

            // Removal waits until the iteration ends, since removing from pending while its entry
            // iterator is running would break that iterator.
            for (int j=0; j<toBeRemoved.size(); j++) {
                pending.remove(toBeRemoved.get(j));
            }

            if (!pending.isEmpty()) puttingAllT1(alreadyDone, pending, loop+1);

        }

        /**
         * Blocks the calling thread, polling the inherited isFinished every 100 ms and printing
         * the time at each poll, then returns the map of Conform items.
         */
        public Map getItems()  {

            while (!isFinished()) {
                System.out.println(System.currentTimeMillis());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return allt1;
        }
    };

    /**
     * Wraps one field path, type name, operation code and first value into a criterion keyed by
     * the same path.
     */
    private SearchCriterion createSearchCriterion(
            String name, String type, int operation, Object value) {
        FindItemStructure fis =
                new FindItemStructure(name, "", type, operation);
        fis.setFirstValue(value);
        return new SearchCriterion(name, fis);
    }

    /**
     * Runs for any event that is not a page focus change, and for focus changes only when the page
     * is the manifest page. In those cases the operations 2330 and 2331 are shown; on focus moving
     * to any other page they are hidden and no search runs.
     */
    @Override
    public void apply(KernelEvent event) {
        Document doc=(Document) event.getSource();
        boolean visible=false;

        if (!(event instanceof GUIPageGainFocusEvent) ||
                ((GUIPageGainFocusEvent)event).getPage() instanceof VP_MANGEN) {

            visible=true;

            DataSet ide=doc.ds("IDE");
            DataSet cmp=doc.ds("CMP");
            DataSet dec=doc.ds("DEC");
            DataSet ast=doc.ds("AST");


            // Test préalablees des parametres obligatoires
            //
            if(ide.ds("CUO").ds("DES").de("COD").getString("").length()>0) {

                // Only the last id in the enumeration is kept; if the class has no shortcut id, id
                // stays 0.
                int id=0;
                Enumeration shortcutIds =  ClientBinderInfo.getAllShortcutIdsForClass(
                        D_T1.class.getName());

                while (shortcutIds.hasMoreElements()) {
                    id = ((Integer)shortcutIds.nextElement()).intValue();
                }
                // The find operation is taken from index 5 of this shortcut's valid operations,
                // and the cast requires that entry to be a FindOperation.
                BinderShortcut shortcut  = ClientBinderInfo.createBinderShortcut(id);

                // Recuperer l'operation de recherche
                FindOperation fi =(FindOperation)
                        ClientBinderInfo.getValidOperations(id).get(5);

                // Ajout des criteres
                // operations: 3 = egal, 1 = inferieur ou egal, 6 = entre
                SearchCriteria sc = new SearchCriteria(fi);

                sc.addCriterion(createSearchCriterion("IDE.CUO.DES.COD",
                        "so.kernel.core.types.String", 3,
                        ide.ds("CUO").ds("DES").de("COD").getContent()));

                // Exporter, consignee, declaration code and DPA office are each added only when
                // non-empty, so empty fields widen the search instead of matching blanks.
                if(cmp.ds("EXP").de("COD").getString("").length()>0) {
                    sc.addCriterion(createSearchCriterion("CMP.EXP.COD",
                            "so.kernel.core.types.String", 3,
                            cmp.ds("EXP").de("COD").getContent()));
                }
                if(cmp.ds("CON").de("COD").getString("").length()>0) {
                        sc.addCriterion(createSearchCriterion("CMP.CON.COD",
                                "so.kernel.core.types.String", 3,
                                cmp.ds("CON").de("COD").getContent()));
                }
                if(dec.de("COD").getString("").length()>0) {
                    sc.addCriterion(createSearchCriterion("DEC.COD",
                            "so.kernel.core.types.String", 3,
                            dec.de("COD").getContent()));
                }
                // The dates give three cases. For example, a start date with no end date adds one
                // equality criterion on that start date. An end date alone adds a criterion with
                // operation 1 on the end date. Both dates together become one criterion with
                // operation 6 spanning start to end. With neither date set, no date criterion is
                // added.
                if((ast.de("STA").getContent()!=null)&&(ast.de("END").getContent()==null)) {
                    sc.addCriterion(createSearchCriterion("IDE.AST.DAT",
                            "so.kernel.core.types.Date", 3,
                            ast.de("STA").getContent()));

                }
                // Pour un range de date
                //

                FinderInfo finderModel = new F_Search_T1();
                // The structure for the date range comes from the T1 finder's own field info and
                // is fetched even when only one date or none is set.
                FindItemStructure astdat =finderModel.getSearchFldInfo(
                        FinderInfo.ds("IDE").ds("AST").de("DAT")).getFindItemStructure();
                if((ast.de("END").getContent()!=null)&&(ast.de("STA").getContent()==null)) {
                    sc.addCriterion(createSearchCriterion("IDE.AST.DAT",
                            "so.kernel.core.types.Date", 1,
                            ast.de("END").getContent()));
                }

                if((ast.de("END").getContent()!=null)&&(ast.de("STA").getContent()!=null)) {
                    // Pour un range de date
                    astdat.setOperation(6);
                    astdat.setFirstValue(ast.de("STA").getContent());
                    astdat.setSecondValue( ast.de("END").getContent());
                    sc.addCriterion(new SearchCriterion(astdat.getNickName(), astdat));
                }

                if((ide.ds("CUO").ds("DPA").de("COD").getString("").length())>0) {
                    sc.addCriterion(createSearchCriterion("IDE.CUO.DPA.COD",
                            "so.kernel.core.types.String", 3,
                            ide.ds("CUO").ds("DPA").de("COD").getContent()));
                }
                // Execution de la requete
                //
                try {
                    // remplir l'arbre
                    Object wildCard = ClientTransactionManager.find(shortcut.getBinderName(), id, sc, null);

                    // The loader is registered against the wildcard returned by find, and getItems
                    // then waits on this thread until all results have been read.
                    Loader loader = new Loader();
                    DesktopMain.registerWildCard(wildCard, loader);
                    Map allt1 = loader.getItems();

                    // The second map is only a record of the moved items and is discarded after
                    // the call.
                    loader.puttingAllT1(new HashMap(), allt1, 0);
                    // LT1 gets the loader's tree, with keys built as office, year, number and
                    // code, each followed by a line break except the last.
                    doc.de("LT1").tryToSetContent(loader.tree);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("An exception occur: ") + ex.getMessage());
                }
            } else if(ide.ds("CUO").ds("DES").de("COD").getString("").length()==0) {
                // The missing-field signal and the error window are raised only once, while the
                // field is not already in ERROR.
                if (!ide.ds("CUO").ds("DES").de("COD").getErrorStatus().
                        equals(Data.ErrorStatus.ERROR)) {
                    // signale le champ obligatoire manquant
                    ide.ds("CUO").ds("DES").de("COD").fire(new KernelEvent(
                            ide.ds("CUO").ds("DES").de("COD"),
                            19));

                    doc.setErrorWindowVisible(true);
                }
            }
        }
        // The same flag drives both operations, so they are always shown or hidden together.
        doc.setVisibleOperationEvent(2330, visible);
        doc.setVisibleOperationEvent(2331, visible);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // Only changes to the Content property react; any such change drops the current T1 list.
        if ("Content".equals(evt.getPropertyName())) {

            Data d = (Data) evt.getSource();

            Document doc = d.getDocument();
            doc.de("LT1").tryToSetContent(null);

        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.nattrs", property);
    }
}
