/*
 * Defines the SQLite schema of the app's catalogue file. It holds seven tables, for magazines,
 * issues, bookmarks, categories, languages, subscription state and subscription plans. Each table
 * has an autoincrement integer id, and its column names come from the matching table class's
 * constants. SQLiteOpenHelper creates them through onCreate when the file is new, and onUpgrade
 * makes no changes.
 */
package com.eldarex.utils.catalog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldarex.appmodel.BookmarkTable;
import com.eldarex.appmodel.CategoryTable;
import com.eldarex.appmodel.IssueTable;
import com.eldarex.appmodel.LanguageTable;
import com.eldarex.appmodel.MagazineTable;
import com.eldarex.appmodel.SubscriptionPlanTable;
import com.eldarex.appmodel.SubscriptionTable;

/**
 * Creates the local catalogue database read and written by MagazineStore.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "magazines.db";
    /**
     * SQLiteOpenHelper stores this number in the file. On open it calls onCreate when the file is
     * new, and onUpgrade when the stored number is lower than this one.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements are built by concatenation, so every name constant must be a valid SQL
        // identifier. SQLiteOpenHelper runs onCreate in one transaction, so if any statement
        // fails, none of the tables is kept. Here newRelease is INTEGER while isFeatured,
        // topSeller, isFree and purchased are TEXT, so readers need the matching cursor getter.
        db.execSQL("CREATE TABLE " + MagazineTable.tableName + " ("
                + MagazineTable.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MagazineTable.magazineIdColumn + " TEXT, "
                + MagazineTable.magazineNameColumn + " TEXT, "
                + MagazineTable.magazineDescriptionColumn + " TEXT, "
                + MagazineTable.coverPageVerticalColumn + " TEXT, "
                + MagazineTable.issueDateColumn + " TEXT, "
                + MagazineTable.newReleaseColumn + " INTEGER, "
                + MagazineTable.isFeaturedColumn + " TEXT, "
                + MagazineTable.htmlExistColumn + " TEXT, "
                + MagazineTable.topSellerColumn + " TEXT, "
                + MagazineTable.publisherNameColumn + " TEXT, "
                + MagazineTable.categoryIdColumn + " TEXT, "
                + MagazineTable.languageIdColumn + " TEXT, "
                + MagazineTable.isFreeColumn + " TEXT, "
                + MagazineTable.purchasedColumn + " TEXT)");

        // Counters and flags such as progress, noOfPages, completed, lastPage and iconStatus
        // default to 0, so an insert that leaves them out reads back 0 rather than null; the TEXT
        // columns default to null.
        db.execSQL("CREATE TABLE " + IssueTable.tableName + " ("
                + IssueTable.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + IssueTable.issueIdColumn + " TEXT, "
                + IssueTable.magazineIdColumn + " TEXT, "
                + IssueTable.issueNameColumn + " TEXT, "
                + IssueTable.issueDateColumn + " TEXT, "
                + IssueTable.downloadUrlColumn + " TEXT, "
                + IssueTable.pdfStatusColumn + " TEXT, "
                + IssueTable.coverImageColumn + " TEXT, "
                + IssueTable.iconStatusColumn + " INTEGER DEFAULT 0, "
                + IssueTable.imageUrlColumn + " TEXT, "
                + IssueTable.progressColumn + " INTEGER DEFAULT 0, "
                + IssueTable.statusImgColumn + " TEXT, "
                + IssueTable.noOfPagesColumn + " INTEGER DEFAULT 0, "
                + IssueTable.priceColumn + " TEXT, "
                + IssueTable.completedColumn + " INTEGER DEFAULT 0, "
                + IssueTable.lastPageColumn + " INTEGER DEFAULT 0, "
                + IssueTable.parentIssueColumn + " INTEGER DEFAULT 0, "
                + IssueTable.previewPdfPathColumn + " TEXT, "
                + IssueTable.previewFlagColumn + " INTEGER DEFAULT 0, "
                + IssueTable.specialIssueColumn + " TEXT, "
                + IssueTable.specialStatusColumn + " TEXT)");

        // Nothing makes a bookmark unique, so the same user, issue and page can be stored more
        // than once; pageNo is INTEGER, so pages sort numerically.
        db.execSQL("CREATE TABLE " + BookmarkTable.tableName + " ("
                + BookmarkTable.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + BookmarkTable.userNameColumn + " TEXT, "
                + BookmarkTable.magazineIdColumn + " TEXT, "
                + BookmarkTable.issueIdColumn + " TEXT, "
                + BookmarkTable.pageNoColumn + " INTEGER, "
                + BookmarkTable.pathColumn + " TEXT, "
                + BookmarkTable.bookmarkTitleColumn + " TEXT, "
                + BookmarkTable.bookmarkCommentColumn + " TEXT, "
                + BookmarkTable.bookmarkDateColumn + " TEXT, "
                + BookmarkTable.magazineNameColumn + " TEXT)");

        db.execSQL("CREATE TABLE " + CategoryTable.tableName + " ("
                + CategoryTable.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CategoryTable.categoryNameColumn + " TEXT, "
                + CategoryTable.categoryIdColumn + " TEXT)");

        db.execSQL("CREATE TABLE " + LanguageTable.tableName + " ("
                + LanguageTable.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + LanguageTable.languageNameColumn + " TEXT, "
                + LanguageTable.languageIdColumn + " TEXT)");

        // magazineId is not unique, so a second insert for the same magazine adds another row
        // instead of replacing the first.
        db.execSQL("CREATE TABLE " + SubscriptionTable.tableName + " ("
                + SubscriptionTable.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SubscriptionTable.magazineIdColumn + " TEXT, "
                + SubscriptionTable.isSubscribedColumn + " TEXT)");

        // Its columns match the seven fields of Subscription and, like them, are all text,
        // including amount, priceInr and noIssues.
        db.execSQL("CREATE TABLE " + SubscriptionPlanTable.tableName + " ("
                + SubscriptionPlanTable.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SubscriptionPlanTable.subscriptionKeyColumn + " TEXT, "
                + SubscriptionPlanTable.amountColumn + " TEXT, "
                + SubscriptionPlanTable.packageNameColumn + " TEXT, "
                + SubscriptionPlanTable.subscriptionIdColumn + " TEXT, "
                + SubscriptionPlanTable.priceInrColumn + " TEXT, "
                + SubscriptionPlanTable.magazineIdColumn + " TEXT, "
                + SubscriptionPlanTable.noIssuesColumn + " TEXT)");
    }

    /**
     * Raising DATABASE_VERSION makes SQLiteOpenHelper call this method, which leaves existing
     * tables as they are, so columns added to onCreate appear only in newly created files.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
