/*
 * Local SQLite storage for a magazine reader. It keeps magazines, their issues, bookmarks,
 * categories, languages, subscription status and subscription plans, and maps each table's rows to
 * and from the app's model objects. Every public method opens its own readable or writable
 * database through the DatabaseHelper, runs its statements and closes that database before
 * returning, so no connection stays open between calls. Read queries on the issue table are scoped
 * to the magazine id held in the user session. The save methods share one pattern: check for a row
 * by key, then insert when it is absent or update when it is present.
 */
package com.eldarex.utils.catalog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldarex.appmodel.AppConstants;
import com.eldarex.appmodel.DefaultValues;
import com.eldarex.appmodel.FileHelper;
import com.eldarex.appmodel.IssueInfo;
import com.eldarex.appmodel.IssueInfo2;
import com.eldarex.appmodel.IssueTable;
import com.eldarex.appmodel.KeyValueHolder;
import com.eldarex.appmodel.BookmarkTable;
import com.eldarex.appmodel.CategoryTable;
import com.eldarex.appmodel.LanguageTable;
import com.eldarex.appmodel.MagazineHelper;
import com.eldarex.appmodel.MagazineInfo;
import com.eldarex.appmodel.MagazineTable;
import com.eldarex.appmodel.NameValue;
import com.eldarex.appmodel.PrefsManager;
import com.eldarex.appmodel.StringPairHolder;
import com.eldarex.appmodel.Subscription;
import com.eldarex.appmodel.SubscriptionPlanTable;
import com.eldarex.appmodel.SubscriptionTable;

import java.util.ArrayList;
import java.util.List;

public final class MagazineStore {

    /**
     * Source of the current magazine id. The read queries on the issue table filter on it, so a
     * change of the session's magazine changes what they return. The save, delete, reset and flag
     * methods for issues take their keys from arguments instead.
     */
    PrefsManager userSession;
    FileHelper fileHelper;
    MagazineHelper pathHelper;
    Context context;
    /**
     * Handle to the database open for the current call. Each public method reassigns and closes
     * it. hasRows runs on whatever handle is stored here, so it may only be called between a
     * method's open and close.
     */
    SQLiteDatabase db;
    DatabaseHelper dbHelper;
    /**
     * Scratch state shared by all methods. Each method overwrites sql, whereClause, orderClause,
     * values and lastRowId before using them, so nothing left in these fields by one call is
     * meaningful to the next.
     */
    String sql = "";
    int resultCount = 0;
    /**
     * Holds the insert row id, update count or delete count of the latest statement, depending on
     * the method. The boolean save, reset and delete methods derive their result from it.
     */
    long lastRowId = 0;
    /**
     * Reused for every insert and update. It is cleared before each row is filled, so columns put
     * for one row cannot carry over into the next statement.
     */
    ContentValues values = new ContentValues();
    String whereClause = "";
    String orderClause = "";

    /**
     * Only builds the helpers and keeps the context. No database is opened here; every method
     * opens and closes its own connection.
     */
    public MagazineStore(Context context) {
        this.context = context;
        this.fileHelper = new FileHelper();
        this.pathHelper = new MagazineHelper();
        this.dbHelper = new DatabaseHelper(context);
        this.userSession = new PrefsManager(context);

    }

    //retrieve all issues of selected magazine
    public final List<IssueInfo2> getUserIssues() {
        // Returns every issue stored for the session's magazine, newest issue date first, or an
        // empty list when there are none. Unlike getVisibleIssues and getIssuesByYear, no
        // visibility filter is applied.
        orderClause = IssueTable.issueDateColumn + " DESC";
        String selection = IssueTable.magazineIdColumn + "=?";
        String[] whereArgs = new String[]{userSession.getCurrentMagId()};

        // The readable handle is stored in the shared db field and closed at the end of this
        // method.
        db = this.dbHelper.getReadableDatabase();
        List<IssueInfo2> issueList = new ArrayList<IssueInfo2>();
        Cursor c = db.query(IssueTable.tableName, null, selection, whereArgs, null, null, orderClause);
        if (c.moveToFirst()) {
            do {
                IssueInfo2 tModel = new IssueInfo2();
                tModel.setIssueId(c.getString(c.getColumnIndex(IssueTable.issueIdColumn)));
                // The model's title carries the magazine id, and several other setters read
                // columns with unrelated names, for example fileSize from lastPageColumn.
                // saveIssue writes the same pairs back, so this mapping and saveIssue's must
                // change together or round trips will shift fields.
                tModel.setTitle(c.getString(c.getColumnIndex(IssueTable.magazineIdColumn)));
                tModel.setSubtitle(c.getString(c.getColumnIndex(IssueTable.issueNameColumn)));
                tModel.setIssueDate(c.getString(c.getColumnIndex(IssueTable.issueDateColumn)));
                tModel.setDownloadUrl(c.getString(c.getColumnIndex(IssueTable.downloadUrlColumn)));
                tModel.setDescription(c.getString(c.getColumnIndex(IssueTable.pdfStatusColumn)));
                tModel.setThumbnail(c.getString(c.getColumnIndex(IssueTable.coverImageColumn)));
                // Integer flag columns become booleans: any value above zero gives true, and 0 or
                // a negative value gives false. The selected, favorite and downloaded fields all
                // follow this rule.
                tModel.setSelected(c.getInt(c.getColumnIndex(IssueTable.iconStatusColumn)) > 0);
                tModel.setAuthor(c.getString(c.getColumnIndex(IssueTable.imageUrlColumn)));
                tModel.setFavorite(c.getInt(c.getColumnIndex(IssueTable.progressColumn)) > 0);
                tModel.setReadStatus(c.getString(c.getColumnIndex(IssueTable.statusImgColumn)));
                tModel.setPosition(c.getInt(c.getColumnIndex(IssueTable.noOfPagesColumn)));
                tModel.setProgress(c.getString(c.getColumnIndex(IssueTable.priceColumn)));
                tModel.setDownloaded(c.getInt(c.getColumnIndex(IssueTable.completedColumn)) > 0);
                tModel.setFileSize(c.getInt(c.getColumnIndex(IssueTable.lastPageColumn)));
                tModel.setPageCount(c.getInt(c.getColumnIndex(IssueTable.parentIssueColumn)));
                tModel.setLanguage(c.getString(c.getColumnIndex(IssueTable.previewPdfPathColumn)));
                tModel.setVersion(c.getInt(c.getColumnIndex(IssueTable.previewFlagColumn)));
                tModel.setLocalPath(c.getString(c.getColumnIndex(IssueTable.specialIssueColumn)));
                tModel.setFileUrl(c.getString(c.getColumnIndex(IssueTable.specialStatusColumn)));

                issueList.add(tModel);
            } while (c.moveToNext());
        }

        // The cursor is closed before its database so that no open cursor outlives its connection.
        c.close();
        db.close();
        return issueList;
    }

    /**
     * Existence check that reuses the db field instead of opening a connection. saveArticles and
     * the category, language, key-value and subscription savers open a writable database first and
     * run these checks inside that same connection. Returns true when the query yields at least
     * one row.
     */
    private boolean hasRows(String sql, String[] selectionArgs) {
        Cursor c = db.rawQuery(sql, selectionArgs);
        int count = c.getCount();
        c.close();
        return count > 0;
    }

    /**
     * Self-contained existence check that opens and closes its own readable database. The db field
     * is closed afterwards, which is why saveIssue and deleteIssue open their writable handle only
     * after calling it.
     */
    private boolean hasRowsRead(String sql, String[] selectionArgs) {
        //create read only database incstance
        db = this.dbHelper.getReadableDatabase();
        //this code is to check if a row with a special condition exists
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        int cursorCount = cursor.getCount();
        cursor.close();
        //close the readable database instance
        db.close();
        //return false if count==0 otherwise true
        return cursorCount > 0;
    }

    //add array list of magazine table model in local sqlite db
    public final void saveArticles(List<MagazineInfo> tableModelList) {
        // Stored magazines are loaded before the writable handle is opened. getAllArticles
        // reassigns and closes the db field, so opening the writable database first would leave it
        // closed for the loop below.
        List<MagazineInfo> articleList = new ArrayList<MagazineInfo>();
        articleList = this.getAllArticles();
        this.lastRowId = 0;
        this.sql = "";
        // Existence query per magazine id. It runs through hasRows on the writable handle opened
        // next.
        this.sql = "SELECT * FROM " + MagazineTable.tableName + " WHERE " + MagazineTable.magazineIdColumn + "=?";
        MagazineInfo articleModel = null;
        MagazineInfo oldArticle = null;
        this.db = this.dbHelper.getWritableDatabase();
        // An empty input list skips all work, but the database is still closed at the end.
        if (tableModelList.size() != 0) {
            for (int i = 0; i < tableModelList.size(); i++) {
                articleModel = tableModelList.get(i);

                /*find the stored magazine whose cover date differs*/
                for (int j = 0; j < articleList.size(); j++) {
                    // A stored magazine counts as changed when its id matches and its cover value
                    // differs. That stored entry is remembered so its cover image file can be
                    // deleted in the update branch. Example: stored id 7 with cover value A and
                    // incoming id 7 with cover value B selects the stored entry; the loop stops at
                    // the first such match.
                    if (articleModel.getMagazineId().equals(articleList.get(j).getMagazineId())) {
                        //if updatedate is not equalent then delete old cover
                        if (!articleModel.getCoverUrl().equals(articleList.get(j).getCoverUrl())) {
                            oldArticle = articleList.get(j);
                            break;
                        }
                    }
                }

                //check if magazine already exists
                String[] whereArgs = {articleModel.getMagazineId()};

                // Upsert keyed on magazine id: insert when no row exists, otherwise update the
                // existing row with the same set of columns.
                if (!this.hasRows(this.sql, whereArgs)) {
                    this.lastRowId = -1;
                    this.values.clear();
                    // Model fields go into columns with different names: the cover value into
                    // issueDateColumn, the sort order into newReleaseColumn and the price into
                    // categoryIdColumn. getAllArticles and the find methods read them back through
                    // the same pairs, so both sides must change together.
                    this.values.put(MagazineTable.magazineIdColumn, articleModel.getMagazineId());
                    this.values.put(MagazineTable.magazineNameColumn, articleModel.getTitle());
                    this.values.put(MagazineTable.magazineDescriptionColumn, articleModel.getSubtitle());
                    this.values.put(MagazineTable.coverPageVerticalColumn, articleModel.getDescription());
                    this.values.put(MagazineTable.issueDateColumn, articleModel.getCoverUrl());
                    this.values.put(MagazineTable.newReleaseColumn, articleModel.getSortOrder());
                    this.values.put(MagazineTable.isFeaturedColumn, articleModel.getLanguage());
                    this.values.put(MagazineTable.htmlExistColumn, articleModel.getPublisher());
                    this.values.put(MagazineTable.topSellerColumn, articleModel.getCategory());
                    this.values.put(MagazineTable.publisherNameColumn, articleModel.getLastUpdate());
                    this.values.put(MagazineTable.categoryIdColumn, articleModel.getPrice());
                    this.values.put(MagazineTable.languageIdColumn, articleModel.getCurrency());
                    this.values.put(MagazineTable.isFreeColumn, articleModel.getProductId());
                    this.values.put(MagazineTable.purchasedColumn, articleModel.getSubscriptionState());
                    // insert returns the new row id, or -1 on failure. The value is kept only in
                    // lastRowId and is not reported to the caller.
                    this.lastRowId = this.db.insert(MagazineTable.tableName, null, this.values);

                } else {
                    this.lastRowId = 0;
                    this.whereClause = "";
                    this.values.clear();
                    //delete old cover file if its date differs
                    if (oldArticle != null) {
                        // Nothing is deleted for an empty cover value, since the path would then
                        // end in just the id and an underscore.
                        if (!oldArticle.getCoverUrl().equals("")) {
                            // The cover file name is the covers path, the magazine id, an
                            // underscore, the old cover value and .jpg. For id 7 and cover value
                            // 2021-05 the file is the covers path followed by 7_2021-05.jpg.
                            // deleteArticles builds the same name.
                            String deletePath = MagazineHelper.getMagazineCoversPath(context) + oldArticle.getMagazineId() + "_" + oldArticle.getCoverUrl() + ".jpg";
                            FileHelper.deleteFile(deletePath);
                        }
                    }
                    this.whereClause = MagazineTable.magazineIdColumn + "=?";
                    String[] whereArgs1 = {articleModel.getMagazineId()};
                    this.values.clear();
                    this.values.put(MagazineTable.magazineIdColumn, articleModel.getMagazineId());
                    this.values.put(MagazineTable.magazineNameColumn, articleModel.getTitle());
                    this.values.put(MagazineTable.magazineDescriptionColumn, articleModel.getSubtitle());
                    this.values.put(MagazineTable.coverPageVerticalColumn, articleModel.getDescription());
                    this.values.put(MagazineTable.issueDateColumn, articleModel.getCoverUrl());
                    this.values.put(MagazineTable.newReleaseColumn, articleModel.getSortOrder());
                    this.values.put(MagazineTable.isFeaturedColumn, articleModel.getLanguage());
                    this.values.put(MagazineTable.htmlExistColumn, articleModel.getPublisher());
                    this.values.put(MagazineTable.topSellerColumn, articleModel.getCategory());
                    this.values.put(MagazineTable.publisherNameColumn, articleModel.getLastUpdate());
                    this.values.put(MagazineTable.categoryIdColumn, articleModel.getPrice());
                    this.values.put(MagazineTable.languageIdColumn, articleModel.getCurrency());
                    this.values.put(MagazineTable.isFreeColumn, articleModel.getProductId());
                    this.values.put(MagazineTable.purchasedColumn, articleModel.getSubscriptionState());
                    // update returns the number of rows changed, which replaces lastRowId for this
                    // magazine.
                    this.lastRowId = this.db.update(MagazineTable.tableName, this.values, this.whereClause, whereArgs1);
                }
            }
        }

        // One writable connection serves the whole batch and is closed once, after the loop.
        this.db.close();
        this.values.clear();
    }


    //insert or update one issue of a magazine
    public final boolean saveIssue(IssueInfo2 issue) {
        this.sql = "";
        // The existence check is by issue id alone, regardless of which magazine the row belongs
        // to.
        this.sql = "SELECT * FROM " + IssueTable.tableName + " WHERE " + IssueTable.issueIdColumn + "=?";
        String[] whereArgs = {issue.getIssueId()};

        // hasRowsRead closes its readable handle before returning, so each branch opens a writable
        // one itself.
        if (!this.hasRowsRead(this.sql, whereArgs)) {
            this.lastRowId = -1;
            this.db = this.dbHelper.getWritableDatabase();
            this.values.clear();
            // Each model field lands in the column that getUserIssues reads it from, for example
            // title into magazineIdColumn and pageCount into parentIssueColumn. This keeps an
            // insert followed by a read symmetric.
            this.values.put(IssueTable.issueIdColumn, issue.getIssueId());
            this.values.put(IssueTable.magazineIdColumn, issue.getTitle());
            this.values.put(IssueTable.issueNameColumn, issue.getSubtitle());
            this.values.put(IssueTable.issueDateColumn, issue.getIssueDate());
            this.values.put(IssueTable.downloadUrlColumn, issue.getDownloadUrl());
            this.values.put(IssueTable.pdfStatusColumn, issue.getDescription());
            this.values.put(IssueTable.coverImageColumn, issue.getThumbnail());
            this.values.put(IssueTable.iconStatusColumn, issue.getSelected());
            this.values.put(IssueTable.imageUrlColumn, issue.getAuthor());
            this.values.put(IssueTable.progressColumn, issue.getFavorite());
            this.values.put(IssueTable.statusImgColumn, issue.getReadStatus());
            this.values.put(IssueTable.noOfPagesColumn, issue.getPosition());
            this.values.put(IssueTable.priceColumn, issue.getProgress());
            this.values.put(IssueTable.completedColumn, issue.getDownloaded());
            this.values.put(IssueTable.lastPageColumn, issue.getFileSize());
            this.values.put(IssueTable.parentIssueColumn, issue.getPageCount());
            this.values.put(IssueTable.previewPdfPathColumn, issue.getLanguage());
            this.values.put(IssueTable.previewFlagColumn, issue.getVersion());
            this.values.put(IssueTable.specialIssueColumn, issue.getLocalPath());
            this.values.put(IssueTable.specialStatusColumn, issue.getFileUrl());
            // insert yields -1 on failure, which makes the method return false.
            this.lastRowId = this.db.insert(IssueTable.tableName, null, this.values);
            this.db.close();
        } else {
            this.lastRowId = 0;
            this.whereClause = "";
            this.values.clear();
            this.whereClause = IssueTable.issueIdColumn + "=?";
            String[] whereArgs1 = {issue.getIssueId()};
            this.db = this.dbHelper.getWritableDatabase();
            this.values.clear();
            // pdf status, icon status and progress are left unchanged on update
            this.values.put(IssueTable.issueIdColumn, issue.getIssueId());
            this.values.put(IssueTable.magazineIdColumn, issue.getTitle());
            this.values.put(IssueTable.issueNameColumn, issue.getSubtitle());
            this.values.put(IssueTable.issueDateColumn, issue.getIssueDate());
            this.values.put(IssueTable.downloadUrlColumn, issue.getDownloadUrl());
            this.values.put(IssueTable.coverImageColumn, issue.getThumbnail());
            this.values.put(IssueTable.imageUrlColumn, issue.getAuthor());
            this.values.put(IssueTable.statusImgColumn, issue.getReadStatus());
            this.values.put(IssueTable.noOfPagesColumn, issue.getPosition());
            this.values.put(IssueTable.priceColumn, issue.getProgress());
            this.values.put(IssueTable.completedColumn, issue.getDownloaded());
            this.values.put(IssueTable.lastPageColumn, issue.getFileSize());
            this.values.put(IssueTable.parentIssueColumn, issue.getPageCount());
            this.values.put(IssueTable.previewPdfPathColumn, issue.getLanguage());
            this.values.put(IssueTable.previewFlagColumn, issue.getVersion());
            this.values.put(IssueTable.specialIssueColumn, issue.getLocalPath());
            this.values.put(IssueTable.specialStatusColumn, issue.getFileUrl());
            // update returns the number of rows changed and never -1, so this branch always makes
            // the method return true, even when no row matched.
            this.lastRowId = this.db.update(IssueTable.tableName, this.values, this.whereClause, whereArgs1);
            this.db.close();
        }
        return this.lastRowId != -1;
    }


    //update purchased flag of each magazine in local sqlite db
    public final void updateArticleFlags(List<MagazineInfo> tableModelList) {
        // Uses one writable connection for the whole list and changes only the purchased column
        // for each magazine id. All other columns stay as saveArticles left them, and ids with no
        // stored row update nothing without any signal.
        this.lastRowId = 0;
        this.whereClause = "";
        this.values.clear();
        this.db = this.dbHelper.getWritableDatabase();
        this.whereClause = MagazineTable.magazineIdColumn + "=?";
        MagazineInfo articleModel = null;
        for (int i = 0; i < tableModelList.size(); i++) {
            articleModel = new MagazineInfo();
            articleModel = tableModelList.get(i);
            String[] whereArgs1 = {articleModel.getMagazineId()};
            this.values.clear();
            this.values.put(MagazineTable.purchasedColumn, articleModel.getSubscriptionState());
            this.lastRowId = this.db.update(MagazineTable.tableName, this.values, this.whereClause, whereArgs1);
        }
        this.db.close();
        this.values.clear();
    }

    public final void deleteArticles(List<MagazineInfo> articleList) {
        String imageName = "";
        for (int i = 0; i < articleList.size(); i++) {
            // The stored cover value is fetched first through findArticlesWhere. That call opens
            // and closes its own database, so the writable handle is opened only afterwards.
            List<MagazineInfo> modelList = findArticlesWhere(articleList.get(i).getMagazineId(), MagazineTable.magazineIdColumn);
            if (modelList.size() != 0) {
                imageName = modelList.get(0).getCoverUrl();
            }
            String magIdentifier = articleList.get(i).getMagazineId();
            // A writable connection is opened and closed for each magazine rather than once for
            // the whole list.
            this.db = this.dbHelper.getWritableDatabase();
            //delete associated cover image
            String file = MagazineHelper.getMagazineCoversPath(context) + magIdentifier + "_" + imageName + ".jpg";
            FileHelper.deleteFile(file);

            //finally delete from database
            this.db.delete(MagazineTable.tableName, MagazineTable.magazineIdColumn + " =?", new String[]{magIdentifier});
            this.db.close();
        }
    }

    /**
     * Deletes an issue only when a row with its id exists. The delete also requires the magazine
     * id column to equal the model's title, which holds the magazine id in this mapping, so a row
     * stored under another magazine is left in place.
     */
    public final void deleteIssue(IssueInfo2 issue) {
        sql = "";
        sql = "SELECT * FROM " + IssueTable.tableName + " WHERE " + IssueTable.issueIdColumn + "=?";

        String[] whereArgs = {issue.getIssueId()};

        boolean resultCursor = this.hasRowsRead(sql, whereArgs);
        if (resultCursor) {
            lastRowId = -1;
            db = this.dbHelper.getWritableDatabase();
            this.values.clear();
            this.db.delete(IssueTable.tableName, IssueTable.issueIdColumn + " =? AND " + IssueTable.magazineIdColumn + " =?", new String[]{issue.getIssueId(), issue.getTitle()});
            this.db.close();
        }
    }

    //find one issue
    public final IssueInfo2 findIssue(String issueId) {
        this.whereClause = "";
        // Matches both the issue id and the session's magazine, limited to one row.
        this.whereClause = IssueTable.issueIdColumn + "=? AND " + IssueTable.magazineIdColumn + "=?";

        String[] whereArgs = {issueId, userSession.getCurrentMagId()};
        this.db = this.dbHelper.getReadableDatabase();
        IssueInfo2 tModel = new IssueInfo2();
        Cursor c = this.db.query(IssueTable.tableName, null, this.whereClause, whereArgs, null, null, null, "1");
        // When no row matches, a model is still returned, with id and subtitle set to the
        // not-available marker. Callers get a non-null object and must test for that marker. All
        // other fields keep IssueInfo2's defaults.
        if (c.getCount() > 0) {
            c.moveToFirst();

            tModel.setIssueId(c.getString(c.getColumnIndex(IssueTable.issueIdColumn)));
            tModel.setTitle(c.getString(c.getColumnIndex(IssueTable.magazineIdColumn)));
            tModel.setSubtitle(c.getString(c.getColumnIndex(IssueTable.issueNameColumn)));
            tModel.setIssueDate(c.getString(c.getColumnIndex(IssueTable.issueDateColumn)));
            tModel.setDownloadUrl(c.getString(c.getColumnIndex(IssueTable.downloadUrlColumn)));
            tModel.setDescription(c.getString(c.getColumnIndex(IssueTable.pdfStatusColumn)));
            tModel.setThumbnail(c.getString(c.getColumnIndex(IssueTable.coverImageColumn)));
            tModel.setSelected(c.getInt(c.getColumnIndex(IssueTable.iconStatusColumn)) > 0);
            tModel.setAuthor(c.getString(c.getColumnIndex(IssueTable.imageUrlColumn)));
            tModel.setFavorite(c.getInt(c.getColumnIndex(IssueTable.progressColumn)) > 0);
            tModel.setReadStatus(c.getString(c.getColumnIndex(IssueTable.statusImgColumn)));
            tModel.setPosition(c.getInt(c.getColumnIndex(IssueTable.noOfPagesColumn)));
            tModel.setProgress(c.getString(c.getColumnIndex(IssueTable.priceColumn)));
            tModel.setDownloaded(c.getInt(c.getColumnIndex(IssueTable.completedColumn)) > 0);
            tModel.setFileSize(c.getInt(c.getColumnIndex(IssueTable.lastPageColumn)));
            tModel.setPageCount(c.getInt(c.getColumnIndex(IssueTable.parentIssueColumn)));
            tModel.setLanguage(c.getString(c.getColumnIndex(IssueTable.previewPdfPathColumn)));
            tModel.setVersion(c.getInt(c.getColumnIndex(IssueTable.previewFlagColumn)));
            tModel.setLocalPath(c.getString(c.getColumnIndex(IssueTable.specialIssueColumn)));
            tModel.setFileUrl(c.getString(c.getColumnIndex(IssueTable.specialStatusColumn)));
        } else {
            tModel.setSubtitle(AppConstants.NOT_AVAILABLE_TEXT);
            tModel.setIssueId(AppConstants.NOT_AVAILABLE_TEXT);
        }
        c.close();
        this.db.close();
        return tModel;
    }

    /**
     * Returns the year of the most recent issue of the session's magazine, or an empty string when
     * it has no issues.
     */
    public final String getLatestYear() {
        String year = "";
        String[] whereArgs = new String[]{userSession.getCurrentMagId()};
        // strftime('%Y', date) extracts the year in SQLite, and DISTINCT with DESC puts the
        // largest year first. For dates 2019-07-15 and 2021-03-01 the rows are 2021 then 2019, and
        // 2021 is returned. A date SQLite cannot parse yields NULL, which sorts last in descending
        // order.
        sql = "SELECT DISTINCT strftime('%Y'," + IssueTable.issueDateColumn + ") AS year FROM " + IssueTable.tableName + " WHERE " + IssueTable.magazineIdColumn + "=? " + " ORDER BY year DESC";
        db = this.dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery(sql, whereArgs);
        if (c.moveToFirst()) {
            year = c.getString(0);
        }
        c.close();
        db.close();
        return year;
    }

    /**
     * Runs the same year query as getLatestYear but returns every distinct year, newest first.
     * Each entry has the text form that getIssuesByYear compares against.
     */
    public final List<String> getIssueYears() {

        String[] whereArgs = new String[]{userSession.getCurrentMagId()};
        sql = "SELECT DISTINCT strftime('%Y'," + IssueTable.issueDateColumn + ") AS year FROM " + IssueTable.tableName + " WHERE " + IssueTable.magazineIdColumn + "=? ORDER BY year DESC";
        db = this.dbHelper.getReadableDatabase();
        List<String> yearList = new ArrayList<String>();
        Cursor c = db.rawQuery(sql, whereArgs);
        if (c.moveToFirst()) {
            do {
                yearList.add(c.getString(0));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return yearList;
    }

    public final List<IssueInfo2> getIssuesByYear(String year) {

        Cursor c = null;
        // The database is opened before the null check, so it is closed at the end even when no
        // query runs.
        this.db = this.dbHelper.getReadableDatabase();
        List<IssueInfo2> issueList = new ArrayList<>();

        // A null year leaves the cursor null, so no query runs and an empty list comes back.
        if (year != null) {
            // The year is compared as text with strftime's result, so it must be a four-digit
            // string such as 2021, the form getIssueYears returns.
            this.whereClause = "strftime('%Y'," + IssueTable.issueDateColumn + ")= ? AND " + IssueTable.magazineIdColumn + "=?";
            String[] whereArgs = new String[]{year, userSession.getCurrentMagId()};
            this.orderClause = IssueTable.issueDateColumn + " DESC";
            c = this.db.query(IssueTable.tableName, null, this.whereClause, whereArgs, null, null, this.orderClause);
        }

        if (c != null && c.moveToFirst()) {
            do {
                IssueInfo2 tModel = new IssueInfo2();
                tModel.setIssueId(c.getString(c.getColumnIndex(IssueTable.issueIdColumn)));
                tModel.setTitle(c.getString(c.getColumnIndex(IssueTable.magazineIdColumn)));
                tModel.setSubtitle(c.getString(c.getColumnIndex(IssueTable.issueNameColumn)));
                tModel.setIssueDate(c.getString(c.getColumnIndex(IssueTable.issueDateColumn)));
                tModel.setDownloadUrl(c.getString(c.getColumnIndex(IssueTable.downloadUrlColumn)));
                tModel.setDescription(c.getString(c.getColumnIndex(IssueTable.pdfStatusColumn)));
                tModel.setThumbnail(c.getString(c.getColumnIndex(IssueTable.coverImageColumn)));
                tModel.setSelected(c.getInt(c.getColumnIndex(IssueTable.iconStatusColumn)) > 0);
                tModel.setAuthor(c.getString(c.getColumnIndex(IssueTable.imageUrlColumn)));
                tModel.setFavorite(c.getInt(c.getColumnIndex(IssueTable.progressColumn)) > 0);
                tModel.setReadStatus(c.getString(c.getColumnIndex(IssueTable.statusImgColumn)));
                tModel.setPosition(c.getInt(c.getColumnIndex(IssueTable.noOfPagesColumn)));
                tModel.setProgress(c.getString(c.getColumnIndex(IssueTable.priceColumn)));
                tModel.setDownloaded(c.getInt(c.getColumnIndex(IssueTable.completedColumn)) > 0);
                tModel.setFileSize(c.getInt(c.getColumnIndex(IssueTable.lastPageColumn)));
                tModel.setPageCount(c.getInt(c.getColumnIndex(IssueTable.parentIssueColumn)));
                tModel.setLanguage(c.getString(c.getColumnIndex(IssueTable.previewPdfPathColumn)));
                tModel.setVersion(c.getInt(c.getColumnIndex(IssueTable.previewFlagColumn)));
                tModel.setLocalPath(c.getString(c.getColumnIndex(IssueTable.specialIssueColumn)));
                tModel.setFileUrl(c.getString(c.getColumnIndex(IssueTable.specialStatusColumn)));

                // Visibility rule shared with getVisibleIssues. An issue is kept when its file url
                // field is null or N, or when it is Y and its read status is READ. The null test
                // comes first so equals is never called on null, and the read status is checked
                // only for Y. Examples: N is kept, Y with READ is kept, Y with any other status is
                // dropped, and any other file url value is dropped.
                if (tModel.getFileUrl() == null || tModel.getFileUrl().equals("N") || (tModel.getFileUrl().equals("Y") && tModel.getReadStatus().equals("READ"))) {
                    issueList.add(tModel);
                }
            } while (c.moveToNext());
        }

        // Closing is guarded because the cursor stays null when the year was null.
        if (c != null) {
            c.close();
        }
        db.close();
        return issueList;
    }

    public final List<IssueInfo2> getPendingIssues() {

        this.whereClause = "";
        this.orderClause = "";
        this.orderClause = IssueTable.issueDateColumn + " DESC";
        // Pending means the icon status column equals exactly 0, the column that maps to the
        // selected flag. These are issues whose selected flag reads false. No visibility filter is
        // applied, unlike getVisibleIssues.
        this.whereClause = IssueTable.iconStatusColumn + "=0 AND " + IssueTable.magazineIdColumn + "=?";
        String[] whereArgs = new String[]{userSession.getCurrentMagId()};

        this.db = this.dbHelper.getReadableDatabase();
        List<IssueInfo2> issueList = new ArrayList<IssueInfo2>();
        Cursor c = this.db.query(IssueTable.tableName, null, this.whereClause, whereArgs, null, null, this.orderClause);
        if (c.moveToFirst()) {
            do {
                IssueInfo2 tModel = new IssueInfo2();
                tModel.setIssueId(c.getString(c.getColumnIndex(IssueTable.issueIdColumn)));
                tModel.setTitle(c.getString(c.getColumnIndex(IssueTable.magazineIdColumn)));
                tModel.setSubtitle(c.getString(c.getColumnIndex(IssueTable.issueNameColumn)));
                tModel.setIssueDate(c.getString(c.getColumnIndex(IssueTable.issueDateColumn)));
                tModel.setDownloadUrl(c.getString(c.getColumnIndex(IssueTable.downloadUrlColumn)));
                tModel.setDescription(c.getString(c.getColumnIndex(IssueTable.pdfStatusColumn)));
                tModel.setThumbnail(c.getString(c.getColumnIndex(IssueTable.coverImageColumn)));
                tModel.setSelected(c.getInt(c.getColumnIndex(IssueTable.iconStatusColumn)) > 0);
                tModel.setAuthor(c.getString(c.getColumnIndex(IssueTable.imageUrlColumn)));
                tModel.setFavorite(c.getInt(c.getColumnIndex(IssueTable.progressColumn)) > 0);
                tModel.setReadStatus(c.getString(c.getColumnIndex(IssueTable.statusImgColumn)));
                tModel.setPosition(c.getInt(c.getColumnIndex(IssueTable.noOfPagesColumn)));
                tModel.setProgress(c.getString(c.getColumnIndex(IssueTable.priceColumn)));
                tModel.setDownloaded(c.getInt(c.getColumnIndex(IssueTable.completedColumn)) > 0);
                tModel.setFileSize(c.getInt(c.getColumnIndex(IssueTable.lastPageColumn)));
                tModel.setPageCount(c.getInt(c.getColumnIndex(IssueTable.parentIssueColumn)));
                tModel.setLanguage(c.getString(c.getColumnIndex(IssueTable.previewPdfPathColumn)));
                tModel.setVersion(c.getInt(c.getColumnIndex(IssueTable.previewFlagColumn)));
                tModel.setLocalPath(c.getString(c.getColumnIndex(IssueTable.specialIssueColumn)));
                tModel.setFileUrl(c.getString(c.getColumnIndex(IssueTable.specialStatusColumn)));
                issueList.add(tModel);
            } while (c.moveToNext());
        }
        c.close();
        this.db.close();
        return issueList;
    }

    /**
     * Returns all issues of the session's magazine, newest first, keeping only those that pass the
     * same file url and read status rule as getIssuesByYear.
     */
    public final List<IssueInfo2> getVisibleIssues() {

        db = this.dbHelper.getReadableDatabase();
        List<IssueInfo2> issueList = new ArrayList<IssueInfo2>();

        whereClause = IssueTable.magazineIdColumn + "=?";
        String[] whereArgs = {userSession.getCurrentMagId()};
        orderClause = IssueTable.issueDateColumn + " DESC";

        Cursor c = db.query(IssueTable.tableName, null, whereClause,
                whereArgs, null, null, orderClause);

        if (c.moveToFirst()) {
            do {
                IssueInfo2 tModel = new IssueInfo2();
                tModel.setIssueId(c.getString(c.getColumnIndex(IssueTable.issueIdColumn)));
                tModel.setTitle(c.getString(c.getColumnIndex(IssueTable.magazineIdColumn)));
                tModel.setSubtitle(c.getString(c.getColumnIndex(IssueTable.issueNameColumn)));
                tModel.setIssueDate(c.getString(c.getColumnIndex(IssueTable.issueDateColumn)));
                tModel.setDownloadUrl(c.getString(c.getColumnIndex(IssueTable.downloadUrlColumn)));
                tModel.setDescription(c.getString(c.getColumnIndex(IssueTable.pdfStatusColumn)));
                tModel.setThumbnail(c.getString(c.getColumnIndex(IssueTable.coverImageColumn)));
                tModel.setSelected(c.getInt(c.getColumnIndex(IssueTable.iconStatusColumn)) > 0);
                tModel.setAuthor(c.getString(c.getColumnIndex(IssueTable.imageUrlColumn)));
                tModel.setFavorite(c.getInt(c.getColumnIndex(IssueTable.progressColumn)) > 0);
                tModel.setReadStatus(c.getString(c.getColumnIndex(IssueTable.statusImgColumn)));
                tModel.setPosition(c.getInt(c.getColumnIndex(IssueTable.noOfPagesColumn)));
                tModel.setProgress(c.getString(c.getColumnIndex(IssueTable.priceColumn)));
                tModel.setDownloaded(c.getInt(c.getColumnIndex(IssueTable.completedColumn)) > 0);
                tModel.setFileSize(c.getInt(c.getColumnIndex(IssueTable.lastPageColumn)));
                tModel.setPageCount(c.getInt(c.getColumnIndex(IssueTable.parentIssueColumn)));
                tModel.setLanguage(c.getString(c.getColumnIndex(IssueTable.previewPdfPathColumn)));
                tModel.setVersion(c.getInt(c.getColumnIndex(IssueTable.previewFlagColumn)));
                tModel.setLocalPath(c.getString(c.getColumnIndex(IssueTable.specialIssueColumn)));
                tModel.setFileUrl(c.getString(c.getColumnIndex(IssueTable.specialStatusColumn)));

                if (tModel.getFileUrl() == null || tModel.getFileUrl().equals("N") || (tModel.getFileUrl().equals("Y") && tModel.getReadStatus().equals("READ"))) {
                    issueList.add(tModel);
                }
            } while (c.moveToNext());
        }

        c.close();
        db.close();
        return issueList;
    }

    public final void updateIssueFlags(List<IssueInfo2> issues) {
        this.lastRowId = 0;
        this.whereClause = "";
        this.values.clear();
        this.db = this.dbHelper.getWritableDatabase();

        // One writable connection serves every update. lastRowId ends holding only the last
        // update's count, and the method returns nothing.
        for (int i = 0; i < issues.size(); i++) {

            // Rows are matched by magazine id, taken from each model's title, together with the
            // issue id. Only the status image column is rewritten, with the model's read status.
            this.whereClause = IssueTable.magazineIdColumn + "=? AND " + IssueTable.issueIdColumn + " =?";
            String[] whereArgs1 = {issues.get(i).getTitle(), issues.get(i).getIssueId()};
            this.values.clear();
            this.values.put(IssueTable.statusImgColumn, issues.get(i).getReadStatus());
            this.lastRowId = this.db.update(IssueTable.tableName, this.values, this.whereClause, whereArgs1);
        }
        this.db.close();
    }

    /**
     * Sets the last page column, read back as fileSize, to 0 for every row with this issue id in
     * any magazine. Returns true when at least one row changed and false when the id is unknown.
     */
    public final boolean resetIssueById(String issueId) {
        this.lastRowId = 0;
        this.whereClause = "";
        this.values.clear();
        this.whereClause = IssueTable.issueIdColumn + "=?";
        String[] whereArgs1 = {issueId};

        this.values.clear();
        this.values.put(IssueTable.lastPageColumn, 0);
        this.db = this.dbHelper.getWritableDatabase();
        this.lastRowId = this.db.update(IssueTable.tableName, this.values, this.whereClause, whereArgs1);
        this.db.close();
        return this.lastRowId != 0;
    }

    /**
     * Applies the same reset as resetIssueById to every issue of the given magazine. Returns false
     * when the magazine has no stored issues.
     */
    public final boolean clearUserIssues(String magazineId) {
        this.lastRowId = 0;
        this.whereClause = "";
        this.values.clear();
        this.whereClause = IssueTable.magazineIdColumn + "=?";
        String[] whereArgs1 = {magazineId};
        this.db = this.dbHelper.getWritableDatabase();
        this.values.clear();
        this.values.put(IssueTable.lastPageColumn, 0);
        this.lastRowId = this.db.update(IssueTable.tableName, this.values, this.whereClause, whereArgs1);
        this.db.close();
        return this.lastRowId != 0;
    }

    //latest issue of the current magazine
    public final IssueInfo2 getLatestIssue() {
        this.orderClause = "";
        // Selects the newest issue of the session's magazine by issue date, limited to one row.
        this.orderClause = IssueTable.issueDateColumn + " DESC";
        String selection = IssueTable.magazineIdColumn + "=?";
        String[] whereArgs = {userSession.getCurrentMagId()};
        this.db = this.dbHelper.getReadableDatabase();
        IssueInfo2 tModel = new IssueInfo2();
        Cursor c = this.db.query(IssueTable.tableName, null, selection, whereArgs, null, null, this.orderClause, "1");
        if (c.getCount() > 0) {
            c.moveToFirst();
            tModel.setIssueId(c.getString(c.getColumnIndex(IssueTable.issueIdColumn)));
            tModel.setTitle(c.getString(c.getColumnIndex(IssueTable.magazineIdColumn)));
            tModel.setSubtitle(c.getString(c.getColumnIndex(IssueTable.issueNameColumn)));
            tModel.setIssueDate(c.getString(c.getColumnIndex(IssueTable.issueDateColumn)));
            tModel.setDownloadUrl(c.getString(c.getColumnIndex(IssueTable.downloadUrlColumn)));
            tModel.setDescription(c.getString(c.getColumnIndex(IssueTable.pdfStatusColumn)));
            tModel.setThumbnail(c.getString(c.getColumnIndex(IssueTable.coverImageColumn)));
            tModel.setSelected(c.getInt(c.getColumnIndex(IssueTable.iconStatusColumn)) > 0);
            tModel.setAuthor(c.getString(c.getColumnIndex(IssueTable.imageUrlColumn)));
            tModel.setFavorite(c.getInt(c.getColumnIndex(IssueTable.progressColumn)) > 0);
            tModel.setReadStatus(c.getString(c.getColumnIndex(IssueTable.statusImgColumn)));
            tModel.setPosition(c.getInt(c.getColumnIndex(IssueTable.noOfPagesColumn)));
            tModel.setProgress(c.getString(c.getColumnIndex(IssueTable.priceColumn)));
            tModel.setDownloaded(c.getInt(c.getColumnIndex(IssueTable.completedColumn)) > 0);
            tModel.setFileSize(c.getInt(c.getColumnIndex(IssueTable.lastPageColumn)));
            tModel.setPageCount(c.getInt(c.getColumnIndex(IssueTable.parentIssueColumn)));
            tModel.setLanguage(c.getString(c.getColumnIndex(IssueTable.previewPdfPathColumn)));
            tModel.setVersion(c.getInt(c.getColumnIndex(IssueTable.previewFlagColumn)));
            tModel.setLocalPath(c.getString(c.getColumnIndex(IssueTable.specialIssueColumn)));
            tModel.setFileUrl(c.getString(c.getColumnIndex(IssueTable.specialStatusColumn)));
        } else {
            // With no issues, only the subtitle is set, to the literal NOT AVAILABLE. findIssue
            // instead sets both id and subtitle from the AppConstants marker.
            tModel.setSubtitle("NOT AVAILABLE");
        }
        c.close();
        this.db.close();
        return tModel;
    }

    /**
     * Returns all bookmarks of one user across magazines. Bookmark rows reuse IssueInfo: title
     * holds the user name, author the magazine id, date the issue id, pageCount the page number,
     * coverUrl the path, pdfUrl the bookmark date, price the bookmark title, category the comment
     * and description the magazine name.
     */
    public final List<IssueInfo> getAllBookmarks(String userId) {
        this.sql = "";
        this.db = this.dbHelper.getReadableDatabase();
        List<IssueInfo> bookmarks = new ArrayList<>();
        sql = "SELECT  * FROM " + BookmarkTable.tableName + " WHERE " + BookmarkTable.userNameColumn + "=?";
        Cursor c = this.db.rawQuery(sql, new String[]{userId});
        if (c.moveToFirst()) {
            do {
                IssueInfo page = new IssueInfo();
                page.setTitle(c.getString(c.getColumnIndex(BookmarkTable.userNameColumn)));
                page.setAuthor(c.getString(c.getColumnIndex(BookmarkTable.magazineIdColumn)));
                page.setDate(c.getString(c.getColumnIndex(BookmarkTable.issueIdColumn)));
                // The page number is read as text and parsed. A NULL or non-numeric value makes
                // Integer.parseInt throw NumberFormatException, which is not caught here.
                page.setPageCount(Integer.parseInt(c.getString(c.getColumnIndex(BookmarkTable.pageNoColumn))));
                page.setCoverUrl(c.getString(c.getColumnIndex(BookmarkTable.pathColumn)));
                page.setPdfUrl(c.getString(c.getColumnIndex(BookmarkTable.bookmarkDateColumn)));
                page.setPrice(c.getString(c.getColumnIndex(BookmarkTable.bookmarkTitleColumn)));
                page.setCategory(c.getString(c.getColumnIndex(BookmarkTable.bookmarkCommentColumn)));
                page.setDescription(c.getString(c.getColumnIndex(BookmarkTable.magazineNameColumn)));
                bookmarks.add(page);
            } while (c.moveToNext());
        }
        c.close();
        this.db.close();
        return bookmarks;
    }

    /**
     * Inserts without an existence check, using the field mapping that getAllBookmarks reads back.
     * Returns false only when insert reports -1, for example when a table constraint rejects the
     * row.
     */
    public final boolean insertBookmark(IssueInfo bookmark) {
        this.lastRowId = 0;
        this.db = this.dbHelper.getWritableDatabase();
        this.values.clear();
        this.values.put(BookmarkTable.userNameColumn, bookmark.getTitle());
        this.values.put(BookmarkTable.magazineIdColumn, bookmark.getAuthor());
        this.values.put(BookmarkTable.issueIdColumn, bookmark.getDate());
        this.values.put(BookmarkTable.pageNoColumn, bookmark.getPageCount());
        this.values.put(BookmarkTable.pathColumn, bookmark.getCoverUrl());
        this.values.put(BookmarkTable.bookmarkTitleColumn, bookmark.getPrice());
        this.values.put(BookmarkTable.bookmarkCommentColumn, bookmark.getCategory());
        this.values.put(BookmarkTable.bookmarkDateColumn, bookmark.getPdfUrl());
        this.values.put(BookmarkTable.magazineNameColumn, bookmark.getDescription());
        this.lastRowId = this.db.insert(BookmarkTable.tableName, null, this.values);
        this.db.close();
        return this.lastRowId != -1;
    }

    /**
     * Removes every bookmark the user has in one magazine; the sql field holds only a WHERE clause
     * here. delete returns the number of removed rows and never -1, so the result is true even
     * when nothing matched.
     */
    public final boolean deleteMagazineBookmarks(String userId, String magazineId) {
        this.lastRowId = 0;
        this.db = this.dbHelper.getWritableDatabase();
        this.sql = BookmarkTable.magazineIdColumn + "=? AND " + BookmarkTable.userNameColumn + "=?";
        this.lastRowId = this.db.delete(BookmarkTable.tableName, sql, new String[]{magazineId, userId});
        this.db.close();
        return this.lastRowId != -1;
    }

    /**
     * Removes the user's bookmarks for one issue, requiring issue id, magazine id and user name to
     * match. The result follows the same rule as deleteMagazineBookmarks.
     */
    public final boolean deleteIssueBookmarks(String userId, String issueId, String magazineId) {
        this.lastRowId = 0;
        this.db = this.dbHelper.getWritableDatabase();
        this.sql = BookmarkTable.issueIdColumn + "=? AND " + BookmarkTable.magazineIdColumn + "=? AND " + BookmarkTable.userNameColumn + "=?";
        this.lastRowId = this.db.delete(BookmarkTable.tableName, sql, new String[]{issueId, magazineId, userId});
        this.db.close();
        return this.lastRowId != -1;
    }

    /**
     * Removes the bookmark on one page of an issue for a user. The page number is bound as a
     * string and compared by SQLite against the stored page value.
     */
    public final boolean removeBookmark(String userId, String issueId, String issuePageNo) {
        this.lastRowId = 0;
        this.db = this.dbHelper.getWritableDatabase();
        this.sql = BookmarkTable.issueIdColumn + "=? AND " + BookmarkTable.pageNoColumn + "=? AND " + BookmarkTable.userNameColumn + "=?";
        this.lastRowId = this.db.delete(BookmarkTable.tableName, sql, new String[]{issueId, issuePageNo, userId});
        this.db.close();
        return this.lastRowId != -1;
    }

    /**
     * Returns the bookmarks of one user within one issue, using the same column-to-field mapping
     * as getAllBookmarks.
     */
    public final List<IssueInfo> getBookmarks(String issueId, String userId) {
        this.sql = "";
        this.db = this.dbHelper.getReadableDatabase();
        List<IssueInfo> bookmarks = new ArrayList<>();
        sql = "SELECT  * FROM " + BookmarkTable.tableName + " WHERE " + BookmarkTable.issueIdColumn + "=? AND " + BookmarkTable.userNameColumn + "=?";
        Cursor c = this.db.rawQuery(sql, new String[]{issueId, userId});
        if (c.moveToFirst()) {
            do {
                IssueInfo page = new IssueInfo();
                page.setTitle(c.getString(c.getColumnIndex(BookmarkTable.userNameColumn)));
                page.setAuthor(c.getString(c.getColumnIndex(BookmarkTable.magazineIdColumn)));
                page.setDate(c.getString(c.getColumnIndex(BookmarkTable.issueIdColumn)));
                page.setPageCount(Integer.parseInt(c.getString(c.getColumnIndex(BookmarkTable.pageNoColumn))));
                page.setCoverUrl(c.getString(c.getColumnIndex(BookmarkTable.pathColumn)));
                page.setPdfUrl(c.getString(c.getColumnIndex(BookmarkTable.bookmarkDateColumn)));
                page.setPrice(c.getString(c.getColumnIndex(BookmarkTable.bookmarkTitleColumn)));
                page.setCategory(c.getString(c.getColumnIndex(BookmarkTable.bookmarkCommentColumn)));
                page.setDescription(c.getString(c.getColumnIndex(BookmarkTable.magazineNameColumn)));
                bookmarks.add(page);
            } while (c.moveToNext());
        }
        c.close();
        this.db.close();
        return bookmarks;
    }

    /**
     * Returns the bookmarks of one user within one magazine, using the same mapping as
     * getAllBookmarks.
     */
    public final List<IssueInfo> findMagazineBookmarks(String magazineId, String userId) {
        this.sql = "";
        this.db = this.dbHelper.getReadableDatabase();
        List<IssueInfo> bookmarks = new ArrayList<>();
        sql = "SELECT  * FROM " + BookmarkTable.tableName + " WHERE " + BookmarkTable.magazineIdColumn + "=? AND " + BookmarkTable.userNameColumn + "=?";
        Cursor c = this.db.rawQuery(sql, new String[]{magazineId, userId});
        if (c.moveToFirst()) {
            do {
                IssueInfo page = new IssueInfo();
                page.setTitle(c.getString(c.getColumnIndex(BookmarkTable.userNameColumn)));
                page.setAuthor(c.getString(c.getColumnIndex(BookmarkTable.magazineIdColumn)));
                page.setDate(c.getString(c.getColumnIndex(BookmarkTable.issueIdColumn)));
                page.setPageCount(Integer.parseInt(c.getString(c.getColumnIndex(BookmarkTable.pageNoColumn))));
                page.setCoverUrl(c.getString(c.getColumnIndex(BookmarkTable.pathColumn)));
                page.setPdfUrl(c.getString(c.getColumnIndex(BookmarkTable.bookmarkDateColumn)));
                page.setPrice(c.getString(c.getColumnIndex(BookmarkTable.bookmarkTitleColumn)));
                page.setCategory(c.getString(c.getColumnIndex(BookmarkTable.bookmarkCommentColumn)));
                page.setDescription(c.getString(c.getColumnIndex(BookmarkTable.magazineNameColumn)));
                bookmarks.add(page);
            } while (c.moveToNext());
        }
        c.close();
        this.db.close();
        return bookmarks;
    }

    ///////////////////////////////////MAGAZINE CATEGORY SECTION///////////////////////////////////////////////////
    //insert array list of magazine category table model in local sqlite database
    public final void saveCategories(List<StringPairHolder> tableModelList) {
        this.lastRowId = 0;
        // The writable handle is opened before both existence checks because hasRows uses the db
        // field.
        this.db = this.dbHelper.getWritableDatabase();
        this.sql = "";
        this.sql = "SELECT * FROM " + CategoryTable.tableName + " WHERE " + CategoryTable.categoryIdColumn + "=?";

        // Finds magazines whose category id column equals the category id. saveArticles fills that
        // column from the model's price field, so magazines must be saved before categories, or
        // every category is skipped.
        String magSql = "SELECT * FROM " + MagazineTable.tableName + " WHERE " + MagazineTable.categoryIdColumn + "=?";

        if (tableModelList.size() != 0) {
            StringPairHolder model = null;
            for (int i = 0; i < tableModelList.size(); i++) {
                model = tableModelList.get(i);

                /*skip categories without any associated magazine*/
                String[] magSelectionArgs = {model.getValue()};
                // Categories with no matching magazine are neither inserted nor updated. A
                // category already stored is not removed when it no longer has magazines.
                boolean hasMagazine = this.hasRows(magSql, magSelectionArgs);
                if (hasMagazine) {
                    /*check if category already inserted in device database*/
                    String[] selectionArgs = {model.getValue()};
                    // Upsert keyed by category id, which the holder keeps in its value; the
                    // holder's key carries the category name.
                    if (!this.hasRows(this.sql, selectionArgs)) {
                        /*if category is having magazine then insert it*/
                        this.lastRowId = -1;
                        this.values.clear();
                        this.values.put(CategoryTable.categoryIdColumn, model.getValue());
                        this.values.put(CategoryTable.categoryNameColumn, model.getKey());
                        this.lastRowId = this.db.insert(CategoryTable.tableName, null, this.values);
                    } else {
                        /*if category already present in device then update it*/
                        this.lastRowId = 0;
                        this.whereClause = "";
                        this.values.clear();
                        this.whereClause = CategoryTable.categoryIdColumn + "=?";
                        String[] whereArgs1 = {model.getValue()};
                        this.values.clear();
                        this.values.put(CategoryTable.categoryIdColumn, model.getValue());
                        this.values.put(CategoryTable.categoryNameColumn, model.getKey());
                        this.lastRowId = this.db.update(CategoryTable.tableName, this.values, this.whereClause, whereArgs1);
                    }
                }
            }
        }

        this.db.close();
        this.values.clear();
    }

    //insert array list of magazine language table model in local sqlite database
    public final void saveLanguages(List<NameValue> tableModelList) {
        // Upserts languages keyed by language id, the NameValue value, and stores the name
        // alongside. Unlike saveCategories, no check for matching magazines is made.
        this.lastRowId = 0;
        this.db = this.dbHelper.getWritableDatabase();
        this.sql = "";
        this.sql = "SELECT * FROM " + LanguageTable.tableName + " WHERE " + LanguageTable.languageIdColumn + "=?";

        if (tableModelList.size() != 0) {
            NameValue model = null;

            for (int i = 0; i < tableModelList.size(); i++) {
                model = tableModelList.get(i);
                String[] whereArgs = {model.getValue()};
                if (!this.hasRows(this.sql, whereArgs)) {
                    this.lastRowId = -1;
                    this.values.clear();
                    this.values.put(LanguageTable.languageIdColumn, model.getValue());
                    this.values.put(LanguageTable.languageNameColumn, model.getName());
                    this.lastRowId = this.db.insert(LanguageTable.tableName, null, this.values);
                } else {
                    this.lastRowId = 0;
                    this.whereClause = "";
                    this.whereClause = LanguageTable.languageIdColumn + "=?";
                    String[] whereArgs1 = {model.getValue()};
                    this.values.clear();
                    this.values.put(LanguageTable.languageIdColumn, model.getValue());
                    this.values.put(LanguageTable.languageNameColumn, model.getName());
                    this.lastRowId = this.db.update(LanguageTable.tableName, this.values, this.whereClause, whereArgs1);
                }
            }
        }

        this.db.close();
        this.values.clear();
    }

    //insert or update the subscription status of a magazine in local sqlite database
    public final void saveKeyValue(KeyValueHolder tableModel) {
        // Upserts one row keyed by magazine id, the holder's key, with the subscribed flag taken
        // from the holder's value.
        this.lastRowId = 0;
        this.db = this.dbHelper.getWritableDatabase();
        this.sql = "";
        this.sql = "SELECT * FROM " + SubscriptionTable.tableName + " WHERE " + SubscriptionTable.magazineIdColumn + "=?";

        String[] whereArgs = {tableModel.getKey()};

        /*check if magazine already exist*/
        if (!this.hasRows(this.sql, whereArgs)) {
            this.lastRowId = -1;
            this.values.clear();
            this.values.put(SubscriptionTable.magazineIdColumn, tableModel.getKey());
            this.values.put(SubscriptionTable.isSubscribedColumn, tableModel.getValue());
            this.lastRowId = this.db.insert(SubscriptionTable.tableName, null, this.values);
        } else {
            this.lastRowId = 0;
            this.whereClause = "";
            this.values.clear();
            this.whereClause = SubscriptionTable.magazineIdColumn + "=?";
            String[] whereArgs1 = {tableModel.getKey()};
            this.values.clear();
            this.values.put(SubscriptionTable.magazineIdColumn, tableModel.getKey());
            this.values.put(SubscriptionTable.isSubscribedColumn, tableModel.getValue());
            this.lastRowId = this.db.update(SubscriptionTable.tableName, this.values, this.whereClause, whereArgs1);
        }

        this.db.close();
        this.values.clear();
    }

    //add magazine subscription table model in local sqlite database
    public final void saveSubscription(Subscription tableModel) {
        this.lastRowId = 0;
        this.db = this.dbHelper.getWritableDatabase();
        this.sql = "";
        // A plan is identified by the pair of magazine id and subscription key. One magazine can
        // therefore hold several plans with different keys, and a repeated pair updates its
        // existing plan in place.
        this.sql = "SELECT * FROM " + SubscriptionPlanTable.tableName + " WHERE " + SubscriptionPlanTable.magazineIdColumn + "=? AND " + SubscriptionPlanTable.subscriptionKeyColumn + " =?";

        String[] whereArgs = {tableModel.magazineId, tableModel.subscriptionKey};
        /*check if subscription exist*/
        if (!this.hasRows(this.sql, whereArgs)) {
            this.lastRowId = -1;
            this.values.clear();
            this.values.put(SubscriptionPlanTable.subscriptionKeyColumn, tableModel.subscriptionKey);
            this.values.put(SubscriptionPlanTable.amountColumn, tableModel.amount);
            this.values.put(SubscriptionPlanTable.packageNameColumn, tableModel.packageName);
            this.values.put(SubscriptionPlanTable.subscriptionIdColumn, tableModel.subscriptionId);
            this.values.put(SubscriptionPlanTable.priceInrColumn, tableModel.priceInr);
            this.values.put(SubscriptionPlanTable.magazineIdColumn, tableModel.magazineId);
            this.values.put(SubscriptionPlanTable.noIssuesColumn, tableModel.noIssues);

            this.lastRowId = this.db.insert(SubscriptionPlanTable.tableName, null, this.values);

        } else {
            this.lastRowId = 0;
            this.whereClause = "";
            this.values.clear();
            this.whereClause = SubscriptionPlanTable.magazineIdColumn + "=? AND " + SubscriptionPlanTable.subscriptionKeyColumn + " =?";
            String[] whereArgs1 = {tableModel.magazineId, tableModel.subscriptionKey};
            this.values.clear();
            this.values.put(SubscriptionPlanTable.subscriptionKeyColumn, tableModel.subscriptionKey);
            this.values.put(SubscriptionPlanTable.amountColumn, tableModel.amount);
            this.values.put(SubscriptionPlanTable.packageNameColumn, tableModel.packageName);
            this.values.put(SubscriptionPlanTable.subscriptionIdColumn, tableModel.subscriptionId);
            this.values.put(SubscriptionPlanTable.priceInrColumn, tableModel.priceInr);
            this.values.put(SubscriptionPlanTable.magazineIdColumn, tableModel.magazineId);
            this.values.put(SubscriptionPlanTable.noIssuesColumn, tableModel.noIssues);
            this.lastRowId = this.db.update(SubscriptionPlanTable.tableName, this.values, this.whereClause, whereArgs1);
        }

        this.db.close();
        this.values.clear();
    }

    //return all article list from database
    public final List<MagazineInfo> getAllArticles() {
        List<MagazineInfo> tableModelList = new ArrayList<MagazineInfo>();
        this.db = this.dbHelper.getReadableDatabase();
        // Rows are ordered by the new release column ascending; saveArticles fills that column
        // from the sort order, so lower values come first. Rows are read through the same column
        // mapping that saveArticles writes, and the purchased column is not read into the model.
        Cursor c = this.db.rawQuery("SELECT * FROM " + MagazineTable.tableName + " ORDER BY " + MagazineTable.newReleaseColumn + " ASC", null);
        MagazineInfo tableModel = null;
        if (c.moveToFirst()) {
            // The loop uses isAfterLast with an explicit moveToNext; each row is visited once.
            while (!c.isAfterLast()) {
                tableModel = new MagazineInfo();
                tableModel.setMagazineId(c.getString(c.getColumnIndex(MagazineTable.magazineIdColumn)));
                tableModel.setTitle(c.getString(c.getColumnIndex(MagazineTable.magazineNameColumn)));
                tableModel.setSubtitle(c.getString(c.getColumnIndex(MagazineTable.magazineDescriptionColumn)));
                tableModel.setDescription(c.getString(c.getColumnIndex(MagazineTable.coverPageVerticalColumn)));
                tableModel.setCoverUrl(c.getString(c.getColumnIndex(MagazineTable.issueDateColumn)));
                tableModel.setSortOrder(c.getInt(c.getColumnIndex(MagazineTable.newReleaseColumn)));
                tableModel.setLanguage(c.getString(c.getColumnIndex(MagazineTable.isFeaturedColumn)));
                tableModel.setPublisher(c.getString(c.getColumnIndex(MagazineTable.htmlExistColumn)));
                tableModel.setCategory(c.getString(c.getColumnIndex(MagazineTable.topSellerColumn)));
                tableModel.setLastUpdate(c.getString(c.getColumnIndex(MagazineTable.publisherNameColumn)));
                tableModel.setPrice(c.getString(c.getColumnIndex(MagazineTable.categoryIdColumn)));
                tableModel.setCurrency(c.getString(c.getColumnIndex(MagazineTable.languageIdColumn)));
                tableModel.setProductId(c.getString(c.getColumnIndex(MagazineTable.isFreeColumn)));
                tableModelList.add(tableModel);
                c.moveToNext();
            }
        }
        c.close();
        this.db.close();
        return tableModelList;
    }

    //search magazines by name
    public final List<MagazineInfo> findArticlesByTitle(String text) {
        this.sql = "";
        this.sql = "SELECT * FROM " + MagazineTable.tableName + " WHERE " + MagazineTable.magazineNameColumn + " LIKE ?";
        this.db = this.dbHelper.getReadableDatabase();
        List<MagazineInfo> tableModelList = new ArrayList<MagazineInfo>();
        // The search text is wrapped in % wildcards and bound as a parameter, so any name
        // containing it matches. For the text tech, the name Tech Today matches because SQLite's
        // LIKE ignores case for ASCII letters. A % or _ in the text also acts as a wildcard.
        Cursor c = this.db.rawQuery(this.sql, new String[]{"%" + text + "%"});
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                MagazineInfo tableModel = new MagazineInfo();
                tableModel.setMagazineId(c.getString(c.getColumnIndex(MagazineTable.magazineIdColumn)));
                tableModel.setTitle(c.getString(c.getColumnIndex(MagazineTable.magazineNameColumn)));
                tableModel.setSubtitle(c.getString(c.getColumnIndex(MagazineTable.magazineDescriptionColumn)));
                tableModel.setDescription(c.getString(c.getColumnIndex(MagazineTable.coverPageVerticalColumn)));
                tableModel.setCoverUrl(c.getString(c.getColumnIndex(MagazineTable.issueDateColumn)));
                tableModel.setSortOrder(c.getInt(c.getColumnIndex(MagazineTable.newReleaseColumn)));
                tableModel.setLanguage(c.getString(c.getColumnIndex(MagazineTable.isFeaturedColumn)));
                tableModel.setPublisher(c.getString(c.getColumnIndex(MagazineTable.htmlExistColumn)));
                tableModel.setCategory(c.getString(c.getColumnIndex(MagazineTable.topSellerColumn)));
                tableModel.setLastUpdate(c.getString(c.getColumnIndex(MagazineTable.publisherNameColumn)));
                tableModel.setPrice(c.getString(c.getColumnIndex(MagazineTable.categoryIdColumn)));
                tableModel.setCurrency(c.getString(c.getColumnIndex(MagazineTable.languageIdColumn)));
                tableModel.setProductId(c.getString(c.getColumnIndex(MagazineTable.isFreeColumn)));
                tableModelList.add(tableModel);
                c.moveToNext();
            }
        }
        c.close();
        this.db.close();
        return tableModelList;
    }


    //return the magazine with the given id
    public final MagazineInfo findArticle(String val) {
        // Returns the first matching magazine, or null when none matches. The query is limited to
        // one row, so the loop body runs at most once.
        this.whereClause = "";
        this.whereClause = IssueTable.magazineIdColumn + "=?";
        String[] whereArgs = {val};
        this.db = this.dbHelper.getReadableDatabase();
        MagazineInfo tableModel = null;
        Cursor c = this.db.query(MagazineTable.tableName, null, this.whereClause, whereArgs, null, null, null, "1");
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                tableModel = new MagazineInfo();
                tableModel.setMagazineId(c.getString(c.getColumnIndex(MagazineTable.magazineIdColumn)));
                tableModel.setTitle(c.getString(c.getColumnIndex(MagazineTable.magazineNameColumn)));
                tableModel.setSubtitle(c.getString(c.getColumnIndex(MagazineTable.magazineDescriptionColumn)));
                tableModel.setDescription(c.getString(c.getColumnIndex(MagazineTable.coverPageVerticalColumn)));
                tableModel.setCoverUrl(c.getString(c.getColumnIndex(MagazineTable.issueDateColumn)));
                tableModel.setSortOrder(c.getInt(c.getColumnIndex(MagazineTable.newReleaseColumn)));
                tableModel.setLanguage(c.getString(c.getColumnIndex(MagazineTable.isFeaturedColumn)));
                tableModel.setPublisher(c.getString(c.getColumnIndex(MagazineTable.htmlExistColumn)));
                tableModel.setCategory(c.getString(c.getColumnIndex(MagazineTable.topSellerColumn)));
                tableModel.setLastUpdate(c.getString(c.getColumnIndex(MagazineTable.publisherNameColumn)));
                tableModel.setPrice(c.getString(c.getColumnIndex(MagazineTable.categoryIdColumn)));
                tableModel.setCurrency(c.getString(c.getColumnIndex(MagazineTable.languageIdColumn)));
                tableModel.setProductId(c.getString(c.getColumnIndex(MagazineTable.isFreeColumn)));
                c.moveToNext();
            }
        }
        c.close();
        this.db.close();
        return tableModel;
    }

    //return the name of a magazine
    public final String findArticleTitle(String articleId) {
        // Returns the name of the magazine with this id, or null when no row exists.
        String categoryName = null;
        this.sql = "SELECT " + MagazineTable.magazineNameColumn + " FROM " + MagazineTable.tableName + " WHERE " + MagazineTable.magazineIdColumn + " = ?";
        this.db = this.dbHelper.getReadableDatabase();
        Cursor c = this.db.rawQuery(this.sql, new String[]{articleId});
        c.getCount();
        if (c.moveToFirst()) {
            categoryName = c.getString(0);
        }
        c.close();
        this.db.close();
        return categoryName;
    }


    //return list of articles desired at attribute
    public final List<MagazineInfo> findArticlesWhere(String val, String column) {
        this.sql = "";
        // Only the value is bound; the column name is concatenated into the SQL, so callers must
        // pass one of MagazineTable's column constants, as deleteArticles does with the magazine
        // id column. Results are ordered by the new release column ascending, like getAllArticles.
        this.sql = "SELECT * FROM " + MagazineTable.tableName + " WHERE " + column + " = ? ORDER BY " + MagazineTable.newReleaseColumn + " ASC";
        this.db = this.dbHelper.getReadableDatabase();
        List<MagazineInfo> tableModelList = new ArrayList<MagazineInfo>();
        Cursor c = this.db.rawQuery(this.sql, new String[]{val});
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                MagazineInfo tableModel = new MagazineInfo();
                tableModel.setMagazineId(c.getString(c.getColumnIndex(MagazineTable.magazineIdColumn)));
                tableModel.setTitle(c.getString(c.getColumnIndex(MagazineTable.magazineNameColumn)));
                tableModel.setSubtitle(c.getString(c.getColumnIndex(MagazineTable.magazineDescriptionColumn)));
                tableModel.setDescription(c.getString(c.getColumnIndex(MagazineTable.coverPageVerticalColumn)));
                tableModel.setCoverUrl(c.getString(c.getColumnIndex(MagazineTable.issueDateColumn)));
                tableModel.setSortOrder(c.getInt(c.getColumnIndex(MagazineTable.newReleaseColumn)));
                tableModel.setLanguage(c.getString(c.getColumnIndex(MagazineTable.isFeaturedColumn)));
                tableModel.setPublisher(c.getString(c.getColumnIndex(MagazineTable.htmlExistColumn)));
                tableModel.setCategory(c.getString(c.getColumnIndex(MagazineTable.topSellerColumn)));
                tableModel.setLastUpdate(c.getString(c.getColumnIndex(MagazineTable.publisherNameColumn)));
                tableModel.setPrice(c.getString(c.getColumnIndex(MagazineTable.categoryIdColumn)));
                tableModel.setCurrency(c.getString(c.getColumnIndex(MagazineTable.languageIdColumn)));
                tableModel.setProductId(c.getString(c.getColumnIndex(MagazineTable.isFreeColumn)));
                tableModelList.add(tableModel);
                c.moveToNext();
            }
        }
        c.close();
        this.db.close();
        return tableModelList;
    }

    //return list of categories desired at attribute
    public final List<StringPairHolder> findCategoriesWhere(String val, String column) {
        this.sql = "";
        // Follows the findArticlesWhere pattern for the category table: the column is concatenated
        // and the value is bound. Each row becomes a holder with the id in value and the name in
        // key, mirroring saveCategories.
        this.sql = "SELECT * FROM " + CategoryTable.tableName + " WHERE " + column + " = ?";
        this.db = this.dbHelper.getReadableDatabase();
        List<StringPairHolder> tableModelList = new ArrayList<StringPairHolder>();
        Cursor c = this.db.rawQuery(this.sql, new String[]{val});
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                StringPairHolder tableModel = new StringPairHolder();
                tableModel.setValue(c.getString(c.getColumnIndex(CategoryTable.categoryIdColumn)));
                tableModel.setKey(c.getString(c.getColumnIndex(CategoryTable.categoryNameColumn)));
                tableModelList.add(tableModel);
                c.moveToNext();
            }
        }
        c.close();
        this.db.close();
        return tableModelList;
    }

    //return the subscription status of a magazine
    public final KeyValueHolder findKeyValue(String val) {
        this.sql = "";
        this.sql = "SELECT * FROM " + SubscriptionTable.tableName + " WHERE " + SubscriptionTable.magazineIdColumn + " = ?";
        this.db = this.dbHelper.getReadableDatabase();
        // A holder is always returned. With no row, its key and value keep their defaults; with
        // several rows, the last one read wins.
        KeyValueHolder tableModel = new KeyValueHolder();
        Cursor c = this.db.rawQuery(this.sql, new String[]{val});
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                tableModel.setKey(c.getString(c.getColumnIndex(SubscriptionTable.magazineIdColumn)));
                tableModel.setValue(c.getString(c.getColumnIndex(SubscriptionTable.isSubscribedColumn)));
                c.moveToNext();
            }
        }
        c.close();
        this.db.close();
        return tableModel;
    }

    //return list of magazine subscription desired at attribute
    public final List<Subscription> getSubscriptions(String val) {
        this.sql = "";
        this.sql = "SELECT * FROM " + SubscriptionPlanTable.tableName + " WHERE " + SubscriptionPlanTable.magazineIdColumn + " = ?";
        this.db = this.dbHelper.getReadableDatabase();
        List<Subscription> tableModelList = new ArrayList<Subscription>();
        Subscription tableModel = new Subscription();
        Cursor c = this.db.rawQuery(this.sql, new String[]{val});
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                tableModel = new Subscription();
                String packageName = c.getString(c.getColumnIndex(SubscriptionPlanTable.packageNameColumn));
                // Plans whose package name is exactly Single Issue are left out. Every other plan
                // of the magazine is returned as a new Subscription per row.
                if (!packageName.equals("Single Issue")) {
                    tableModel.subscriptionKey = c.getString(c.getColumnIndex(SubscriptionPlanTable.subscriptionKeyColumn));
                    tableModel.amount = c.getString(c.getColumnIndex(SubscriptionPlanTable.amountColumn));
                    tableModel.packageName = c.getString(c.getColumnIndex(SubscriptionPlanTable.packageNameColumn));
                    tableModel.subscriptionId = c.getString(c.getColumnIndex(SubscriptionPlanTable.subscriptionIdColumn));
                    tableModel.priceInr = c.getString(c.getColumnIndex(SubscriptionPlanTable.priceInrColumn));
                    tableModel.magazineId = c.getString(c.getColumnIndex(SubscriptionPlanTable.magazineIdColumn));
                    tableModel.noIssues = c.getString(c.getColumnIndex(SubscriptionPlanTable.noIssuesColumn));
                    tableModelList.add(tableModel);
                }
                c.moveToNext();
            }
        }
        c.close();
        this.db.close();
        return tableModelList;
    }

    //return the subscription plan of a magazine having the default number of issues
    public final Subscription findSubscription(String val) {
        this.sql = "";
        this.sql = "SELECT * FROM " + SubscriptionPlanTable.tableName + " WHERE " + SubscriptionPlanTable.magazineIdColumn + " = ? AND " + SubscriptionPlanTable.noIssuesColumn + "= ?";
        this.db = this.dbHelper.getReadableDatabase();
        Subscription tableModel = new Subscription();
        // Filters on the number-of-issues column equal to DefaultValues.defaultValue converted
        // with String.valueOf, so the stored value must have the same text form. A Subscription is
        // always returned: empty when nothing matches, and filled from the last matching row when
        // several match.
        Cursor c = this.db.rawQuery(this.sql, new String[]{val, String.valueOf(DefaultValues.defaultValue)});
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                tableModel.subscriptionKey = c.getString(c.getColumnIndex(SubscriptionPlanTable.subscriptionKeyColumn));
                tableModel.amount = c.getString(c.getColumnIndex(SubscriptionPlanTable.amountColumn));
                tableModel.packageName = c.getString(c.getColumnIndex(SubscriptionPlanTable.packageNameColumn));
                tableModel.subscriptionId = c.getString(c.getColumnIndex(SubscriptionPlanTable.subscriptionIdColumn));
                tableModel.priceInr = c.getString(c.getColumnIndex(SubscriptionPlanTable.priceInrColumn));
                tableModel.magazineId = c.getString(c.getColumnIndex(SubscriptionPlanTable.magazineIdColumn));
                tableModel.noIssues = c.getString(c.getColumnIndex(SubscriptionPlanTable.noIssuesColumn));
                c.moveToNext();
            }
        }
        c.close();
        this.db.close();
        return tableModel;
    }

    //set the status image of all issues depending on the country
    public final boolean setAllSubscriptionType(String countryCode) {
        this.lastRowId = 0;
        this.whereClause = "";
        this.values.clear();
        this.db = this.dbHelper.getWritableDatabase();
        this.values.clear();
        // The country code selects the status image: exactly IN selects the INR prefix, and any
        // other code, such as US, selects the USD prefix. The comparison is case-sensitive, so in
        // also gets the USD prefix.
        if (countryCode.equals("IN")) {
            this.values.put(IssueTable.statusImgColumn, AppConstants.BUY_INR_PREFIX);
        } else {
            this.values.put(IssueTable.statusImgColumn, AppConstants.BUY_USD_PREFIX);
        }
        // A null where clause and null arguments update every row of the issue table across all
        // magazines, not just the session's. The result is true when at least one row changed and
        // false for an empty table.
        this.lastRowId = this.db.update(IssueTable.tableName, this.values, null, null);
        this.values.clear();
        this.db.close();
        return this.lastRowId != 0;
    }

}
