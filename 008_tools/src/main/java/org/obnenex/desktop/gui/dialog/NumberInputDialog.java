package org.obnenex.desktop.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.obnenex.common.gui.InputHandler;
import org.obnenex.common.kernel.Kernel;
import org.obnenex.common.kernel.geos.GeoElement;
import org.obnenex.common.kernel.geos.GeoNumberValue;
import org.obnenex.desktop.main.AppD;

/**
 * A dialog that asks for a number and adds the output a subclass creates from it. OK hands the
 * text to the input handler, then to the kernel as a number; text that is no number keeps the
 * dialog open with a message. Cancel closes it.
 */
public abstract class NumberInputDialog extends JDialog {
    private final InputHandler inputHandler;
    private final Kernel kernel;
    private final JTextField inputField = new JTextField(12);
    private final JLabel message = new JLabel(" ");

    public NumberInputDialog(AppD app, String label, InputHandler inputHandler, Kernel kernel) {
        super(app.getFrame(), label);
        this.inputHandler = inputHandler;
        this.kernel = kernel;

        JButton ok = new JButton("OK");
        ok.addActionListener(e -> apply());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel south = new JPanel(new BorderLayout());
        south.add(message, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);

        JPanel content = new JPanel(new BorderLayout(0, 6));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(label), BorderLayout.NORTH);
        content.add(inputField, BorderLayout.CENTER);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(app.getFrame());
    }

    /**
     * The output built from the typed number.
     */
    protected abstract GeoElement createOutput(GeoNumberValue number);

    private void apply() {
        String text = inputField.getText();
        if (!inputHandler.processInput(text)) {
            return;
        }
        GeoNumberValue number = kernel.evaluateNumber(text);
        if (number == null) {
            message.setText("\"" + text + "\" is not a number");
            pack();
            return;
        }
        kernel.addElement(createOutput(number));
        dispose();
    }
}
