/*
 * Serializable response with message, status and a list of keyed subcategory groups that starts
 * empty.
 */
package com.draravio.myscn.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsCategoryListModel implements Serializable {

    public String message;
    public String status;
    public ArrayList<NewsSubCategoryListModel> Category = new ArrayList<NewsSubCategoryListModel>();

}
