/* Stand-in for the platform's cif.base module: the service a parameter-card kind registers in the
 * default Lookup. Written from its callers in this project. */
package cif.base;

public interface CardAssistance {

    /**
     * The file suffix of this kind of card.
     */
    String getSuffix();

    /**
     * Whether cards of this kind are shown in the data manager.
     */
    boolean isAddToDataManager();
}
