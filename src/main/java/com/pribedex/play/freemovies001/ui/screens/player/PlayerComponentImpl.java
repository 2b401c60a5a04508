/*
 * Component for the player screen: the Builder takes the app-wide AppComponent, build creates the
 * component, and inject puts the app component's ViewModelFactory into a PlayerActivity through
 * PlayerInjector. PlayerActivity.getComponent builds it lazily and calls inject in onCreate.
 */
package com.pribedex.play.freemovies001.ui.screens.player;

import unnamed.AppComponent;
import unnamed.Preconditions;

public final class PlayerComponentImpl implements PlayerComponent {
    private AppComponent appComponent;

    private PlayerComponentImpl(Builder builder) {
        copyFromBuilder(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void copyFromBuilder(Builder builder) {
        appComponent = builder.appComponent;
    }

    @Override
    public void inject(PlayerActivity target) {
        injectActivity(target);
    }

    /**
     * Sets the activity's viewModelFactory field, which must happen before onCreate builds the
     * view model.
     */
    private PlayerActivity injectActivity(PlayerActivity instance) {
        PlayerInjector.injectViewModelFactory(
            instance, Preconditions.checkNotNull(appComponent.getViewModelFactory(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {}

        public PlayerComponent build() {
            // Fails fast with IllegalStateException when setAppComponent was never called, rather
            // than failing later inside inject.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new PlayerComponentImpl(this);
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
