/*
 * Drives the image picker end to end. Pictures are inserted into the media store and written as
 * real JPEGs. The picker and crop screens are started from the intents their callers recorded,
 * taps go through the grids, and results are passed back by hand with receiveResult. The request
 * field carries the start that open last intercepted to the handBack that answers it. A second
 * open therefore overwrites it, and a flow that nests screens must keep the outer request in a
 * local.
 */
package com.dh.selectimagelib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import com.dh.commonutilslib.PathUtils;
import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.activity.ModifyInfoActivity;
import com.dh.selectimagelib.bean.ImageItem;
import com.dh.selectimagelib.util.ImageSelector;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import xyz.tongxiao.txxs.R;

/** J30 the image picker: album grid from the media store, camera tile, crop, single and multi pick. */
public class ImagePickerJobTest extends JobTestBase {

    /** A picture in the media store, written where the store keeps it. */
    private String addPicture(String name, int width, int height) throws Exception {
        // Only the name, type and size are given. The file path is read back from the DATA column
        // of the inserted row, and a real JPEG is written there, so the returned path names a
        // decodable file.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.SIZE, 1000);
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        writeJpeg(new File(path), width, height);
        return path;
    }

    /** Green left and right margins of width/6 around a red middle. */
    private static void writeJpeg(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Worked example for 60x40: width/6 is 10, so columns 0–9 and 50–59 stay green and columns
        // 10–49 turn red. That red block is exactly the centred 40x40 square.
        bitmap.eraseColor(0xFF00FF00);
        for (int x = width / 6; x < width - width / 6; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, 0xFFFF0000);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps JPEG colour loss small enough for the channel check in the crop
            // test.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    /** Starts the activity the caller started for a result, and later hands its result back. */
    private IntentForResult request;

    /**
     * Takes the next activity that from started for a result and checks that it targets cls. It
     * stores the entry in request for a later handBack, then starts cls with the same intent. Each
     * recorded start can be taken only once.
     */
    private <T extends Activity> T open(Activity from, Class<T> cls) {
        request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), request.intent.getComponent().getClassName());
        return start(cls, request.intent);
    }

    /**
     * The finished screen must have called finish. Its code and intent are delivered to from
     * through the shadow, keyed by the original request intent so that the matching request code
     * is used.
     */
    private void handBack(Activity from, IntentForResult started, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    private static void tap(GridView grid, int position) {
        // getChildAt counts from the first visible row, so the first visible position is
        // subtracted to find the child view for an adapter position.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, 0);
    }

    private static ArrayList<ImageItem> picked(Activity picker) {
        return (ArrayList<ImageItem>) shadowOf(picker).getResultIntent().getSerializableExtra("image_list");
    }

    private Activity host;

    /** The picker as ImageSelector opens it from a host screen. */
    private TakePicture2Activity launch(ImageSelector.Builder builder) {
        builder.build().launch();
        return open(host, TakePicture2Activity.class);
    }

    @Before
    public void startHost() {
        // A bare Activity serves as the caller for screens that only need to be started for a
        // result.
        host = start(Activity.class, new Intent());
    }

    @Test
    public void avatarPicksFromTheAlbumAndGetsTheCroppedPicture() throws Exception {
        addPicture("first", 60, 40);
        addPicture("second", 40, 40);
        ModifyInfoActivity profile = start(ModifyInfoActivity.class, new Intent(app, ModifyInfoActivity.class));
        click(profile, R.id.layout_avatar);
        // The avatar click shows a chooser dialog, and its album entry starts the picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        TakePicture2Activity picker = open(profile, TakePicture2Activity.class);
        // Kept in a local because opening the crop screen below replaces request.
        IntentForResult pickerRequest = request;
        assertEquals(18, pickerRequest.requestCode);

        GridView grid = picker.findViewById(R.id.gridView_take_pic);
        assertEquals(2, grid.getCount());
        tap(grid, 0);
        ImageCropActivity crop = open(picker, ImageCropActivity.class);
        // In this mode, tapping a picture opens the crop screen with the picture's path as
        // extraPath instead of returning the picture.
        assertEquals(((ImageItem) grid.getItemAtPosition(0)).imagePath, request.intent.getStringExtra("extraPath"));
        click(crop, R.id.tv_header_right);
        // After the crop confirms, the picker finishes with the cropped file as its only picked
        // item.
        handBack(picker, request, crop);

        String cropped = PathUtils.getCropFile(app).getAbsolutePath();
        assertEquals(cropped, picked(picker).get(0).imagePath);
        handBack(profile, pickerRequest, picker);
        // The profile screen crops the returned picture once more before uploading it.
        open(profile, ImageCropActivity.class);
        assertEquals(cropped, request.intent.getStringExtra("extraPath"));
    }

    @Test
    public void multiPickStopsAtTheMaximum() throws Exception {
        addPicture("a", 30, 30);
        addPicture("b", 30, 30);
        addPicture("c", 30, 30);
        // Three pictures against a maximum of two, so the third tap must be refused.
        TakePicture2Activity picker = launch(new ImageSelector.Builder(host).setMultiMode(true).setMaxCount(2));
        GridView grid = picker.findViewById(R.id.gridView_take_pic);
        TextView count = picker.findViewById(R.id.tv_select_count);
        assertEquals("最多2张，已选", text(picker, R.id.tv_max_count));

        click(picker, R.id.btn_take_a_pic_complete);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 2);
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("2", count.getText().toString());
        // Tapping a selected picture deselects it, which frees the slot taken by position 2. The
        // result below therefore holds positions 1 and 2.
        tap(grid, 0);
        assertEquals("1", count.getText().toString());
        tap(grid, 2);
        assertEquals("2", count.getText().toString());
        click(picker, R.id.btn_take_a_pic_complete);

        ArrayList<ImageItem> result = picked(picker);
        assertEquals(2, result.size());
        assertEquals(((ImageItem) grid.getItemAtPosition(1)).imagePath, result.get(0).imagePath);
        assertEquals(((ImageItem) grid.getItemAtPosition(2)).imagePath, result.get(1).imagePath);

        // The simple grid in multi mode keeps to the count its caller gives.
        TakePictureActivity.start(host, true, 2);
        TakePictureActivity simple = open(host, TakePictureActivity.class);
        grid = simple.findViewById(R.id.gridView_take_pic);
        // Three taps against a maximum of two. Only the list size is checked, under this screen's
        // mSelectList extra.
        for (int i = 0; i < 3; i++) {
            tap(grid, i);
        }
        click(simple, R.id.btn_take_a_pic_complete);
        assertEquals(2, ((ArrayList<?>) shadowOf(simple).getResultIntent().getSerializableExtra("mSelectList")).size());
    }

    /**
     * Native graphics mode makes bitmap decoding, cropping and compression produce real pixels, so
     * the saved file can be inspected.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropSavesTheCroppedPictureAndReturnsItsPath() throws Exception {
        // A 60x40 picture: as traced in writeJpeg, its centred 40x40 square is all red.
        ImageCropActivity.start(host, addPicture("wide", 60, 40));
        ImageCropActivity crop = open(host, ImageCropActivity.class);
        click(crop, R.id.tv_header_right);

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String output = shadowOf(crop).getResultIntent().getStringExtra("outputPath");
        assertEquals(PathUtils.getCropFile(app).getAbsolutePath(), output);
        // The first frame is the largest centred square: the red middle without the green margins.
        Bitmap saved = BitmapFactory.decodeFile(output);
        assertEquals(40, saved.getWidth());
        assertEquals(40, saved.getHeight());
        // Column 2 lies where the green margin would be if the frame were not centred. The check
        // wants strong red and little green, with slack for JPEG loss. pixel >> 16 & 0xff is the
        // red channel and pixel >> 8 & 0xff the green one.
        int pixel = saved.getPixel(2, 20);
        assertTrue(Integer.toHexString(pixel), (pixel >> 16 & 0xff) > 200 && (pixel >> 8 & 0xff) < 60);

        // A file that is no picture leaves the crop empty: done closes the screen with no result.
        File broken = new File(app.getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), "no picture".getBytes());
        ImageCropActivity.start(host, broken.getAbsolutePath());
        crop = open(host, ImageCropActivity.class);
        click(crop, R.id.tv_header_right);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void cameraTileAsksForThePermissionThenTakesAPhoto() throws Exception {
        addPicture("one", 30, 30);
        // Camera permission is denied and a rationale is due, so the first tap on the camera tile
        // leads through the explanation dialogs.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        new ImageSelector.Builder(host).setCameraExist(true).build().launch();
        // Built with a controller instead of open, so the same screen can be recreated later in
        // the test.
        ActivityController<TakePicture2Activity> screen = Robolectric.buildActivity(TakePicture2Activity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        TakePicture2Activity picker = screen.get();
        GridView grid = picker.findViewById(R.id.gridView_take_pic);
        assertEquals(2, grid.getCount());
        // The camera tile comes first, before the pictures.
        assertTrue(((ImageItem) grid.getItemAtPosition(1)).imagePath != null);

        // Rationale, cancelled: the explanation follows; its grant button asks again.
        tap(grid, 0);
        assertEquals("开启相机需要你的授权", dialogText(android.R.id.message));
        // Cancelling the rationale shows the explanation. Its grant button brings the rationale
        // back, and that dialog's positive button requests the permission with code 2.
        button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("权限说明", dialogText(R.id.alertTitle));
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("开启相机需要你的授权", dialogText(android.R.id.message));
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(picker).getLastRequestedPermission().requestCode);

        // Refused while a rationale is still due: the explanation shows again.
        picker.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限说明", dialogText(R.id.alertTitle));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, a granted result starts the image-capture intent for
        // code 21 with an EXTRA_OUTPUT uri.
        picker.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(21, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written at the file the uri's last segment names inside
        // PathUtils.getImageDir, where the picker will later look for it.
        File photo = new File(PathUtils.getImageDir(app), output.getLastPathSegment());
        writeJpeg(photo, 30, 30);
        // The picker is recreated while the camera app is open.
        picker = screen.recreate().get();
        // The result reaches the recreated picker, so the picker must recover the capture path
        // after recreation for the photo to come back as the picked item.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(photo.getAbsolutePath(), picked(picker).get(0).imagePath);
    }

    @Test
    public void singlePickWithoutCropReturnsTheTappedPicture() throws Exception {
        String only = addPicture("cover", 30, 30);
        // The booklist cover's simple grid, opened as its caller opens it.
        TakePictureActivity.start(host, false, 0);
        TakePictureActivity picker = open(host, TakePictureActivity.class);
        // With multi mode off, one tap finishes the simple grid and returns the picture under the
        // imageItem extra.
        tap((GridView) picker.findViewById(R.id.gridView_take_pic), 0);
        assertTrue(picker.isFinishing());
        assertEquals(only, ((ImageItem) shadowOf(picker).getResultIntent().getSerializableExtra("imageItem")).imagePath);

        // A default builder gives single pick without crop, so one tap finishes the picker with
        // the picture in image_list.
        TakePicture2Activity album = launch(new ImageSelector.Builder(host));
        tap((GridView) album.findViewById(R.id.gridView_take_pic), 0);
        assertTrue(album.isFinishing());
        assertEquals(only, picked(album).get(0).imagePath);
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Clicks a button of the dialog shown last, then settles before the next check reads the
     * latest dialog.
     */
    private void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }
}
