/*
 * Runs one catalog sync as an Android AsyncTask. The constructor encrypts the request fields with
 * the supplied key, and doInBackground sends them through AppInitRequest on a worker thread.
 * requestSync then decrypts the reply and writes its insert, update, delete and purchased sections
 * through MagazineStore, and finally stores the server time in PrefsManager. The UI-thread
 * callbacks show a progress dialog first; on completion they ask the AppListener context to
 * refresh its shelf, and on cancel they clear the shared AppConstants.SYNC_IN_PROGRESS flag and
 * dismiss the dialog.
 */
package com.eldarex.utils.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.CategoryTable;
import com.eldarex.appmodel.FragmentNavigator;
import com.eldarex.appmodel.LanguageTable;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.MagazineInfo;
import com.eldarex.appmodel.MagazineTable;
import com.eldarex.appmodel.NameValue;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.ProgressDialogHelper;
import com.eldarex.appmodel.StringPairHolder;
import com.eldarex.appmodel.listeners.AppListener;
import com.eldarex.net.request.AppInitRequest;
import com.eldarex.utils.crypto.Crypto;
import com.eldarex.utils.catalog.MagazineStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Raw AsyncTask type, so parameters, progress and result are all Object; doInBackground ignores
 * its arguments and always returns null.
 */
public final class SyncTask extends AsyncTask {
   /**
    * Receives the server time at the end of a successful sync.
    */
   PrefsManager settings;
   /**
    * Holds the raw reply text; it stays empty if the request throws, and parsing that empty text
    * then fails inside the outer catch.
    */
   String response = "";
   public Crypto crypto;
   /**
    * The same key decrypts the reply's result field in requestSync, so it must match the key the
    * server used for that reply.
    */
   String key = "";
   String verNo = "";
   String userName = "";
   String osType = "";
   String deviceIdentifier = "";
   String deviceType = "";
   String appsCode = "";
   String time = "";
   String serviceToken = "";
   String requestId = "";
   String methodName = "";
   String extra = "";
   Context context;
   /**
    * Constructed here, but the dialog is shown and dismissed through static ProgressDialogHelper
    * calls.
    */
   ProgressDialogHelper libraryManager;
   AppListener listener;
   MagazineStore writer;
   MagazineHelper userInfo;
   FragmentNavigator issueStore;

   public SyncTask(Context context, String verNo, String userName, String osType, String deviceIdentifier, String deviceType, String appsCode, String requestId, String methodName, String extra, String key, String time) {
      this.context = context;
      this.userInfo = new MagazineHelper();
      this.settings = new PrefsManager(context);
      this.issueStore = new FragmentNavigator();
      this.libraryManager = new ProgressDialogHelper();
      this.key = key;
      this.verNo = verNo;
      this.userName = userName;
      this.osType = osType;
      this.deviceIdentifier = deviceIdentifier;
      this.deviceType = deviceType;
      this.appsCode = appsCode;
      this.requestId = requestId;
      this.methodName = methodName;
      this.extra = extra;
      this.time = time;
      // Built from the plain values before they are encrypted, concatenated with no separators,
      // with time last. For example, verNo "1", userName "u1", osType "A", deviceIdentifier "d",
      // deviceType "p", appsCode "c" and time "9" give "1u1Adpc9". requestId, methodName and extra
      // are not part of it.
      this.serviceToken = verNo+userName+osType+deviceIdentifier+deviceType+appsCode+time;
      // Throws ClassCastException if the context does not implement AppListener, so callers must
      // pass a context that does.
      this.listener = (AppListener)context;
      this.crypto = new Crypto();

      // request parameters are sent encrypted with the key (also used as IV)
      try {
         // Each field is overwritten with its ciphertext, while requestId and methodName are sent
         // as given.
         this.verNo = Crypto.encrypt(this.verNo, this.key, this.key.getBytes());
         this.userName = Crypto.encrypt(this.userName, this.key, this.key.getBytes());
         this.osType = Crypto.encrypt(this.osType, this.key, this.key.getBytes());
         this.deviceIdentifier = Crypto.encrypt(this.deviceIdentifier, this.key, this.key.getBytes());
         this.deviceType = Crypto.encrypt(this.deviceType, this.key, this.key.getBytes());
         this.appsCode = Crypto.encrypt(this.appsCode, this.key, this.key.getBytes());
         this.time = Crypto.encrypt(this.time, this.key, this.key.getBytes());
         this.extra = Crypto.encrypt(this.extra, this.key, this.key.getBytes());
         this.serviceToken = Crypto.encrypt(this.serviceToken, this.key, this.key.getBytes());
      } catch (Exception e1) {
         // If one call fails, the fields already encrypted stay as ciphertext and the rest stay
         // plain; construction still completes.
         e1.printStackTrace();
      }

      this.writer = new MagazineStore(context);
   }

   /**
    * Runs on the worker thread. It applies the reply sections in a fixed order: insert, update,
    * delete, purchased, then time. Any missing key or parse error jumps to the single catch, so
    * the later sections and the time are skipped while writes already made stay in the store.
    */
   private Void requestSync() {
      AppInitRequest request = new AppInitRequest(AppConstants.CATALOG_URL, this.verNo, this.userName, this.osType, this.deviceIdentifier, this.deviceType, this.appsCode, this.serviceToken, this.requestId, this.methodName, this.extra, this.time);

      try {
         // Returns the whole reply text; an exception leaves response as the empty string.
         this.response = request.execute();
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.crypto = new Crypto();
      // Collects the magazine id of every insert, update and delete entry read below.
      List<String> list = new ArrayList();
      // A null reply, or one equal to AppConstants.EXCEPTION_TAG, skips all parsing, leaving the
      // store and the stored time untouched.
      if (this.response != null && !this.response.equals(AppConstants.EXCEPTION_TAG)) {
         try {
            JSONObject json = new JSONObject(this.response);
            String data = json.getString("result");
            // The outer reply is a JSON object whose result string is ciphertext. Once decrypted,
            // it is a JSON array whose first element holds message, insert, update, delete,
            // purchased and time.
            JSONArray result = new JSONArray(Crypto.decrypt(data, this.key, this.key.getBytes()));
            JSONObject results = result.getJSONObject(0);
            MagazineInfo info;
            String magId;
            // Only the exact message "Success" applies changes; any other message leaves the store
            // and the stored time as they were.
            if (results.getString("message").equals("Success")) {
               // Each section is an array whose first object holds a data array of magazines plus
               // category and language arrays under the table key constants.
               JSONObject lstIns = results.getJSONArray("insert").getJSONObject(0);
               JSONArray jsnArr = lstIns.getJSONArray("data");
               // getJSONArray throws JSONException for a missing key instead of returning null, so
               // a section without data ends the whole sync in the catch.
               if (jsnArr != null) {
                  List<MagazineInfo> magInfoList = new ArrayList();

                  for(int j = 0; j < jsnArr.length(); ++j) {
                     JSONObject magInfoObj = new JSONObject();
                     magInfoObj = jsnArr.getJSONObject(j);
                     info = new MagazineInfo();
                     if (magInfoObj != null) {
                        // Each column value is copied into the MagazineInfo setter paired with it
                        // here, and getString throws if any one of these keys is absent.
                        magId = magInfoObj.getString(MagazineTable.magazineIdColumn);
                        info.setMagazineId(magId);
                        list.add(magId);
                        info.setTitle(magInfoObj.getString(MagazineTable.magazineNameColumn));
                        info.setSubtitle(magInfoObj.getString(MagazineTable.magazineDescriptionColumn));
                        // SERVER_HOST is prepended to the cover-page column value, so the server
                        // sends a path relative to that host.
                        info.setDescription(AppConstants.SERVER_HOST + magInfoObj.getString(MagazineTable.coverPageVerticalColumn));
                        info.setCoverUrl(magInfoObj.getString(MagazineTable.issueDateColumn));
                        // parseInt throws NumberFormatException on a value such as "" or "yes",
                        // which aborts the rest of the sync through the outer catch.
                        info.setSortOrder(Integer.parseInt(magInfoObj.getString(MagazineTable.newReleaseColumn)));
                        info.setLanguage(magInfoObj.getString(MagazineTable.isFeaturedColumn));
                        info.setPublisher(magInfoObj.getString(MagazineTable.htmlExistColumn));
                        info.setCategory(magInfoObj.getString(MagazineTable.topSellerColumn));
                        info.setLastUpdate(magInfoObj.getString(MagazineTable.publisherNameColumn));
                        info.setPrice(magInfoObj.getString(MagazineTable.categoryIdColumn));
                        info.setCurrency(magInfoObj.getString(MagazineTable.languageIdColumn));
                        info.setProductId(magInfoObj.getString(MagazineTable.isFreeColumn));
                     }

                     // One entry is added for each array element, so the list has the same length
                     // as the data array.
                     magInfoList.add(info);
                  }

                  // The batch is saved in one call after the loop, so a parse failure partway
                  // through the array saves nothing from this section.
                  this.writer.saveArticles(magInfoList);
               }

               JSONArray insCatArr = lstIns.getJSONArray(CategoryTable.categoryListKey);
               if (insCatArr != null) {
                  List<StringPairHolder> catList = new ArrayList();

                  for(int j = 0; j < insCatArr.length(); ++j) {
                     JSONObject catInfo = insCatArr.getJSONObject(j);
                     StringPairHolder catHolder = new StringPairHolder();
                     if (catInfo != null) {
                        // The category id goes into the holder's value and the category name into
                        // its key.
                        catHolder.setValue(catInfo.getString(CategoryTable.categoryIdColumn));
                        catHolder.setKey(catInfo.getString(CategoryTable.categoryNameColumn));
                     }

                     catList.add(catHolder);
                  }

                  // Saved only after every category in the array has parsed.
                  this.writer.saveCategories(catList);
               }

               JSONArray insLangArr = lstIns.getJSONArray(LanguageTable.languageListKey);
               if (insLangArr != null) {
                  List<NameValue> langList = new ArrayList();

                  for(int j = 0; j < insLangArr.length(); ++j) {
                     JSONObject langInfo = insLangArr.getJSONObject(j);
                     NameValue langHolder = new NameValue();
                     if (langInfo != null) {
                        // The language id goes into value and the language name into name.
                        langHolder.setValue(langInfo.getString(LanguageTable.languageIdColumn));
                        langHolder.setName(langInfo.getString(LanguageTable.languageNameColumn));
                     }

                     langList.add(langHolder);
                  }

                  this.writer.saveLanguages(langList);
               }

               // The update section is read with the same keys and mapping as the insert section,
               // and it is written with the same save methods.
               JSONObject lstUpd = results.getJSONArray("update").getJSONObject(0);
               JSONArray updArr = lstUpd.getJSONArray("data");
               if (updArr != null) {
                  List<MagazineInfo> magInfoList = new ArrayList();

                  for(int j = 0; j < updArr.length(); ++j) {
                     JSONObject magInfoObj = new JSONObject();
                     magInfoObj = updArr.getJSONObject(j);
                     info = new MagazineInfo();
                     if (magInfoObj != null) {
                        magId = magInfoObj.getString(MagazineTable.magazineIdColumn);
                        info.setMagazineId(magId);
                        list.add(magId);
                        info.setTitle(magInfoObj.getString(MagazineTable.magazineNameColumn));
                        info.setSubtitle(magInfoObj.getString(MagazineTable.magazineDescriptionColumn));
                        info.setDescription(AppConstants.SERVER_HOST + magInfoObj.getString(MagazineTable.coverPageVerticalColumn));
                        info.setCoverUrl(magInfoObj.getString(MagazineTable.issueDateColumn));
                        info.setSortOrder(Integer.parseInt(magInfoObj.getString(MagazineTable.newReleaseColumn)));
                        info.setLanguage(magInfoObj.getString(MagazineTable.isFeaturedColumn));
                        info.setPublisher(magInfoObj.getString(MagazineTable.htmlExistColumn));
                        info.setCategory(magInfoObj.getString(MagazineTable.topSellerColumn));
                        info.setLastUpdate(magInfoObj.getString(MagazineTable.publisherNameColumn));
                        info.setPrice(magInfoObj.getString(MagazineTable.categoryIdColumn));
                        info.setCurrency(magInfoObj.getString(MagazineTable.languageIdColumn));
                        info.setProductId(magInfoObj.getString(MagazineTable.isFreeColumn));
                     }

                     magInfoList.add(info);
                  }

                  // Updated magazines are written with saveArticles, the same call used for
                  // inserts.
                  this.writer.saveArticles(magInfoList);
               }

               JSONArray updCatArr = lstUpd.getJSONArray(CategoryTable.categoryListKey);
               if (updCatArr != null) {
                  List<StringPairHolder> catList = new ArrayList();

                  for(int j = 0; j < updCatArr.length(); ++j) {
                     JSONObject catInfo = updCatArr.getJSONObject(j);
                     StringPairHolder catHolder = new StringPairHolder();
                     if (catInfo != null) {
                        catHolder.setValue(catInfo.getString(CategoryTable.categoryIdColumn));
                        catHolder.setKey(catInfo.getString(CategoryTable.categoryNameColumn));
                     }

                     catList.add(catHolder);
                  }

                  this.writer.saveCategories(catList);
               }

               JSONArray updLangArr = lstUpd.getJSONArray(LanguageTable.languageListKey);
               if (updLangArr != null) {
                  List<NameValue> langList = new ArrayList();

                  for(int j = 0; j < updLangArr.length(); ++j) {
                     JSONObject langInfo = updLangArr.getJSONObject(j);
                     NameValue langHolder = new NameValue();
                     if (langInfo != null) {
                        langHolder.setValue(langInfo.getString(LanguageTable.languageIdColumn));
                        langHolder.setName(langInfo.getString(LanguageTable.languageNameColumn));
                     }

                     langList.add(langHolder);
                  }

                  this.writer.saveLanguages(langList);
               }

               // The delete section has the same shape as insert and update, and its entries are
               // read with the same column keys.
               JSONObject lstDel = results.getJSONArray("delete").getJSONObject(0);
               JSONArray delArr = lstDel.getJSONArray("data");
               if (delArr != null) {
                  List<MagazineInfo> magInfoList = new ArrayList();

                  for(int j = 0; j < delArr.length(); ++j) {
                     JSONObject magInfoObj = new JSONObject();
                     magInfoObj = delArr.getJSONObject(j);
                     info = new MagazineInfo();
                     if (magInfoObj != null) {
                        magId = magInfoObj.getString(MagazineTable.magazineIdColumn);
                        info.setMagazineId(magId);
                        list.add(magId);
                        info.setTitle(magInfoObj.getString(MagazineTable.magazineNameColumn));
                        info.setSubtitle(magInfoObj.getString(MagazineTable.magazineDescriptionColumn));
                        info.setDescription(AppConstants.SERVER_HOST + magInfoObj.getString(MagazineTable.coverPageVerticalColumn));
                        info.setCoverUrl(magInfoObj.getString(MagazineTable.issueDateColumn));
                        info.setSortOrder(Integer.parseInt(magInfoObj.getString(MagazineTable.newReleaseColumn)));
                        info.setLanguage(magInfoObj.getString(MagazineTable.isFeaturedColumn));
                        info.setPublisher(magInfoObj.getString(MagazineTable.htmlExistColumn));
                        info.setCategory(magInfoObj.getString(MagazineTable.topSellerColumn));
                        info.setLastUpdate(magInfoObj.getString(MagazineTable.publisherNameColumn));
                        info.setPrice(magInfoObj.getString(MagazineTable.categoryIdColumn));
                        info.setCurrency(magInfoObj.getString(MagazineTable.languageIdColumn));
                        info.setProductId(magInfoObj.getString(MagazineTable.isFreeColumn));
                     }

                     magInfoList.add(info);
                  }

                  // Deleted magazines are passed as full MagazineInfo objects, so each deleted
                  // entry must still carry every column read above; otherwise getString throws and
                  // this deletion and everything after it are skipped.
                  this.writer.deleteArticles(magInfoList);
               }

               JSONArray delCatArr = lstDel.getJSONArray(CategoryTable.categoryListKey);
               if (delCatArr != null) {
                  List<StringPairHolder> catList = new ArrayList();

                  for(int j = 0; j < delCatArr.length(); ++j) {
                     JSONObject catInfo = delCatArr.getJSONObject(j);
                     StringPairHolder catHolder = new StringPairHolder();
                     if (catInfo != null) {
                        catHolder.setValue(catInfo.getString(CategoryTable.categoryIdColumn));
                        catHolder.setKey(catInfo.getString(CategoryTable.categoryNameColumn));
                     }

                     catList.add(catHolder);
                  }
               }

               JSONArray delLangArr = lstDel.getJSONArray(LanguageTable.languageListKey);
               if (delLangArr != null) {
                  List<NameValue> langList = new ArrayList();

                  for(int j = 0; j < delLangArr.length(); ++j) {
                     JSONObject langInfo = delLangArr.getJSONObject(j);
                     NameValue langHolder = new NameValue();
                     if (langInfo != null) {
                        langHolder.setValue(langInfo.getString(LanguageTable.languageIdColumn));
                        langHolder.setName(langInfo.getString(LanguageTable.languageNameColumn));
                     }

                     langList.add(langHolder);
                  }
               }

               // The purchased data array holds plain id strings, not objects.
               JSONObject lstPurchased = results.getJSONArray("purchased").getJSONObject(0);
               JSONArray purchasedArr = lstPurchased.getJSONArray("data");
               if (purchasedArr != null) {
                  List<MagazineInfo> magInfoList = new ArrayList();

                  for(int j = 0; j < purchasedArr.length(); ++j) {
                     String magIssuId = purchasedArr.getString(j);
                     MagazineInfo magInfoObj = new MagazineInfo();
                     // Empty ids are skipped without a store lookup.
                     if (!magIssuId.equals("")) {
                        // Finds stored magazines whose magazine id column equals the purchased id;
                        // an id not yet in the store adds nothing to the list.
                        List<MagazineInfo> magIssList = this.writer.findArticlesWhere(magIssuId, MagazineTable.magazineIdColumn);

                        for(int k = 0; k < magIssList.size(); ++k) {
                           if (magIssList.size() > 0) {
                              magInfoObj.setMagazineId(magIssuId);
                              // Only the id and a subscription state of "1" are set on this object
                              // before it is queued for updateArticleFlags.
                              magInfoObj.setSubscriptionState("1");
                              magInfoList.add(magInfoObj);
                           }
                        }
                     }
                  }

                  // Called even when no ids matched, in which case the list is empty.
                  this.writer.updateArticleFlags(magInfoList);
               }

               // Stored last, so the time is saved only when every earlier section parsed without
               // error.
               this.settings.setTimeWithoutUsername(results.getString("time"));
            }
         } catch (Exception e) {
            // Errors are only printed; the task still finishes normally and onPostExecute runs.
            e.printStackTrace();
         }
      }

      // Always null, matching the Void result that onPostExecute casts.
      return null;
   }

   @Override
   protected final Object doInBackground(Object[] param) {
      // Runs off the UI thread and ignores param; all inputs come from the fields set in the
      // constructor.
      return this.requestSync();
   }

   @Override
   protected final void onCancelled() {
      // Clears the shared static flag and closes the dialog opened in onPreExecute.
      AppConstants.SYNC_IN_PROGRESS = false;
      ProgressDialogHelper.dismissProgress();
      super.onCancelled();
   }

   @Override
   protected final void onPostExecute(Object result) {
      // The cast succeeds because the result is always null.
      Void voidResult = (Void)result;
      if (this.listener != null) {
         // SYNC_IN_PROGRESS is cleared here only when there is no listener; with a listener, this
         // method only calls refreshShelf.
         this.listener.refreshShelf();
      } else {
         AppConstants.SYNC_IN_PROGRESS = false;
      }

      super.onPostExecute(voidResult);
   }

   @Override
   protected final void onPreExecute() {
      // Runs on the UI thread before doInBackground, using the context passed to the constructor.
      ProgressDialogHelper.showProgress(this.context);
      super.onPreExecute();
   }

   @Override
   protected final void onProgressUpdate(Object[] values) {
      // No code in this class calls publishProgress, so this runs only if something outside it
      // does.
      super.onProgressUpdate((String[])values);
   }
}
