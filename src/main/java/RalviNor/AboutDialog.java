package RalviNor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class AboutDialog extends JFrame implements ActionListener, HyperlinkListener {
  // Reference to the applet
  private startup applet;

  public AboutDialog(startup applet) {
    this.applet = applet;

    // Set the window title
    setTitle(Messages.getMessage("AboutWindow.0"));

    // Anpassen der Fenstergröße
    setSize(320, 200);

    // Window resizable?
    try {
      setResizable(false);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    } catch (Exception e) {}

    // Build the about text
    StringBuffer sb = new StringBuffer();
    sb.append(Debug.appletInfo + "<br><br>");
    sb.append("Copyright &copy; 2003-2004 Sample Vendor<br>");
    sb.append("<br>");
    String aboutText = sb.append("<a href=\"http://vendor.example/\">RalviNor website</a>").toString();
    // ToDo: Internationize
    JTextPane mTextPane = new JTextPane();

    try {
      mTextPane.setOpaque(false);
      // The content type must be HTML before setText is called, or the markup shows as plain text.
      mTextPane.setContentType("text/html");
      // A JTextPane only sends hyperlink events while it is not editable.
      mTextPane.setEditable(false);
      mTextPane.addHyperlinkListener(this);
    } catch (Exception e) {}

    mTextPane.setText(aboutText);

    // Create useful panels
    try {
      JPanel textPanel = new JPanel();
      JPanel buttonPanel = new JPanel();

      // Create OK button
      JButton okButton = new JButton("OK");
      okButton.addActionListener(this);

      // Assemble panels
      textPanel.add(mTextPane);
      buttonPanel.setBackground(Color.orange);
      buttonPanel.add(okButton);

      // Put panels on the dialog
      getContentPane().add(textPanel, BorderLayout.CENTER);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);

      // Called last, after all components are added, so constructing the dialog is enough to
      // display it.
      this.setVisible(true);
    } catch (Exception e) {}
  }

  // ActionListener: Press on okButton
  public void actionPerformed(ActionEvent e) {
      dispose();
  }


  // HyperLinkListener. Opens link in new window.
  public void hyperlinkUpdate(HyperlinkEvent hle) {
    try {
      URL u = hle.getURL();
      // Hovering also sends ENTERED and EXITED events; only a click (ACTIVATED) opens the link.
      if ((hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED)) {
        applet.appletContext.showDocument(u, "_blank");
      }
    } catch (Exception ee) {}
  }
}
