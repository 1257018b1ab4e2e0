/*
 * JPEG quality that getFrameByBox passes to YuvImage.compressToJpeg.
 */
@file:JvmName("BarCodeScannerActivityKt")

package com.belvatec.barcodescanner

const val YUV_TO_JPG_QUALITY = 70
