/*
 * Stores, reads and deletes files in the app's private files directory, reaching the Context
 * through a WeakReference. If the Context has been collected, each call does nothing or returns
 * null. saveBitmap writes a bitmap as PNG to a named file, loadBitmap decodes that same name back,
 * getFile gives the File for a name, and clearDocuments empties the documents subfolder.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapFiles {
  public static final BitmapFiles instance = new BitmapFiles();

  /**
   * Returns null when the Context is gone, the file is missing, or the bytes do not decode;
   * otherwise returns the decoded Bitmap.
   */
  public final Bitmap loadBitmap(WeakReference<Context> weakContext, String filename) {
    Intrinsics.checkParameterIsNotNull(weakContext, "weakContext");
    Intrinsics.checkParameterIsNotNull(filename, "filename");
    Context context = (Context)weakContext.get();
    Bitmap bitmap = null;
    if(context != null) {
      File file = new File(context.getFilesDir(), filename);
      if(file.exists()) {
        bitmap = BitmapFactory.decodeByteArray(FilesKt.readBytes(file), 0, FilesKt.readBytes(file).length);
      }
    }

    return bitmap;
  }

  /**
   * Deletes only the direct entries of filesDir/documents; delete() results are ignored, and
   * File.delete removes only empty directories, so a non-empty subfolder stays.
   */
  public final void clearDocuments(WeakReference<Context> weakContext) {
    Intrinsics.checkParameterIsNotNull(weakContext, "weakContext");
    Context context = (Context)weakContext.get();
    if(context != null) {
      File documentsDir = new File(context.getFilesDir(), "documents");
      if(documentsDir.isDirectory()) {
        for(String name : documentsDir.list()) {
          (new File(documentsDir, name)).delete();
        }
      }
    }

  }

  public final void saveBitmap(WeakReference<Context> weakContext, Bitmap bitmap, String fileName) {
    Intrinsics.checkParameterIsNotNull(weakContext, "weakContext");
    Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
    Intrinsics.checkParameterIsNotNull(fileName, "fileName");
    Context context = (Context)weakContext.get();
    if(context != null) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // PNG is lossless, so the quality value of 100 has no effect and the full image is kept.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      try {
        // Mode 0 is Context.MODE_PRIVATE, so an existing file of that name is overwritten.
        Closeable closeable = (Closeable)context.openFileOutput(fileName, 0);
        Throwable error = (Throwable)null;

        try {
          FileOutputStream fileOutputStream = (FileOutputStream)closeable;
          fileOutputStream.write(stream.toByteArray());
        } catch (Throwable e) {
          error = e;
          throw e;
        } finally {
          // Closes the stream whether or not the write failed; if both fail, the close failure is
          // attached to the write error.
          CloseableKt.closeFinally(closeable, error);
        }
      } catch (IOException e) {
        // An IOException from opening, writing or closing leaves the method unchecked, so callers
        // see the original exception type.
        throw sneakyThrow(e);
      }

    }

  }

  /**
   * Builds the path without checking that the file exists; the result is null only when the
   * Context has been collected.
   */
  public final File getFile(WeakReference<Context> weakContext, String filename) {
    Intrinsics.checkParameterIsNotNull(weakContext, "weakContext");
    Intrinsics.checkParameterIsNotNull(filename, "filename");
    Context context = (Context)weakContext.get();
    File file;
    if(context != null) {
      file = new File(context.getFilesDir(), filename);
    } else {
      file = (File)null;
    }

    return file;
  }

  // Rethrows a checked exception without declaring it, as Kotlin callers expect.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so the original exception is thrown unchanged; the return
    // type only lets callers write throw.
    throw (T)thrown;
  }

  private BitmapFiles() {
  }
}
