/*
 * Checks that every integer pinned in SelectImageResources equals the id the build generated in R.
 * It also checks that the packaged resource table maps that integer back to the same type and
 * entry name. It runs under Robolectric with a plain Application, so only resource lookup is
 * exercised and no app start-up code.
 */
package com.dh.selectimagelib;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import xyz.tongxiao.txxs.R;

/** The literal ids the image picker reads must be the ids of the packaged resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectImageResourcesTest {

    /**
     * Makes three checks per resource, and each failure message names it as type/name. The literal
     * must equal R's value, and the packaged table must resolve the literal to the given entry
     * name and type. getResourceEntryName throws Resources.NotFoundException when no packaged
     * resource has that id, which also fails the test.
     */
    private static void same(Resources res, String type, String name, int literal, int generated) {
        // assertEquals takes the expected value first, so a mismatch reports R's generated value
        // as expected and the pinned literal as actual.
        assertEquals(type + "/" + name, generated, literal);
        assertEquals(type + "/" + name, name, res.getResourceEntryName(literal));
        assertEquals(type + "/" + name, type, res.getResourceTypeName(literal));
    }

    @Test
    public void pinnedIdsMatchPackagedResources() {
        // Layout ids are checked first, then view ids. A newly pinned constant needs its own line
        // here, or it goes unchecked.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        same(res, "layout", "activity_image_crop", SelectImageResources.Layout.activity_image_crop, R.layout.activity_image_crop);
        same(res, "layout", "activity_take_picture", SelectImageResources.Layout.activity_take_picture, R.layout.activity_take_picture);
        same(res, "layout", "item_camera", SelectImageResources.Layout.item_camera, R.layout.item_camera);
        same(res, "layout", "thumb_show_item", SelectImageResources.Layout.thumb_show_item, R.layout.thumb_show_item);
        same(res, "id", "activity_take_a_picture_bottom", SelectImageResources.Id.activity_take_a_picture_bottom, R.id.activity_take_a_picture_bottom);
        same(res, "id", "btn_take_a_pic_complete", SelectImageResources.Id.btn_take_a_pic_complete, R.id.btn_take_a_pic_complete);
        same(res, "id", "cropImageView", SelectImageResources.Id.cropImageView, R.id.cropImageView);
        same(res, "id", "gridView_take_pic", SelectImageResources.Id.gridView_take_pic, R.id.gridView_take_pic);
        same(res, "id", "iv_header_left", SelectImageResources.Id.iv_header_left, R.id.iv_header_left);
        same(res, "id", "iv_icon_data_selected", SelectImageResources.Id.iv_icon_data_selected, R.id.iv_icon_data_selected);
        same(res, "id", "thumb_show_item_icon", SelectImageResources.Id.thumb_show_item_icon, R.id.thumb_show_item_icon);
        same(res, "id", "tv_header_mid", SelectImageResources.Id.tv_header_mid, R.id.tv_header_mid);
        same(res, "id", "tv_header_right", SelectImageResources.Id.tv_header_right, R.id.tv_header_right);
        same(res, "id", "tv_max_count", SelectImageResources.Id.tv_max_count, R.id.tv_max_count);
        same(res, "id", "tv_select_count", SelectImageResources.Id.tv_select_count, R.id.tv_select_count);
        same(res, "id", "view_item_icon", SelectImageResources.Id.view_item_icon, R.id.view_item_icon);
        same(res, "id", "view_line", SelectImageResources.Id.view_line, R.id.view_line);
        same(res, "id", "view_status_bar_place", SelectImageResources.Id.view_status_bar_place, R.id.view_status_bar_place);
    }
}
