/*
 * Connects the code-entry fragment's fields to the views in its inflated layout. bind looks up
 * each of five views by resource id, casts it to the field's type and assigns it. unbind clears
 * the same five fields. The fragment's fields are package-private, which lets this class in the
 * same package write them directly.
 */
package com.obvedex.clavo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.obvedex.clavo.R;

public class CodeRegistrationFragment$$ViewBinder<T extends CodeRegistrationFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each required view is found in source, which is the fragment's root view here, and cast to
     * the target field's declared type. ButterKnife reports a missing view or a wrong type using
     * the quoted field description.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.editTextCode, "field 'editTextCode'");
        target.editTextCode = finder.castView(view, R.id.editTextCode, "field 'editTextCode'");
        view = finder.findRequiredView(source, R.id.labelMobileNumber, "field 'labelMobileNumber'");
        target.labelMobileNumber = finder.castView(view, R.id.labelMobileNumber, "field 'labelMobileNumber'");
        view = finder.findRequiredView(source, R.id.rippleButtonResendCode, "field 'rippleButtonResendCode'");
        target.rippleButtonResendCode = finder.castView(view, R.id.rippleButtonResendCode, "field 'rippleButtonResendCode'");
        view = finder.findRequiredView(source, R.id.buttonResendCode, "field 'buttonResendCode'");
        target.buttonResendCode = finder.castView(view, R.id.buttonResendCode, "field 'buttonResendCode'");
        view = finder.findRequiredView(source, R.id.verifyCode, "field 'verifyCode'");
        target.verifyCode = finder.castView(view, R.id.verifyCode, "field 'verifyCode'");
    }

    /**
     * Nulling every bound field drops the fragment's references to views that belong to a
     * discarded layout.
     */
    @Override public void unbind(T target) {
        target.editTextCode = null;
        target.labelMobileNumber = null;
        target.rippleButtonResendCode = null;
        target.buttonResendCode = null;
        target.verifyCode = null;
    }
}
