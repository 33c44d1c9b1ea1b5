package org.obnenex.common.model.style;

/**
 * The style handed to listeners and observers; nothing reads one yet.
 */
public class ElementStyle {
}
