/*
 * Hilt's base of RadioButtonListPanel (written: the first commit has none): the shared HiltPanelBase.
 */
package com.priravik.priravik.ui.fragments;

public abstract class Hilt_RadioButtonListPanel extends HiltPanelBase {
}
