/*
 * Binds ChoosePicDialog's album and camera text views by id and clears them on unbind. Both ids
 * must be in the layout, or the lookup throws.
 */
package com.dh.hhreader.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import xyz.tongxiao.txxs.R;

public class ChoosePicDialog_ViewBinding implements Unbinder {
  private ChoosePicDialog target;

  @UiThread
  public ChoosePicDialog_ViewBinding(ChoosePicDialog target, View source) {
    this.target = target;

    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
    target.tvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tvCamera'", TextView.class);
  }

  @Override
  public void unbind() {
    ChoosePicDialog target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlbum = null;
    target.tvCamera = null;
  }
}
