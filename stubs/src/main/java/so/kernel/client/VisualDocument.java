/* Stand-in of the host framework (so.kernel.client): the window content of a document: its forms in tabs. */
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import so.kernel.core.Document;
import so.kernel.core.events.client.GUIFormGainFocusEvent;

public abstract class VisualDocument extends JPanel {
	private static final long serialVersionUID = 1L;

	/** The verify action's menu item and tool bar button, which a document may hide. */
	protected JMenuItem menuItemVerify = new JMenuItem("Verify");
	protected JButton toolBarVerifyButton = new JButton("Verify");

	private final List<VisualForm> forms = new ArrayList<VisualForm>();
	private final JTabbedPane tabs = new JTabbedPane();
	private Document document;
	private String title = "";

	protected VisualDocument() {
		super(new BorderLayout());
	}

	protected abstract void initializeForms();

	/** Builds the forms and their pages over the document. */
	public void attach(Document doc) {
		document = doc;
		initializeForms();
		if (forms.size() == 1 && !forms.get(0).isTabbedPaneAlwaysVisible()) add(forms.get(0), BorderLayout.CENTER);
		else add(tabs, BorderLayout.CENTER);
		tabs.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent e) {
				document.fire(new GUIFormGainFocusEvent(document, getSelectedForm()));
			}
		});
	}

	public void addForm(VisualForm form) {
		forms.add(form);
		form.setVisualDocument(this);
		form.build();
		tabs.addTab(form.getTitle(), form);
	}

	public Document getDocument() { return document; }
	public String getTitle() { return title; }
	public void setTitle(String t) { title = t; }

	public VisualForm getVisualFormAt(int i) { return forms.get(i); }
	public int countFormsAtTabbedPane() { return tabs.getTabCount(); }
	public VisualForm getFormAtTabbedPane(int i) { return (VisualForm) tabs.getComponentAt(i); }

	public VisualForm getSelectedForm() {
		return forms.size() == 1 || tabs.getSelectedComponent() == null ? forms.get(0) : (VisualForm) tabs.getSelectedComponent();
	}

	public void setSelectedForm(VisualForm f) {
		if (tabs.indexOfComponent(f) >= 0) tabs.setSelectedComponent(f);
	}

}
