/*
 * Declares the one injection call for an ItemListFragment.
 */
package unnamed;

public interface ItemListComponent {
    void inject(ItemListFragment fragment);
}
