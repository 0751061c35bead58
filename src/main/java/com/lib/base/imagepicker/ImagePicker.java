/*
 * Opens the EasyPhotos album or camera with the shared Glide engine, through one process-wide
 * picker reached by getInstance.
 */
package com.lib.base.imagepicker;

import androidx.fragment.app.FragmentActivity;

import com.nortatec.imagepicker.Builder.AlbumBuilder;
import com.nortatec.imagepicker.EasyPhotos;

public class ImagePicker {

    /**
     * The nested holder class is loaded only on the first getInstance call, which gives lazy,
     * thread-safe creation without locking.
     */
    public static class InstanceHolder {
        public static final ImagePicker instance = new ImagePicker();
    }

    public static ImagePicker getInstance() {
        return InstanceHolder.instance;
    }

    private ImagePicker() {
    }

    public AlbumBuilder startAlbum(FragmentActivity context, boolean justPic) {
        // justPic is passed straight through as createAlbum's second argument, and only this
        // branch also sets the file provider authority.
        if (justPic) {
            return EasyPhotos.createAlbum(context, true, GlideEngine.getInstance()).setFileProviderAuthority("com.nortatec.jadesocial.fileprovider");
        } else {
            return EasyPhotos.createAlbum(context, false, GlideEngine.getInstance());
        }
    }

    public AlbumBuilder startDefaultAlbum(FragmentActivity context) {
        // Opens the camera directly; the authority names the FileProvider through which the
        // captured file's Uri is shared.
        return EasyPhotos.createCamera(context).setFileProviderAuthority("com.nortatec.jadesocial.fileprovider");
    }

}
