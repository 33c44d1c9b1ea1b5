package org.obnenex.desktop.main;

import javax.swing.JFrame;

/**
 * Stand-in for the desktop application, which is not part of these parts: it only owns the frame
 * that its dialogs belong to.
 */
public class AppD {
    private final JFrame frame;

    public AppD(String title) {
        frame = new JFrame(title);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    public JFrame getFrame() {
        return frame;
    }
}
