/*
 * Turns captured frame bytes into JPEGs carrying an EXIF user comment, and decides when frames are
 * upside down. processFrame is the entry point: based on video mode, still-capture state and input
 * format it chains toJpeg, resizeJpeg and rotateJpeg, then addExifUserComment with the string from
 * Utils.buildMIBIData. isReversedOrientation compares camera 0's sensor orientation with the
 * screen, and frame analysis also uses it to mirror corners and to call rotateYuv180. JPEG quality
 * and the view-lock setting come from the shared ParameterManager, and the still-capture flag
 * comes from CaptureState.
 */
package com.lanlazo.misnap.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.Surface;

import com.lanlazo.misnap.params.ParameterManager;
import com.lanlazo.misnap.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.apache.sanselan.formats.tiff.constants.TiffFieldTypeConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

/**
 * Handles processing capture image data. 
 */
@SuppressWarnings("deprecation")
public final class ImageProcessor {

    /**
     * Because this is constant false, the XOR in isReversedOrientation passes the orientation
     * result through unchanged.
     */
    private final boolean mFlipEnabled = false;

    private Context mContext;
    private ParameterManager mParameterManager;
    private CaptureState mCaptureState;

    public ImageProcessor(Context context, CaptureState cs, ParameterManager pm) {
        // Keeps the application context rather than the one passed in.
        mContext = context.getApplicationContext();
        mCaptureState = cs;
        mParameterManager = pm;
    }

    /**
     * Gets whether or not the screen orientation is reverse-landscape.
     * @return is reverse-landscape
     */
    public final boolean isReversedOrientation() {
        // Camera 0's info is read on every call. A sensor at 90 degrees counts as reversed when
        // the screen is not landscape-left, one at 270 when it is, and any other orientation never
        // does.
        android.hardware.Camera.CameraInfo info = new Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(0, info);

        boolean candidate;
        if (90 == info.orientation) {
            candidate = !Utils.isScreenLandscapeLeft(mContext); // exclusive OR
        } else if (270 == info.orientation) {
             candidate = Utils.isScreenLandscapeLeft(mContext); // exclusive OR
        } else {
            candidate = false;
        }

        // Inequality of two booleans acts as XOR, so setting the flip flag would invert every
        // answer.
        return mFlipEnabled != candidate;
    }

    /**
     * Process frame.
     * @param data image data
     * @param format data format
     * @param width width
     * @param height height
     * @return processed image data
     */
    public final byte[] processFrame(final byte[] data, int format, int width, int height) {
        // Video frames outside still capture are only encoded. Other JPEG input is resized and
        // then rotated, and other raw input is encoded and then resized, without rotation.
        int jpegQuality = mParameterManager.getmImageQuality();
        byte[] frame = null;

        try {
            if (mParameterManager.isCurrentModeVideo() && !mCaptureState.mStillCapture) {
                frame = toJpeg(data, format, width, height, jpegQuality);

            } else {
                if (ImageFormat.JPEG == format) {
                    frame = resizeJpeg(data, jpegQuality, width, height);
                    frame = rotateJpeg(frame);

                } else {
                    frame = toJpeg(data, format, width, height, jpegQuality);
                    frame = resizeJpeg(frame, jpegQuality, width, height);
                }
            }

            // A null from any earlier step skips the EXIF tag and is returned as null.
            if (null != frame) {
                String mibiString = Utils.buildMIBIData(mContext, mCaptureState, mParameterManager);
                frame = addExifUserComment(frame, mibiString);
            }

        } catch (Exception e) {
            // An exception leaves frame at its last assigned value, which may be an earlier stage
            // without the EXIF comment, or null.
            e.printStackTrace();
        }

        return frame;
    }

    /**
     * Rotate JPEG image.
     * @param frameData image data
     * @return rotated image data
     */
    private byte[] rotateJpeg(final byte[] frameData) {
        // The input bytes are returned unchanged if decoding fails or anything throws.
        byte[] frame = frameData;
        try {
            Matrix matrix = new Matrix();
            Bitmap bitmap = BitmapFactory.decodeByteArray(frameData, 0, frameData.length);

            if (null != bitmap) {
                if (isReversedOrientation()) {
                    matrix.postRotate(180);

                } else if (1 == mParameterManager.getmMiSnapLockView()) {
                    int orientation = Utils.getDeviceCurrentOrientation(mContext);
                    if (Surface.ROTATION_270 == orientation){
                        matrix.postRotate(180);
                    }
                }

                Bitmap newBitmap = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

                if (null != newBitmap) {
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    // Re-encoding uses the configured image quality, whatever quality the input
                    // had.
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, mParameterManager.getmImageQuality(), outStream);
                    newBitmap.recycle();
                    bitmap.recycle();
                    System.gc();

                    frame = null;
                    frame = outStream.toByteArray();

                } else {
                    bitmap.recycle();
                    System.gc();
                }
            }

        } catch (Exception ex) {
        }

        return frame;
    }

    /**
     * Rotates YUV frame by 180 degrees.
     * @param data image data
     * @param width width
     * @param height height
     * @return rotated image data
     */
    public static byte[] rotateYuv180(final byte[] data, int width, int height) {
        // Expects a full luma plane of width*height bytes followed by interleaved chroma pairs,
        // one pair per 2x2 block, as in NV21. The output has the same length as the input.
        if (null == data) {
            return null;
        }

        byte[] yuv = new byte[data.length];

        int x;
        int y;
        int xReverse;
        int yReverse;
        int offset;
        int offsetReverse;
        int yStride = width;
        int yuvStride = yStride >> 1;

        int u;
        int v;
        int uOffset;
        int vOffset;

        int yuvStart = yStride * height;
        // Each luma pixel comes from its point mirrored through the centre. With width 4 and
        // height 2, pixel (0,0) reads offset 3 + 1*4 = 7.
        for (x = 0; x < width; ++x) {
            for (y = 0; y < height; ++y) {
                xReverse = width - x - 1;
                yReverse = height - y - 1;
                offsetReverse = xReverse + (yReverse * yStride);
                offset = x + (y * yStride);
                yuv[offset] = data[offsetReverse];

                // interleaved chroma pairs, two bytes per 2x2 block
                uOffset = yuvStart + ((xReverse >> 1) + ((yReverse >> 1) * yuvStride)) * 2;
                vOffset = uOffset + 1;
                // Each chroma pair moves as a unit, so the byte order inside a pair is kept, and
                // each pair is written once per pixel of its block from the same source. In the
                // 4x2 case, pixel (0,0) fills bytes 8 and 9 from bytes 10 and 11.
                u = yuvStart + ((x >> 1) + ((y >> 1) * yuvStride)) * 2;
                v = u + 1;

                offsetReverse = uOffset;
                yuv[u] = data[offsetReverse];
                offsetReverse = vOffset;
                yuv[v] = data[offsetReverse];
            }
        }

        return yuv;
    }

    /**
     * Converts image data to JPEG format.
     * @param data image data
     * @param format data format
     * @param width width
     * @param height height
     * @param quality jpeg quality (0-100)
     * @return image data in JPEG format
     */
    private byte[] toJpeg(final byte[] data, int format, int width, int height, int quality) {
        // Null input gives null output, which processFrame treats as "skip tagging".
        if (null == data) {
            return null;
        }

        ByteArrayOutputStream out = null;
        byte[] result = null;
        try {
            out = new ByteArrayOutputStream();

            if (ImageFormat.NV21 == format) {
                // NV21 data is compressed directly over the whole width x height rectangle.
                YuvImage image = new YuvImage(data, format, width, height, null);
                image.compressToJpeg(new Rect(0, 0, width, height), quality, out);

            } else if (ImageFormat.RGB_565 == format
                    || ImageFormat.JPEG == format) {
                // Data in an encoded format is decoded with BitmapFactory and re-encoded at the
                // requested quality.
                Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length);
                frame.compress(Bitmap.CompressFormat.JPEG, quality, out);
                frame.recycle();

            } else if (Bitmap.Config.ARGB_8888.ordinal() == format) {
                // The enum ordinal serves as the format code for raw ARGB pixels, such as the
                // perspective warp output, and the buffer must hold at least width*height*4 bytes.
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frame.copyPixelsFromBuffer(ByteBuffer.wrap(data));

                // Raw ARGB frames are turned 180 degrees about their centre unless the screen is
                // landscape-left.
                if (!Utils.isScreenLandscapeLeft(mContext)) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(180, width / 2, height / 2);
                    frame = Bitmap.createBitmap(frame, 0, 0, width, height, matrix, false);
                }

                frame.compress(Bitmap.CompressFormat.JPEG, quality, out);
                frame.recycle();
            }

            // A format matching no branch writes nothing, so the result is an empty array rather
            // than null.
            result = out.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Adds user comment meta data to exif header of JPEG images.
     * @param frame frame data
     * @param userComment comment
     * @return frame data with added user comment exif data
     */
    private static byte[] addExifUserComment(byte[] frame, String userComment) {
        // Null input returns null before any EXIF work starts.
        if (frame == null) {
            return null;
        }

        // The 'M' byte-order mark: big-endian Motorola order.
        final TiffOutputSet outputSet = new TiffOutputSet(TiffConstants.BYTE_ORDER_MOTOROLA);
        ByteArrayOutputStream os = null;

        try {
            // The comment is encoded as ASCII in the output set's byte order and added as a single
            // field to the EXIF directory.
            byte[] userCommentBytes = ExifTagConstants.EXIF_TAG_USER_COMMENT.encodeValue(
                    TiffFieldTypeConstants.FIELD_TYPE_ASCII,
                    userComment,
                    outputSet.byteOrder);

            final TiffOutputField userCommentsField = new TiffOutputField(
                    ExifTagConstants.EXIF_TAG_USER_COMMENT,
                    ExifTagConstants.EXIF_TAG_USER_COMMENT.dataTypes[0],
                    userCommentBytes.length,
                    userCommentBytes);

            outputSet.getOrCreateExifDirectory().add(userCommentsField);

            os = new ByteArrayOutputStream(100);
            // Only the EXIF segment is rewritten; the compressed image data is copied without
            // re-encoding.
            new ExifRewriter().updateExifMetadataLossless(frame, os, outputSet);

        } catch (ImageWriteException e) {
            e.printStackTrace();

        } catch (ImageReadException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return os.toByteArray();
    }

    /**
     * Resizes JPEG image.
     * @return resized JPEG image data
     */
    private byte[] resizeJpeg(final byte[] frameData, int quality, int width, int height) {
        // Null input returns null, which ends the chain in processFrame.
        if (null == frameData) {
            return null;
        }

        byte[] result = null;
        try {
            // get dimension of the frame we want
            double aspectRatio = (float) height / width;
            int desiredWidth = 1600;
            int desiredHeight;
            if (0.5625 == aspectRatio) {
                desiredWidth = width;
                desiredHeight = (int) ((float) desiredWidth * aspectRatio);
            } else {
                desiredHeight = (int) ((float) desiredWidth * aspectRatio);
            }
            // The target size is saved before the early return, so it is recorded even when
            // nothing is scaled.
            Utils.savePictureSizeInPrefFile(mContext, desiredWidth, desiredHeight);

            // This is also true when a non-0.5625 input is already 1600 wide.
            if (desiredWidth == width) {
                return frameData;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false keeps the decoded bitmap at the JPEG's own pixel size, so the scaling
            // below starts from the real dimensions.
            options.inScaled = false;

            options.inPurgeable = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(frameData, 0, frameData.length, options);

            if (null == bitmap) {
                return null;
            }

            if (desiredWidth != width) {
                try {
                    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
                    bitmap.recycle();
                    bitmap = resizedBitmap;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A scaling failure returns null, and processFrame then skips the EXIF step.
                    return null;
                }
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bitmap.recycle();

            result = out.toByteArray();

            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }
}
