package com.app.talk2pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppTestBase {

	/** Every screen of the order flow, the profile and health-care, opened through the app. */
	private List<Activity> screens() {
		remember(member());
		Splashscreen splash = start();
		List<Activity> screens = new ArrayList<Activity>();
		click(splash, R.id.imgContinue);
		OrderMedicine order = next(splash, OrderMedicine.class);
		click(order, R.id.img_order_medicine);
		PrescriptionActivity prescription = next(order, PrescriptionActivity.class);
		click(prescription, R.id.btn_have_pres);
		screens.add(next(prescription, UploadPresciptionActivity.class));
		click(prescription, R.id.btn_do_not_have_pres);
		AddMedicine add = next(prescription, AddMedicine.class);
		type(add, R.id.med_searchedittext, "Crocin");
		click(add, R.id.med_btn_add);
		CartActivity cart = next(add, CartActivity.class);
		((CheckBox) cart.findViewById(R.id.chk_box)).setChecked(true);
		click(cart, R.id.btn_order);
		OrderRemarkActivity remark = next(cart, OrderRemarkActivity.class);
		click(remark, R.id.btnSkip);
		AddresActivity address = next(remark, AddresActivity.class);
		click(order, R.id.nursing_aaya);
		HealthCareServices care = next(order, HealthCareServices.class);
		screens.add(order);
		screens.add(prescription);
		screens.add(add);
		screens.add(remark);
		screens.add(address);
		screens.add(care);
		screens.add(cart);
		click(splash, R.id.btnProfile);
		screens.add(next(splash, EditProfileActivity.class));
		click(splash, R.id.btnSupport);
		screens.add(next(splash, InformationViewActivity.class));
		return screens;
	}

	@Test
	public void quickOrderDialsTheOrderLine() {
		Splashscreen splash = start();
		click(splash, R.id.imgContinue);
		OrderMedicine order = next(splash, OrderMedicine.class);
		click(order, R.id.btnQuickOrder);
		QuickOrderActivity quick = next(order, QuickOrderActivity.class);

		Intent call = shadowOf(quick).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100123", call.getDataString());
		assertTrue(quick.isFinishing());
	}

	@Test
	public void everyScreenCallsAndOffersMailAndRating() {
		for (Activity screen : screens()) {
			String name = screen.getClass().getSimpleName();
			button(screen.getWindow().getDecorView(), "Call").performClick();
			Intent call = shadowOf(screen).getNextStartedActivity();
			assertEquals(name, Intent.ACTION_CALL, call.getAction());
			assertTrue(name, call.getDataString().matches("tel:\\d{10}"));

			button(screen.getWindow().getDecorView(), "Mail / Rate").performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_mail).performClick();
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(name, Intent.ACTION_CHOOSER, chooser.getAction());
			Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(name, Intent.ACTION_SEND, mail.getAction());
			assertEquals(name, "message/rfc822", mail.getType());

			button(screen.getWindow().getDecorView(), "Mail / Rate").performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_rate).performClick();
			Intent rate = shadowOf(screen).getNextStartedActivity();
			assertEquals(name, Intent.ACTION_VIEW, rate.getAction());
			assertTrue(name, rate.getDataString().startsWith("market://details?id="));
		}
	}

	@Test
	public void theCartBadgeOpensTheCartAndTheAddressScreenOffersAnotherLogin() {
		List<Activity> screens = screens();
		for (Activity screen : screens.subList(0, 7)) {
			click(screen, R.id.med_txt_count);
			next(screen, CartActivity.class);
		}
		AddresActivity address = (AddresActivity) screens.get(5);
		click(address, R.id.txt_login_with_different);
		next(address, MainActivity.class);
	}
}
