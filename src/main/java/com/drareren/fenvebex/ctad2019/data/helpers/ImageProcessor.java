/*
 * Camera image helpers. They compute how far a captured image must be rotated, decode image bytes
 * into a rotated and optionally mirrored Bitmap, and reduce an upload result to a boolean
 * callback.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.camera2.CameraCharacteristics;

import com.drareren.fenvebex.ctad2019.repository.MusicRepository;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ImageProcessor {
    public static final ImageProcessor INSTANCE;

    private ImageProcessor() {
    }

    /**
     * A deviceRotation of -1 returns 0 straight away. Any other value is rounded to the nearest
     * multiple of 90, so 100 becomes 90 and 350 becomes 360.
     */
    public static int computeImageRotation(CameraCharacteristics c, int deviceRotation) {
        if (deviceRotation == -1) {
            return 0;
        }
        // A missing sensor orientation throws NullPointerException.
        Object obj = c.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (obj == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        int sensorOrientationDegrees = ((Number) obj).intValue();
        boolean frontFacing = true;
        int deviceOrientationDegrees = ((deviceRotation + 45) / 90) * 90;
        Integer lensFacing = c.get(CameraCharacteristics.LENS_FACING);
        // Only a LENS_FACING value of 0 counts as front-facing; a missing value counts as
        // back-facing.
        if (lensFacing == null || lensFacing.intValue() != 0) {
            frontFacing = false;
        }
        // For a front-facing lens the device rotation is subtracted; otherwise it is added. Adding
        // 360 and then taking mod 360 keeps the result in 0..359. For example, with sensor 270 and
        // device 90, front-facing gives (180+360)%360 = 180 and back-facing gives (360+360)%360 =
        // 0.
        return ((frontFacing ? sensorOrientationDegrees - deviceOrientationDegrees : sensorOrientationDegrees + deviceOrientationDegrees) + 360) % 360;
    }

    public static Bitmap decodeRotatedBitmap(byte[] data, boolean mirrored, int rotation) {
        Bitmap loadedImage = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix rotateMatrix = new Matrix();
        // The flip is concatenated before the rotation, so the image is first mirrored about its
        // vertical axis and then rotated.
        if (mirrored) {
            Matrix flipHorizontalMatrix = new Matrix();
            flipHorizontalMatrix.setValues(new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
            rotateMatrix.postConcat(flipHorizontalMatrix);
        }
        rotateMatrix.postRotate((float) rotation);
        Bitmap createBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), rotateMatrix, false);
        return createBitmap;
    }

    /**
     * Reports true for success and false for any other final status; ImageSaveCallback drops
     * loading updates.
     */
    public static void uploadImage(MusicRepository repo, File file, Function1<? super Boolean, Unit> callback) {
        repo.uploadImage(file, new ImageSaveCallback(callback));
    }

    static {
        ImageProcessor instance = new ImageProcessor();
        INSTANCE = instance;
    }
}
