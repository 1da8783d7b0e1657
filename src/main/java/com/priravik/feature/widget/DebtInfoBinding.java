package com.priravik.feature.widget;

import android.view.View;

/**
 * The map marker's views (MapMarkerView binds them from view_map_marker by id; MarkerAction and the
 * pulse listeners read them). Same simple name as unnamed.DebtInfoBinding, another class: the
 * marker view resolves it from its own package.
 */
public final class DebtInfoBinding {
    public View ivInnerCircle;
    public View ivMarkerIcon;
    public View llMarkerContainer;
    public View llTariffInfo;
    public View tvTariffInfoSubtitle;
    public View tvTariffInfoTitle;
    public View vLine;
    public View vPoint;
    public View vShadow;
}
