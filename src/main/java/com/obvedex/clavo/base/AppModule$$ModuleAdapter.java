/*
 * Tells Dagger 1 at runtime what AppModule binds and which classes may be injected. getBindings
 * registers one ProvidesBinding per @Provides method, keyed by the fully qualified type name. Each
 * binding's get() calls the matching AppModule method on the instance passed in. The constructor's
 * flags mirror AppModule's @Module annotation. Injected classes are named by plain strings, so
 * renaming one of them means updating its INJECTS entry as well.
 */
package com.obvedex.clavo.base;

import android.content.Context;

import com.android.volley.RequestQueue;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Dagger 1 module adapter for AppModule, written by hand in the form dagger-compiler generates
 * (annotation processing is off in this build). Dagger loads it by name.
 */
public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {

    /**
     * Members keys of every class that calls inject(this).
     */
    private static final String[] INJECTS = {
            "members/com.obvedex.clavo.DiscountsActivity",
            "members/com.obvedex.clavo.OrderDetailActivity",
            "members/com.obvedex.clavo.ItemDetailsActivity",
            "members/com.obvedex.clavo.NewAddressActivity",
            "members/com.obvedex.clavo.fragments.CodeRegistrationFragment",
            "members/com.obvedex.clavo.fragments.ConfirmOrderFragment",
            "members/com.obvedex.clavo.fragments.CustomerAddressListFragment",
            "members/com.obvedex.clavo.fragments.HomeScreenFragment",
            "members/com.obvedex.clavo.fragments.NotificationsFragment",
            "members/com.obvedex.clavo.fragments.OrderListFragment",
            "members/com.obvedex.clavo.fragments.PaymentInfoFragment",
            "members/com.obvedex.clavo.fragments.PhoneRegistrationFragment",
            "members/com.obvedex.clavo.fragments.ShoppingCartFragment",
            "members/com.obvedex.clavo.fragments.UserProfileFragment",
    };
    /**
     * There are no static injections and no included modules, so this module alone supplies the
     * Context and RequestQueue bindings.
     */
    private static final Class<?>[] STATIC_INJECTIONS = {};
    private static final Class<?>[] INCLUDES = {};

    public AppModule$$ModuleAdapter() {
        // With complete false, the graph accepts dependencies this module does not satisfy. With
        // library true, bindings that nothing uses are not reported. With overrides false, these
        // bindings do not replace bindings from other modules.
        super(AppModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getBindings(BindingsGroup bindings, AppModule module) {
        // An @Inject constructor that asks for Context or RequestQueue is matched to these
        // adapters through these key strings.
        bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
        bindings.contributeProvidesBinding("com.android.volley.RequestQueue", new ProvideRequestQueueProvidesAdapter(module));
    }

    /**
     * A {@code Binding<Context>} implementation which satisfies
     * Dagger's infrastructure requirements including:
     *
     * Being typed as {@code Provider<Context>}, and owning the @Singleton scope of the
     * {@code @Provides} method.
     */
    public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
        private final AppModule module;

        public ProvideContextProvidesAdapter(AppModule module) {
            // IS_SINGLETON makes Dagger call get() once and reuse the result, matching @Singleton.
            // The two trailing strings identify the module and the method the binding comes from.
            super("android.content.Context", IS_SINGLETON, "com.obvedex.clavo.base.AppModule", "provideContext");
            this.module = module;
            // Marked as a library binding, so Dagger does not flag it when nothing injects a
            // Context.
            setLibrary(true);
        }

        @Override
        public Context get() {
            // Returns the application context that AppModule stored, the same object on every
            // call.
            return module.provideContext();
        }
    }

    /**
     * A {@code Binding<RequestQueue>} implementation for the @Singleton
     * {@code provideRequestQueue()} method.
     */
    public static final class ProvideRequestQueueProvidesAdapter extends ProvidesBinding<RequestQueue> implements Provider<RequestQueue> {
        private final AppModule module;

        public ProvideRequestQueueProvidesAdapter(AppModule module) {
            // Because of IS_SINGLETON, get() runs once per graph, so only one queue is created and
            // started.
            super("com.android.volley.RequestQueue", IS_SINGLETON, "com.obvedex.clavo.base.AppModule", "provideRequestQueue");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public RequestQueue get() {
            // Delegates to provideRequestQueue, which builds the queue and starts it before
            // returning.
            return module.provideRequestQueue();
        }
    }
}
