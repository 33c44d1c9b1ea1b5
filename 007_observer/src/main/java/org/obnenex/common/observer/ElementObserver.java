package org.obnenex.common.observer;

import org.obnenex.common.kernel.elements.GeoElement;
import org.obnenex.common.gui.style.VisualStyle;

public interface ElementObserver {
   void addElement(GeoElement element);

   void removeElement(GeoElement element);

   void updateElement(GeoElement element);

   void clear();

   void applyStyle(VisualStyle editorStyle);

   String translate(String key);

   String reverseTranslate(String translation);

   void refresh();

   boolean accepts(GeoElement element);
}
