/*
 * A callback that receives the index of the photo to open.
 */
package com.mivorio.dev672710.app948491;

public interface ItemClickListener {
    void openPhoto(int index);
}
