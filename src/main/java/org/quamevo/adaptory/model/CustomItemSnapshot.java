/*
 * Item snapshot view that adds nothing to the immutable item behaviour.
 */
package org.quamevo.adaptory.model;

public interface CustomItemSnapshot extends CustomItemImmutable {
}
