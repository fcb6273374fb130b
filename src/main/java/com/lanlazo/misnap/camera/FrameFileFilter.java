/*
 * Accepts file names that start with "frame_" followed by the given prefix, compared
 * case-sensitively and ignoring the directory; prefix "a" accepts frame_a1.yuv.
 */
package com.lanlazo.misnap.camera;

import java.io.File;
import java.io.FilenameFilter;

final class FrameFileFilter implements FilenameFilter {
    final MiSnapCamera camera;
    final String prefix;
    FrameFileFilter(MiSnapCamera camera, String prefix) {
        super();
        this.camera = camera;
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File file, String name) {
        return name.startsWith("frame_" + prefix);
    }
}
