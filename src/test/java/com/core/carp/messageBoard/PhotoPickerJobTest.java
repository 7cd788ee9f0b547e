/*
 * Tests the photo picker against a fake MediaStore provider that holds eleven images. The folder
 * screen groups them into Camera and Screenshots, and tapping Camera opens the album grid. Toggles
 * in the album fill the static BitmapUtils.selectedImages, which is capped at nine. Before each
 * test the provider is registered, the album scan is rebuilt and the selection is cleared.
 * openAlbum walks the folder screen into the album, and tapToggle clicks the toggle of a freshly
 * built cell.
 */
package com.core.carp.messageBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.messageBoard.util.AlbumHelper;
import com.core.carp.messageBoard.util.BitmapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** K6: the photo picker, from the folder grid to the album and back with the chosen images. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerJobTest {

    /** The device's MediaStore images: 10 in Camera, 1 in Screenshots (newest first). */
    public static class DeviceImages extends ContentProvider {
        /**
         * Returning true reports the provider as ready to serve queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor uses the caller's projection as its columns. Each row below supplies four
            // values, and MatrixCursor.addRow throws if the projection has a different number of
            // columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 1; i <= 11; i++) {
                // Only i = 3 goes to Screenshots, which gives ten Camera images and one
                // screenshot. Ids run from 101 to 111, so the screenshot has id 103.
                boolean camera = i != 3;
                cursor.addRow(new Object[]{String.valueOf(100 + i),
                        "/sdcard/DCIM/" + (camera ? "Camera" : "Screenshots") + "/IMG_" + i + ".jpg",
                        camera ? "1" : "2", camera ? "Camera" : "Screenshots"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void deviceImages() {
        // Registers DeviceImages under the MediaStore authority, so image queries made through the
        // content resolver are answered by the rows above.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        // the app keeps its MediaStore scan for the whole process; read these images afresh
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(RuntimeEnvironment.getApplication());
        helper.getImagesBucketList(true);
        // The selection is static, so picks left from an earlier test would otherwise count toward
        // the nine-image limit.
        BitmapUtils.selectedImages.clear();
    }

    /** The grid's cell at a position, laid out as the screen would. */
    private static View cell(GridView grid, int position) {
        // A null convertView makes the adapter build and bind a new cell. Each call therefore
        // reflects the adapter's current state rather than a view the grid recycled.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static Activity openAlbum() {
        Activity folders = Robolectric.buildActivity(ImageFileActivity.class).setup().get();
        GridView grid = folders.findViewById(R.id.fileGridView);
        View camera = cell(grid, 0);
        // Child 1 of a folder cell is the label with its count. Camera(10) and Screenshots(1)
        // follow from the eleven provider rows.
        assertEquals("Camera(10)", ((TextView) ((ViewGroup) camera).getChildAt(1)).getText().toString());
        assertEquals("Screenshots(1)", ((TextView) ((ViewGroup) cell(grid, 1)).getChildAt(1)).getText().toString());
        camera.performClick();
        // The folder activity starts the album on click; that intent is taken from the shadow and
        // used to build AlbumActivity.
        Intent next = shadowOf(folders).getNextStartedActivity();
        return Robolectric.buildActivity(AlbumActivity.class, next).setup().get();
    }

    /**
     * Child 2 of an album cell is its toggle. Because cell() builds a new view each time, the
     * click acts on the adapter's data rather than on a view kept in the grid.
     */
    private static void tapToggle(GridView grid, int position) {
        ((ViewGroup) cell(grid, position)).getChildAt(2).performClick();
    }

    @Test
    public void chosenImagesAreSentBackToTheCaller() {
        Activity album = openAlbum();
        GridView grid = album.findViewById(R.id.myGrid);
        Button send = album.findViewById(R.id.reset_btn);
        // The album lists eleven entries, the same as the provider's row count.
        assertEquals(11, grid.getAdapter().getCount());
        assertEquals("发送(0/9)", send.getText().toString());

        tapToggle(grid, 0);
        tapToggle(grid, 3);
        assertEquals("发送(2/9)", send.getText().toString());
        send.performClick();
        // Send closes the album with result code 2000 and leaves the picks in selectedImages in
        // the order they were tapped.
        assertEquals(2000, shadowOf(album).getResultCode());
        assertTrue(album.isFinishing());
        assertEquals("/sdcard/DCIM/Camera/IMG_1.jpg", BitmapUtils.selectedImages.get(0).imagePath);
        assertEquals("/sdcard/DCIM/Camera/IMG_5.jpg", BitmapUtils.selectedImages.get(1).imagePath);
    }

    @Test
    public void atNineImagesAnotherIsRefusedButOneCanBeDropped() {
        Activity album = openAlbum();
        GridView grid = album.findViewById(R.id.myGrid);
        for (int i = 0; i < 9; i++) {
            tapToggle(grid, i);
        }
        Button send = album.findViewById(R.id.reset_btn);
        assertEquals("发送(9/9)", send.getText().toString());

        // A tenth toggle is refused with a toast, and the list stays at nine.
        tapToggle(grid, 9);
        assertEquals("一次最多发送九张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(9, BitmapUtils.selectedImages.size());

        // A fresh view of cell 0, which is already chosen. Clicking its toggle removes the pick,
        // and the counter drops to 8.
        View first = cell(grid, 0);
        ((ViewGroup) first).getChildAt(2).performClick();
        assertEquals("发送(8/9)", send.getText().toString());
    }

    @Test
    public void volumeKeysStillWorkAndBackReturnsToTheBoard() {
        Activity folders = Robolectric.buildActivity(ImageFileActivity.class).setup().get();
        // dispatchKeyEvent returns false for volume up, leaving the key to the system. Back is
        // consumed, and it starts the message board instead of only closing.
        assertFalse(folders.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(folders.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent board = shadowOf(folders).getNextStartedActivity();
        assertEquals(MessageBoardActivity.class.getName(), board.getComponent().getClassName());
        Robolectric.buildActivity(MessageBoardActivity.class, board).setup();
        assertTrue(folders.isFinishing());
    }

    @Test
    public void cancelDropsTheSelectionAndReturnsToTheBoard() {
        Activity album = openAlbum();
        tapToggle((GridView) album.findViewById(R.id.myGrid), 0);
        // A new folder screen is built while the album's pick is still in the static list. Its
        // cancel button must empty that list and return to the board.
        Activity folders = Robolectric.buildActivity(ImageFileActivity.class).setup().get();
        folders.findViewById(R.id.cancel).performClick();
        assertEquals(0, BitmapUtils.selectedImages.size());
        assertEquals(MessageBoardActivity.class.getName(),
                shadowOf(folders).getNextStartedActivity().getComponent().getClassName());
    }
}
