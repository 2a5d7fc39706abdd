/*
 * Fetches access data for one issue on a background thread and, if the server accepts it, saves
 * the decrypted reply as a text file and opens the reader. The constructor encrypts the
 * identifying fields. doInBackground sends them through IssueAccessRequest, decrypts the reply's
 * result field and writes it to issues path, magazine id, content id, then content id plus .txt.
 * Failures go through publishProgress so that onProgressUpdate shows the alert on the UI thread.
 * Setting result to EXCEPTION_TAG tells onPostExecute not to open the reader. The global
 * CLICK_IN_PROGRESS flag is cleared once the request returns, and again on cancellation.
 */
package com.eldarex.utils.sync;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.net.IssueIndex;
import com.eldarex.net.request.IssueAccessRequest;
import com.eldarex.screens.ReaderActivity;
import com.eldarex.screens.ShelfActivity;
import com.eldarex.utils.catalog.MagazineStore;
import com.eldarex.utils.crypto.Crypto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ContentDownloadTask extends AsyncTask {
	JSONObject response;
	/**
	 * Holds the raw reply text. downloadContent replaces it with EXCEPTION_TAG on any failure, and
	 * onPostExecute reads it to decide whether to go on.
	 */
	String result = "";
	String secretKey = "";
	String userId = "";
	String token = "";
	String productId = "";
	String deviceId = "";
	String combinedKey = "";
	String language = "";
	String endpoint = "";
	String version = "";
	String contentId = "";
	String fileName = "";

	public Context context;
	MagazineHelper storage;
	FragmentNavigator dialogHelper;
	private IssueIndex database;
	ProgressDialogHelper tracker;
	AppListener callback;
	public Crypto cipher;
	MagazineStore fileHelper;
	PrefsManager pathProvider;

	public ContentDownloadTask(Context context, String secretKey,
			String userId, String token, String productId, String deviceId,
			String language, String version) {
		this.context = context;
		this.storage = new MagazineHelper();
		this.dialogHelper = new FragmentNavigator();
		this.database = new IssueIndex(context);
		this.tracker = new ProgressDialogHelper();
		this.secretKey = secretKey;
		this.userId = userId;
		this.token = token;
		this.productId = productId;
		this.deviceId = deviceId;
		this.endpoint = AppConstants.ENDPOINT;
		this.language = language;
		this.version = version;
		// Copied before the token is encrypted below, so contentId stays plain while token becomes
		// ciphertext. contentId names the cache folder and is the key for the page lookup.
		this.contentId = token;
		// Built from the plain values, so ids u1, t9, p and d give u1t9pd before it is encrypted.
		this.combinedKey = (userId + token + productId + deviceId);
		// The context must implement AppListener. Later casts also need a FragmentActivity, and a
		// ShelfActivity to open the reader, or a ClassCastException follows.
		this.callback = (AppListener) context;
		this.cipher = new Crypto();
		// Request fields are sent encrypted with the secret key
		try {
			this.userId = Crypto.encrypt(this.userId, this.secretKey,
					this.secretKey.getBytes());
			this.token = Crypto.encrypt(this.token, this.secretKey,
					this.secretKey.getBytes());
			this.productId = Crypto.encrypt(this.productId, this.secretKey,
					this.secretKey.getBytes());
			this.deviceId = Crypto.encrypt(this.deviceId, this.secretKey,
					this.secretKey.getBytes());
			this.combinedKey = Crypto.encrypt(this.combinedKey, this.secretKey,
					this.secretKey.getBytes());
		} catch (Exception e) {
			// If an encrypt call throws, the fields handled before it stay encrypted and the later
			// ones keep their plain values.
			e.printStackTrace();
		}
		this.fileHelper = new MagazineStore(context);
		this.pathProvider = new PrefsManager(context);
	}

	private Void downloadContent() {
		IssueAccessRequest contentRequest = new IssueAccessRequest(
				AppConstants.ISSUE_ACCESS_URL, this.userId, this.token, this.productId,
				this.deviceId, this.combinedKey, this.language, this.version,
				this.endpoint);

		this.result = contentRequest.execute();
		this.cipher = new Crypto();
		// Cleared as soon as the request returns, whatever its outcome.
		AppConstants.CLICK_IN_PROGRESS = false;
		if (!this.result.equals(AppConstants.EXCEPTION_TAG)) {
			if (this.result != null) {
				try {
					this.response = new JSONObject(this.result);
					// Decrypted with the same key and key bytes that the constructor used to
					// encrypt.
					String decryptedResult = Crypto.decrypt(
							this.response.getString("result"), this.secretKey,
							this.secretKey.getBytes());

					JSONArray dataArray = new JSONArray(decryptedResult);
					// Only the first object of the decrypted array is checked.
					JSONObject responseObject = dataArray.getJSONObject(0);
					if (responseObject.getString("message").equals("Success")) {
						// Cache the decrypted access data beside the issue
						String contentIdValue = this.contentId;
						// The folder is keyed by the global current magazine id, while
						// onPostExecute builds the path from PrefsManager. Both must name the same
						// magazine for the file to be found.
						String contentPath = AppConstants.currentMagazineId;
						File dirObject = new File(
								MagazineHelper
										.getIssuesPath(this.context)
										+ contentPath + "/" + contentIdValue + "/");
						File fileObject = new File(
								MagazineHelper
										.getIssuesPath(this.context)
										+ contentPath
										+ "/"
										+ contentIdValue
										+ "/" 
										+ contentIdValue + ".txt");
						if (!dirObject.exists()) {
							dirObject.mkdirs();
						}
						// An existing file is kept, so a later successful reply does not replace
						// it.
						if (!fileObject.exists()) {
							try {
								FileOutputStream outputStream = new FileOutputStream(
										fileObject);
								OutputStreamWriter writer = new OutputStreamWriter(
										outputStream);
								try {
									writer.write(decryptedResult);
									writer.flush();
								} finally {
									writer.close();
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						if (responseObject.getString("message") != null) {
							// Any message other than Success marks the run as failed and becomes
							// the alert text.
							this.result = AppConstants.EXCEPTION_TAG;
							publishProgress(new String[] { responseObject
									.getString("message") });
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Bad JSON, a missing key or a decrypt error all end here with the generic
					// server error alert.
					this.result = AppConstants.EXCEPTION_TAG;
					publishProgress(new String[] { AppConstants.SERVER_ERROR_MESSAGE });
				}
			} else {
				AppConstants.CLICK_IN_PROGRESS = false;
				publishProgress(new String[] { AppConstants.SERVER_ERROR_MESSAGE });
			}
		} else {
			AppConstants.CLICK_IN_PROGRESS = false;
			publishProgress(new String[] { AppConstants.SERVER_ERROR_MESSAGE });
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Always returns null. The outcome travels through the result field and the written file.
		return downloadContent();
	}

	@Override
	protected final void onCancelled() {
		// Cancellation skips onPostExecute, so the progress dialog and the click flag are reset
		// here.
		ProgressDialogHelper.dismissProgress();
		AppConstants.CLICK_IN_PROGRESS = false;
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object taskResult) {
		Void voidResult = (Void) taskResult;
		String str = MagazineHelper
				.getIssuesPath(this.context)
				+ this.pathProvider.getCurrentMagId()
				+ "/"
				+ this.contentId
				+ "/"
				+ this.contentId + ".txt";
		ProgressDialogHelper.dismissProgress();
		// The reader opens only when the run did not fail and the cached file exists.
		if ((!this.result.equals(AppConstants.EXCEPTION_TAG))&& MagazineHelper.pathExists(str)) {
			// An issue with no stored pages in IssueIndex gets a warning instead of the reader.
			if (this.database.loadPages(this.contentId).size() != 0) {
				try {
					// If the current download id equals the stored current issue id, nothing
					// happens.
					if (!AppConstants.currentDownloadId.equals(this.pathProvider.getCurrentIssueId())) {
						Intent localIntent = new Intent(
								this.context,
								ReaderActivity.class);
						localIntent.putExtra(
								"ReaderType",
								"PDF");
						localIntent.putExtra(
								"DownloadType",
								true);
						AppConstants.CLICK_IN_PROGRESS = false;
						// Starts the reader in PDF mode and finishes the calling ShelfActivity. An
						// IllegalStateException from this is swallowed.
						this.context.startActivity(localIntent);
						((ShelfActivity) this.context)
								.finish();
					}
				} catch (IllegalStateException localIllegalStateException) {
				}
			} else {
				AppConstants.CLICK_IN_PROGRESS = false;
				this.dialogHelper
						.showAlert(
								(FragmentActivity) this.context,
								"Warning",
								"No Supported file content. Please contact customer service for more details.");
			}
		}
		super.onPostExecute(voidResult);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		String[] messages = (String[]) values;
		// Each publishProgress call in this class passes a one-element array, so index 0 always
		// exists.
		String str = messages[0];
		this.dialogHelper.showAlert(
				(FragmentActivity) this.context, "Warning", str);
		super.onProgressUpdate(messages);
	}
}
