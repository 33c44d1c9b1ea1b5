package org.obnenex.desktop.main;

import javax.swing.JFrame;

/**
 * The desktop application: owns the frame its dialogs belong to.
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
