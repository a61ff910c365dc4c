/*
 * Checks what the chat room sends after each picker flow: voice, video, gallery photos, contact
 * cards and places. The short tests call the room's onActivityResult directly with a prepared
 * intent. The longer ones build each screen of the flow from the intent the previous one started,
 * then use back() to pass results up, innermost screen first. The room, the signed-in user and the
 * HTTP recorder are set up before each test. Photos and AlbumWithoutPhotoCursor answer the media
 * store queries in the tests that list an album.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.skeleton.http.HttpTask;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.gallery.ImageItem;
import com.kakao.talk.activity.media.cropimage.CropImageActivity;
import com.kakao.talk.activity.media.location.GoogleMapActivity;
import com.kakao.talk.activity.media.location.LocationServiceTermsActivity;
import com.kakao.talk.activity.media.location.SendLocationActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.activity.chat.ui.ChatItemFactory;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.AttachmentFactory;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.location.LocationItem;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.IntentFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.gallery.GalleryPickerActivity;
import com.kakao.talk.activity.gallery.ImageGalleryForMultiSelectionActivity;
import com.kakao.talk.activity.gallery.SelectedImagesListActivity;
import com.kakao.talk.util.AppQueues;
import com.kakao.talk.util.Touch;
import java.util.List;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** What the chat room sends when a picker screen returns its result. */
public class MediaSendTest extends AppTestCase {
	/**
	 * The room under test, built in openRoom. Results are delivered to it, and the screens it
	 * starts are read from it.
	 */
	private ChatRoomActivity room;
	private HttpSent http;

	@Before
	public void openRoom() throws Exception {
		SignedIn.as(100L);
		// Room 555 is stored before the activity is built for that id.
		ChatRoomManager.getInstance().updateChatRoom(new ChatRoom(555L, 100L, new long[] { 7L, 8L }), null);
		// The recorder is installed before the room is built, so requests from room setup onwards
		// are recorded.
		http = HttpSent.install();
		room = Robolectric.buildActivity(ChatRoomActivity.class,
				ChatRoomActivity.createIntent(RuntimeEnvironment.getApplication(), 555L)).setup().get();
	}

	private void result(int requestCode, Intent data) {
		// Goes straight to onActivityResult with RESULT_OK, without any earlier start for result.
		room.onActivityResult(requestCode, Activity.RESULT_OK, data);
		// Runs main-looper work for 200 ms of clock, so posted sending steps finish before the
		// test reads requests.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	private static Uri file(String suffix) throws Exception {
		// A temp file of 100 zero bytes; callers choose only its suffix.
		File f = File.createTempFile("media", suffix);
		Files.write(f.toPath(), new byte[100]);
		return Uri.fromFile(f);
	}

	@Test
	public void recordedVoiceAndVideoAreUploadedFirst() throws Exception {
		// Code 108 with an .m4a file must upload as audio/mp4, and code 102 with an .mp4 file as
		// video/mp4. Each next call takes the next /upload request.
		result(108, new Intent().setData(file(".m4a")));
		assertEquals("audio/mp4", HttpSent.param(http.next("/upload"), "type"));
		result(102, new Intent().setData(file(".mp4")));
		assertEquals("video/mp4", HttpSent.param(http.next("/upload"), "type"));
	}

	@Test
	public void photosPickedInTheGalleryAreUploaded() throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A real 8x8 JPEG is written, so the file decodes as an image.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ArrayList<ImageItem> picked = new ArrayList<>();
		picked.add(new ImageItem(photo.getAbsolutePath(), 1L));
		// Code 110 carries the picked images in selectedImageList. It is the same code the gallery
		// flow below starts with.
		result(110, new Intent().putParcelableArrayListExtra("selectedImageList", picked));
		assertEquals("image/jpeg", HttpSent.param(http.next("/upload"), "type"));
	}

	@Test
	public void pickedContactIsUploadedAsACard() throws Exception {
		File card = File.createTempFile("contact", ".vcf");
		Files.write(card.toPath(), "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Hong;;;;\r\nFN:Hong\r\nTEL:010-5550-1234\r\nEND:VCARD\r\n".getBytes("UTF-8"));
		// Code 103 with a .vcf file is uploaded as text/x-vcard.
		result(103, new Intent().setData(Uri.fromFile(card)));
		assertEquals("text/x-vcard", HttpSent.param(http.next("/upload"), "type"));
	}

	@Test
	public void agreedTermsLeadToTheLocationPicker() {
		LocationServiceTermsActivity terms = Robolectric.buildActivity(LocationServiceTermsActivity.class,
				IntentFactory.createLocationTermsIntent(room)).setup().get();
		CheckBox share = (CheckBox) terms.findViewById(R.id.real_time_share_box);
		View send = terms.findViewById(R.id.send_location_button);
		assertFalse(share.isEnabled() || send.isEnabled()); // nothing to accept while the terms are unticked
		((CheckBox) terms.findViewById(R.id.agree_checkbox)).setChecked(true);
		share.setChecked(true);
		assertTrue(send.isEnabled());
		send.performClick();
		// Accepting both boxes and sending returns RESULT_OK and sets the promo flag, which the
		// next test sets directly instead.
		assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
		assertTrue(AppSettings.getInstance().isPromoShown());

		// The room then gets code 111 with no data.
		result(111, null);
		IntentForResult next = shadowOf(room).getNextStartedActivityForResult();
		assertEquals(111, next.requestCode); // the picked place comes back to the room
		assertEquals(SendLocationActivity.class.getName(), next.intent.getComponent().getClassName());
	}

	@Test
	public void placePickedOnTheMapIsWrittenAndShownInItsBubble() throws Exception {
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(37.566535);
		here.setLongitude(126.977969);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).simulateLocation(here);
		AppSettings.getInstance().markPromoShown(); // the terms were agreed before
		room.getOptionsMenuHandler().onAttachMenuClick(R.string.menu_location);
		IntentForResult toPicker = shadowOf(room).getNextStartedActivityForResult();
		// The picker is built but not set up; it only serves as the parent whose result the map
		// page sets.
		SendLocationActivity picker = Robolectric.buildActivity(SendLocationActivity.class, toPicker.intent).get();
		ActivityController<GoogleMapActivity> page = Robolectric.buildActivity(GoogleMapActivity.class);
		shadowOf(page.get()).setParent(picker); // as the picker's map fragment hosts it
		GoogleMapActivity map = page.setup().get();
		map.findViewById(R.id.location_bubble).performClick(); // the map centre, which has no address here
		// The room receives the picker's result for the original request, as though the picker had
		// finished.
		back(picker, room, toPicker);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		HttpTask write = http.next("chat/write");
		assertEquals("16", HttpSent.param(write, "type"));
		assertEquals("555", HttpSent.param(write, "chatId"));
		JSONObject place = new JSONObject(HttpSent.param(write, "attachment"));
		assertEquals(37.566535, place.getDouble(Constants.LOCATION_LATITUDE), 1e-9);
		assertEquals(126.977969, place.getDouble(Constants.LOCATION_LONGITUDE), 1e-9);
		// With no address at the map centre, the address is a maps query link built from the two
		// coordinates, latitude first.
		assertEquals("http://maps.google.com/?q=37.566535,126.977969", place.getString(Constants.LOCATION_ADDRESS));

		map.selectLocation(LocationItem.fromJson(new JSONObject().put("name", "City Hall").put("formatted_address", "110 Sejong-daero")
				.put("geometry", new JSONObject().put("location", new JSONObject().put("lat", 37.5663).put("lng", 126.9779))))); // a searched place
		map.findViewById(R.id.location_bubble).performClick();
		back(picker, room, toPicker);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		place = new JSONObject(HttpSent.param(http.next("chat/write"), "attachment"));
		// A place with a name sends that name in the attachment.
		assertEquals("City Hall", place.getString(Constants.LOCATION_NAME));
		ListView list = (ListView) room.findViewById(R.id.chat_list);
		// Populates the list repeatedly until it holds at least two rows; the last row is the
		// place just sent.
		AppQueues.await(() -> { shadowOf(list).populateItems(); return list.getChildCount() >= 2; });
		View bubble = list.getChildAt(list.getChildCount() - 1);
		assertEquals("City Hall", ((TextView) bubble.findViewById(R.id.texts_name)).getText().toString());
		assertEquals("110 Sejong-daero", ((TextView) bubble.findViewById(R.id.texts_address)).getText().toString());

		ChatLog received = AttachmentFactory.createByType(MessageType.Location); // the message as the other member's room stores it
		received.setType(MessageType.Location.getValue());
		received.setChatRoomId(555L);
		received.setUserId(7L);
		received.setAttachment(place.toString());
		// Builds the bubble that a received location message would show, from the attachment the
		// room just sent, with user 7 as sender.
		View theirs = new ChatItemFactory().createView(ChatRoomManager.getInstance().getChatRoom(555L), received).buildView(room, null);
		theirs.findViewById(R.id.bubble).performClick(); // opens the picker on its place
		Intent onPlace;
		do { // after the picker the room started before
			onPlace = shadowOf(room).getNextStartedActivity();
		} while (!onPlace.hasExtra(Constants.LOCATION_NAME));
		page = Robolectric.buildActivity(GoogleMapActivity.class, new Intent().putExtras(onPlace)); // as the picker's map fragment hands its extras on
		shadowOf(page.get()).setParent(picker);
		page.setup().get().findViewById(R.id.location_bubble).performClick();
		// Clicking the bubble on that page sets the picker's result to the received place's name
		// and its exact latitude.
		assertEquals("City Hall", shadowOf(picker).getResultIntent().getStringExtra(Constants.EXTRA_LOCATION_NAME));
		assertEquals(37.5663, shadowOf(picker).getResultIntent().getDoubleExtra(Constants.EXTRA_LATITUDE, 0), 0);
	}

	/** The device's photo store: one album of two photos. */
	public static class Photos extends ContentProvider {
		/**
		 * Paths the store returns, filled by photosCheckedInTheGalleryReturnToTheRoom. The field
		 * is static because Robolectric, not the test, creates the provider instance.
		 */
		static final List<String> paths = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The columns are album name, album id, file path and row id. Every row is in album
			// Camera with id 5, and row ids count up from 20.
			MatrixCursor c = new MatrixCursor(new String[] { "bucket_display_name", "bucket_id", "_data", "_id" });
			for (int i = 0; i < paths.size(); i++) {
				c.addRow(new Object[] { "Camera", 5L, paths.get(i), 20L + i });
				// A projection starting with DISTINCT is the album query, and one row gives the
				// one album. Any other query gets a row for each path.
				if (projection[0].startsWith("DISTINCT")) {
					break;
				}
			}
			return c;
		}

		/**
		 * Only query returns data; the other operations return true, null or 0.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	/** A photo store that lists its album but answers no cursor for the album's photos. */
	public static class AlbumWithoutPhotoCursor extends Photos {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Queries without DISTINCT, those for the album's photos, get null instead of a
			// cursor.
			if (!projection[0].startsWith("DISTINCT")) {
				return null;
			}
			// The album query still gets the one Camera album, so the album list has a row to
			// show.
			MatrixCursor c = new MatrixCursor(new String[] { "bucket_display_name", "bucket_id" });
			c.addRow(new Object[] { "Camera", 5L });
			return c;
		}
	}

	@Test
	public void albumIsListedWhenTheStoreGivesNoCursorForItsPhotos() throws Exception {
		// Code that checks the external storage state and its StatFs figures sees mounted storage
		// with free blocks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(ApplicationHelper.getExternalStorage(), 100000, 100000, 100000);
		// Registers the provider under the media authority, so media store queries reach it.
		Robolectric.buildContentProvider(AlbumWithoutPhotoCursor.class).create("media");
		room.getOptionsMenuHandler().onAttachMenuClick(R.string.chat_room_media_menu_chat_room_media_menu_controller); // the panel's photo item
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // several photos
		GalleryPickerActivity albums = open(GalleryPickerActivity.class, shadowOf(room).getNextStartedActivityForResult().intent);
		AppQueues.await(() -> albums.getListView().getCount() > 0);
		// Exactly one album row appears, even though the photo query returns null.
		assertEquals(1, albums.getListView().getCount());
	}

	/** Hands the result of a screen back to the one that started it. */
	private static void back(Activity from, Activity to, IntentForResult started) {
		// Passes from's result code and data to to, for the intent that started from, as the
		// framework does when from finishes.
		shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void photosCheckedInTheGalleryReturnToTheRoom() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(ApplicationHelper.getExternalStorage(), 100000, 100000, 100000);
		// Two real JPEG files become the two rows of the Camera album.
		for (int i = 0; i < 2; i++) {
			File photo = File.createTempFile("photo", ".jpg");
			try (FileOutputStream out = new FileOutputStream(photo)) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			Photos.paths.add(photo.getAbsolutePath());
		}
		// Created only after paths is filled, so its queries see both photos.
		Robolectric.buildContentProvider(Photos.class).create("media");
		room.getOptionsMenuHandler().onAttachMenuClick(R.string.chat_room_media_menu_chat_room_media_menu_controller); // the panel's photo item
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // several photos
		IntentForResult toAlbums = shadowOf(room).getNextStartedActivityForResult();
		// 110 is the request code the room also reads in photosPickedInTheGalleryAreUploaded.
		assertEquals(110, toAlbums.requestCode);
		GalleryPickerActivity albums = open(GalleryPickerActivity.class, toAlbums.intent);
		AppQueues.await(() -> albums.getListView().getCount() > 0);
		// The single album row opens the photo grid for that album.
		shadowOf(albums.getListView()).performItemClick(0);
		IntentForResult toGrid = shadowOf(albums).getNextStartedActivityForResult();
		ImageGalleryForMultiSelectionActivity grid = open(ImageGalleryForMultiSelectionActivity.class, toGrid.intent);
		GridView photos = (GridView) grid.findViewById(R.id.gridview);
		// Waits until the grid holds both photos before tapping them.
		AppQueues.await(() -> photos.getCount() == 2);
		for (int i = 0; i < 2; i++) {
			Touch.tap(grid, photos.getChildAt(i)); // a touch on the drawn tile, not only on its check box
		}
		grid.findViewById(R.id.send).performClick();
		IntentForResult toList = shadowOf(grid).getNextStartedActivityForResult();
		SelectedImagesListActivity list = open(SelectedImagesListActivity.class, toList.intent);
		list.findViewById(R.id.done).performClick();
		// Waiting for the list screen to finish makes its result ready for back.
		AppQueues.await(list::isFinishing);

		// Results travel back innermost first: list to grid, grid to albums, albums to room. Each
		// step must follow the one before, because a screen's result is read from it only after it
		// has received its child's.
		back(list, grid, toList);
		back(grid, albums, toGrid);
		back(albums, room, toAlbums);
		assertEquals("image/jpeg", HttpSent.param(http.next("/upload"), "type"));
	}

	@Test
	public void albumPhotoIsCroppedAndUploadedAndTheOriginalKept() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(ApplicationHelper.getExternalStorage(), 100000, 100000, 100000);
		File photo = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		room.getOptionsMenuHandler().onAttachMenuClick(R.string.chat_room_media_menu_chat_room_media_menu_controller); // the panel's photo item
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // one photo, cropped
		IntentForResult toPicker = shadowOf(room).getNextStartedActivityForResult();
		// Single-photo picking starts PickMediaActivity with code 101.
		assertEquals(101, toPicker.requestCode);
		PickMediaActivity picker = open(PickMediaActivity.class, toPicker.intent);
		// The picker starts the album pick from posted work, hence the idle before reading that
		// start.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		IntentForResult toAlbum = shadowOf(picker).getNextStartedActivityForResult();
		// The album answer is the photo file, after which the picker starts cropping.
		shadowOf(picker).receiveResult(toAlbum.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult toCrop = shadowOf(picker).getNextStartedActivityForResult();
		// The crop screen writes its output to this URI.
		Uri output = toCrop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(room.getContentResolver()).registerOutputStreamSupplier(output, () -> { // as the device opens a file URI
			try {
				return new FileOutputStream(output.getPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		CropImageActivity crop = open(CropImageActivity.class, toCrop.intent);
		// Repeatedly finds the button labelled Save and clicks it until the crop screen finishes,
		// since a single click may come before the screen is ready.
		AppQueues.await(() -> {
			saveButton(crop.getWindow().getDecorView(), crop.getString(R.string.label_for_save)).performClick();
			return crop.isFinishing();
		});

		back(crop, picker, toCrop);
		back(picker, room, toPicker);
		assertTrue(photo.exists()); // the user's own photo stays
		assertEquals("image/jpeg", HttpSent.param(http.next("/upload"), "type"));
	}

	@Test
	public void photoPickedForPreviewOpensThePreview() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Opened directly with intent type "4" and an output file, without going through the room.
		PickMediaActivity picker = open(PickMediaActivity.class, new Intent(room, PickMediaActivity.class).setType("4")
				.putExtra("output", Uri.fromFile(File.createTempFile("scaled", ".jpg"))));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		IntentForResult toAlbum = shadowOf(picker).getNextStartedActivityForResult();
		shadowOf(picker).receiveResult(toAlbum.intent, Activity.RESULT_OK, new Intent().setData(file(".jpg")));
		// The picked photo leads to the preview screen rather than to a result for the room.
		assertEquals(ImagePreviewActivity.class.getName(), shadowOf(picker).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/**
	 * Depth-first search of the view tree for a Button whose text equals label. It returns the
	 * first match, or null when there is none.
	 */
	private static View saveButton(View v, String label) {
		if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = saveButton(((ViewGroup) v).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void contactConfirmedInThePreviewReturnsToTheRoom() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = File.createTempFile("contact", ".vcf");
		Files.write(card.toPath(), "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Hong;;;;\r\nFN:Hong\r\nTEL:010-5550-1234\r\nEND:VCARD\r\n".getBytes("UTF-8"));
		ActivityNavigator.startContactPicker(room); // as the attach menu's contact item does
		IntentForResult toPicker = shadowOf(room).getNextStartedActivityForResult();
		// 103 is the code the room reads as a contact in pickedContactIsUploadedAsACard.
		assertEquals(103, toPicker.requestCode);
		PickMediaActivity picker = open(PickMediaActivity.class, toPicker.intent);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		IntentForResult toContacts = shadowOf(picker).getNextStartedActivityForResult();
		// The contact pick returns the card file, and the picker then opens the contact preview.
		shadowOf(picker).receiveResult(toContacts.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
		IntentForResult toPreview = shadowOf(picker).getNextStartedActivityForResult();
		ContactPreviewActivity preview = open(ContactPreviewActivity.class, toPreview.intent);
		preview.findViewById(R.id.confirm_button).performClick();

		// The preview's result goes to the picker first, then the picker's result goes to the
		// room, which uploads the card.
		back(preview, picker, toPreview);
		back(picker, room, toPicker);
		assertEquals("text/x-vcard", HttpSent.param(http.next("/upload"), "type"));
	}
}
