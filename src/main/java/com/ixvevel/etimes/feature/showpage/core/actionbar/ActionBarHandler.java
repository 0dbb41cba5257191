package com.ixvevel.etimes.feature.showpage.core.actionbar;

// acts as a marker interface
public interface ActionBarHandler {
}
