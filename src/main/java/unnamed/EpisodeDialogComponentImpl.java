/*
 * Component that, once built from an AppComponent, copies that AppComponent's view model factory
 * and Picasso instance into an EpisodeDialogFragment through EpisodeDialogInjector. The Builder
 * must receive an AppComponent before build. Each later inject call reads both values from the
 * AppComponent again.
 */
package unnamed;

/**
 * Fills EpisodeDialogFragment's viewModelFactory and picasso fields from an AppComponent given to
 * the Builder.
 */
public final class EpisodeDialogComponentImpl implements EpisodeDialogComponent {
    private AppComponent appComponent;

    private EpisodeDialogComponentImpl(Builder builder) {
        initFromBuilder(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void initFromBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    @Override
    public void inject(EpisodeDialogFragment item) {
        injectMembers(item);
    }

    private EpisodeDialogFragment injectMembers(EpisodeDialogFragment instance) {
        // Each value is checked for null before it is set, so a missing binding fails at inject
        // time instead of later inside the fragment.
        EpisodeDialogInjector.setViewModelFactory(instance, Preconditions.checkNotNull(appComponent.getViewModelFactory(), "Cannot return null from a non-@Nullable component method"));
        EpisodeDialogInjector.setPicasso(instance, Preconditions.checkNotNull(appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public EpisodeDialogComponent build() {
            // Because build refuses to run without setAppComponent, appComponent is non-null in
            // every built component.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new EpisodeDialogComponentImpl(this);
        }

        public Builder setAppComponent(AppComponent appComponent) {
            // The argument is checked for null at once, so a null AppComponent fails here rather
            // than at build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
