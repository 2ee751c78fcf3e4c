package un.nattrs.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataSet;
import so.kernel.core.events.StartOperationEvent;

/**
 * Popup menu of a table whose rows show documents: the operations on the document of the clicked
 * row, each starting that operation on it.
 */
public class OperationPopupMenu extends MouseAdapter {

    private DocumentHelper helper;

    public OperationPopupMenu(DocumentHelper helper) {
        this.helper = helper;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    /**
     * The popup trigger comes with the press or with the release, depending on the platform.
     */
    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        JTable table = (JTable) e.getSource();
        final int row = table.rowAtPoint(e.getPoint());
        final DataSet keys = (row < 0) ? null : helper.getKeys(row);
        if (keys == null) {
            return;
        }
        final String className = helper.getDocumentClass(row);
        JPopupMenu menu = new JPopupMenu();
        Iterator it = ClientBinderInfo.getBinder(className).operations.values().iterator();
        while (it.hasNext()) {
            final AbstractOperation op = (AbstractOperation) it.next();
            String kind = op.getKind();
            // Only the operations on a stored document are offered.
            if (kind.equals("new") || kind.equals("form") || kind.equals("criteria")
                    || kind.equals("find")) {
                continue;
            }
            JMenuItem item = new JMenuItem(op.getHumanName());
            item.setEnabled(helper.hasAccess(row, op));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent a) {
                    helper.getDocument().fire(new StartOperationEvent(
                            helper.getDocument(), className, op.getName(), keys));
                }
            });
            menu.add(item);
        }
        menu.show(table, e.getX(), e.getY());
    }
}
