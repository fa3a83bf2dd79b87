package com.obvedex.clavo.fragments;

import com.obvedex.clavo.base.BaseFragment;
import com.obvedex.clavo.controller.ErrorLogPostController;
import com.obvedex.clavo.controller.PhoneRegistrationController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhoneRegistrationFragment$$InjectAdapter extends Binding<PhoneRegistrationFragment> implements Provider<PhoneRegistrationFragment>, MembersInjector<PhoneRegistrationFragment> {
  private Binding<ErrorLogPostController> errorLogPostController;
  private Binding<PhoneRegistrationController> phoneRegistrationController;
  private Binding<BaseFragment> supertype;

  public PhoneRegistrationFragment$$InjectAdapter() {
    // The false flag makes this binding non-singleton, so every get() returns a new fragment.
    super("com.obvedex.clavo.fragments.PhoneRegistrationFragment", "members/com.obvedex.clavo.fragments.PhoneRegistrationFragment", false, PhoneRegistrationFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override 
  public void attach(Linker linker) {
    errorLogPostController = (Binding<ErrorLogPostController>) linker.requestBinding("com.obvedex.clavo.controller.ErrorLogPostController", PhoneRegistrationFragment.class, getClass().getClassLoader());
    phoneRegistrationController = (Binding<PhoneRegistrationController>) linker.requestBinding("com.obvedex.clavo.controller.PhoneRegistrationController", PhoneRegistrationFragment.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's members injector rather than a provider, so
    // BaseFragment's own @Inject fields are filled as well.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.obvedex.clavo.base.BaseFragment", PhoneRegistrationFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies; the no-argument constructor needs none of
    // them.
    injectMembersBindings.add(errorLogPostController);
    injectMembersBindings.add(phoneRegistrationController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<PhoneRegistrationFragment>}.
   *
   * @return The fully provisioned instance.
   */
  @Override 
  public PhoneRegistrationFragment get() {
    PhoneRegistrationFragment result = new PhoneRegistrationFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<PhoneRegistrationFragment>}.
   *
   * @param object An object to inject dependencies into.
   */
  @Override 
  public void injectMembers(PhoneRegistrationFragment object) {
    // Only valid after attach has resolved the bindings. Own fields are set first, then the
    // superclass's.
    object.errorLogPostController = errorLogPostController.get();
    object.phoneRegistrationController = phoneRegistrationController.get();
    supertype.injectMembers(object);
  }

}
