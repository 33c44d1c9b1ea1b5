/*
 * Drives the 3D number dialogs through their Swing components on points A = (0, 0, 0) and B = (4,
 * 0, 0). Each test checks which elements reach the kernel and whether the dialog is still open.
 * Every Swing step runs through invokeAndWait, so its effects have finished before the next
 * assertion runs.
 */
package org.obnenex.desktop.obnenex3D.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.obnenex.common.events.ElementListener;
import org.obnenex.common.gui.InputHandler;
import org.obnenex.common.kernel.Kernel;
import org.obnenex.common.kernel.geos.GeoPoint;
import org.obnenex.common.observer.ElementObserver;
import org.obnenex.desktop.gui.dialog.NumberInputDialog;
import org.obnenex.desktop.main.AppD;

/**
 * Opens the dialogs as a caller does, types into their field and presses their buttons; needs a
 * display (the README's test command runs under Xvfb).
 */
class NumberDialogTest {
    /**
     * JUnit's default lifecycle makes a new instance for each test, so every test starts with a
     * fresh kernel and fresh points.
     */
    private final Kernel kernel = new Kernel();
    private final GeoPoint a = new GeoPoint(0, 0, 0);
    private final GeoPoint b = new GeoPoint(4, 0, 0);
    private AppD app;
    private NumberInputDialog dialog;

    @BeforeEach
    void twoPoints() throws Exception {
        // The kernel then holds exactly two elements, which is the count the tests compare against
        // when nothing may be added.
        kernel.addElement(a);
        kernel.addElement(b);
        SwingUtilities.invokeAndWait(() -> app = new AppD("test"));
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> app.getFrame().dispose());
    }

    /**
     * The first flag picks FirstOutputAction, and otherwise SecondOutputAction; both get the same
     * points, kernel and handler.
     */
    private void open(boolean first, InputHandler handler) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            dialog = first ? new FirstOutputAction(app, "t", handler, a, b, kernel)
                    : new SecondOutputAction(app, "t", handler, a, b, kernel);
            dialog.setVisible(true);
        });
    }

    /**
     * doClick fires the button's listeners synchronously on the event thread, so the dialog's
     * reaction has finished when invokeAndWait returns.
     */
    private void type(String text, String button) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, JTextField.class, f -> true).setText(text);
            find(dialog, AbstractButton.class, x -> x.getText().equals(button)).doClick();
        });
    }

    /**
     * Depth-first search in component order that returns the first match, or null if none matches.
     * The predicate only sees components of the requested type.
     */
    private static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the text of the most recently added element; it needs at least one element.
     */
    private String last() {
        return kernel.getElements().get(kernel.getElements().size() - 1).toString();
    }

    @Test
    void firstDialogAddsThePointThatFarAlongAB() throws Exception {
        open(true, text -> true);
        type("0.25", "OK");
        assertEquals("C = (1, 0, 0)", last());
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void secondDialogAddsThePointAtThatDistanceFromA() throws Exception {
        open(false, text -> true);
        type("3", "OK");
        assertEquals("C = (3, 0, 0)", last());
    }

    @Test
    void textThatIsNoNumberKeepsTheDialogOpenWithAMessage() throws Exception {
        open(true, text -> true);
        type("abc", "OK");
        type("", "OK");
        assertEquals(2, kernel.getElements().size());
        assertTrue(dialog.isVisible());
        assertEquals("\"\" is not a number", find(dialog, JLabel.class, l -> l.getText().contains("number")).getText());
        type("", "Cancel");
    }

    @Test
    void handlerThatRefusesOrCancelAddsNothing() throws Exception {
        List<String> handed = new ArrayList<>();
        open(true, text -> handed.add(text) && false);
        type("0.5", "OK");
        assertEquals(List.of("0.5"), handed);
        assertTrue(dialog.isVisible());
        type("0.5", "Cancel");
        assertFalse(dialog.isDisplayable());
        assertEquals(2, kernel.getElements().size());
    }

    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, boolean accepts, List<Object> heard) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            if (method.getName().equals("addElement")) {
                heard.add(args[0].toString());
            }
            return method.getName().equals("accepts") ? accepts : null;
        });
    }

    @Test
    void listenersAndObserversHearOfTheNewPointOnlyWhenTheyAccept() throws Exception {
        List<Object> heard = new ArrayList<>();
        List<Object> refused = new ArrayList<>();
        kernel.addListener(recorder(ElementListener.class, true, heard));
        kernel.addObserver(recorder(ElementObserver.class, true, heard));
        kernel.addListener(recorder(ElementListener.class, false, refused));
        kernel.addObserver(recorder(ElementObserver.class, false, refused));
        open(true, text -> true);
        type("0.5", "OK");
        assertEquals(List.of("C = (2, 0, 0)", "C = (2, 0, 0)"), heard);
        assertEquals(List.of(), refused);
    }
}
