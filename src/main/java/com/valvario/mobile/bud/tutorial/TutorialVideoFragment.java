package com.valvario.mobile.bud.tutorial;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

import java.io.IOException;

/**
 * This class is used to display video with an overlay in front of it (thumbnail)
 * which is hidden once the video starts rendering and shown again when it stops.
 *
 */
public class TutorialVideoFragment extends Fragment implements TextureView.SurfaceTextureListener {

    /** Log tag. */
    private final static String TAG = "video_fragemnt";
    /**
     * KEY_VIDEORESID holds VideoResId.
     */
    private static final String KEY_VIDEORESID = "video_res_id";
    /**
     * KEY_THUMBNAILRESID holds ThumbnailResId.
     */
    private static final String KEY_THUMBNAILRESID = "thumbnail_res_id";

    /** the view the video is rendered on. */
    @Bind(R.id.tutorial_video_container)
    TextureView mVideoContainer;

    /** the overlay image shown in front of the video. */
    @Bind(R.id.overlay_container)
    ImageView mOverlayContainer;

    /** true if video playing. */
    private boolean mVideoPlayingFlag = false;

    /** the resource video id. */
    private int mVideoResID;

    /** the overlay resource id. */
    private int mOverlayResID;

    /** the media player. */
    private MediaPlayer mMediaPlayer;

    /** the textureView available. */
    private SurfaceTexture mSurfaceTexture;

    /**
     * An empty public constructor is needed so the system can recreate the fragment; the arguments
     * carry the resource ids.
     */
    public TutorialVideoFragment() {
    }

    /**
     * Gets a new instance of this fragment.
     *
     * @param videoResId
     *            videoResId
     * @param thumbnailResId
     *            thumbnailResId
     * @return a new instance of this fragment
     */
    public static TutorialVideoFragment getNewInstance(final int videoResId, final int thumbnailResId) {
        TutorialVideoFragment instance = new TutorialVideoFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_VIDEORESID, videoResId);
        arguments.putInt(KEY_THUMBNAILRESID, thumbnailResId);
        instance.setArguments(arguments);

        return instance;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, v);
        extractArguments();
        setOverlayImage(this.mOverlayResID);
        showThumbnail(true);
        this.mVideoContainer.setSurfaceTextureListener(this);
        return v;
    }

    /**
     *  code for video surface initialization with in activity.
     * @param videoContainer video surface
     */
    private void initVideoContainer(final SurfaceTexture videoContainer) {


        // The player draws to this surface; it is tied to the texture passed in.
        Surface surface = new Surface(videoContainer);
        try {
            AssetFileDescriptor afd = getResources().openRawResourceFd(
                    mVideoResID);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            mMediaPlayer.setSurface(surface);
            // The player starts once preparation finishes; the prepared listener is set right
            // after prepareAsync, before any callback can be delivered on this thread.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    mp.start();

                }
            });
            mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(final MediaPlayer mediaPlayer, final int what, final int extra) {
                    // The overlay hides only once the first frame renders, so no blank texture is
                    // seen.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        showThumbnail(false);
                        mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                            @Override
                            public void onTimedText(final MediaPlayer mp,
                                                    final TimedText text) {
                                Toast.makeText(getActivity(), text.getText(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // Returning false tells the player the info event was not handled here.
                    return false;
                }
            });
        } catch (IllegalArgumentException e) {
            e.getMessage();
        } catch (SecurityException e) {
            e.getMessage();
        } catch (IllegalStateException e) {
            e.getMessage();
        } catch (IOException e) {
            e.getMessage();
        }

    }

    /** sets overlay image.
     * @param resID int
     */
    private void setOverlayImage(final int resID) {
        this.mOverlayContainer.setImageResource(resID);
    }

    /** starts the video in video view. */
    public void startVideo() {
        // With no surface yet, only the flag is set; onSurfaceTextureAvailable then starts
        // playback.
        if (this.mSurfaceTexture != null) {
            // The flag guards against a second player being created for a video that is already
            // started.
            if (!this.mVideoPlayingFlag) {
                initVideoContainer(this.mSurfaceTexture);
            }
        }
        this.mVideoPlayingFlag = true;
    }

    /** stops the video in the video view. */
    public void stopVideo() {
        // Calling this again, or before the video starts, does nothing.
        if (this.mVideoPlayingFlag) {
            showThumbnail(true);
            destroyMediaPlayer();
            this.mVideoPlayingFlag = false;
        }
    }

    /** destroys media player. */
    private void destroyMediaPlayer() {
        if (this.mMediaPlayer != null) {
            // The player is released and set to null, so a later start creates a new one.
            this.mMediaPlayer.stop();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }
    }

    /**
     * shows or hides thumbnail.
     */
    private void showThumbnail(final boolean show) {
        if (show) {
            this.mOverlayContainer.setVisibility(View.VISIBLE);
        } else {
            delayedHideOverlay();
        }

    }

    /**
     * Removes the overlay image. After small delay
     */
    private void delayedHideOverlay() {
        // Bound to the calling thread's looper, so this must be called on a thread with a looper.
        Handler handler = new Handler();
        // The short delay covers the gap before the first frame is really visible.
        final int delayMillis = 100;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOverlayContainer.setVisibility(View.GONE);
            }
        }, delayMillis);
    }

    /** reads the video and overlay resource ids from the arguments. */
    private void extractArguments() {
        Bundle arguments = getArguments();
        // Assumes the fragment was made by getNewInstance; a fragment without arguments throws
        // here.
        this.mOverlayResID = arguments.getInt(KEY_THUMBNAILRESID);
        this.mVideoResID = arguments.getInt(KEY_VIDEORESID);
    }

    /**
     * Texture view available.
     * @param surface SurfaceTexture
     * @param width int
     * @param height int
     */
    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        this.mSurfaceTexture = surface;
        // Handles a startVideo that was called before the surface existed.
        if (this.mVideoPlayingFlag) {
            initVideoContainer(surface);
        }

    }

    /**
     * Texture view size changed.
     * @param surface SurfaceTexture
     * @param width int
     * @param height int
     */
    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {

    }

    /**
     * Texture view destroyed.
     * @param surface SurfaceTexture
     * @return true
     */
    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        // Returning true lets the texture view release the surface; the player is dropped but the
        // playing flag is kept, so a new surface restarts the video.
        showThumbnail(true);
        this.mSurfaceTexture = null;
        destroyMediaPlayer();
        return true;
    }

    /**
     * Texture view updated.
     * @param surface SurfaceTexture
     */
    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {

    }
}
