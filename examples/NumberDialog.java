/*
 * Runs one of the 3D number dialogs by hand outside the tests. It adds A and B to a kernel, then
 * opens the chosen dialog on the event thread. The frame is disposed when the dialog closes.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.obnenex.common.events.ElementListener;
import org.obnenex.common.kernel.Kernel;
import org.obnenex.common.kernel.geos.GeoPoint;
import org.obnenex.desktop.main.AppD;
import org.obnenex.desktop.obnenex3D.tools.FirstOutputAction;
import org.obnenex.desktop.obnenex3D.tools.SecondOutputAction;

/**
 * Opens the first or the second number dialog of the 3D tools on A = (0, 0, 0) and B = (4, 0, 0),
 * with a listener that prints each element the kernel adds. Type a number and press OK.
 * Usage: java -cp target/classes examples/NumberDialog.java first|second
 */
public class NumberDialog {
    public static void main(String[] args) {
        Kernel kernel = new Kernel();
        // The proxy answers true to accepts and prints each addElement argument; any other method
        // gets null.
        kernel.addListener((ElementListener) Proxy.newProxyInstance(ElementListener.class.getClassLoader(),
                new Class<?>[] { ElementListener.class }, (proxy, method, arguments) -> {
                    if (method.getName().equals("addElement")) {
                        System.out.println("added " + arguments[0]);
                    }
                    return method.getName().equals("accepts") ? Boolean.TRUE : null;
                }));
        GeoPoint a = new GeoPoint(0, 0, 0);
        GeoPoint b = new GeoPoint(4, 0, 0);
        kernel.addElement(a);
        kernel.addElement(b);
        // Swing components are built on the event thread. main returns at once, and the JVM keeps
        // running while any window stays displayable.
        SwingUtilities.invokeLater(() -> {
            AppD app = new AppD("3D tools");
            // Any argument other than "second", or none at all, opens the first dialog.
            JDialog dialog = args.length > 0 && args[0].equals("second")
                    ? new SecondOutputAction(app, "Distance from A toward B", text -> true, a, b, kernel)
                    : new FirstOutputAction(app, "Fraction of the way from A to B", text -> true, a, b, kernel);
            // The owner frame is never shown, but it is still a displayable window. Disposing it
            // after the dialog closes lets the JVM exit.
            dialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    app.getFrame().dispose();
                }
            });
            dialog.setVisible(true);
        });
    }
}
