/*
 * Two choices for getting a picture: take one or upload one.
 */
package com.drareren.fenvebex.ctad2019.activities;

enum PictureAction {
  TAKE_PICTURE,
  UPLOAD_PICTURE;
}
