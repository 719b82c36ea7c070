/*
 * Serializable group tying a category key to its list of SubCategoryData, which starts empty.
 */
package com.draravio.myscn.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsSubCategoryListModel implements Serializable {

    public String Category_Key;
    public ArrayList<SubCategoryData> Category_Data = new ArrayList<SubCategoryData>();
}
