package com.valvario.mobile.bud.tutorial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Scales the texture to a 9:16 frame filling the parent, then shifts it so the overflow is split
 * evenly on both sides.
 */
public class CenterCropTextureView extends TextureView {

    private int offsetX;
    private int offsetY;

    /**
     * Constructor.
     * 
     * @param context
     *            context
     * 
     */
    public CenterCropTextureView(final Context context) {
        super(context);
    }

    /**
     * Constructor.
     * 
     * @param context
     *            context
     * @param attrs
     *            attrs
     * 
     */
    public CenterCropTextureView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the dimensions of the view.
     * 
     * @param widthMeasureSpec
     *            the horizontal space requirements as imposed by the parent.
     * @param heightMeasureSpec
     *            the vertical space requirements as imposed by the parent.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        this.offsetX = 0;
        this.offsetY = 0;

        // Only a measured width of exactly 540 takes the width-grows branch; every other width
        // keeps its width and grows or shrinks the height, unless that height would fall short of
        // the parent, in which case the width grows instead.
        if (540 == width) {

            final float WIDTH_TO_HEIGHT_RATIOS_OF_SURFACE = 0.5625F;
            // For example, height 1200 gives a width of 675, which is 135 wider than 540, so
            // offsetX is -67 after integer division.
            int scaledWidth = (int) (height * WIDTH_TO_HEIGHT_RATIOS_OF_SURFACE);

            setMeasuredDimension(scaledWidth, height);
            this.offsetX = -(scaledWidth - width) / 2;

        } else {

            final float HEIGHT_TO_WIDTH_RATIOS_OF_SURFACE = 1.7777778F;
            // For example, width 720 gives a height of 1280; with a parent height of 1100, offsetY
            // is -90.
            int scaledHeight = (int) (width * HEIGHT_TO_WIDTH_RATIOS_OF_SURFACE);
            if (scaledHeight < height) {
                int scaledWidth = (int) (height / HEIGHT_TO_WIDTH_RATIOS_OF_SURFACE);
                setMeasuredDimension(scaledWidth, height);
                this.offsetX = -(scaledWidth - width) / 2;
            } else {
                setMeasuredDimension(width, scaledHeight);
                this.offsetY = -(scaledHeight - height) / 2;
            }

        }
    }

    /**
     * Lays out the view shifted by the centering offsets.
     * 
     * @param left
     *            left
     * @param top
     *            top
     * @param right
     *            right
     * @param offsetBottom
     *            offsetBottom
     */
    @Override
    public void layout(final int left, final int top, final int right, final int offsetBottom) {
        // Applies the offsets from the last measure pass, so layout must follow onMeasure for the
        // centering to be correct.
        super.layout(this.offsetX + left, this.offsetY + top, this.offsetX + right, this.offsetY
                + offsetBottom);
    }
}
