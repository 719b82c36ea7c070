/*
 * Static constants for image browsing: a screenshots folder path, accepted image file extensions,
 * and grid column count and padding.
 */
package com.draravio.myscn.touchimage;

import java.util.Arrays;
import java.util.List;

public class AppConstant {
    public static final String PHOTO_ALBUM = "Pictures/Screenshots/";
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
    public static final int NUM_OF_COLUMNS = 3;
    public static final int GRID_PADDING = 8;
}
