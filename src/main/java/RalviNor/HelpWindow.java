/*
 * Opens a 600 by 400 frame with a title from the message bundle, showing the given text in a
 * scrollable Courier text area; the frame becomes visible as soon as it is constructed.
 */
package RalviNor;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HelpWindow extends JFrame
{
    public HelpWindow(String message)
    {
        super();
        setTitle(Messages.getMessage("HelpWindow.0"));
        setSize(600, 400);

        JTextArea text = new JTextArea(message);
        text.setFont(new Font("Courier", Font.PLAIN, 12));

        JScrollPane scrollPane = new JScrollPane(text);
        getContentPane().add(scrollPane);

        setVisible(true);
    }
}
