/*
 * Stand-in for a renamed library internal that no served package has: the object the auth
 * module's unused provider mode 2 builds, tagged with the kind it is built with; and an image
 * picker's copier of Exif tags from a picked image to its resized copy.
 */
package com.bumptech.glide.manager;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public final class k {
    public static final Object N = new Object();

    public final int kind;

    public k(int kind) {
        this.kind = kind;
    }

    private static final String[] EXIF_TAGS = {
        ExifInterface.TAG_APERTURE_VALUE, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH,
        ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_GPS_LATITUDE,
        ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_PROCESSING_METHOD,
        ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
        ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_WHITE_BALANCE
    };

    /** Copies the Exif tags that are set from one image to the other and saves them. */
    public static void d(ExifInterface from, ExifInterface to) throws IOException {
        for (String tag : EXIF_TAGS) {
            String value = from.getAttribute(tag);
            if (value != null) to.setAttribute(tag, value);
        }
        to.saveAttributes();
    }
}
