/*
 * Lets the user attach up to four prescription images, taken with the camera or picked from the
 * gallery, and shows them as four thumbnails plus a larger preview. Two static lists in
 * CommonVariables hold the paths: onClick reserves a target file path in
 * PRESRIPTION_IMAGE_LIST_TEMP before it starts the camera or picker, and onActivityResult either
 * confirms that path into PRESRIPTION_IMAGE_LIST or gives the reservation back. The static counter
 * and selectedImgview record how many slots are filled and which slot the next image goes into.
 * setBitmapToIconView advances them while slots are still empty; once all four are filled, taps or
 * the long-press dialog choose the slot to replace, and the replaced file is deleted through
 * SecureDelete. Other handlers open the medicine and cart screens, place a call, or show a
 * mail-or-rate dialog.
 */
package com.app.talk2pharmacy;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.talk2pharmacy.util.SecureDelete;
import com.app.talk2pharmacy.util.UtilsCommon;
import com.custom.CommonVariables;
import com.custom.CustomizeDialog;
import com.custom.ParentActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class UploadPresciptionActivity extends ParentActivity implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery result; any
	 * other code is handled like a cancel.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_GALLERY = 2;

	Button btn_add_medicine, btn_continue, btn_done, 
		   buttonGallery, buttonCamera, buttonGallery_, buttonCamera_;

	/**
	 * Static, so it outlives this activity instance. It counts filled thumbnails, from 0 to 4, and
	 * never goes above 4. onCreate counts it again from the listed images, and onResume resets it
	 * when both image lists are empty.
	 */
	private static int counter = 0;
	/**
	 * Static 0-based index of the slot the next image fills. While fewer than four are filled,
	 * setBitmapToIconView keeps it equal to counter, so it is also the index of the path just
	 * appended to the reserved list. At four, it is the slot that a new image replaces.
	 */
	private static int selectedImgview = 0;

	ImageView  imgGallaryView1, imgGallaryView2, imgGallaryView3, 
				imgGallaryView4,imgview ;

	TextView txt_count;

	/**
	 * Target thumbnail size handed to getResizedBitmap; the 40 is overwritten in onCreate from the
	 * screen size.
	 */
	int preHeight = 40, preWidth;

	LinearLayout imgGridHolder, imgGridHolderInr1, imgGridHolderInr2,
			imgGridHolderInr3, imgGridHolderInr4;

	Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_prescription);

		ctx = this;

		imgview = (ImageView)findViewById(R.id.imageView1);
		
		// The preview is a quarter of the screen height, rounded: a 1920-pixel-tall screen gives
		// 480.
		int DeviceImageHeight = (int)Math.round(((Integer)UtilsCommon.getDeviceDimension(this).get("height"))/4d);
		imgview.getLayoutParams().height = DeviceImageHeight;
		
		buttonCamera = (Button) findViewById(R.id.btn_take_camera);
		buttonCamera_ = (Button) findViewById(R.id.btn_take_camera_);
		buttonGallery = (Button) findViewById(R.id.btn_select_gallery);
		buttonGallery_ = (Button) findViewById(R.id.btn_select_gallery_);
		btn_continue = (Button) findViewById(R.id.btn_continue);
		btn_done = (Button) findViewById(R.id.btn_done);
		
		txt_count = (TextView) findViewById(R.id.med_txt_count);

		imgGallaryView1 = (ImageView) findViewById(R.id.imgGallaryView1);
		imgGallaryView2 = (ImageView) findViewById(R.id.imgGallaryView2);
		imgGallaryView3 = (ImageView) findViewById(R.id.imgGallaryView3);
		imgGallaryView4 = (ImageView) findViewById(R.id.imgGallaryView4);

		imgGridHolderInr1 = (LinearLayout) findViewById(R.id.imgGridHolderInr1);
		imgGridHolderInr2 = (LinearLayout) findViewById(R.id.imgGridHolderInr2);
		imgGridHolderInr3 = (LinearLayout) findViewById(R.id.imgGridHolderInr3);
		imgGridHolderInr4 = (LinearLayout) findViewById(R.id.imgGridHolderInr4);

		imgGridHolder = (LinearLayout) findViewById(R.id.imgGridHolder);

		// Integer division sets the thumbnail to a fifteenth of the height and a sixth of the
		// width, e.g. 1920x1080 gives 128 high and 180 wide.
		preHeight = (Integer)UtilsCommon.getDeviceDimension(this).get("height")/15;
		preWidth = (Integer)UtilsCommon.getDeviceDimension(this).get("width")/6;

		// Thumbnails take both a tap, which picks the slot to replace, and a long press, which
		// opens the options dialog.
		imgGallaryView1.setOnClickListener(this);
		imgGallaryView2.setOnClickListener(this);
		imgGallaryView3.setOnClickListener(this);
		imgGallaryView4.setOnClickListener(this);
		
		imgGallaryView1.setOnLongClickListener(this);
		imgGallaryView2.setOnLongClickListener(this);
		imgGallaryView3.setOnLongClickListener(this);
		imgGallaryView4.setOnLongClickListener(this);

		txt_count.setOnClickListener(this);
		buttonCamera.setOnClickListener(this);
		buttonGallery.setOnClickListener(this);
		buttonGallery_.setOnClickListener(this);
		buttonCamera_.setOnClickListener(this);
		btn_continue.setOnClickListener(this);
		btn_done.setOnClickListener(this);
		
		//load first border
		imgGridHolderInr1.setBackgroundResource(R.drawable.linerar_layout_border_highlight);

		// A screen made again (after a rotation, or when the system let it go behind the camera)
		// shows the listed images again and keeps the slot chosen for the next one.
		int selected = selectedImgview;
		// selectedImgview is copied just above because this loop rewrites it; after filling four
		// slots it has wrapped back to 0. counter is zeroed so that the slots are refilled in
		// order from the first.
		counter = 0;
		for (String path : CommonVariables.PRESRIPTION_IMAGE_LIST) {
			setBitmapToIconView(path);
		}
		// Turns the saved 0-based index into the 1-based id. It only takes effect when all four
		// slots were refilled; otherwise the highlight that setBitmapToIconView left on the next
		// empty slot stays.
		setIconSelectedByAction(selected + 1);
	}

	@Override
	public void onClick(View v) {
		
		if (v == buttonCamera_ || v == buttonCamera) {
			Intent intent = null;
            try {
                // EXTRA_OUTPUT below asks the camera to write the full image into the reserved
                // file, which onActivityResult later reads back from the same path.
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                String imgName = "/";					
				// The file name is the current time plus .jpg, so captures made in different
				// seconds get different files.
				imgName = imgName.concat(UtilsCommon.dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss")).concat(".jpg");
				String path = UtilsCommon.appFolderCheckandCreate().concat(imgName);
				
                // Below four images, the new path is appended. After that it overwrites the path
                // at the selected slot. The old file is deleted only once the new image has come
                // back, so a cancelled capture keeps it.
                if(counter < 4){
                	CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.add(path);
                }
                else{
                	CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.set(selectedImgview, path);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
                intent.putExtra("return-data", true);
                startActivityForResult(intent, PICK_FROM_CAMERA);
            } catch (ActivityNotFoundException e) {
            	// No camera app: the path reserved above is given up as on a cancel.
            	onActivityResult(PICK_FROM_CAMERA, RESULT_CANCELED, null);
            }
		} else if (v == buttonGallery_ || v == buttonGallery) {
			// The picker gets the same reserved path. If it returns a Uri, onActivityResult copies
			// the picked image into that path; if not, the path is taken as already written.
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			String imgName = "/";					
			imgName = imgName.concat(UtilsCommon.dateToString(new Date(), "yyyy-MM-dd-hh-mm-ss")).concat(".jpg");
			String path = UtilsCommon.appFolderCheckandCreate().concat(imgName);
			
			if(counter < 4){
            	CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.add(path);
            }else{
            	CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.set(selectedImgview, path);
            }
			
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
            intent.putExtra("return-data", true);
			startActivityForResult(intent, PICK_FROM_GALLERY);

		}

		else if(v == btn_continue){
			// Continue opens the medicine screen. Done and the count label both open the cart.
			Intent intnt = new Intent(ctx, AddMedicine.class);
			startActivity(intnt);
		}
		else if(v == btn_done){
			Intent intnt = new Intent(ctx, CartActivity.class);
			startActivity(intnt);
		}
		else if(v == txt_count){
			Intent intnt = new Intent(ctx, CartActivity.class);
			startActivity(intnt);
		}
		
		else if (v == imgGallaryView1) {
			// Below four images the slots fill in order, so tapping a thumbnail only picks a slot
			// to replace once all four are filled.
			if (counter >= 4) {
				selectedImgview = 0;
				imgGridHolderInr1.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
				imgGridHolderInr2.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr3.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr4.setBackgroundResource(R.drawable.list_border);
			}
		} else if (v == imgGallaryView2) {
			if (counter >= 4) {
				selectedImgview = 1;
				imgGridHolderInr2.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
				imgGridHolderInr1.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr3.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr4.setBackgroundResource(R.drawable.list_border);
			}
		} else if (v == imgGallaryView3) {
			if (counter >= 4) {
				selectedImgview = 2;
				imgGridHolderInr3.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
				imgGridHolderInr1.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr2.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr4.setBackgroundResource(R.drawable.list_border);
			}
		} else if (v == imgGallaryView4) {
			if (counter >= 4) {
				selectedImgview = 3;
				imgGridHolderInr4.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
				imgGridHolderInr1.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr2.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr3.setBackgroundResource(R.drawable.list_border);
			}
		}
		

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This runs on cancel or on an unrelated request code. It drops a path reserved for a new
		// slot, or puts the confirmed path for the selected slot back into the reserved list. Any
		// exception, such as an index past the end of either list, is dropped.
		if ((requestCode != PICK_FROM_CAMERA && requestCode != PICK_FROM_GALLERY) || resultCode != RESULT_OK){
			
			try {
				// Example: three reserved paths against two confirmed ones means the last, new
				// slot was reserved, so it is removed. With equal sizes, a replacement was
				// reserved, and the confirmed path at selectedImgview is copied back over it.
				if(CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.size() > CommonVariables.PRESRIPTION_IMAGE_LIST.size()){
					CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.remove(CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.size() - 1);
				} else if(CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.size() > 0){
					CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.set(selectedImgview, CommonVariables.PRESRIPTION_IMAGE_LIST.get(selectedImgview));
				}
			} catch (Exception e) {				
			}
			
			return;
		}
		
		try {
			final Uri selectedImage;
			final String selectedImagePath;
			Bitmap photo;
			if (requestCode == PICK_FROM_CAMERA) {

				// selectedImgview must be read before setBitmapToIconView, because that call
				// advances it and counter while slots are still empty. Once four images are
				// listed, the new one replaces the image of the selected slot.
				selectedImagePath = CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.get(selectedImgview);
				// decodeFile gives a downsampled bitmap for the preview, not the full-size photo.
				imgview.setImageBitmap(decodeFile(selectedImagePath));
				
				int DeviceImageHeight = (int)Math.round(((Integer)UtilsCommon.getDeviceDimension(this).get("height"))/4d);
				imgview.getLayoutParams().height = DeviceImageHeight;
				
				setBitmapToIconView(selectedImagePath);
				// While fewer than four images are confirmed, the new path is appended in step
				// with the reserved list.
				if (CommonVariables.PRESRIPTION_IMAGE_LIST.size() < 4) {
					CommonVariables.PRESRIPTION_IMAGE_LIST.add(selectedImagePath);
				} else {
					// set returns the path it overwrote, and that old file is then deleted.
					final String fileToBeRemove = CommonVariables.PRESRIPTION_IMAGE_LIST.set(selectedImgview, selectedImagePath);					
					// run() is called directly, so the delete finishes on this thread before
					// onActivityResult returns.
					new Runnable() {						
						public void run() {
							try {
								SecureDelete.secureDelete(new File(fileToBeRemove));
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}.run();
				}
			} else {
				
				// If no Intent came back, data is null, and the exception is handled by the catch
				// below as a cancel.
				selectedImage = data.getData();
				// With no Uri returned, the reserved file is taken to already hold the picked
				// image.
				if (selectedImage == null) {
					selectedImagePath = CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.get(selectedImgview);
					imgview.setImageBitmap(decodeFile(selectedImagePath));
					
					int DeviceImageHeight = (int)Math.round(((Integer)UtilsCommon.getDeviceDimension(this).get("height"))/4d);
					imgview.getLayoutParams().height = DeviceImageHeight;
					
					setBitmapToIconView(selectedImagePath);
					if (CommonVariables.PRESRIPTION_IMAGE_LIST.size() < 4) {
						CommonVariables.PRESRIPTION_IMAGE_LIST.add(selectedImagePath);
					} else {
						final String fileToBeRemove = CommonVariables.PRESRIPTION_IMAGE_LIST.set(selectedImgview, selectedImagePath);			
						new Runnable() {							
							public void run() {
								try {
									SecureDelete.secureDelete(new File(fileToBeRemove));
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}.run();
					}
				} else {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// Looks up the picked image's file path through the MediaStore DATA column of
					// the first row.
					Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String selectedFilePath = cursor.getString(columnIndex);
					cursor.close();
					// As in the camera branch, this index is read before setBitmapToIconView moves
					// it on.
					selectedImagePath = CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.get(selectedImgview);
					// saving bitmap to file
					photo = decodeFile(selectedFilePath);
					UtilsCommon.writeBitmap(photo, new File(selectedImagePath));		
					imgview.setImageBitmap(photo);
					int DeviceImageHeight = (int)Math.round(((Integer)UtilsCommon.getDeviceDimension(this).get("height"))/4d);
					imgview.getLayoutParams().height = DeviceImageHeight;
					setBitmapToIconView(selectedImagePath);
					if (CommonVariables.PRESRIPTION_IMAGE_LIST.size() < 4) {
						CommonVariables.PRESRIPTION_IMAGE_LIST.add(selectedImagePath);
					} else {
						final String fileToBeRemove = CommonVariables.PRESRIPTION_IMAGE_LIST.set(selectedImgview, selectedImagePath);					
						new Runnable() {
							
							public void run() {
								try {
									SecureDelete.secureDelete(new File(fileToBeRemove));
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}.run();
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A result that could not be taken, such as a picked image with no file path, gives up
			// its reserved path as a cancel does.
			onActivityResult(requestCode, RESULT_CANCELED, data);
		}


	}
	
	/**
	 * Returns the image at uri stretched to exactly reqWidth x reqHeight, ignoring aspect ratio.
	 * It returns null if the stream cannot be opened, read or decoded.
	 */
	private Bitmap getResizedBitmap(Uri uri, int reqWidth,int reqHeight) {
	
	try {
        // The longer requested side is the limit for the sampling step; the final size still comes
        // from the exact stretch at the end.
        final int IMAGE_MAX_SIZE = Math.max(reqWidth, reqHeight);

        InputStream in = getContentResolver().openInputStream(uri);

        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // This first pass reads only the bounds into o. The stream is then used up, so it is
        // closed and opened again for the real decode.
        BitmapFactory.decodeStream(in, null, o);
        in.close();

        int scale = 1;
        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
            // Chooses the power of two nearest to the ratio between the image and the limit.
            // Example: a 2000-pixel longest side against a limit of 200 gives log(0.1)/log(0.5) of
            // about 3.32, which rounds to 3, so 8.
            scale = (int)Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }
        
        scale --;

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        in = getContentResolver().openInputStream(uri);
        Bitmap b = BitmapFactory.decodeStream(in, null, o2);
        in.close();
        if (b == null) {
            return null;
        }

        // Stretches to exactly reqWidth x reqHeight. The sampled intermediate is recycled next
        // because only the scaled copy is returned.
        Bitmap bt=Bitmap.createScaledBitmap(b, reqWidth, reqHeight, false);
        b.recycle();
        return bt;
    } catch (FileNotFoundException e) {
        e.printStackTrace();
    } catch (IOException e) {
        e.printStackTrace();
    }
	return null;
	}

	/**
	 * Puts the thumbnail of path into the next slot and moves the highlight on. Each case from 0
	 * to 3 fills the view at index counter, moves the highlight to the next holder, sets
	 * selectedImgview to that next index, wrapping 3 to 0, and raises counter by one. Example:
	 * from counter 2 it fills the third view, highlights the fourth holder, and leaves
	 * selectedImgview 3 and counter 3. getResizedBitmap may return null, and the view is then
	 * given null.
	 */
	private void setBitmapToIconView(String path) {
		
		Bitmap photo = getResizedBitmap(Uri.fromFile(new File(path)),preWidth,preHeight);
		switch (counter) {
			case 0:
				if (counter < 4) {
					selectedImgview = 1;
				}
				imgGallaryView1.invalidate();
				imgGallaryView1.setImageBitmap(photo);
				imgGallaryView1.setScaleType(ImageView.ScaleType.FIT_XY);
				imgGridHolderInr1.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr2.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
				counter = 1;
				break;
			case 1:
				if (counter < 4) {
					selectedImgview = 2;
				}
				imgGallaryView2.invalidate();
				imgGallaryView2.setImageBitmap(photo);
				imgGallaryView2.setScaleType(ImageView.ScaleType.FIT_XY);
				imgGridHolderInr2.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr3.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
				counter = 2;
				break;
			case 2:
				if (counter < 4) {
					selectedImgview = 3;
				}
				imgGallaryView3.invalidate();
				imgGallaryView3.setImageBitmap(photo);
				imgGallaryView3.setScaleType(ImageView.ScaleType.FIT_XY);
				imgGridHolderInr3.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr4.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
				counter = 3;
				break;
			case 3:
				if (counter < 4) {
					selectedImgview = 0;
				}
				imgGallaryView4.invalidate();
				imgGallaryView4.setImageBitmap(photo);
				imgGallaryView4.setScaleType(ImageView.ScaleType.FIT_XY);
				imgGridHolderInr4.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr1.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
				counter = 4;
				break;
			// With all four filled, the slot at selectedImgview gets the new image. counter stays
			// at 4 and the highlight is unchanged.
			default:
				switch (selectedImgview) {
					case 0:
						imgGallaryView1.invalidate();
						imgGallaryView1.setImageBitmap(photo);
						imgGallaryView1.setScaleType(ImageView.ScaleType.FIT_XY);
						if (counter < 4) {
							counter++;
						}
						break;
					case 1:
						imgGallaryView2.invalidate();
						imgGallaryView2.setImageBitmap(photo);
						imgGallaryView2.setScaleType(ImageView.ScaleType.FIT_XY);
						if (counter < 4) {
							counter++;
						}
						break;
					case 2:
						imgGallaryView3.invalidate();
						imgGallaryView3.setImageBitmap(photo);
						imgGallaryView3.setScaleType(ImageView.ScaleType.FIT_XY);
						if (counter < 4) {
							counter++;
						}
						break;
					case 3:
						imgGallaryView4.invalidate();
						imgGallaryView4.setImageBitmap(photo);
						imgGallaryView4.setScaleType(ImageView.ScaleType.FIT_XY);
						if (counter < 4) {
							counter++;
						}
						break;
				}
				break;
		}
		
	}

	@Override
	public boolean onLongClick(View v) {
		if(v == imgGallaryView1){
			showActionSheetAlertForId(1);
		}else if(v == imgGallaryView2){
			showActionSheetAlertForId(2);
		}else if(v == imgGallaryView3){
			showActionSheetAlertForId(3);
		}else if(v == imgGallaryView4){
			showActionSheetAlertForId(4);
		}
		
		// Returning true consumes the long press, so the tap handler does not also run for it.
		return true;
	}
	
	private void removeIconSelectedByAction(int id) {
		
		int i = 1;
		// the condition never holds, so removing changes nothing
		if (i != 1) {
			switch (i) {
				case 1:
					if (counter >= 4) {
						selectedImgview = 0;
						imgGridHolderInr1.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
						imgGridHolderInr2.setBackgroundResource(R.drawable.list_border);
						imgGridHolderInr3.setBackgroundResource(R.drawable.list_border);
						imgGridHolderInr4.setBackgroundResource(R.drawable.list_border);
					}
					break;
				case 2:
					if (counter >= 4) {
						selectedImgview = 1;
						imgGridHolderInr2.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
						imgGridHolderInr1.setBackgroundResource(R.drawable.list_border);
						imgGridHolderInr3.setBackgroundResource(R.drawable.list_border);
						imgGridHolderInr4.setBackgroundResource(R.drawable.list_border);
					}
					break;
				case 3:
					if (counter >= 4) {
						selectedImgview = 2;
						imgGridHolderInr3.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
						imgGridHolderInr1.setBackgroundResource(R.drawable.list_border);
						imgGridHolderInr2.setBackgroundResource(R.drawable.list_border);
						imgGridHolderInr4.setBackgroundResource(R.drawable.list_border);
					}
					break;
				case 4:
					if (counter >= 4) {
						selectedImgview = 3;
						imgGridHolderInr4.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
						imgGridHolderInr1.setBackgroundResource(R.drawable.list_border);
						imgGridHolderInr2.setBackgroundResource(R.drawable.list_border);
						imgGridHolderInr3.setBackgroundResource(R.drawable.list_border);
					}
					break;
		
				default:
					break;
			}
		}
		
	}

	/**
	 * Maps the 1-based id to the 0-based index, highlights that holder and clears the other three.
	 * It does nothing below four images or for an id outside 1 to 4.
	 */
	private void setIconSelectedByAction(int id) {
		
		if (id == 1) {
			if (counter >= 4) {
				selectedImgview = 0;
				imgGridHolderInr1.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
				imgGridHolderInr2.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr3.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr4.setBackgroundResource(R.drawable.list_border);
			}
		} else if (id == 2) {
			if (counter >= 4) {
				selectedImgview = 1;
				imgGridHolderInr2.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
				imgGridHolderInr1.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr3.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr4.setBackgroundResource(R.drawable.list_border);
			}
		} else if (id == 3) {
			if (counter >= 4) {
				selectedImgview = 2;
				imgGridHolderInr3.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
				imgGridHolderInr1.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr2.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr4.setBackgroundResource(R.drawable.list_border);
			}
		} else if (id == 4) {
			if (counter >= 4) {
				selectedImgview = 3;
				imgGridHolderInr4.setBackgroundResource(R.drawable.linerar_layout_border_highlight);
				imgGridHolderInr1.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr2.setBackgroundResource(R.drawable.list_border);
				imgGridHolderInr3.setBackgroundResource(R.drawable.list_border);
			}
		}
		
	}

	/**
	 * Opens a two-button dialog for the thumbnail with the 1-based id; Select hands the id to
	 * setIconSelectedByAction.
	 */
	private void showActionSheetAlertForId(final int id){
				
		new AlertDialog.Builder(ctx)
		.setTitle("Options")
				  .setPositiveButton("Select", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int which) { 
		            setIconSelectedByAction(id);
		        }
		     })
		    .setNegativeButton("Remove", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            removeIconSelectedByAction(id);
		        }
		     })
		    .show();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Shows the number of entries in the medicine list, refreshed each time the screen comes
		// back.
		txt_count.setText(Integer.toString(CommonVariables.MEDICINE_LIST.size()));
		
		// With both lists empty, counter and selectedImgview are reset so the next image goes into
		// the first slot again.
		if(CommonVariables.PRESRIPTION_IMAGE_LIST.isEmpty() && CommonVariables.PRESRIPTION_IMAGE_LIST_TEMP.isEmpty()){
			counter = 0 ;
			selectedImgview = 0;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Decodes the file at a power-of-two reduced size. It returns null when decoding fails or
	 * throws anything.
	 */
	public Bitmap decodeFile(String filePath) {
		try {
                     //Decode image size
                     BitmapFactory.Options o = new BitmapFactory.Options();
                     o.inJustDecodeBounds = true;                    
                     BitmapFactory.decodeFile(filePath, o);  
                     final int REQUIRED_SIZE = 70;  
                     int scale = 1;
                     // Halves the size while both halved sides stay at 70 or more. Example:
                     // 1000x800 passes at scales 1, 2 and 4 and stops at 8 (1000/8/2 is 62), so it
                     // decodes about 125x100.
                     while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE)
                            scale *= 2;  
                               //Decode with inSampleSize 
                     BitmapFactory.Options o2 = new BitmapFactory.Options();
                     o2.inSampleSize = scale;
                     Bitmap bitmap = BitmapFactory.decodeFile(filePath, o2);

                     return bitmap;

                     } catch (Throwable e) {
                            e.printStackTrace();
                     }
                     return null;
              }

	/**
	 * Returns the DATA column of the first row for uri, and null only when the query gives no
	 * cursor.
	 */
	public String getAbsolutePath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		return null;
	}
	
	

	public void CallPhone(View v) {		
		
		 // ACTION_CALL places the call directly instead of only opening the dialer.
		 Intent intent = new Intent(Intent.ACTION_CALL);
         intent.setData(Uri.parse("tel:5550100000"))  ;     
         startActivity(intent);
	}
	
	
	/**
	 * Shows a dialog with a mail button and a rate button; both buttons dismiss it before starting
	 * their intent.
	 */
	public void MailRate(View v) {

		final CustomizeDialog cts_tlg;
		cts_tlg = new CustomizeDialog(ctx);
		cts_tlg.setContentView(R.drawable.dialog_rate_mail);
		cts_tlg.setCancelable(true);
		cts_tlg.show();

		Button btn_mail_us, btn_rate_us;

		btn_mail_us = (Button) cts_tlg.findViewById(R.id.dialog_txt_mail);
		btn_rate_us = (Button) cts_tlg.findViewById(R.id.dialog_txt_rate);

		btn_mail_us.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				cts_tlg.dismiss();
				// Sends to the fixed support address with a blank subject and an HTML body taken
				// from a string resource, through a chooser.
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
				email.putExtra(Intent.EXTRA_SUBJECT, " ");
				email.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(getString(R.string.mail_body_empty)));
				//need this to prompts email client only
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email, "Choose an Email client :"));

			}
		});

		btn_rate_us.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				cts_tlg.dismiss();
				// Tries the store app's market: link first, and opens the web store page when no
				// app handles that scheme.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.king.candycrushsaga")));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.king.candycrushsaga")));
				}
			}
		});

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
