package org.obnenex.common.gui;

/**
 * The hook a dialog's caller hands in: it gets the typed text, and the dialog goes on only if it
 * answers true.
 */
public interface InputHandler {
    boolean processInput(String inputString);
}
