/* Stand-in for the platform's cif.base module: the reserved-field interfaces of the well tables.
 * Written from its callers in this project, which only implement these interfaces and name their
 * fields by literal strings, so no constants are declared. */
package cif.base;

public interface TableReservedFields {

    /**
     * Zone (layer) table.
     */
    interface Layer {
    }

    /**
     * Deviation (trajectory) table.
     */
    interface Deviation {
    }

    /**
     * Oil test table.
     */
    interface OilTest {
    }

    /**
     * Oil result table.
     */
    interface OilResult {
    }
}
