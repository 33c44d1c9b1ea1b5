package org.obnenex.common.kernel.construction;

/**
 * Base of everything a construction holds.
 */
public abstract class ConstructionElement {
}
