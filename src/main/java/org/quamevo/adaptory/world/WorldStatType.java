/*
 * Numeric kinds a statistic's value is read back as from JSON.
 */
package org.quamevo.adaptory.world;

public enum WorldStatType {
    INTEGER,
    LONG,
    FLOAT,
    DOUBLE,
    ;
}
