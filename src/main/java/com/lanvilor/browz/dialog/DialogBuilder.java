/*
 * Static helpers that build Android dialogs for an Activity, with no shared state. The list
 * pickers turn a list of items into row labels in the same order, so the tapped index maps back to
 * the item, and they hand its name and id to a callback before dismissing. The picker and
 * photo-source methods show their dialog themselves, while the date, input, confirm and alert
 * builders return an unshown dialog for the caller to show. The photo-source dialog starts the
 * gallery with request code 0 or the camera with request code 1. The calling Activity's
 * onActivityResult gets the result.
 */
package com.lanvilor.browz.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;

import com.lanvilor.browz.ICity;
import com.lanvilor.browz.ICitySetValue;
import com.lanvilor.browz.ISubjectSetValue;
import com.lanvilor.browz.R;
import com.lanvilor.browz.model.IRegion;
import com.lanvilor.browz.utils.DateUtil;
import com.lanvilor.browz.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class DialogBuilder {

	private static final int MAX_COUNT = 99;

	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private DialogBuilder() {
	}

	/**
	 * Returns the dialog without showing it. Each null part of the date falls back to today's
	 * value. Month is zero-based, as in Calendar, so 0 is the first month.
	 */
	public static DatePickerDialog createDatePickerDialog(final Activity activity, Integer day, Integer month, Integer year,
                                                          final ISetDateValue updateDisplay) {
		// The chosen date goes to the callback twice: as text formatted with the dateTemplate
		// string resource, and as raw parts, with monthOfYear still zero-based as the picker
		// reports it.
		final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if (updateDisplay != null) {
					updateDisplay.setValue(DateUtil.formatDateValue(dayOfMonth, monthOfYear, year, activity.getResources().getString(R.string.dateTemplate)), dayOfMonth, monthOfYear, year);
				}
			}
		};

		// Only the null parts are replaced, so passing just a year keeps that year and uses the
		// current month and day.
		Calendar c = Calendar.getInstance();
		if (day == null) {
			day = c.get(Calendar.DAY_OF_MONTH);
		}
		if (year == null) {
			year = c.get(Calendar.YEAR);
		}
		if (month == null) {
			month = c.get(Calendar.MONTH);
		}
		final DatePickerDialog datePickerDialog = new DatePickerDialog(activity, listener, year.intValue(),
				month.intValue(), day.intValue());
		// Replaces the positive button label with R.string.set. Forwarding the click to the
		// dialog's own onClick keeps its built-in handling, which is what fires the date listener
		// above.
		datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, activity.getString(R.string.set),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						datePickerDialog.onClick(dialog, which);
					}
				});
		return datePickerDialog;
	}

	/**
	 * Every element of items must be an IRegion, or the cast throws while the labels are built.
	 * Tapping row i passes the name and id of items.get(i), and a null callback only dismisses.
	 */
	public static void showSelectRegionDialog(final Activity activity, final ISetValue updateDisplay, final List<?> items,
											  CharSequence title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		// Labels array parallel to items, so the "which" index of a click is also the index into
		// items.
		final String[] regionStrings = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			IRegion region = (IRegion) items.get(i);
			regionStrings[i] = region.getName();
		}
		builder.setItems(regionStrings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				IRegion region = (IRegion) items.get(which);
				if (updateDisplay == null) {
					dialog.dismiss();
				} else {
					updateDisplay.setValue(region.getName(), region.getId());
					dialog.dismiss();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Same flow as showSelectRegionDialog, but each item must be an ICity, and the callback gets
	 * the city name and city id.
	 */
	public static void showCountry(final Activity activity, final ICitySetValue updateDisplay, final List<?> items,
											  CharSequence title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		final String[] regionStrings = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ICity region = (ICity) items.get(i);
			regionStrings[i] = region.getCityName();
		}
		builder.setItems(regionStrings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ICity region = (ICity) items.get(which);
				if (updateDisplay == null) {
					dialog.dismiss();
				} else {
					updateDisplay.setValue(region.getCityName(), region.getCityId());
					dialog.dismiss();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Same body as showCountry: ICity items, labelled by city name, with the chosen name and city
	 * id passed to the callback.
	 */
	public static void showCityRegion(final Activity activity, final ICitySetValue updateDisplay, final List<?> items,
											  CharSequence title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		final String[] regionStrings = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			ICity region = (ICity) items.get(i);
			regionStrings[i] = region.getCityName();
		}
		builder.setItems(regionStrings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ICity region = (ICity) items.get(which);
				if (updateDisplay == null) {
					dialog.dismiss();
				} else {
					updateDisplay.setValue(region.getCityName(), region.getCityId());
					dialog.dismiss();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * The strings are used as labels unchanged, and the callback receives only the tapped string.
	 */
	public static void showSubject(final Activity activity, final ISubjectSetValue updateDisplay, final List<String> items,
									   CharSequence title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		final String[] regionStrings = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			regionStrings[i] = items.get(i);
		}
		builder.setItems(regionStrings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (updateDisplay == null) {
					dialog.dismiss();
				} else {
					updateDisplay.setValue(items.get(which));
					dialog.dismiss();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Fixed rating labels; the id passed on is the row index, so NONE gives 0 and UNACCEPTABLE
	 * gives 5, e.g. tapping GOOD sends ("GOOD", 3).
	 */
	public static void showSelectRatingDialog(final Activity activity, final ISetValue updateDisplay,
											  CharSequence title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		final String[] rateStrings = { "NONE", "OUTSTANDING", "COMMENDABLE", "GOOD", "POOR", "UNACCEPTABLE" };
		builder.setItems(rateStrings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String rate = rateStrings[which];
				if (updateDisplay == null) {
					dialog.dismiss();
				} else {
					updateDisplay.setValue(rate, which);
					dialog.dismiss();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Title is the literal "Qty", not a resource. The id sent is which + 1 so it equals the label:
	 * tapping "4" at index 3 sends ("4", 4).
	 */
	public static void showSelectQtyDialog(final Activity activity, final ISetValue updateDisplay) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Qty");
		final String[] regionStrings = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		builder.setItems(regionStrings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (updateDisplay == null) {
					dialog.dismiss();
				} else {
					updateDisplay.setValue(regionStrings[which], which + 1);
					dialog.dismiss();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * No title is set. Row 0 opens the gallery and row 1 the camera, while row 2 (Cancel) does
	 * nothing beyond the dismiss that every row performs.
	 */
	public static void showSelectPhotoSrcDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final String[] regionStrings = { "Select image from gallery", "Take a new picture using camera", "Cancel" };
		builder.setItems(regionStrings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					openPhotoLibrary(activity);
				} else if (which == 1) {
					// Camera path: a MediaStore image row is created first with a title built from
					// the current time down to the millisecond field, and its URI becomes the
					// camera's output target.
					SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmssSS");
					String filenameTimestamp = timeStampFormat.format(new Date());
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, String.format("loyaltier_photo_%s.jpg", filenameTimestamp));
					values.put(MediaStore.Images.Media.DESCRIPTION, "Image posted from loyaltier application");
					// insert returns the URI of the new row, which openCamera passes as
					// EXTRA_OUTPUT.
					Uri photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					openCamera(activity, photoUri);
				}
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Request code 1 tells the Activity's result handler that the photo came from the camera. With
	 * EXTRA_OUTPUT set, the image is written to photoUri.
	 */
	protected static void openCamera(Activity activity, Uri photoUri) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		activity.startActivityForResult(cameraIntent, 1);
	}

	/**
	 * Request code 0 marks a gallery pick; setType limits the picker to image MIME types.
	 */
	protected static void openPhotoLibrary(Activity activity) {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		photoPickerIntent.setType("image/*");
		activity.startActivityForResult(photoPickerIntent, 0);
	}

	/**
	 * A null title falls back to R.string.confirm. inputView sits below the message, the positive
	 * button runs the caller's listener, and Cancel only dismisses.
	 */
	public static Dialog createInputDialog(Activity activity, String title, String text, OnClickListener positivListener,
                                           View inputView) {
		Builder builder = new Builder(activity);
		if (title == null) {
			builder.setTitle(activity.getResources().getString(R.string.confirm));
		} else {
			builder.setTitle(title);
		}
		builder.setMessage(text);
		builder.setView(inputView);
		builder.setPositiveButton(activity.getResources().getString(R.string.ok), positivListener);
		builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * The positive label falls back to R.string.ok when StringUtil.getNotNull(confirmButtonText)
	 * is empty. The cancelable flag only decides whether a dismiss-only Cancel button is added; it
	 * does not call setCancelable on the builder.
	 */
	public static Dialog createConfirmDialog(Activity activity, String title, String text, OnClickListener positivListener, String confirmButtonText,
                                             boolean cancelable) {
		Builder builder = new Builder(activity);
		if (title == null) {
			builder.setTitle(activity.getResources().getString(R.string.confirm));
		} else {
			builder.setTitle(title);
		}
		builder.setMessage(text);
		builder.setPositiveButton(
				StringUtil.getNotNull(confirmButtonText).equals("") ? activity.getResources().getString(R.string.ok) : confirmButtonText,
				positivListener);
		if (cancelable) {
			builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		return builder.create();
	}

	/**
	 * Delegates with no custom confirm label, so the button reads R.string.ok.
	 */
	public static Dialog createConfirmDialog(Activity activity, String title, String text, OnClickListener positivListener, boolean cancelable) {
		return createConfirmDialog(activity, title, text, positivListener, null, cancelable);
	}

	/**
	 * Delegates with a null title (so R.string.confirm) and the default R.string.ok button.
	 */
	public static Dialog createConfirmDialog(Activity activity, String text, OnClickListener positivListener, boolean cancelable) {
		return createConfirmDialog(activity, null, text, positivListener, null, cancelable);
	}

	/**
	 * Delegates with a null title, so R.string.confirm is used, while keeping the caller's confirm
	 * label.
	 */
	public static Dialog createConfirmDialog(Activity activity, String text, OnClickListener positivListener, String confirmButtonText,
                                             boolean cancelable) {
		return createConfirmDialog(activity, null, text, positivListener, confirmButtonText, cancelable);
	}

	/**
	 * Alert without a title.
	 */
	public static Dialog createAlertDialog(Activity activity, String text) {
		return createAlertDialog(activity, null, text);
	}

	/**
	 * Takes any Context. Unlike the confirm dialogs, a null title is simply left out rather than
	 * replaced, and the single OK button only dismisses.
	 */
	public static Dialog createAlertDialog(Context context, String title, String text) {
		Builder builder = new Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(text);
		builder.setPositiveButton(context.getResources().getString(R.string.ok), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}
}
