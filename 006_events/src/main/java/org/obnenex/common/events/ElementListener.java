/*
 * Declares a callback contract for receiving construction elements as they are added, removed or
 * updated, plus style, text translation, label formatting and selection clearing.
 */
package org.obnenex.common.events;

import org.obnenex.common.kernel.construction.ConstructionElement;
import org.obnenex.common.model.style.ElementStyle;

public interface ElementListener {

	void addElement(ConstructionElement element);

	void removeElement(ConstructionElement element);

	void updateElement(ConstructionElement element);
	
	void reset();

	void setStyle(ElementStyle elementStyle);
	
	String translate(String text) ;

	String formatLabel(String text);

	void clearSelection();

	/**
	 * Returns whether this listener takes the given construction element; the interface leaves the
	 * rule to each implementation.
	 */
	boolean accepts(ConstructionElement construction);
	
}
