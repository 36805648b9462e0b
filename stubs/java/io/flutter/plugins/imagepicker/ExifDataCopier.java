/* Stand-in for the image picker plug-in's copier of Exif tags from a picked image to its resized copy (no served package has it). */
package io.flutter.plugins.imagepicker;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public final class ExifDataCopier {
    private static final String[] EXIF_TAGS = {
        ExifInterface.TAG_APERTURE_VALUE, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH,
        ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_GPS_LATITUDE,
        ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_PROCESSING_METHOD,
        ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
        ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_WHITE_BALANCE
    };

    /** Copies the Exif tags that are set from one image to the other and saves them. */
    public static void copyExif(ExifInterface from, ExifInterface to) throws IOException {
        for (String tag : EXIF_TAGS) {
            String value = from.getAttribute(tag);
            if (value != null) to.setAttribute(tag, value);
        }
        to.saveAttributes();
    }
}
