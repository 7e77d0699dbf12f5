/*
 * Builds a row of five navigation buttons above a FileBrowserPanel and routes each button's click
 * to the matching browser call. init() optionally installs an extension filter from the page's
 * parameters before showing the home directory. actionPerformed() tells the buttons apart by
 * object identity, since this one listener serves all of them.
 */
package RalviNor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The file browser applet: browses the local disk and hands a double-clicked file to the
 * uploader applet named RalviNor on the same page.
 */
public class FileBrowserApplet extends JApplet implements ActionListener
{
    private FileBrowserPanel browser;
    private JButton upButton;
    private JButton homeButton;
    private JButton shortcutsButton;
    private JButton listButton;
    private JButton detailsButton;

    /**
     * The parameters allowedExtensions and filterDescription limit the files listed.
     */
    public void init()
    {
        // Created before the buttons and before any navigation, because actionPerformed and the
        // filter setup both call into it.
        browser = new FileBrowserPanel(this);
        JPanel buttons = new JPanel();
        upButton = addButton(buttons, "FileBrowserApplet.up");
        homeButton = addButton(buttons, "FileBrowserApplet.home");
        shortcutsButton = addButton(buttons, "FileBrowserApplet.shortcuts");
        listButton = addButton(buttons, "FileBrowserApplet.list");
        detailsButton = addButton(buttons, "FileBrowserApplet.details");
        getContentPane().add(buttons, BorderLayout.NORTH);
        getContentPane().add(browser, BorderLayout.CENTER);

        String extensions = getParameter("allowedExtensions");
        if (extensions != null)
        {
            // filterDescription may be unset, in which case the filter gets a null description;
            // without allowedExtensions no filter is installed at all.
            browser.setFilter(new ExtensionFileFilter(getParameter("filterDescription"), extensions));
        }
        // Runs after the filter is set, so the first listing already applies it.
        browser.goHome();
    }

    private JButton addButton(JPanel buttons, String key)
    {
        JButton button = new JButton(Messages.getMessage(key));
        button.addActionListener(this);
        buttons.add(button);
        return button;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Sources are compared by reference against the buttons stored in init(); an event from
        // any other source is ignored.
        if (e.getSource() == upButton)
        {
            browser.navigateUp();
        }
        else if (e.getSource() == homeButton)
        {
            browser.goHome();
        }
        else if (e.getSource() == shortcutsButton)
        {
            browser.showShortcutList();
        }
        else if (e.getSource() == listButton)
        {
            browser.showFileList();
        }
        else if (e.getSource() == detailsButton)
        {
            browser.showDetails();
        }
    }
}
