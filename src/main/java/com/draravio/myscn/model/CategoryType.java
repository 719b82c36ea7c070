package com.draravio.myscn.model;

/**
 * A drawer header: the category's name, and whether it acts directly (the general category).
 */
public class CategoryType {

    private String categoryName;
    private boolean categoryType;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isCategoryType() {
        return categoryType;
    }

    public void setCategoryType(boolean categoryType) {
        this.categoryType = categoryType;
    }
}
