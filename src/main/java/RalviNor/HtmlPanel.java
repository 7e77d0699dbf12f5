package RalviNor;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * displays html content in a scroll pane and follows clicked links.
 */
public class HtmlPanel extends JPanel implements HyperlinkListener {
    /**
     * the field holding the html output.
     */
    public JEditorPane editorPane = new JEditorPane();
    /**
     * the scroll pane. Has scroll bars. Contains the text field.
     */
    private JScrollPane scrollPane;

    /**
     * ctor
     */
    public HtmlPanel() {
        super();
        // create the viewer (interprets HTML)
        editorPane.setContentType("text/html");
        // JEditorPane fires hyperlink events only when it is not editable.
        editorPane.setEditable(false);
        // listen to click events
        editorPane.addHyperlinkListener(this);
        // set background
        editorPane.setBackground(Debug.getBackgroundColor());
        // create scroll pane
        scrollPane = new JScrollPane(editorPane);
        // add viewer to me
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
        // checkup
        validate();
    } // ctor

    /**
     * replace the panel content and scroll to its end.
     */
    public void setHtml(String html) {
        try {
            // This replaces the whole document, not appending to it.
            editorPane.setText(html);
            // move the caret to the end once the text has been laid out
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Document doc = editorPane.getDocument();
                    // Placing the caret at the document length scrolls the view to the end of the
                    // content.
                    int length = doc.getLength();
                    editorPane.setCaretPosition(length);
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    } // setHtml

    /*
     * if user clicks a link
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        DebugLog.log(this, "User clicked a link: " + e); 
        // Only clicks (ACTIVATED) are handled, and ENTERED/EXITED events are ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            JEditorPane pane = (JEditorPane) e.getSource();
            // Links aimed at frames are handled by the HTMLDocument in place instead of loading a
            // new page.
            if (e instanceof HTMLFrameHyperlinkEvent) {
                HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
                HTMLDocument doc = (HTMLDocument) pane.getDocument();
                doc.processHTMLFrameHyperlinkEvent(evt);
            } else {
                try {
                    // On failure the error is only printed, and the current content stays.
                    pane.setPage(e.getURL());
                } catch(Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    } // hyperlink

} // class
