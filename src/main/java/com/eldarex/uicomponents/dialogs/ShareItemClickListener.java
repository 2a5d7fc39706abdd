/*
 * Handles a tap on one of the share menu's three rows, each of which shares the locally stored
 * image of the current page. Every row first requires a network connection and then that the page
 * image exists under the issues path. Otherwise it shows a no-internet or download-in-progress
 * message. Row 0 stamps the store link onto a copy of the page, saves it and offers it to
 * Facebook; row 1 hands the file to Twitter through MagazineHelper; row 2 opens an email client.
 */
package com.eldarex.uicomponents.dialogs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.eldarex.appmodel.MagazineHelper;
import com.wts.magsonwink.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {

	private final ShareDialogFragment owner;

	ShareItemClickListener(final ShareDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
		switch (position) {

		case 0:

			this.owner.shareUrl = "https://play.google.com/store/apps/details?id=com.example.reader&hl=en";

			// The page image path is the issues root plus magazine id, issue id and bitmapN.jpg,
			// so page 5 ends in /bitmap5.jpg under the issue's folder.
			this.owner.imagePath = MagazineHelper.getIssuesPath(this.owner.context) + this.owner.magazineId + "/" + this.owner.issueId + "/bitmap" + this.owner.pageNo + ".jpg";

			if (owner.appHelper.isNetworkConnected(owner.context)) {

				File image = new File(this.owner.imagePath);

				if (image.exists()) {

					this.owner.bitmap = BitmapFactory.decodeFile(this.owner.imagePath);

					this.owner.bitmapConfig = this.owner.bitmap.getConfig();

					// getConfig() can return null for some decoded bitmaps, so ARGB_8888 is the
					// fallback for the copy.
					if (this.owner.bitmapConfig == null)

						this.owner.bitmapConfig = Bitmap.Config.ARGB_8888;

					this.owner.composedBitmap = Bitmap.createBitmap(this.owner.bitmap.getWidth(), this.owner.bitmap.getHeight(), this.owner.bitmapConfig);

					// copy of the page with the store link drawn on top
					Canvas canvas = new Canvas(this.owner.composedBitmap);

					Paint paint_rect = new Paint();

					paint_rect.setColor(Color.WHITE);
					paint_rect.setStyle(Paint.Style.FILL);
					paint_rect.setStrokeWidth(0);

					Paint paint_green = new Paint();
					paint_green.setColor(Color.GREEN);
					paint_green.setStrokeWidth(14);
					paint_green.setTextAlign(Paint.Align.LEFT);

					Paint paint = new Paint();
					paint.setColor(Color.RED);
					paint.setStrokeWidth(11);
					paint.setTextAlign(Paint.Align.LEFT);

					// The page is drawn first so the white boxes and text drawn after it sit on
					// top.
					canvas.drawBitmap(this.owner.bitmap, 0, 0, paint);

					// Each box is centred on x 200 with the URL's measured width and runs from one
					// text height above y 200 down to y 240. For a width of 300 and text size 12
					// it spans x 50 to 350 and y 188 to 240.
					canvas.drawRect((200 - paint_green.measureText(this.owner.shareUrl) / 2), (200 - paint_green.getTextSize()), (200 + paint_green.measureText(this.owner.shareUrl) / 2), 240, paint_rect);
					canvas.drawRect((200 - paint.measureText(this.owner.shareUrl) / 2), (200 - paint.getTextSize()), (200 + paint.measureText(this.owner.shareUrl) / 2), 240, paint_rect);

					canvas.drawText("Downloaded from PlayStore:", 1, 200, paint_green);
					canvas.drawText("https://play.google.com/store/apps/details?id=", 0, 220, paint);
					canvas.drawText("com.example.reader&hl=en", 0, 230, paint);

					String root = Environment.getExternalStorageDirectory().getAbsolutePath();

					File myDir = new File(root + "/share_images");

					if (!myDir.exists())

						myDir.mkdirs();

					Random generator = new Random();

					int n = 10000;

					// nextInt(10000) gives 0 to 9999, so names run from Image-0.jpg to
					// Image-9999.jpg, and a repeated number reuses a name whose file
					// FileOutputStream overwrites.
					n = generator.nextInt(n);

					String fname = "Image-" + n + ".jpg";

					File file = new File(myDir, fname);

					try {

						this.owner.outputStream = new FileOutputStream(file);

						// Written as JPEG at quality 90; the stream is flushed and closed before
						// the path is shared, so the file is complete.
						this.owner.composedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, owner.outputStream);

						this.owner.outputStream.flush();

						this.owner.outputStream.close();

						this.owner.shareImageToApps("facebook", file.getPath());

					} catch (Exception e) {

						e.printStackTrace();
					}

					// The dialog is dismissed whether or not writing and sharing succeeded.
					this.owner.dismiss();

				} else {

					// A missing page image is treated as not yet downloaded.
					this.owner.dismiss();
					this.owner.appHelper.showDownloadInProgress(owner.context);
				}

			} else {

				this.owner.appHelper.showNoInternetDialog(owner.context);
			}

			break;

		case 1:

			if (owner.appHelper.isNetworkConnected(owner.context)) {

				String files = MagazineHelper.getIssuesPath(this.owner.context) + this.owner.magazineId + "/" + this.owner.issueId + "/bitmap" + this.owner.pageNo + ".jpg";

				File file = new File(files);

				if (file.exists()) {

					owner.appHelper.shareImage(owner.context, "com.twitter.android", files, owner.shareArgs);

					owner.dismiss();

				} else {

					owner.dismiss();
					owner.appHelper.showDownloadInProgress(owner.context);
				}

			} else {

				owner.appHelper.showNoInternetDialog(owner.context);
			}

			break;

		case 2:

			if (owner.appHelper.isNetworkConnected(owner.context)) {

				String imagePath = MagazineHelper.getIssuesPath(this.owner.context) + this.owner.magazineId + "/" + this.owner.issueId + "/bitmap" + this.owner.pageNo + ".jpg";

				File image = new File(imagePath);

				if (image.exists()) {

					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("image/*");

					this.owner.shareUrl = "https://play.google.com/store/apps/details?id=com.example.reader&hl=en";

					// The user's name is put in as the recipient address.
					shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { this.owner.userName });

					shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.owner.context.getResources().getString(R.string.app_name));

					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, this.owner.magazineName + "\n" + "Download now from play store" + "\n" + this.owner.shareUrl);

					shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));

					shareIntent.setType("message/rfc822");

					this.owner.context.startActivity(Intent.createChooser(shareIntent, "Select an Email Client:"));

					this.owner.dismiss();

				} else {

					this.owner.dismiss();
					this.owner.appHelper.showDownloadInProgress(owner.context);
				}

			} else {

				this.owner.appHelper.showNoInternetDialog(owner.context);
			}
		}
	}
}
