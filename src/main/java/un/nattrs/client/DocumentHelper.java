package un.nattrs.client;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.Operation;

/**
 * A page that lists documents in rows: the class and keys of the document of a row, and whether
 * the user may run an operation on it.
 */
public interface DocumentHelper {

    /** The class of the document shown in the row. */
    public String getDocumentClass(int row);

    /** The keys of the document shown in the row, or null when the row shows none. */
    public DataSet getKeys(int row);

    public boolean hasAccess(int row, Operation op);

    /** The document of the page, which starts the operations. */
    public Document getDocument();
}
