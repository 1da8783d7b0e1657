/*
 * Hilt's base of SuggestCardPaymentPanel (written: the first commit has none): the shared HiltPanelBase, plus the panel's own field.
 */
package com.priravik.priravik.ui.fragments;

import unnamed.AppComponent;

public abstract class Hilt_SuggestCardPaymentPanel extends HiltPanelBase {
   @Override
   protected final void injectPanel(AppComponent component) {
      ((SuggestCardPaymentPanel) this).analytics = component.repositoryStateInteractor();
   }
}
