/*
 * Contract for one entry of a drop-down list: its display text, plus reading and setting whether
 * it is chosen.
 */
package com.wellevio.driver.view.dialog.model;

/**
 * An entry of ListDropDownDialog.
 */
public interface IDropDownVM {

    /**
     * Text shown for the entry.
     */
    String getShowName();

    /**
     * Whether the entry is the current choice.
     */
    boolean isChoose();

    void setSelected(boolean isSelected);
}
