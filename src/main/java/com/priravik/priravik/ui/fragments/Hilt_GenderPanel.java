/*
 * Hilt's base of GenderPanel (written: the first commit has none): the shared HiltPanelBase.
 */
package com.priravik.priravik.ui.fragments;

public abstract class Hilt_GenderPanel extends HiltPanelBase {
}
