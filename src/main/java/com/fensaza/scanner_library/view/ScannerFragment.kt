/*
 * Shows a CameraX preview, runs ML Kit barcode analysis on its frames, and passes detected codes
 * to a ScannerInteraction host, which is the parent fragment or the activity. The Builder stores
 * its options in the fragment arguments, and readArguments copies them into fields when the view
 * is created. Once camera permission is granted, checkPermissionAndStartCamera observes the view
 * model's camera provider; each provider delivery unbinds everything and binds the preview and
 * then the analysis use case. Frames are analysed on a single-thread executor, and
 * BarcodeScannerProcessor calls back into handleCameraResult, which filters by the current mode
 * (isQrCode) and by guide rects measured after layout. The gallery path goes from the photo picker
 * to a decoded bitmap, then to a separate processor and handleImageResult, which applies no mode
 * or rect filter.
 */
package com.fensaza.scanner_library.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Size
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.barcode.common.Barcode
import com.fensaza.scanner_library.R
import com.fensaza.scanner_library.databinding.ScannerFragmentBinding
import com.fensaza.scanner_library.graphicview.BarcodeGraphic
import com.fensaza.scanner_library.graphicview.GraphicOverlay
import com.fensaza.scanner_library.mlvisionbarcode.BarcodeScannerProcessor
import com.fensaza.scanner_library.model.toScannedBarcode
import com.fensaza.scanner_library.utils.ScannerMode
import com.fensaza.scanner_library.viewmodel.CameraXViewModel
import java.io.FileDescriptor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements BarcodeResultHandler so the processors it creates, with this as handler, deliver
 * their results through handleCameraResult and handleImageResult.
 */
class ScannerFragment : Fragment(R.layout.scanner_fragment),
    BarcodeScannerProcessor.BarcodeResultHandler {

  /**
   * Created in onViewCreated and shut down and cleared in onDestroyView. The analyzer is bound
   * with this executor, so it must be non-null when bindAnalysisUseCase runs.
   */
  private var cameraExecutor: ExecutorService? = null

  private var cameraProvider: ProcessCameraProvider? = null
  /**
   * Set only by bindPreviewUseCase; flash, torch and zoom all act on it and do nothing while it is
   * null.
   */
  private var camera: Camera? = null
  private val viewModel: CameraXViewModel by viewModels()

  private var previewUseCase: Preview? = null
  private var analysisUseCase: ImageAnalysis? = null
  private var cameraPreviewProcessor: BarcodeScannerProcessor? = null
  private var stillImageProcessor: BarcodeScannerProcessor? = null

  private var barcodeGraphic: BarcodeGraphic? = null
  private var qrcodeGraphic: BarcodeGraphic? = null

  private var cameraSelector: CameraSelector? = null
  /**
   * Torch state chosen through the flash button, saved across recreation and reapplied in
   * onResume. enableDisableTorch does not change it.
   */
  private var torchState: Int = TorchState.OFF
  private var cameraFacing: Int = CameraSelector.LENS_FACING_BACK

  private var overlayOuterOfQR = false
  private var isQrCode = false
  private var enableFlash = false
  private var requireScanViaImgFile = false
  private var enableZoom = false
  private var scannerInteraction: ScannerInteraction? = null
  /**
   * Guide rects in the form returned by BarcodeGraphic.getBarcodeRect. They stay null until the
   * first global layout pass, and checkRect dereferences them with !!.
   */
  private var barcodeLineRectF: RectF? = null
  private var qrCodeRectF: RectF? = null
  /**
   * Reused buffers that getHitRect fills with the guide views' bounds in their parent's
   * coordinates.
   */
  private val barcodeLineRect = Rect()
  private val qrCodeRect = Rect()

  private lateinit var binding: ScannerFragmentBinding

  private val isCameraPermissionGranted: Boolean
    get() {
      return ContextCompat.checkSelfPermission(
          requireContext(), Manifest.permission.CAMERA
        ) ==
          PackageManager.PERMISSION_GRANTED
    }

  private val isStoragePermissionGranted: Boolean
    get() {
      // From API 33 this check always passes, so openGallery launches the photo picker there
      // without asking for READ_EXTERNAL_STORAGE.
      return if (Build.VERSION.SDK_INT >= 33) {
        true
      } else {
        ContextCompat.checkSelfPermission(
          requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE
        ) ==
            PackageManager.PERMISSION_GRANTED
      }
    }

  private val scaleGestureListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
      camera?.let {
        // The new ratio is the gesture's scale factor times the current ratio, so a 1.5 pinch at
        // 2.0x requests 3.0x. The camera control clamps the request to the supported range.
        // Without a zoom state the current ratio falls back to 0.
        val currentZoomRatio: Float = it.cameraInfo.zoomState.value?.zoomRatio ?: 0F
        it.cameraControl.setZoomRatio(detector.scaleFactor * currentZoomRatio)
      }
      return true
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Prefers a parent fragment that implements the callback and otherwise casts the host context.
    // A failed cast is rethrown with a message naming both candidates.
    try {
      scannerInteraction = if (parentFragment is ScannerInteraction) {
        parentFragment as ScannerInteraction
      } else {
        context as ScannerInteraction
      }
    } catch (castException: ClassCastException) {
      throw ClassCastException(
        "$context or $parentFragment must implement ScannerInteraction."
      )
    }
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    // Binding must exist before readArguments, which writes the permission-denied texts into its
    // views.
    binding = ScannerFragmentBinding.bind(view)

    readArguments()

    requireActivity().window.statusBarColor =
      resources.getColor(R.color.memScannerStatusBarColor, requireContext().theme)

    cameraExecutor = Executors.newSingleThreadExecutor()

    // Runs after readArguments, so saved values for facing, mode and torch override the arguments
    // on recreation.
    restoreState(savedInstanceState)

    if (cameraSelector == null) {
      cameraSelector = CameraSelector.Builder()
          .requireLensFacing(cameraFacing)
          .build()
    }

    setClickListeners()
    if (!isCameraPermissionGranted) {
      // When the permission is already held, the camera is started from onResume instead.
      cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }
  }

  /**
   * Starts the camera when permission is granted, otherwise shows the permission denied view.
   */
  private fun checkPermissionAndStartCamera(isGranted: Boolean) {
    if (isGranted) {
      binding.permissionDeniedView.root.visibility = View.GONE
      viewModel.processCameraProvider
          .observe(
            viewLifecycleOwner,
            cameraProviderObserver
          )
      // Overlay graphics are built only after the next layout pass, because the guide views' hit
      // rects are empty until then.
      setupScanner()
      bindAllUseCases()
    } else {
      binding.permissionDeniedView.root.visibility = View.VISIBLE
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.apply {
      putInt(CAMERA_FACING, cameraFacing)
      putBoolean(IS_QR_CODE, isQrCode)
      putInt(IS_TORCH_ENABLED, torchState)
    }
    super.onSaveInstanceState(outState)
  }

  private fun readArguments() {
    with(requireArguments()) {
      overlayOuterOfQR = getBoolean(SHADE_OUTER_BOUNDARY_OF_QR, false)
      // Uses the current field as the default. The key is removed below, so after recreation the
      // arguments no longer force the initial mode and restoreState decides it.
      isQrCode = getBoolean(QR_CODE_AS_DEFAULT, isQrCode)
      enableFlash = getBoolean(SHOW_FLASH, false)
      requireScanViaImgFile = getBoolean(SCAN_VIA_IMAGE_FILE, false)
      enableZoom = getBoolean(ENABLE_ZOOM, false)
      val applicationName =
        getString(APPLICATION_NAME, getString(R.string.mem_scanner_application_name))
      binding.permissionDeniedView.tvPermissionHeader.text =
        getString(R.string.mem_scanner_permission_denied_header, applicationName)
      val permissionDeniedMsg = getString(
            PERMISSION_DENIED_MSG,
            getString(R.string.mem_scanner_camera_permission_description)
          )
      binding.permissionDeniedView.tvPermissionDescription.text = permissionDeniedMsg
      // Removes the key from the arguments bundle itself, so the mode change is kept when the
      // arguments are saved with the fragment.
      remove(QR_CODE_AS_DEFAULT)
    }
  }

  private fun restoreState(savedInstanceState: Bundle?) {
    savedInstanceState?.let {
      it.apply {
        cameraFacing = getInt(CAMERA_FACING, CameraSelector.LENS_FACING_BACK)
        isQrCode = getBoolean(IS_QR_CODE, false)
        torchState = getInt(IS_TORCH_ENABLED, TorchState.OFF)
      }
    }
  }

  override fun onResume() {
    super.onResume()

    // Portrait is locked on every resume and released only in onDestroy.
    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    checkPermissionAndStartCamera(isCameraPermissionGranted)

    // The saved torchState covers recreation, when the new camera reports OFF until the torch is
    // turned on again here.
    if (camera?.cameraInfo?.torchState?.value == TorchState.ON || torchState == TorchState.ON) {
      camera?.cameraControl?.enableTorch(true)
    }
  }

  private fun setClickListeners() {
    binding.btnFlash.setOnClickListener {
      camera?.cameraInfo?.let {
        // Toggles from the camera's reported torch state rather than the field, then records the
        // new value so it survives recreation.
        if (it.hasFlashUnit()) {
          if (it.torchState?.value == TorchState.OFF) {
            torchState = TorchState.ON
            camera?.cameraControl?.enableTorch(true)
          } else {
            torchState = TorchState.OFF
            camera?.cameraControl?.enableTorch(false)
          }
        }
      }
    }

    binding.btnScanFromGallery.setOnClickListener { openGallery() }

    binding.permissionDeniedView.tvOpenSettings.setOnClickListener {
      // If a rationale can still be shown, the system dialog is asked for again. Otherwise the
      // system will not show it, so the app details settings screen is opened and the result
      // callback rechecks the permission.
      if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {
        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
      } else {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
          data = Uri.fromParts("package", requireActivity().packageName, null)
        }
        registerForCameraPermActivityResult.launch(intent)
      }
    }
  }

  private fun setupScanner() {
    binding.cameraxPreview.viewTreeObserver.addOnGlobalLayoutListener(
      object : ViewTreeObserver.OnGlobalLayoutListener {
        // Builds both guide graphics from the measured scan line and QR box. The barcode guide
        // uses the line's rect and the QR guide also gets the outer-shade option. Each rect is
        // then converted to the RectF form that checkRect compares against.
        override fun onGlobalLayout() {
          binding.graphicOverlay.resetData()

          binding.barcodeScanLine.getHitRect(barcodeLineRect)
          binding.qrScanBox.getHitRect(qrCodeRect)

          barcodeGraphic = BarcodeGraphic(binding.graphicOverlay, barcodeLineRect)
          qrcodeGraphic = BarcodeGraphic(binding.graphicOverlay, qrCodeRect, overlayOuterOfQR)

          barcodeLineRectF = barcodeGraphic?.getBarcodeRect(barcodeLineRect)
          qrCodeRectF = qrcodeGraphic?.getBarcodeRect(qrCodeRect)

          // Needs the graphics built above; otherwise the switch functions report an error instead
          // of adding a graphic.
          initGraphicOverlay()

          binding.qrScanBox.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
      }
    )
  }

  private fun initGraphicOverlay() {
    if (isQrCode) {
      switchQRCodeScanner()
    } else {
      switchBarcodeScanner()
    }

    if (enableZoom) {
      enableZoomGesture()
    }
  }

  private fun handleCameraProviderLiveData(processCameraProvider: ProcessCameraProvider) {
    // The provider can arrive after permission is revoked, so binding is skipped then.
    if (isCameraPermissionGranted) {
      cameraProvider = processCameraProvider
      bindAllUseCases()
    }
  }

  private fun setCameraTorchObserver() {
    camera?.cameraInfo?.torchState?.observe(viewLifecycleOwner) {
      if (it == TorchState.OFF) {
        binding.btnFlash.setImageDrawable(
          ContextCompat.getDrawable(requireContext(), R.drawable.ic_flash_off)
        )
      } else {
        binding.btnFlash.setImageDrawable(
          ContextCompat.getDrawable(requireContext(), R.drawable.ic_flash_on)
        )
      }
    }
  }

  private val cameraProviderObserver = Observer<ProcessCameraProvider> { cameraProvider ->
    handleCameraProviderLiveData(cameraProvider)
  }

  private fun bindAllUseCases() {
    cameraProvider?.let {
      // unbindAll first clears the use cases of any earlier binding, so repeated calls do not
      // stack bindings on the lifecycle.
      it.unbindAll()
      bindPreviewUseCase()
      bindAnalysisUseCase()
    }
  }

  private fun bindPreviewUseCase() {
    if (cameraProvider == null) {
      return
    }

    previewUseCase?.also { cameraProvider?.unbind(it) }

    val targetResolution = Size(CAMERA_WIDTH, CAMERA_HEIGHT)
    val builder = Preview.Builder().apply {
      setTargetResolution(targetResolution)
    }

    previewUseCase = builder.build().apply {
      setSurfaceProvider(
        binding.cameraxPreview.surfaceProvider
      )
    }

    // Only this binding's Camera is stored. The analysis binding below uses the same selector and
    // lifecycle, so both share one camera. The !! relies on onViewCreated having built the
    // selector.
    camera = cameraProvider?.bindToLifecycle(
      this,
      cameraSelector!!,
      previewUseCase
    )

    // The torch icon observer is registered only when flash is enabled, and the button stays
    // hidden otherwise.
    if (enableFlash) {
      binding.btnFlash.visibility = View.VISIBLE
      setCameraTorchObserver()
    }

    if (requireScanViaImgFile) {
      binding.btnScanFromGallery.visibility = View.VISIBLE
    }
  }

  private fun bindAnalysisUseCase() {
    if (cameraProvider == null) {
      return
    }

    analysisUseCase?.also { cameraProvider?.unbind(it) }

    // Stops the previous processor before replacing it. If creation throws, the error goes to the
    // host and the analysis use case is not bound, so the preview runs without scanning.
    cameraPreviewProcessor?.stop()
    cameraPreviewProcessor = try {
      BarcodeScannerProcessor(requireContext(), this)
    } catch (e: Exception) {
      scannerInteraction?.errorListener(Exception(e.message))
      return
    }

    val builder = ImageAnalysis.Builder()

    val targetResolution = Size(CAMERA_WIDTH, CAMERA_HEIGHT)
    builder.setTargetResolution(targetResolution)

    analysisUseCase = builder.build().apply {
      setAnalyzer(
        cameraExecutor!!,
        { imageProxy: ImageProxy ->
          val isImageFlipped = cameraFacing == CameraSelector.LENS_FACING_FRONT
          val rotationDegrees = imageProxy.imageInfo.rotationDegrees
          // At 90 or 270 degrees the upright image is the sensor frame turned sideways, so width
          // and height are swapped. For example, a 1440x1080 frame at 90 degrees is reported as
          // 1080 wide and 1440 high.
          if (rotationDegrees == 0 || rotationDegrees == 180) {
            binding.graphicOverlay.setImageSourceInfo(
              imageProxy.width,
              imageProxy.height,
              isImageFlipped
            )
          } else {
            binding.graphicOverlay.setImageSourceInfo(
              imageProxy.height,
              imageProxy.width,
              isImageFlipped
            )
          }
          // Runs on the executor thread. An MlKitException is reported to the host and the frame
          // is not retried.
          try {
            cameraPreviewProcessor?.processImageProxy(imageProxy, binding.graphicOverlay)
          } catch (e: MlKitException) {
            scannerInteraction?.errorListener(Exception("Failed to process image. Error: ${e.localizedMessage}"))
          }
        }
      )
    }

    cameraProvider?.bindToLifecycle(
      this, cameraSelector!!,
      analysisUseCase
    )
  }

  /**
   * QR mode accepts QR and Data Matrix. Barcode mode accepts every format except QR, so for
   * example a Data Matrix code passes in either mode.
   */
  private fun isValidValue(barcode: Barcode): Boolean {
    return if (isQrCode) {
      barcode.format == Barcode.FORMAT_QR_CODE ||
          barcode.format == Barcode.FORMAT_DATA_MATRIX
    } else {
      barcode.format != Barcode.FORMAT_QR_CODE
    }
  }

  /**
   * QR mode requires the whole code inside the scan box. Barcode mode only needs overlap with the
   * scan line. RectF.intersect also shrinks barcodeRect to the overlap when it returns true.
   */
  private fun checkRect(barcodeRect: RectF): Boolean {
    return if (isQrCode) qrCodeRectF!!.contains(barcodeRect) else barcodeRect.intersect(
      barcodeLineRectF!!
    )
  }

  override fun onPause() {
    super.onPause()
    // Stops both live and gallery processing while paused; onResume rebinds through
    // checkPermissionAndStartCamera, which creates a new live processor.
    cameraPreviewProcessor?.stop()
    stillImageProcessor?.stop()
  }

  override fun onDetach() {
    super.onDetach()
    scannerInteraction = null
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The analyzer captures binding, so it is cleared before the view goes away, and the executor
    // is shut down with it.
    analysisUseCase?.clearAnalyzer()
    cameraExecutor?.shutdown()
    cameraExecutor = null
  }

  override fun onDestroy() {
    super.onDestroy()
    // Undoes the portrait lock set in onResume.
    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    viewModel.processCameraProvider
        .removeObserver(cameraProviderObserver)
    cameraPreviewProcessor?.stop()
  }

  override fun handleCameraResult(
    barcodes: List<Barcode>,
    graphicOverlay: GraphicOverlay
  ) {
    // A code is reported only with a raw value, a format allowed by the mode and a box that passes
    // checkRect, so several codes from one frame can each be reported. The box is converted
    // through a BarcodeGraphic on the same overlay, as the guide rects were.
    for (i in barcodes.indices) {
      val barcode = barcodes[i]
      val barcodeGraphic = BarcodeGraphic(graphicOverlay, barcode)
      if (barcode.rawValue != null && isValidValue(barcode) && checkRect(
          barcodeGraphic.getBarcodeRect(barcode.boundingBox)
        )
      ) {
        scannerInteraction?.scannedItemListener(barcode.toScannedBarcode())
      }
    }
  }

  override fun handleImageResult(barcodes: List<Barcode>) {
    // A toast shows either an empty-result message or the number of codes found. Then every code
    // with a raw value is forwarded, regardless of mode or position.
    if (barcodes.isEmpty()) {
      Toast.makeText(
        requireContext(), getString(R.string.mem_scanner_invalid_empty_code_gallery_message),
        Toast.LENGTH_LONG
      )
          .show()
    } else {
      Toast.makeText(
        requireContext(),
        getString(R.string.mem_scanner_code_count_gallery_message, barcodes.size), Toast.LENGTH_LONG
      )
          .show()
    }
    for (i in barcodes.indices) {
      val barcode = barcodes[i]
      barcode.rawValue?.let {
        scannerInteraction?.scannedItemListener(barcode.toScannedBarcode())
      }
    }
  }

  private fun enableZoomGesture() {
    val scaleGestureDetector = ScaleGestureDetector(requireContext(), scaleGestureListener)
    // The listener returns true for every touch, so the preview consumes all touch events once
    // zoom is enabled.
    binding.cameraxPreview.setOnTouchListener { _, motionEvent ->
      scaleGestureDetector.onTouchEvent(motionEvent)
      true
    }
  }

  private fun scanImageFile(imageUri: Uri) {
    // Runs on the main thread in the fragment's lifecycle scope, and only the decoding moves to
    // IO. Each image gets a new processor, and the previous one is stopped first. A null bitmap
    // ends quietly, while any thrown exception goes to the host's errorListener.
    lifecycleScope.launch {
      try {
        stillImageProcessor?.stop()
        val bitmapImage = convertToBitmap(imageUri)
        stillImageProcessor = BarcodeScannerProcessor(requireContext(), this@ScannerFragment)
        bitmapImage?.let {
          stillImageProcessor?.processBitmap(it)
        }
      } catch (e: Exception) {
        scannerInteraction?.errorListener(Exception(e.message))
      }
    }
  }

  @SuppressLint("Recycle")
  private suspend fun convertToBitmap(imageUri: Uri): Bitmap? = withContext(Dispatchers.IO) {
    // Opens the Uri read-only and closes the descriptor after decoding. BitmapFactory returns null
    // for data it cannot decode, which becomes the null result. An exception from opening
    // propagates to scanImageFile.
    val parcelFileDescriptor: ParcelFileDescriptor? =
      requireActivity().applicationContext.contentResolver.openFileDescriptor(imageUri, "r")
    val fileDescriptor: FileDescriptor? = parcelFileDescriptor?.fileDescriptor
    val imageBitmap: Bitmap? = fileDescriptor?.let { fileDescriptor ->
      BitmapFactory.decodeFileDescriptor(fileDescriptor)
    }
    parcelFileDescriptor?.close()
    return@withContext imageBitmap
  }

  /**
   * Public mode switch. It needs the permission and the graphics built after layout. On success
   * the overlay holds only the barcode guide, and the changed isQrCode immediately alters the
   * filtering in isValidValue and checkRect.
   */
  fun switchBarcodeScanner() {
    if (isCameraPermissionGranted && barcodeGraphic != null) {
      binding.graphicOverlay.mClear()
      binding.graphicOverlay.add(barcodeGraphic!!)
      isQrCode = false
      scannerInteraction?.onScannerModeChange(ScannerMode.BARCODE_SCANNER)
    } else {
      scannerInteraction?.errorListener(Exception("Either camera permission denied or barcode graphic overlay not initiated"))
    }
  }

  fun switchQRCodeScanner() {
    if (isCameraPermissionGranted && qrcodeGraphic != null) {
      binding.graphicOverlay.mClear()
      binding.graphicOverlay.add(qrcodeGraphic!!)
      isQrCode = true
      scannerInteraction?.onScannerModeChange(ScannerMode.QR_CODE_SCANNER)
    } else {
      scannerInteraction?.errorListener(Exception("Either camera permission denied or qrcode graphic overlay not initiated"))
    }
  }

  /**
   * Sets the torch without touching torchState, so a later recreation restores whatever the flash
   * button last chose.
   */
  fun enableDisableTorch(enableTorch: Boolean) {
    camera?.cameraControl?.enableTorch(enableTorch)
  }

  private fun openGallery() {
    if (isStoragePermissionGranted) {
      // Photo picker limited to images; the chosen Uri arrives in imagePickerLauncher.
      val intent = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
      imagePickerLauncher.launch(intent)
    } else {
      // When a rationale is due, a dialog explains the need first. Otherwise the permission is
      // requested directly.
      if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.mem_scanner_need_storage_permission)
            .setMessage(R.string.mem_scanner_storage_permission_description_read_file)
            .setPositiveButton(R.string.mem_scanner_grant) { dialog, _ ->
              dialog.cancel()
              storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            .setNegativeButton(R.string.mem_scanner_cancel) { dialog, _ ->
              dialog.cancel()
            }
            .show()
      } else {
        storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
      }
    }
  }

  /**
   * Collects options with chained setters. Any option left unset keeps its default: false, or null
   * for the two texts, which makes readArguments fall back to string resources.
   */
  class Builder {
    private var applicationName: String? = null
    private var permissionDescMsg: String? = null
    private var overlayOuterOfQR = false
    private var qrCodeAsDefault = false
    private var showFlash = false
    private var enableZoomGesture = false
    private var scanViaImageFile = false

    fun setApplicationName(name: String) = apply { applicationName = name }

    fun setPermissionDescription(message: String) = apply { permissionDescMsg = message }

    fun showOverlayOuterOfQRGraphic(isVisible: Boolean) = apply { overlayOuterOfQR = isVisible }

    fun enableFlash(isVisible: Boolean) = apply { showFlash = isVisible }

    fun enableZoomGesture(isRequired: Boolean) = apply { enableZoomGesture = isRequired }

    fun showQrCodeAsDefault(isQrCode: Boolean) = apply { qrCodeAsDefault = isQrCode }

    fun enableScanFromGallery(isRequired: Boolean) = apply { scanViaImageFile = isRequired }

    /**
     * All options travel as fragment arguments, so they survive the system recreating the
     * fragment.
     */
    fun build(): ScannerFragment = ScannerFragment.newInstance(
        overlayOuterOfQR,
        applicationName,
        permissionDescMsg,
        qrCodeAsDefault,
        showFlash,
        scanViaImageFile,
        enableZoomGesture
      )
  }

  companion object {

    const val TAG = "CameraXScannerFragment"
    /**
     * Target resolution used for both the preview and analysis use cases.
     */
    private const val CAMERA_WIDTH = 1080
    private const val CAMERA_HEIGHT = 1080

    // Arguments
    private const val APPLICATION_NAME = "applicationName"
    private const val PERMISSION_DENIED_MSG = "permissionDeniedMsg"
    private const val SHADE_OUTER_BOUNDARY_OF_QR = "shadeOuterBoundaryOfQR"
    private const val QR_CODE_AS_DEFAULT = "qrCodeAsDefault"
    private const val SHOW_FLASH = "showFlash"
    private const val SCAN_VIA_IMAGE_FILE = "scanImageFile"
    private const val ENABLE_ZOOM = "enableZoom"

    // saved instance state
    private const val CAMERA_FACING = "CameraFacing"
    private const val IS_QR_CODE = "isQrCode"
    private const val IS_TORCH_ENABLED = "isTorchEnabled"

    private fun newInstance(
      shadeOuterBoundaryOfQR: Boolean = false,
      applicationName: String? = null,
      permissionDescMsg: String? = null,
      qrCodeAsDefault: Boolean = false,
      showFlash: Boolean = false,
      requireScanViaImgFile: Boolean = false,
      enableZoom: Boolean = false
    ): ScannerFragment {
      val fragment = ScannerFragment()
      fragment.arguments = Bundle().apply {
        putBoolean(SHADE_OUTER_BOUNDARY_OF_QR, shadeOuterBoundaryOfQR)
        putString(APPLICATION_NAME, applicationName)
        putString(PERMISSION_DENIED_MSG, permissionDescMsg)
        putBoolean(QR_CODE_AS_DEFAULT, qrCodeAsDefault)
        putBoolean(SHOW_FLASH, showFlash)
        putBoolean(SCAN_VIA_IMAGE_FILE, requireScanViaImgFile)
        putBoolean(ENABLE_ZOOM, enableZoom)
      }
      return fragment
    }
  }

  /**
   * The activity result code is ignored; the permission is rechecked directly after returning from
   * settings.
   */
  private val registerForCameraPermActivityResult = registerForActivityResult(
      ActivityResultContracts.StartActivityForResult()
    ) {
      scannerInteraction?.onPermissionCallback(isCameraPermissionGranted)
      checkPermissionAndStartCamera(isCameraPermissionGranted)
    }

  /**
   * Registered as a property initializer, which places registration in fragment construction,
   * before the fragment is started as the Activity Result API requires.
   */
  private val cameraPermissionLauncher =
    //  Activity Result Contracts for getting Camera Permissions
    registerForActivityResult(
        ActivityResultContracts.RequestPermission()
      ) { isGranted: Boolean ->
        scannerInteraction?.onPermissionCallback(isGranted)
        checkPermissionAndStartCamera(isGranted)
      }

  private val storagePermissionLauncher =
    registerForActivityResult(
        ActivityResultContracts.RequestPermission()
      ) { isGranted: Boolean ->
        if (isGranted) {
          openGallery()
        } else {
          MaterialAlertDialogBuilder(requireContext())
              .setTitle(R.string.mem_scanner_need_storage_permission)
              .setMessage(R.string.mem_scanner_storage_permission_description_read_file)
              .setPositiveButton(R.string.mem_scanner_grant) { dialog, _ ->
                dialog.cancel()
                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", requireActivity().packageName, null)
                settingsActivityResultLauncher.launch(intent)
                Toast.makeText(
                  requireContext(), R.string.mem_scanner_storage_permission_description_read_file,
                  Toast.LENGTH_SHORT
                )
                    .show()
              }
              .setNegativeButton(R.string.mem_scanner_cancel) { dialog, _ -> dialog.cancel() }
              .show()
        }
      }

  private val settingsActivityResultLauncher =
    //  Activity Result Contracts for redirecting user to settings activity for granting permission
    registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
      ) {
        // Rechecks the permission after returning from settings and opens the gallery only if it
        // is now granted.
        val isGranted = isStoragePermissionGranted
        if (!isGranted) {
          Toast.makeText(
            activity,
            R.string.mem_scanner_storage_permission_description_read_file, Toast.LENGTH_LONG
          )
              .show()
        } else {
          openGallery()
        }
      }

  private val imagePickerLauncher =
    registerForActivityResult(ActivityResultContracts.PickVisualMedia()) {
        // The picker returns null when the user closes it without choosing an image.
        if (it != null) {
          scanImageFile(it)
        }
      }
}
