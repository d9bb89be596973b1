/*
 * Runs a Camera2 preview on a TextureView, captures one JPEG, saves it under a "selfies"
 * directory, then uploads it or hands its file URI back to the caller. The TextureView becomes
 * available, the permission check runs, and openCamera picks a device by facing and a preview
 * size. The device callback then stores the device and starts a repeating preview request.
 * takePicture replaces that session with a one-shot capture. The ImageReader listener saves the
 * file and switches mode to UPLOAD_PICTURE, while the capture callback stops repeating and closes
 * the device. mode, photoFile and cameraDevice are shared by the button handlers, the lifecycle
 * methods and the camera callbacks.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageReader
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import com.google.android.material.snackbar.Snackbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.View
import android.view.WindowManager
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.data.helpers.AppDialogs
import com.drareren.fenvebex.ctad2019.data.helpers.BitmapFiles
import com.drareren.fenvebex.ctad2019.data.helpers.DialogButton
import com.drareren.fenvebex.ctad2019.data.helpers.ImageProcessor
import com.drareren.fenvebex.ctad2019.data.helpers.PermissionHelper
import com.drareren.fenvebex.ctad2019.preferences.ConnectivityHelper
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import kotlinx.android.synthetic.main.activity_camera.*
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

class CameraActivity : BaseToolbarActivity() {
    /**
     * Set from the launching intent; when true, the capture button returns the saved file to the
     * caller instead of uploading it.
     */
    private var forChat = false
    /**
     * Non-null only after a capture has been written to disk; onBackPressed uses it to decide
     * whether to warn before leaving.
     */
    private var photoFile: File? = null
    private var cameraManager: CameraManager? = null
    private var cameraDevice: CameraDevice? = null
    /**
     * Becomes true on the first successful open and is never cleared, so onResume only reopens a
     * camera that had been opened at least once.
     */
    private var cameraOpened = false
    /**
     * Rebuilt in each startPreview call and read by updatePreview once the session is configured.
     */
    private var previewRequestBuilder: CaptureRequest.Builder? = null
    /**
     * Taken from the first SurfaceTexture output size in openCamera; startPreview dereferences it
     * with !!, so it must be set before a preview starts.
     */
    private var previewSize: Size? = null
    /**
     * Filled in onInitView with display rotation constants mapped to degrees, for example
     * ROTATION_90 to 90, and read when setting JPEG_ORIENTATION.
     */
    private val orientations = SparseIntArray()

    private var facing: CameraFacing = CameraFacing.FRONT
    /**
     * Decides what the capture button does: TAKE_PICTURE shoots, and any other mode uploads or
     * returns the saved photo.
     */
    private var mode: PictureAction = PictureAction.TAKE_PICTURE

    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        forChat = intent.getBooleanExtra(Companion.EXTRA_IS_FOR_CHAT, false)
        repository.logPageView(title as String)

        orientations.append(Surface.ROTATION_0, 0)
        orientations.append(Surface.ROTATION_90, 90)
        orientations.append(Surface.ROTATION_180, 180)
        orientations.append(Surface.ROTATION_270, 270)

        keepScreenOn()
        setupListeners()
    }

    override val layoutId: Int
        get() = R.layout.activity_camera

    override fun onActionSelected(view: View) {
    }

    override val toolbarType: Screen
        get() = Screen.VIEWER
    override val syncServices: Array<SyncTarget>?
        get() = null

    /**
     * With a saved photo, leaving is blocked while the upload progress bar shows. Otherwise a
     * dialog offers upload (NEUTRAL) or discard and finish (POSITIVE), and any other button stays
     * on screen.
     */
    override fun onBackPressed() {
        if (photoFile != null) {
            val uploadProgress = linearUploadProgress
            if (uploadProgress.visibility == View.VISIBLE) {
                AppDialogs.instance.showMessage(this, getString(R.string.camera_exit_uploading))
            } else {
                AppDialogs.instance.showExitDialog(this, getString(R.string.camera_exit_unuploaded)) { button ->
                    if (button == DialogButton.NEUTRAL) {
                        uploadPhoto()
                    } else if (button == DialogButton.POSITIVE) {
                        finish()
                    }
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()

        // The device is released on every pause, so cameraDevice is null when onResume runs after
        // a pause.
        closeCamera()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The request code passed here matches the one used in requestCameraPermission; the camera
        // opens only through this callback once permission arrives.
        PermissionHelper.onRequestPermissionsResult(WeakReference(this), 1298, permissions, grantResults) {
            openCamera()
        }
    }

    override fun onResume() {
        super.onResume()

        // The first open comes from the texture listener rather than here, and no camera is
        // reopened while a captured photo is waiting to be uploaded.
        if (cameraOpened && mode == PictureAction.TAKE_PICTURE) {
            if (cameraDevice == null) {
                openCamera()
            } else {
                startPreview()
            }
        }
    }

    /**
     * Only the open event is handled here; storing the device before startPreview matters because
     * startPreview dereferences cameraDevice.
     */
    private val deviceStateCallback = object : CameraDeviceCallback() {
        override fun onOpened(cameraDevice: CameraDevice) {
            cameraOpened = true
            this@CameraActivity.cameraDevice = cameraDevice
            startPreview()
        }
    }

    private val sessionStateCallback = object : CaptureSessionCallback() {
        override fun onConfigured(session: CameraCaptureSession) {
            updatePreview(session)
        }
    }

    /**
     * Opening is deferred until the TextureView surface exists, because startPreview needs its
     * SurfaceTexture as the preview target.
     */
    private val textureListener = object : SimpleSurfaceTextureListener() {
        override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
            openCameraOrRequestPermission()
        }
    }

    private fun openCameraOrRequestPermission() {
        if (hasCameraPermission()) {
            openCamera()
        } else {
            requestCameraPermission()
        }
    }

    private fun hasCameraPermission(): Boolean = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED


    /**
     * Returns the first camera id whose LENS_FACING equals the requested value, or null when no
     * camera matches.
     */
    private fun findCameraId(manager: CameraManager, facing: Int) : String? {
        for (id in manager.cameraIdList) {
            val lensFacing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)!!

            if (lensFacing == facing) {
                return id
            }
        }

        return null
    }

    private fun updatePreview(session: CameraCaptureSession?) {
        // The device may have been closed between creating the session and this callback, in which
        // case no repeating request is started.
        if (cameraDevice == null) return

        previewRequestBuilder?.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
        val thread = HandlerThread("changed Preview")
        thread.start()
        val backgroundHandler = Handler(thread.looper)

        // The repeating request keeps the preview frames flowing until the session is replaced or
        // stopRepeating is called after a capture.
        session?.setRepeatingRequest(previewRequestBuilder?.build(), null, backgroundHandler)
    }

    private fun startPreview() {
        val surfaceTexture: SurfaceTexture? = cameraPreview.surfaceTexture

        // Returns only when all three hold: no device, no available texture and no preview size.
        if (cameraDevice == null && (!cameraPreview.isAvailable && previewSize == null)) {
            return
        }

        if (surfaceTexture != null) {
            // Matching the texture buffer to previewSize makes the camera produce frames at that
            // size for the TextureView.
            surfaceTexture.setDefaultBufferSize(previewSize!!.width, previewSize!!.height)
            val previewSurface = Surface(surfaceTexture)
            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            previewRequestBuilder!!.addTarget(previewSurface)

            // Only the preview surface is in this session; takePicture builds a separate session
            // that adds the ImageReader.
            cameraDevice!!.createCaptureSession(listOf(previewSurface), sessionStateCallback, null)
        }
    }

    private fun keepScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun requestCameraPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1298)
    }

    private fun toggleFacing() {
        // The current device is closed before the facing flips, so openCamera looks up the camera
        // for the new facing.
        closeCamera()
        facing = if (facing == CameraFacing.FRONT) CameraFacing.BACK else CameraFacing.FRONT
        openCamera()
    }

    private fun closeCamera() {
        cameraDevice?.close()
        cameraDevice = null
    }

    /**
     * The call runs only after hasCameraPermission succeeds; any exception during lookup or open
     * is caught and dropped, leaving no device opened.
     */
    @SuppressWarnings("MissingPermission")
    private fun openCamera() {
        if (hasCameraPermission()) {
            cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val manager = cameraManager

            try {
                manager?.let {
                    val cameraId = findCameraId(manager, facing.value)
                    val characteristics = manager.getCameraCharacteristics(cameraId)
                    val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

                    // The first entry the map reports is used as the preview size, with no
                    // comparison against the view's dimensions.
                    previewSize = map!!.getOutputSizes(SurfaceTexture::class.java)[0]
                    manager.openCamera(cameraId, deviceStateCallback, null)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Does nothing without an open device. The JPEG size is the first one reported, falling back
     * to 640x480 when the list is null or empty.
     */
    private fun takePicture() {
        val device = cameraDevice ?: return

        cameraManager?.let {
            val characteristics = it.getCameraCharacteristics(device.id)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            val jpegSizes: Array<Size>? = map!!.getOutputSizes(ImageFormat.JPEG)
            var width = 640
            var height = 480
            if (jpegSizes != null && jpegSizes.isNotEmpty()) {
                width = jpegSizes.first().width
                height = jpegSizes.first().height
            }

            // The reader holds one image, which is enough because a single capture is requested.
            val imageReader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 1)
            val outputSurfaces = ArrayList<Surface>(2)
            outputSurfaces.add(imageReader.surface)
            val texture: SurfaceTexture? = cameraPreview.surfaceTexture

            // The preview surface is listed among the session outputs, but the still request
            // targets only the reader's surface.
            outputSurfaces.add(Surface(texture))

            val captureBuilder: CaptureRequest.Builder =
                    cameraDevice!!.createCaptureRequest(
                            CameraDevice.TEMPLATE_STILL_CAPTURE
                    )

            captureBuilder.addTarget(imageReader.surface)
            captureBuilder.set(
                    CaptureRequest.CONTROL_MODE,
                    CameraMetadata.CONTROL_MODE_AUTO
            )

            // Orientation
            val rotation = windowManager.defaultDisplay.rotation
            val orientation: Int = orientations.get(rotation)
            // Display rotation is turned into degrees, for example ROTATION_270 becomes 270, and
            // the same value is passed on to computeImageRotation.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, orientation)

            val imageListener = object : ImageReader.OnImageAvailableListener {
                override fun onImageAvailable(reader: ImageReader?) {
                    val image = imageReader.acquireLatestImage()
                    // A JPEG image carries its whole encoded file in the first plane, so the
                    // buffer's capacity gives the byte count to copy.
                    val buffer = image.planes.first().buffer
                    val bytes = ByteArray(buffer.capacity())

                    buffer.get(bytes)

                    val rotation = ImageProcessor.computeImageRotation(characteristics, orientation)

                    saveJpeg(bytes, rotation)
                    image.close()
                }
            }

            val thread = HandlerThread("take_picture")
            thread.start()

            val backgroundHandler = Handler(thread.looper)

            // The listener, and saveJpeg with it, runs on this background thread, so saveJpeg
            // posts its UI changes back to the main thread.
            imageReader.setOnImageAvailableListener(imageListener, backgroundHandler)

            val captureListener = object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureCompleted(session: CameraCaptureSession?, request: CaptureRequest?, result: TotalCaptureResult?) {
                    super.onCaptureCompleted(session, request, result)

                    // After the still is taken, the preview stops, Retake replaces Flip and the
                    // device is closed; the saved image arrives separately through the reader
                    // listener.
                    session?.stopRepeating()

                    runOnUiThread(object : Runnable {
                        override fun run() {
                            buttonRetake.visibility = View.VISIBLE
                            buttonFlip.visibility = View.GONE

                            closeCamera()
                        }

                    })
                }
            }

            val captureSessionListener = object : CaptureSessionCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    session.capture(captureBuilder.build(), captureListener, backgroundHandler)
                }
            }

            // Creating this session replaces the preview session; the capture is sent only from
            // onConfigured.
            cameraDevice!!.createCaptureSession(outputSurfaces, captureSessionListener, backgroundHandler)
        }
    }

    private fun setupListeners() {
        cameraPreview.surfaceTextureListener = textureListener
        // The capture button takes a picture in TAKE_PICTURE mode. Otherwise it returns RESULT_OK
        // with the file URI for chat use, or tries an upload.
        buttonCapture.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mode == PictureAction.TAKE_PICTURE) {
                    takePicture()
                } else {
                    if (forChat) {
                        val result = Intent()
                        result.data = if (photoFile != null) Uri.fromFile(photoFile!!) else null
                        setResult(Activity.RESULT_OK, result)
                        finish()
                    } else {
                        uploadIfOnline()
                    }
                }
            }
        })

        buttonFlip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                toggleFacing()
            }
        })

        buttonRetake.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                resetToPreview()
            }
        })
    }

    /**
     * Clears the saved photo and returns the buttons to capture state, reopening the camera if it
     * was closed after the capture or restarting the preview on the existing device.
     */
    private fun resetToPreview() {
        mode = PictureAction.TAKE_PICTURE
        photoFile = null
        buttonCapture.setImageResource(R.drawable.ic_camera)

        buttonRetake.visibility = View.GONE
        buttonFlip.visibility = View.VISIBLE

        if (cameraDevice == null) {
            openCamera()
        } else {
            startPreview()
        }
    }

    /**
     * When online, the upload starts from the dialog's callback. When offline, a short snackbar
     * and the no-connection label are shown and the photo is kept for another try.
     */
    private fun uploadIfOnline() {
        if (ConnectivityHelper.get(applicationContext).isOnline) {
            textViewNoConnection.visibility = View.GONE
            AppDialogs.instance.showCameraPermission(this) {
                uploadPhoto()
            }
        } else {
            val snackbar = Snackbar.make(
                cameraButtonsContainer,
                "Upload not possible due to internet connection error",
                Snackbar.LENGTH_SHORT
            )

            snackbar.show()
            textViewNoConnection.visibility = View.VISIBLE
        }
    }

    private fun saveJpeg(bytes: ByteArray, imageRotation: Int) {
        // The bytes are decoded with the rotation from computeImageRotation and whether the front
        // camera was used, then re-encoded as JPEG at quality 100.
        val bitmap = ImageProcessor.decodeRotatedBitmap(bytes, facing == CameraFacing.FRONT, imageRotation)

        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)

        val selfiesDir = BitmapFiles.instance.getFile(WeakReference(this), "selfies")

        // If no directory is returned nothing is written, and mode stays TAKE_PICTURE.
        selfiesDir?.let {
            if (!selfiesDir.exists()) {
                selfiesDir.mkdirs()
            }

            val timeStamp = System.currentTimeMillis()
            // The file name is IMG_ followed by the current time in milliseconds, so a second
            // capture in the same millisecond would reuse the same path.
            val imageFile = File(selfiesDir.path + File.separator + "IMG_" + timeStamp + ".jpg")
            val fileOutputStream = FileOutputStream(imageFile)
            fileOutputStream.write(stream.toByteArray())
            fileOutputStream.close()

            // Switching mode here is what turns the next capture button press into an upload or a
            // return to the caller.
            mode = PictureAction.UPLOAD_PICTURE
            photoFile = imageFile

            runOnUiThread(object : Runnable {
                override fun run() {
                    buttonCapture.setImageResource(R.drawable.ic_upload_photo)
                }
            })
        }
    }

    /**
     * Shows the progress bar before starting the upload and hides it in the completion callback.
     * On success the activity returns to preview for another shot, and on failure photoFile and
     * mode are kept so the user can retry.
     */
    private fun uploadPhoto() {
        val uploadProgress = linearUploadProgress

        uploadProgress.visibility = View.VISIBLE

        photoFile?.let {
            ImageProcessor.uploadImage(repository, it) { success ->
                linearUploadProgress.visibility = View.GONE

                if (success) {
                    Snackbar.make(
                        cameraButtonsContainer,
                        "Photo uploaded",
                        Snackbar.LENGTH_SHORT
                    ).show()

                    resetToPreview()
                } else {
                    Snackbar.make(
                        cameraButtonsContainer,
                        "Photo upload failed",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    companion object {
        const val EXTRA_IS_FOR_CHAT = "is-for-chat"

        private fun createIntent(context: Context): Intent {
            return Intent(context, CameraActivity::class.java)
        }

        /**
         * Starts this activity for a result with the chat flag set; if the referenced activity is
         * gone, nothing is launched.
         */
        fun startCamera(activity: WeakReference<Activity>, requestCode: Int) {
            val context = activity.get()

            context?.let {
                context.startActivityForResult(CameraActivity.createIntent(context).putExtra(EXTRA_IS_FOR_CHAT, true), requestCode)
            }
        }
    }
}
