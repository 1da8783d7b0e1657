/*
 * Hilt's base of FioPanel (written: the first commit has none): the shared HiltPanelBase, plus the panel's own field.
 */
package com.priravik.priravik.ui.fragments;

import unnamed.AppComponent;

public abstract class Hilt_FioPanel extends HiltPanelBase {
   @Override
   protected final void injectPanel(AppComponent component) {
      ((FioPanel) this).defaultDialogAnalytics = component.newAppStateStore();
   }
}
