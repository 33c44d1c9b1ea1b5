/*
 * Declares the callbacks an element observer receives when geometry elements are added, removed,
 * updated or cleared, plus styling, key translation and a per-element acceptance test.
 */
package org.obnenex.common.observer;

import org.obnenex.common.kernel.geos.GeoElement;
import org.obnenex.common.model.style.ElementStyle;

public interface ElementObserver {
   void addElement(GeoElement element);

   void removeElement(GeoElement element);

   void updateElement(GeoElement element);

   void clear();

   void applyStyle(ElementStyle editorStyle);

   String translate(String key);

   String reverseTranslate(String translation);

   void refresh();

   boolean accepts(GeoElement element);
}
