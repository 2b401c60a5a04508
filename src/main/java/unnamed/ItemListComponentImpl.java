/*
 * Component that copies Picasso, a Context and the view model factory from an AppComponent into an
 * ItemListFragment through ItemListInjector. The Builder needs setAppComponent before build, and
 * each inject call reads all three values from the AppComponent again.
 */
package unnamed;

/**
 * Fills ItemListFragment's picasso, context and viewModelFactory fields from an AppComponent given
 * to the Builder.
 */
public final class ItemListComponentImpl implements ItemListComponent {
    private AppComponent appComponent;

    private ItemListComponentImpl(Builder builder) {
        initFromBuilder(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void initFromBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(ItemListFragment item) {
        injectMembers(item);
    }

    private ItemListFragment injectMembers(ItemListFragment instance) {
        // Each value is checked for null before it is set, so a missing binding fails during
        // onAttach rather than later in onCreate.
        ItemListInjector.setPicasso(instance, Preconditions.checkNotNull(appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method"));
        ItemListInjector.setContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        ItemListInjector.setViewModelFactory(instance, Preconditions.checkNotNull(appComponent.getViewModelFactory(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    public static final class Builder {
        private AppComponent appComponent;

        /**
         * Builders are created only through newBuilder().
         */
        private Builder() {
        }

        public ItemListComponent build() {
            // This check keeps appComponent non-null for the whole life of a built component.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ItemListComponentImpl(this);
        }

        public Builder setAppComponent(AppComponent appComponent) {
            // A null argument is rejected here, before build is reached.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
