/*
 * Serializable subcategory holding a key, its FinalDataModel items (the list starts empty), and
 * two flags for showing an ad and opening in a WebView.
 */
package com.draravio.myscn.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCategoryData implements Serializable {

    public String Sub_Category_Key;
    public ArrayList<FinalDataModel> Sub_Category_Data = new ArrayList<FinalDataModel>();
    public boolean Should_display_Ad;
    public boolean Should_Open_In_WebView;
}
