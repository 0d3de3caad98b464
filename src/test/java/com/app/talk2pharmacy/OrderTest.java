/*
 * Walks the ordering screens end to end: health-care enquiries, medicine search and cart,
 * prescription pictures from camera and gallery, placing an order with an address, and order
 * history. The helpers share the fields order and prescription, so a second addMedicine call
 * reuses the open prescription screen. Camera pictures are bytes written where the capture intent
 * asks. Gallery picks are answered by the Media provider registered under the media authority.
 * Tests read the shared CommonVariables lists directly and fetch placed orders back from the
 * server to check what was sent.
 */
package com.app.talk2pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.talk2pharmacy.util.HistoryDTO;
import com.collection.MedicineColl;
import com.custom.CommonVariables;
import com.norratec.Parser;
import com.norratec.WebServices;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrderTest extends AppTestBase {

	/**
	 * A non-null value tells addMedicine that the order menu and prescription screen are already
	 * open.
	 */
	private OrderMedicine order;
	private PrescriptionActivity prescription;

	private OrderMedicine orderMedicine() {
		Splashscreen splash = start();
		// The splash screen's Continue image leads to the order menu; the field is assigned as
		// well as returned.
		click(splash, R.id.imgContinue);
		return order = next(splash, OrderMedicine.class);
	}

	/** Order Medicine → "I don't have a prescription", once the medicine list is on the screen. */
	private AddMedicine addMedicine() {
		// On a second call the existing prescription screen is reused, so its button opens the
		// medicine screen again.
		if (order == null) {
			orderMedicine();
			click(order, R.id.img_order_medicine);
			prescription = next(order, PrescriptionActivity.class);
		}
		click(prescription, R.id.btn_do_not_have_pres);
		AddMedicine add = next(prescription, AddMedicine.class);
		ListView list = (ListView) add.findViewById(R.id.med_lv_medicine);
		// The medicine list arrives after the screen is created, so the test waits until the
		// ListView has an adapter.
		waitFor(() -> list.getAdapter() != null);
		return add;
	}

	/** The cart after typing and adding each name, with the delivery confirmation ticked. */
	private CartActivity cartWith(String... names) {
		AddMedicine add = addMedicine();
		for (String name : names) {
			type(add, R.id.med_searchedittext, name);
			click(add, R.id.med_btn_add);
			// Each add starts the cart screen; that intent is dropped here so the cart opened
			// below comes from the count click.
			shadowOf(add).getNextStartedActivity();
		}
		// Tapping the item count opens the cart.
		click(add, R.id.med_txt_count);
		CartActivity cart = next(add, CartActivity.class);
		((CheckBox) cart.findViewById(R.id.chk_box)).setChecked(true);
		return cart;
	}

	private static View row(Activity screen, int list, int position) {
		ListView view = (ListView) screen.findViewById(list);
		// Builds a fresh row from the adapter, without a recycled view, so the test can click the
		// row's own buttons.
		return view.getAdapter().getView(position, null, view);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static ArrayList<HistoryDTO> ordersOf(String[] member) {
		// Reads the member's orders, by mobile, straight from the server.
		return new Parser().parseOrderHistory(new WebServices().getOrderHistory(member[0]));
	}

	@Test
	public void healthCareEnquiryAfterLoginIsSent() {
		String[] member = member();
		orderMedicine();
		click(order, R.id.nursing_aaya);
		// Health-care tiles ask for a login first.
		assertEquals("Please Login.", toast());
		// peek keeps the intent queued for next() and for handing the login result back later.
		Intent loginIntent = shadowOf(order).peekNextStartedActivity();
		MainActivity main = next(order, MainActivity.class);
		login(main, member[0], member[5]);
		returnResult(order, loginIntent, main);
		HealthCareServices care = next(order, HealthCareServices.class);

		// The tile's name is carried over to the enquiry screen.
		assertEquals("Nursing Aaya", text(care, R.id.txt_services));
		expectToast(care, R.id.btn_sumbit, "Please Enter Enquiry");
		type(care, R.id.edt_enquiry, "A nurse for two weeks, please.");
		expectToast(care, R.id.btn_sumbit, "Enquiry Sent Successfully.");
		assertTrue(care.isFinishing());
	}

	@Test
	public void signingUpFromAHealthCareTileOpensItsEnquiry() {
		orderMedicine();
		click(order, R.id.rehabliation_care);
		Intent loginIntent = shadowOf(order).peekNextStartedActivity();
		MainActivity main = next(order, MainActivity.class);
		// The 6 prefix keeps these mobiles apart from the 7, 8 and 9 prefixes the other tests use.
		signUp(main, String.valueOf(6000000000L + System.nanoTime() % 1000000000L));
		expectToast(main, R.id.btn_registration, "Registered Successfully.");
		// Registration closes the login screen, and its result makes the order menu open the
		// enquiry for the tile that asked.
		assertTrue(main.isFinishing());

		returnResult(order, loginIntent, main);
		assertEquals("Rehabilitation Care", text(next(order, HealthCareServices.class), R.id.txt_services));
	}

	@Test
	public void findingMedicinesListsMatchesAndTogglesTheCart() {
		AddMedicine add = addMedicine();
		type(add, R.id.med_searchedittext, "Para");
		ListView list = (ListView) add.findViewById(R.id.med_lv_medicine);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Typing Para gives exactly two matches.
		assertEquals(2, list.getAdapter().getCount());

		View first = row(add, R.id.med_lv_medicine, 0);
		// Each row of this list is a bare TextView holding the medicine name.
		String name = ((TextView) first).getText().toString();
		assertTrue(name.startsWith("Paracetamol"));
		// Clicking a listed medicine toggles it: the first click adds it to MEDICINE_LIST and
		// starts the cart, the second removes it.
		list.performItemClick(first, 0, 0);
		assertEquals("Added Succesfully !", toast());
		// Takes the cart start so later next() calls see only new starts.
		next(add, CartActivity.class);
		assertEquals(name, CommonVariables.MEDICINE_LIST.get(0).getMedicine_name());
		assertEquals("1", text(add, R.id.med_txt_count));
		list.performItemClick(first, 0, 0);
		assertEquals("Removed Succesfully !", toast());
		assertEquals("0", text(add, R.id.med_txt_count));

		// A name that is not in the list is added as typed with the add button.
		type(add, R.id.med_searchedittext, "Syrup of figs");
		click(add, R.id.med_btn_add);
		next(add, CartActivity.class);
		assertEquals("Syrup of figs", CommonVariables.MEDICINE_LIST.get(0).getMedicine_name());
		assertEquals("1", text(add, R.id.med_txt_count));
	}

	@Test
	public void aSecondVisitListsEachMedicineOnce() {
		addMedicine();
		AddMedicine again = addMedicine();
		type(again, R.id.med_searchedittext, "Crocin");
		// Opening the medicine screen twice must not load the list twice; a duplicate would give
		// Crocin two rows.
		assertEquals(1, ((ListView) again.findViewById(R.id.med_lv_medicine)).getAdapter().getCount());
	}

	/**
	 * Stands in for the device's media provider: the file path of the picked picture, and a scan
	 * that keeps a file's own Uri.
	 */
	public static class Media extends ContentProvider {
		/**
		 * Path returned by every query; the tests set it before a gallery pick, and set it null to
		 * make a pick that yields no file.
		 */
		static String picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Whatever the method, answers with the file Uri of arg under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row with one value per query, so the projection must name exactly one column, or
			// addRow throws.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { picture });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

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

	private UploadPresciptionActivity upload() {
		orderMedicine();
		click(order, R.id.img_order_medicine);
		prescription = next(order, PrescriptionActivity.class);
		click(prescription, R.id.btn_have_pres);
		// Registered before the picture screen is created, so that screen's media queries reach
		// Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		return next(prescription, UploadPresciptionActivity.class);
	}

	/** Picture files are named by the second, so each picture is taken in a second of its own. */
	private static void nextSecond() throws InterruptedException {
		// Sleeps until just past the next second: at 12345 ms it sleeps 1001 - 345 = 656 ms and
		// wakes at 13001.
		Thread.sleep(1001 - System.currentTimeMillis() % 1000);
	}

	/** The camera app writes a picture where it was asked to. */
	private static String takePicture(UploadPresciptionActivity upload) throws Exception {
		return takePicture(upload, Files.readAllBytes(Paths.get("src/main/assets/1.png")));
	}

	/** The camera app writes these bytes where it was asked to. */
	private static String takePicture(UploadPresciptionActivity upload, byte[] picture) throws Exception {
		nextSecond();
		click(upload, R.id.btn_take_camera);
		// The capture intent carries the output Uri; the test writes the bytes to that path
		// itself, then returns RESULT_OK with an empty intent.
		Intent capture = shadowOf(upload).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		String path = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		Files.write(Paths.get(path), picture);
		shadowOf(upload).receiveResult(capture, Activity.RESULT_OK, new Intent());
		return path;
	}

	/** The picture screen with all four slots filled by the camera. */
	private UploadPresciptionActivity fourPictures() throws Exception {
		UploadPresciptionActivity upload = upload();
		// Four captures fill every slot.
		for (int i = 0; i < 4; i++) {
			takePicture(upload);
		}
		return upload;
	}

	/** Place order → Skip the remark → the address screen of a member who is logged in. */
	private static AddresActivity addressAfter(CartActivity cart) {
		// Skipping the remark goes straight to the address only when a member is logged in;
		// placingAnOrder shows the login step that comes otherwise.
		click(cart, R.id.btn_order);
		OrderRemarkActivity remark = next(cart, OrderRemarkActivity.class);
		click(remark, R.id.btnSkip);
		return next(remark, AddresActivity.class);
	}

	private static ImageView image(Activity screen, int id) {
		return (ImageView) screen.findViewById(id);
	}

	private static int border(Activity screen, int id) {
		// The drawable resource the slot's background was made from, which tells the highlighted
		// slot from a plain one.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void aCameraAndAGalleryPictureReachTheCartAndTheOrder() throws Exception {
		String[] member = member();
		// Starts logged in, so the order needs no login screen.
		remember(member);
		UploadPresciptionActivity upload = upload();
		takePicture(upload);
		// A camera picture shows in the preview and in the first slot.
		assertNotNull(image(upload, R.id.imageView1).getDrawable());
		assertNotNull(image(upload, R.id.imgGallaryView1).getDrawable());

		// The gallery picture is a temporary copy of an asset, and the provider reports its path
		// for the picked Uri.
		File picked = File.createTempFile("picked", ".png");
		picked.deleteOnExit();
		Media.picture = picked.getPath();
		Files.copy(Paths.get("src/main/assets/2.png"), Paths.get(Media.picture), StandardCopyOption.REPLACE_EXISTING);
		// A new second, so the gallery picture is not named like the camera one.
		nextSecond();
		click(upload, R.id.btn_select_gallery);
		Intent pick = shadowOf(upload).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertNotNull(image(upload, R.id.imgGallaryView2).getDrawable());
		assertEquals(2, CommonVariables.PRESRIPTION_IMAGE_LIST.size());
		// The second entry must be a file with content.
		assertTrue(new File(CommonVariables.PRESRIPTION_IMAGE_LIST.get(1)).length() > 0);

		click(upload, R.id.btn_done);
		CartActivity cart = next(upload, CartActivity.class);
		// With pictures in the cart, lnr_show is hidden and both slots show their pictures.
		assertEquals(View.GONE, cart.findViewById(R.id.lnr_show).getVisibility());
		assertNotNull(image(cart, R.id.imgGallaryView1).getDrawable());
		assertNotNull(image(cart, R.id.imgGallaryView2).getDrawable());
		expectToast(addressAfter(cart), R.id.btn_conform, "Your Order Placed Successfully");

		ArrayList<HistoryDTO> orders = ordersOf(member);
		assertEquals(2, orders.size());
		assertEquals("prescription", orders.get(1).getCate());
	}

	@Test
	public void afterFourPicturesTheChosenSlotIsReplaced() throws Exception {
		UploadPresciptionActivity upload = fourPictures();
		// After four pictures, slot 1 is highlighted as the one the next picture replaces.
		assertEquals(R.drawable.linerar_layout_border_highlight, border(upload, R.id.imgGridHolderInr1));

		// Tapping a filled slot selects it and clears the old highlight.
		click(upload, R.id.imgGallaryView2);
		assertEquals(R.drawable.linerar_layout_border_highlight, border(upload, R.id.imgGridHolderInr2));
		assertEquals(R.drawable.list_border, border(upload, R.id.imgGridHolderInr1));
		// A long click asks for confirmation; its positive button selects slot 3.
		upload.findViewById(R.id.imgGallaryView3).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the dialog's click is handled before the borders are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.linerar_layout_border_highlight, border(upload, R.id.imgGridHolderInr3));
		assertEquals(R.drawable.list_border, border(upload, R.id.imgGridHolderInr2));

		String replaced = CommonVariables.PRESRIPTION_IMAGE_LIST.get(2);
		String path = takePicture(upload);

		// The replaced picture's file is gone, and the new path takes its index, so there are
		// still four entries.
		assertFalse(new File(replaced).exists());
		assertEquals(4, CommonVariables.PRESRIPTION_IMAGE_LIST.size());
		assertEquals(path, CommonVariables.PRESRIPTION_IMAGE_LIST.get(2));
	}

	@Test
	public void theScreenMadeAgainShowsThePicturesAndKeepsTheChosenSlot() throws Exception {
		UploadPresciptionActivity upload = fourPictures();
		click(upload, R.id.imgGallaryView2);
		// as after a rotation, or when the system let the screen go while the camera was open
		UploadPresciptionActivity again = Robolectric.buildActivity(UploadPresciptionActivity.class, upload.getIntent()).setup().get();

		assertNotNull(image(again, R.id.imgGallaryView4).getDrawable());
		// The selection of slot 2 survives re-creation, so the next picture lands at index 1.
		assertEquals(R.drawable.linerar_layout_border_highlight, border(again, R.id.imgGridHolderInr2));
		assertEquals(takePicture(again), CommonVariables.PRESRIPTION_IMAGE_LIST.get(1));
	}

	@Test
	public void aCameraFileThatIsNoPictureLeavesItsCartSlotEmpty() throws Exception {
		UploadPresciptionActivity upload = upload();
		// These bytes are not an image, and the base setup disallows invalid image data, so
		// decoding gives null.
		takePicture(upload, "no picture".getBytes());
		click(upload, R.id.btn_done);
		CartActivity cart = next(upload, CartActivity.class);
		// The slot area is still shown, but its drawable holds no bitmap.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.imgGridHolder).getVisibility());
		assertNull(((BitmapDrawable) image(cart, R.id.imgGallaryView1).getDrawable()).getBitmap());
	}

	/** Back from the camera or the gallery. */
	private static void cancel(UploadPresciptionActivity upload, int button) {
		click(upload, button);
		// A cancel comes back with a null intent.
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
	}

	@Test
	public void aPictureAfterACancelledOrFailedPickIsListedAndOrdered() throws Exception {
		remember(member());
		UploadPresciptionActivity upload = upload();
		cancel(upload, R.id.btn_select_gallery);
		// The provider now reports no path, so this pick must not take a slot.
		Media.picture = null;
		click(upload, R.id.btn_select_gallery);
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		String path = takePicture(upload);

		// Neither the cancelled nor the failed pick used index 0, so the camera picture is first.
		assertEquals(path, CommonVariables.PRESRIPTION_IMAGE_LIST.get(0));
		assertNotNull(image(upload, R.id.imgGallaryView1).getDrawable());
		click(upload, R.id.btn_done);
		expectToast(addressAfter(next(upload, CartActivity.class)), R.id.btn_conform, "Your Order Placed Successfully");
	}

	@Test
	public void aCancelledReplacementKeepsTheSlotsPicture() throws Exception {
		UploadPresciptionActivity upload = fourPictures();
		click(upload, R.id.imgGallaryView2);
		String kept = CommonVariables.PRESRIPTION_IMAGE_LIST.get(1);
		// A cancelled camera keeps the selected picture and its file; the next capture replaces it
		// and deletes the old file.
		cancel(upload, R.id.btn_take_camera);

		assertTrue(new File(kept).exists());
		assertEquals(kept, CommonVariables.PRESRIPTION_IMAGE_LIST.get(1));
		String path = takePicture(upload);
		assertEquals(path, CommonVariables.PRESRIPTION_IMAGE_LIST.get(1));
		assertFalse(new File(kept).exists());
	}

	@Test
	public void theCartChangesQuantitiesRemovesAndAsksForTheConfirmation() {
		CartActivity cart = cartWith("Crocin", "Digene");
		((CheckBox) cart.findViewById(R.id.chk_box)).setChecked(false);
		View crocin = row(cart, R.id.cart_lv_selected_items, 0);
		// Two plus clicks take the count from 1 to 3, shown in the row and stored as the tablet
		// count.
		crocin.findViewById(R.id.adp_cart_img_plus).performClick();
		crocin.findViewById(R.id.adp_cart_img_plus).performClick();
		assertEquals("3", ((TextView) crocin.findViewById(R.id.adp_cart_txt_count_medicine)).getText().toString());
		assertEquals(3, CommonVariables.MEDICINE_LIST.get(0).getTablet());
		// Three minus clicks from 3 stop at 1, so the count never drops below one.
		for (int i = 0; i < 3; i++) {
			crocin.findViewById(R.id.adp_cart_img_minus).performClick();
		}
		assertEquals(1, CommonVariables.MEDICINE_LIST.get(0).getTablet());
		// The cross on the second row removes Digene and updates the count.
		row(cart, R.id.cart_lv_selected_items, 1).findViewById(R.id.adp_cart_img_cross).performClick();
		assertEquals(1, CommonVariables.MEDICINE_LIST.size());
		assertEquals("1", text(cart, R.id.med_txt_count));

		// Without the confirmation ticked, the order is refused.
		expectToast(cart, R.id.btn_order, "Please confirm that, You will show prescription at the time of delivery.");
		((CheckBox) cart.findViewById(R.id.chk_box)).setChecked(true);
		click(cart, R.id.btn_order);
		next(cart, OrderRemarkActivity.class);
		// Removing the last medicine leaves the cart empty, which the order button refuses.
		crocin.findViewById(R.id.adp_cart_img_cross).performClick();
		expectToast(cart, R.id.btn_order, "Please Order Medicine or Upload Prescription !");

		// Add more closes the cart with RESULT_OK.
		click(cart, R.id.btn_add_more_);
		assertEquals(Activity.RESULT_OK, shadowOf(cart).getResultCode());
		assertTrue(cart.isFinishing());
	}

	@Test
	public void placingAnOrderLogsInThenSendsItWithTheAddress() {
		String[] member = member();
		CartActivity cart = cartWith("Crocin");
		click(cart, R.id.btn_order);
		OrderRemarkActivity remark = next(cart, OrderRemarkActivity.class);
		type(remark, R.id.edt_remark, "After 6 pm");
		expectToast(remark, R.id.btnAddRemark, "Please Login to Order Medicine");
		MainActivity main = next(remark, MainActivity.class);
		login(main, member[0], member[5]);
		// This login did not tick remember-me, so nothing is saved to the preferences.
		assertEquals("", main.getSharedPreferences(MainActivity.PREFS_NAME, 0).getString("CommonVariables.MOBILE", ""));
		AddresActivity address = next(main, AddresActivity.class);
		// The address screen starts filled with the member's address.
		assertEquals(member[4], text(address, R.id.edt_address));
		type(address, R.id.edt_address, "");
		expectToast(address, R.id.btn_conform, "Please Enter Address");
		type(address, R.id.edt_address, "9 Market Road");

		expectToast(address, R.id.btn_conform, "Your Order Placed Successfully");

		// A placed order empties the cart and returns to the order menu with CLEAR_TOP, which
		// drops the screens above it.
		assertTrue(CommonVariables.MEDICINE_LIST.isEmpty());
		Intent home = shadowOf(address).getNextStartedActivity();
		assertEquals(OrderMedicine.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		HistoryDTO placed = ordersOf(member).get(0);
		assertEquals("Crocin", placed.getMadicine());
		assertEquals("After 6 pm", placed.getRemark());
		// The server receives the typed address joined to the member's city with a comma and a
		// space.
		assertEquals("9 Market Road, " + member[3], placed.getAddress());
	}

	@Test
	public void anOrderWithNothingInItIsRefused() {
		remember(member());
		AddresActivity address = addressAfter(cartWith("Crocin"));
		click(address, R.id.med_txt_count);
		CartActivity again = next(address, CartActivity.class);
		// The cart opened from the address screen is emptied, so confirming sends an order with
		// nothing in it.
		row(again, R.id.cart_lv_selected_items, 0).findViewById(R.id.adp_cart_img_cross).performClick();

		expectToast(address, R.id.btn_conform, "Order failed to place.");
	}

	@Test
	public void orderHistoryAsksForALoginThenListsTheMembersOrders() {
		String[] member = member();
		// Places an order through WebServices as this member, using the shared statics, then
		// resets them so the app starts logged out.
		CommonVariables.MID = member[6];
		CommonVariables.MOBILE = member[0];
		for (String name : new String[] { "Crocin", "Digene" }) {
			MedicineColl medicine = new MedicineColl();
			medicine.setMedicine_name(name);
			CommonVariables.MEDICINE_LIST.add(medicine);
		}
		// The server reports success with "success":1 in its reply.
		assertTrue(new WebServices().UploadFileToServerV2().contains("\"success\":1"));
		freshProcess();
		Splashscreen splash = start();

		click(splash, R.id.btnOrderHistory);
		OrderHistoryActivity history = next(splash, OrderHistoryActivity.class);
		assertEquals("Please Login.", toast());
		Intent loginIntent = shadowOf(history).peekNextStartedActivity();
		MainActivity main = next(history, MainActivity.class);
		login(main, member[0], member[5]);
		returnResult(history, loginIntent, main);

		ListView list = (ListView) history.findViewById(R.id.list);
		// History loads in the background, so the test waits for its two rows, the second being
		// Digene.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("Digene", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.adp_oh_txt_medicine)).getText().toString());
	}
}
