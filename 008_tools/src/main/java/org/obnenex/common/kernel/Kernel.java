package org.obnenex.common.kernel;

import java.util.ArrayList;
import java.util.List;

import org.obnenex.common.events.ElementListener;
import org.obnenex.common.kernel.geos.GeoElement;
import org.obnenex.common.kernel.geos.GeoNumberValue;
import org.obnenex.common.kernel.kernelND.GeoPointND;
import org.obnenex.common.observer.ElementObserver;

/**
 * The construction: the elements it holds, and the listeners and observers told of each new one
 * they accept.
 */
public class Kernel {
    private final List<GeoElement> elements = new ArrayList<>();
    private final List<ElementListener> listeners = new ArrayList<>();
    private final List<ElementObserver> observers = new ArrayList<>();

    /**
     * The number element of typed text, or null when the text is no number.
     */
    public GeoNumberValue evaluateNumber(String text) {
        try {
            return new GeoNumberValue(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Adds an element, naming it when it has no label, and tells each listener and observer that
     * accepts it.
     */
    public void addElement(GeoElement element) {
        if (element.getLabel() == null) {
            element.setLabel(freeLabel(element instanceof GeoPointND ? 'A' : 'a'));
        }
        elements.add(element);
        for (ElementListener listener : listeners) {
            if (listener.accepts(element)) {
                listener.addElement(element);
            }
        }
        for (ElementObserver observer : observers) {
            if (observer.accepts(element)) {
                observer.addElement(element);
            }
        }
    }

    /**
     * The first label not in use among first, the letters after it, then each with _1, _2 ...
     */
    private String freeLabel(char first) {
        for (int n = 0;; n++) {
            String label = (char) (first + n % 26) + (n < 26 ? "" : "_" + n / 26);
            if (elements.stream().noneMatch(e -> label.equals(e.getLabel()))) {
                return label;
            }
        }
    }

    public List<GeoElement> getElements() {
        return List.copyOf(elements);
    }

    public void addListener(ElementListener listener) {
        listeners.add(listener);
    }

    public void addObserver(ElementObserver observer) {
        observers.add(observer);
    }
}
