/*
 * Serializable response with message, status, a list of category entries and a SettingsModel; of
 * these, only the list starts non-null.
 */
package com.draravio.myscn.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LeftPanelModel implements Serializable {

    public String message;
    public String status;
    public ArrayList<LeftPanelCategoryModel> Category = new ArrayList<LeftPanelCategoryModel>();
    public SettingsModel setting_info;
}
